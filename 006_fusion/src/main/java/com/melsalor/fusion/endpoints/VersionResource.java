/*
 * Serves a GET request on "version" with a JSON body. The body holds release data from the static
 * build constants and the text of two classpath resources, a changelog and a EULA. getVersion
 * builds the payload through getVersionAttributes, which calls getBuildInfo for the nested block
 * and getFileContents once for each resource. The public fields of VersionAttributes become the
 * JSON properties.
 */
package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.melsalor.fusion.BuildInfo;
import com.melsalor.fusion.branding.Branding;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@Path("version")
public class VersionResource {

    @GET
    @Produces("application/json")
    public Response getVersion() {
        try {
            VersionAttributes ra = getVersionAttributes();
            return Response.ok(ra).build();
        } catch (Exception ex) {
            // The original exception is dropped and the client gets a bare 500. Resource read
            // failures are caught inside getFileContents, so they do not reach this handler.
            throw new InternalServerErrorException();
        }
    }
    
    private VersionAttributes getVersionAttributes() {
        VersionAttributes ra = new VersionAttributes();
        ra.buildInfo = this.getBuildInfo();
        // The same date is also set in the nested block, but there it is hidden by @JsonIgnore, so
        // this field is where it appears in the JSON.
        ra.buildDate = BuildInfo.BUILD_DATE;
        ra.version = BuildInfo.VERSION;
        ra.changelog = this.getFileContents("changelog.txt");
        ra.brand = Branding.FUSION_ID;
        ra.eula = this.getFileContents("eula.txt");
        return ra;
    }
    
    private VersionAttributes.BuildInfo getBuildInfo() {
        VersionAttributes.BuildInfo bi = new VersionAttributes.BuildInfo();
        bi.date = BuildInfo.BUILD_DATE;
        bi.hash = BuildInfo.HASH;
        bi.host = BuildInfo.HOST;
        bi.target = BuildInfo.TARGET_ARCH;
        bi.user = BuildInfo.USER;
        return bi;
    }
    
    private String getFileContents(final String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            // A missing resource gives a null stream. The exception that follows is caught below,
            // so its text becomes the returned string.
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    // Scanner strips each line terminator, including CRLF, so every line, the last
                    // one too, ends with a single "\n".
                    result.append(line).append("\n");
                }
            }
        } catch (Exception ex) {
            // Any lines already read stay in the result, and the exception's toString is added
            // after them.
            result.append(ex);
        }
        return result.toString();
    }
    
    public static class VersionAttributes {
        public String version;
        public String buildDate;
        public String brand;
        
        /**
         * The simple name BuildInfo here means the nested VersionAttributes.BuildInfo, not the
         * top-level constants class.
         */
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;
        
        public static class BuildInfo {
            @JsonIgnore
            public String date;
            public String hash;
            public String host;
            public String target;
            public String user;
        }
    }
}
