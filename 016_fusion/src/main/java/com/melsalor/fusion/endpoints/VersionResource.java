/*
 * Answers GET on "version" with JSON that combines the build constants with the text of two
 * classpath resources. getVersion calls getVersionAttributes, which fills a VersionAttributes bean
 * from the constants, from a nested build bean made by getBuildInfo, and from the changelog and
 * EULA text read by getFileContents.
 */
package com.melsalor.fusion.endpoints;

import static jakarta.ws.rs.core.MediaType.APPLICATION_JSON;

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

  public static class VersionAttributes {

    public String version;
    public String buildDate;
    public String brand;
    /**
     * Inside VersionAttributes this name resolves to the nested class below, not the imported
     * constants class.
     */
    public BuildInfo buildInfo;
    public String changelog;
    public String eula;

    public static class BuildInfo {

      /**
       * Jackson leaves this out of the JSON, so the build date appears only as the top-level
       * buildDate.
       */
      @JsonIgnore public String date;
      public String hash;
      public String host;
      public String target;
      public String user;
    }
  }

  @GET
  @Produces(APPLICATION_JSON)
  public Response getVersion() {

    try {
      final var versionAttributes = getVersionAttributes();
      return Response.ok(versionAttributes).build();
    } catch (final Exception ex) {
      // Any failure while assembling the response reaches the client as a bare 500 with no detail
      // of the cause.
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
    final var result = new StringBuilder();

    try {
      final var classLoader = getClass().getClassLoader();
      // A missing resource gives a null stream, so the Scanner constructor throws and the catch
      // below returns the exception text in place of the contents.
      try (Scanner scanner =
          new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
        while (scanner.hasNextLine()) {
          final var line = scanner.nextLine();
          // Each line, including the last, gets a trailing newline: "a" then "b" yields "a\nb\n",
          // and an empty file yields "".
          result.append(line).append('\n');
        }
      }
    } catch (final Exception ex) {
      result.append(ex);
    }

    return result.toString();
  }
}
