/*
 * Serves a JSON description of the running build at the version path. A GET fills a
 * VersionAttributes object from the BuildInfo constants, a brand identifier and two text files on
 * the classpath, then returns it as the response entity.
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
    @Produces(MediaType.APPLICATION_JSON)
    public Response getVersion() {
        Response response;
        try {
            VersionAttributes versionAttributes = getVersionAttributes();
            response = Response.ok(versionAttributes).build();
        } catch (Exception ex) {
            // Any exception while assembling the body is turned into a plain 500 response, with no
            // cause detail sent to the client.
            throw new InternalServerErrorException();
        }
        return response;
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

    /**
     * Reads a classpath resource line by line and ends each line with \n, so a file holding lines
     * a and b yields "a\nb\n" whatever its original line endings. If opening or reading fails, for
     * example when the resource is missing and the stream is null, the exception's text is
     * appended after any lines already read. Callers therefore always get a string rather than an
     * error.
     */
    private String getFileContents(final String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    result.append(line).append("\n");
                }
            }
        } catch (Exception ex) {
            result.append(ex);
        }
        return result.toString();
    }

    /**
     * Response body; each public field becomes a JSON property under its field name.
     */
    public static class VersionAttributes {
        public String version;
        public String buildDate;
        public String brand;
        /**
         * Inside VersionAttributes this name means the nested BuildInfo class below, not the
         * constant holder, because the nested name shadows the import.
         */
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {
            /**
             * Left out of the JSON output, since the same date already appears once as the
             * top-level buildDate.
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
