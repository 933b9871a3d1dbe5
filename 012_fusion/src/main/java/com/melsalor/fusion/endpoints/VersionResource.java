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
            VersionAttributes versionAttributes = getVersionAttributes();
            return Response.ok(versionAttributes).build();
        } catch(Exception ex) {
            // Any failure becomes a bare 500 with no detail in the response.
            throw new InternalServerErrorException();
        }
    }

    private VersionAttributes getVersionAttributes() {
        VersionAttributes versionAttributes = new VersionAttributes();
        versionAttributes.buildInfo = getBuildInfo();
        versionAttributes.buildDate = BuildInfo.BUILD_DATE;
        versionAttributes.version = BuildInfo.VERSION;
        versionAttributes.changelog = getFileContents("changelog.txt");
        versionAttributes.brand = Branding.FUSION_ID;
        versionAttributes.eula = getFileContents("eula.txt");

        return versionAttributes;
    }

    private VersionAttributes.BuildInfo getBuildInfo() {
        VersionAttributes.BuildInfo buildInfo = new VersionAttributes.BuildInfo();
        buildInfo.date = BuildInfo.BUILD_DATE;
        buildInfo.hash = BuildInfo.HASH;
        buildInfo.host = BuildInfo.HOST;
        buildInfo.target = BuildInfo.TARGET_ARCH;
        buildInfo.user = BuildInfo.USER;

        return buildInfo;
    }

    /** Synchronously reads in the given file from the classloader and returns its contents. <br>
     *
     * NB: the file name cannot have a leading slash, otherwise the file will never be found as we are reading it
     * from the classloader, not from an actual file on the file system.
     *
     * @param fileName  Name of the file to read in.
     * @return  Contents of the file.
     */
    private String getFileContents(final String fileName) {
        StringBuilder result = new StringBuilder();

        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // Closing the Scanner also closes the resource stream.
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    // Every line gets "\n", so the result always ends with a newline and CRLF line
                    // endings come back as LF.
                    result.append(line).append("\n");
                }
            }
        } catch(Exception ex) {
            // A missing resource makes Scanner throw on the null stream, so the exception's text
            // is returned as the contents and the request still succeeds.
            result.append(ex);
        }

        return result.toString();
    }

    public static class VersionAttributes {
        public String version;
        public String buildDate;
        public String brand;
        /**
         * Inside this class the name means the nested type below, not the build constants class.
         */
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {
            /**
             * Left out of the JSON because the same date is already sent at the top level as
             * buildDate.
             */
            @JsonIgnore
            public String date;
            public String hash;
            public String host;
            public String target;
            public String user;
        }
    }
}
