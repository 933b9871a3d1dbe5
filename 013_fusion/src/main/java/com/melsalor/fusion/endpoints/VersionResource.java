/*
 * Serves an HTTP GET on "version" that returns one JSON object describing the build. getVersion
 * assembles it through getVersionAttributes, which copies build constants and the brand id, nests
 * getBuildInfo's result, and loads the changelog and EULA text from the classpath through
 * getFileContents. Any exception during assembly becomes a plain 500 response.
 */
package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.melsalor.fusion.BuildInfo;
import com.melsalor.fusion.branding.Branding;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@Path("version")
public class VersionResource {

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getVersion() {
        try {
            final var versionAttributes = getVersionAttributes();
            return Response.ok(versionAttributes).build();
        }
        catch (Exception ex) {
            throw new InternalServerErrorException();
        }
    }

    private VersionAttributes getVersionAttributes() {
        final var versionAttributes = new VersionAttributes();
        versionAttributes.buildInfo = getBuildInfo();
        versionAttributes.buildDate = BuildInfo.BUILD_DATE;
        versionAttributes.version = BuildInfo.VERSION;
        versionAttributes.changelog = getFileContents("changelog.txt");
        versionAttributes.brand = Branding.FUSION_ID;
        versionAttributes.eula = getFileContents("eula.txt");
        return versionAttributes;
    }

    /**
     * Inside this class, plain BuildInfo names the top-level constants class, so the nested result
     * type must be written as VersionAttributes.BuildInfo.
     */
    private VersionAttributes.BuildInfo getBuildInfo() {
        final var buildInfo = new VersionAttributes.BuildInfo();
        buildInfo.date = BuildInfo.BUILD_DATE;
        buildInfo.hash = BuildInfo.HASH;
        buildInfo.host = BuildInfo.HOST;
        buildInfo.target = BuildInfo.TARGET_ARCH;
        buildInfo.user = BuildInfo.USER;
        return buildInfo;
    }

    private String getFileContents(final String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // Try-with-resources closes the scanner, and with it the resource stream, even when
            // reading fails.
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    // Every line, including the last, gets a trailing "\n", so a two-line file
                    // yields "a\nb\n" and an empty file yields "".
                    result.append(line).append("\n");
                }
            }
        }
        catch (Exception ex) {
            // A read failure does not fail the request: the exception's text is appended after any
            // lines already read and returned as the field's content.
            result.append(ex);
        }
        return result.toString();
    }

    public static class VersionAttributes {
        public String version;
        public String buildDate;
        public String brand;
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {
            /**
             * Excluded from the JSON, so clients see the build date only through the top-level
             * buildDate field.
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
