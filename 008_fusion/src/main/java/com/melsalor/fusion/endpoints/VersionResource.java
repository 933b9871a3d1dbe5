/*
 * Answers GET requests on the "version" path with a JSON object built from the build constants, a
 * brand id and two classpath text files. getVersion calls getVersionAttributes, which fills the
 * top-level fields, uses getBuildInfo for the nested build record and uses getFileContents for the
 * changelog and EULA text.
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
public class VersionResource
{
   @GET
   @Produces(MediaType.APPLICATION_JSON)
   public Response getVersion() {
      try {
         final VersionAttributes versionAttributes = getVersionAttributes();
         return Response.ok(versionAttributes).build();
      } catch (Exception ex) {
         // Any exception while assembling the attributes becomes a bare 500 response with no
         // detail.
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
    * Reads a classpath resource line by line and ends every line with "\n", so a file holding
    * "a\r\nb" yields "a\nb\n". A missing resource makes getResourceAsStream return null, and the
    * Scanner constructor then throws; the caught exception's text is returned in place of the file
    * contents.
    */
   private String getFileContents(final String fileName) {
      final StringBuilder result = new StringBuilder();

      try {
         final ClassLoader classLoader = getClass().getClassLoader();
         try (final Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8)) {
            while (scanner.hasNextLine()) {
               String line = scanner.nextLine();
               result.append(line).append("\n");
            }
         }
      } catch (Exception ex) {
         // Lines read before a failure are kept, and the exception text follows them.
         result.append(ex);
      }
      return result.toString();
   }

   public static class VersionAttributes
   {
      public String version;
      public String buildDate;
      public String brand;
      /**
       * Inside this class the simple name BuildInfo resolves to the nested class below, not to the
       * imported build constants.
       */
      public BuildInfo buildInfo;
      public String changelog;
      public String eula;

      public static class BuildInfo
      {
         /**
          * The JSON output omits this field, so the build date appears only in the top-level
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
