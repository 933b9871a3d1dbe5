/*
 * Answers GET on the version path with JSON describing the running build. getVersion delegates to
 * getVersionAttributes, which copies constants and the branding id, fills the nested build object
 * via getBuildInfo, and loads changelog and EULA text from classpath resources via
 * getFileContents; any exception there becomes a generic 500.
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

    public static class VersionAttributes {

        public String version;
        public String buildDate;
        public String brand;
        /**
         * Inside VersionAttributes this names the nested BuildInfo below, not the imported
         * com.melsalor.fusion.BuildInfo.
         */
        public BuildInfo buildInfo;
        public String changelog;
        public String eula;

        public static class BuildInfo {

            /**
             * Jackson leaves this field out of the JSON, so the build date appears only once, as
             * the top-level buildDate.
             */
            @JsonIgnore
            public String date;
            public String hash;
            public String host;
            public String target;
            public String user;
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getVersion() {
        try {
            final VersionAttributes versionAttributes = getVersionAttributes();
            return Response.ok(versionAttributes).build();
        } catch(final Exception ex) {
            throw new InternalServerErrorException();
        }
    }

    private VersionAttributes getVersionAttributes() {
        final VersionAttributes versionAttributes =  new VersionAttributes();
        versionAttributes.buildInfo = getBuildInfo();
        versionAttributes.buildDate = BuildInfo.BUILD_DATE;
        versionAttributes.version = BuildInfo.VERSION;
        versionAttributes.changelog = getFileContents("changelog.txt");
        versionAttributes.brand = Branding.FUSION_ID;
        versionAttributes.eula = getFileContents("eula.txt");
        return versionAttributes;
    }

    /**
     * Outside VersionAttributes, the bare name BuildInfo resolves to the imported constants class,
     * so these lines copy from it into the nested type.
     */
    private VersionAttributes.BuildInfo getBuildInfo() {
        final VersionAttributes.BuildInfo buildInfo = new VersionAttributes.BuildInfo();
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
            final ClassLoader classLoader = getClass().getClassLoader();
            // Each line is re-emitted with a trailing newline, so a resource holding "a\r\nb"
            // returns "a\nb\n", and an empty resource returns an empty string.
            try (final Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
                while(scanner.hasNextLine()) {
                    final String line = scanner.nextLine();
                    result.append(line).append("\n");
                }
            }
        } catch(final Exception ex) {
            // A missing resource makes getResourceAsStream return null, which the Scanner
            // constructor rejects by throwing. The exception text is appended here, so the field
            // carries that message instead of the request failing.
            result.append(ex);
        }
        return result.toString();
    }
}
