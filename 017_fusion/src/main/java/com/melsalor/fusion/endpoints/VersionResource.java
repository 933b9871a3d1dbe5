/*
 * Serves a JSON description of the running build at the "version" path: getVersion builds a
 * VersionAttributes from the BuildInfo constants, the brand id and two class-path text files, and
 * returns it with status 200. Any other exception thrown while building the response becomes an
 * InternalServerErrorException, but file-reading errors are caught inside getFileContents and
 * returned as text.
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
      return Response.ok(getVersionAttributes()).build();
    }
    catch (Exception ex) {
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
   * Every line ends up followed by "\n", so a final line with no newline gains one. If the
   * resource is missing, getResourceAsStream returns null and the Scanner constructor throws, and
   * the exception's text is appended in place of the contents, so a missing file never fails the
   * request.
   */
  private String getFileContents(final String fileName) {
    StringBuilder result = new StringBuilder();
    try {
      ClassLoader classLoader = getClass().getClassLoader();
      try (var inputStream = classLoader.getResourceAsStream(fileName);
           var scanner = new Scanner(inputStream, StandardCharsets.UTF_8)) {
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

  public static class VersionAttributes {

    public String version;
    public String buildDate;
    public String brand;
    public VersionAttributes.BuildInfo buildInfo;
    public String changelog;
    public String eula;

    public static class BuildInfo {

      /**
       * Jackson skips this field, so the build date appears in the response only once, as
       * buildDate.
       */
      @JsonIgnore public String date;
      public String hash;
      public String host;
      public String target;
      public String user;
    }
  }
}
