/*
 * Serves a JSON description of the running build at the "version" path, made from compile-time
 * constants plus changelog and EULA text read from the classpath. getVersion asks
 * getVersionAttributes to fill a VersionAttributes object, which copies the constants, calls
 * getBuildInfo for the nested block and calls getFileContents once per text file. Jackson then
 * writes out the public fields.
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

    /**
     * Get the Version, build information, changelog and EULA.
     * @return The response containing the information.
     */
    @GET
    @Produces("application/json")
    public Response getVersion() {
        try {
            VersionAttributes versionAttributes = getVersionAttributes();
            return Response.ok(versionAttributes).build();
        } catch (Exception ex) {
            // Any exception from assembling the attributes becomes a plain 500 response, and the
            // original exception is not passed on.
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

    private String getFileContents(final String fileName) {
        final StringBuilder result = new StringBuilder();
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            // try-with-resources closes the Scanner and, with it, the resource stream it wraps.
            try (
                Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    final String line = scanner.nextLine();
                    // nextLine strips each line ending, so every line is given a "\n". The result
                    // ends with a newline even if the file does not.
                    result.append(line).append("\n");
                }
            }
        } catch (Exception ex) {
            // A read failure is not thrown. Its string form becomes the field's text, so the
            // request still succeeds.
            result.append(ex);
        }

        return result.toString();
    }

    @SuppressWarnings({"unused"}) // properties accessed through jackson.
    public static class VersionAttributes {
        public String version;
        public String buildDate;
        public String brand;
        // Inside this class BuildInfo names the nested type below, not
        // com.melsalor.fusion.BuildInfo.
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        @SuppressWarnings({"unused"}) // properties accessed through jackson.
        public static class BuildInfo {
            // The date is kept out of the nested JSON block because it is already returned at the
            // top level as buildDate.
            @JsonIgnore
            public String date;
            public String hash;
            public String host;
            public String target;
            public String user;
        }
    }
}
