/*
 * Serves a GET endpoint that returns build and release details as JSON. getVersion asks
 * getVersionAttributes for a VersionAttributes object. That method copies constants from BuildInfo
 * and the brand ID, nests the record built by getBuildInfo, and reads the changelog and EULA text
 * from classpath resources through getFileContents. Any exception while assembling the object
 * becomes a 500 response.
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

/**
 * A limited "about" endpoint
 *
 */
@Path("version")
public class VersionResource {

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getVersion() {

        try {

            VersionAttributes versionAttributes = getVersionAttributes();

            return Response.ok(versionAttributes).build();

        } catch (Exception ex) {

            // Drops the original exception, so the client gets a bare 500 with no detail.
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


    /**
     * Reads a classpath resource line by line and ends every line with a newline, so a two-line
     * file yields "a\nb\n" even if the file had no final newline.
     */
    private String getFileContents(final String fileName) {

        StringBuilder result = new StringBuilder();

        try {

            ClassLoader classLoader = getClass().getClassLoader();

            // If the resource is missing, getResourceAsStream returns null and the Scanner
            // constructor throws, which the catch below handles.
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    result.append(line).append("\n");
                }
            }

        } catch (Exception ex) {

            // Nothing is rethrown: the exception's text is appended after any lines already read
            // and returned as the field's value.
            result.append(ex);

        }

        return result.toString();

    }

    public static class VersionAttributes {

        public String version;
        public String buildDate;
        public String brand;
        public VersionAttributes.BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {

            /**
             * Kept out of the JSON; the build date still reaches clients through the top-level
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
