/*
 * Serves GET "version" as JSON that describes the build, using constants from the top-level
 * BuildInfo and the text of two classpath resources. getVersion calls getVersionAttributes, which
 * fills a VersionAttributes from getBuildInfo and getFileContents. A missing resource does not
 * fail the request, because getFileContents puts the exception's text into that field instead.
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
        try {
            final VersionAttributes versionAttributes = getVersionAttributes();
            return Response.ok(versionAttributes).build();
        } catch (final Exception ex) {
            // Any exception raised while assembling the attributes becomes an HTTP 500 with no
            // detail in the response.
            throw new InternalServerErrorException();
        }
    }

    public static class VersionAttributes {

        public String version;
        public String buildDate;
        public String brand;
        /**
         * Inside VersionAttributes, BuildInfo means the nested type below, which shadows the
         * imported top-level class.
         */
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {
            /**
             * Jackson leaves this out of the JSON, since the same value is already sent as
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

    // build complete version attribute instance
    private VersionAttributes getVersionAttributes() {

        final VersionAttributes versionAttributes = new VersionAttributes();
        versionAttributes.buildInfo = getBuildInfo();
        // Outside VersionAttributes, BuildInfo means the imported constants class, not the nested
        // type.
        versionAttributes.buildDate = BuildInfo.BUILD_DATE;
        versionAttributes.version = BuildInfo.VERSION;
        versionAttributes.changelog = getFileContents("changelog.txt");
        versionAttributes.brand = Branding.FUSION_ID;
        versionAttributes.eula = getFileContents("eula.txt");

        return versionAttributes;
    }

    // build complete build attribute instance
    private VersionAttributes.BuildInfo getBuildInfo() {

        final VersionAttributes.BuildInfo buildInfo = new VersionAttributes.BuildInfo();
        buildInfo.date = BuildInfo.BUILD_DATE;
        buildInfo.hash = BuildInfo.HASH;
        buildInfo.host = BuildInfo.HOST;
        buildInfo.target = BuildInfo.TARGET_ARCH;
        buildInfo.user = BuildInfo.USER;

        return buildInfo;
    }

    // get the contents of the specified file from the class loader resource
    private String getFileContents(final String fileName) {

        final StringBuilder result = new StringBuilder();

        try {

            // get input resource stream from class loader
            final ClassLoader classLoader = getClass().getClassLoader();
            // If the resource is absent, getResourceAsStream returns null and the Scanner
            // constructor throws, which the outer catch records.
            try (final Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while (scanner.hasNextLine()) {
                    final String line = scanner.nextLine();
                    // Every line, including the last, ends with "\n", so "a\r\nb" comes back as
                    // "a\nb\n".
                    result.append(line).append("\n");
                }
            }

        } catch (final Exception ex) {
            // On failure the field holds the exception's toString, after any lines already read.
            result.append(ex);
        }

        return result.toString();
    }
}
