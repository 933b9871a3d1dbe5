/*
 * Serves GET "version", returning a JSON description of the build. The description combines fixed
 * strings for the version and build details with the changelog.txt and eula.txt resources read
 * from the classpath. Any failure while assembling it becomes a bare 500.
 */
package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.annotation.JsonIgnore;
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
         VersionAttributes versionAttributes = getVersionAttributes();
         return Response.ok(versionAttributes).build();
      }
      catch (Exception ex) {
         // The cause is dropped, so the client gets no detail about what failed.
         throw new InternalServerErrorException();
      }
   }

   private VersionAttributes getVersionAttributes() {
      VersionAttributes versionAttributes = new VersionAttributes();
      // The version, build date and build details are fixed string values, and only the changelog
      // and EULA are read at request time.
      versionAttributes.buildInfo = getBuildInfo();
      versionAttributes.buildDate = "Thursday November 12, 2026 at 09:08:35 AM EST";
      versionAttributes.version = "26.11.0";
      versionAttributes.changelog = getFileContents("changelog.txt");
      versionAttributes.brand = Branding.FUSION_ID;
      versionAttributes.eula = getFileContents("eula.txt");

      return versionAttributes;
   }

   private VersionAttributes.BuildInfo getBuildInfo() {
      VersionAttributes.BuildInfo buildInfo = new VersionAttributes.BuildInfo();
      buildInfo.date = "Thursday November 12, 2026 at 09:08:35 AM EST";
      buildInfo.hash = "845e859b290af71f2677b8969d95875a2642fde0";
      buildInfo.host = "os.name=Linux os.version=6.8.0-147-generic os.arch=amd64";
      buildInfo.target = "Windows x86_64";
      buildInfo.user = "builder@build-host.example";

      return buildInfo;
   }

   private String getFileContents(String fileName) {
      StringBuilder result = new StringBuilder();

      try {
         ClassLoader classLoader = getClass().getClassLoader();
         // Reads line by line and adds "\n" after every line, including the last one. When the
         // resource is missing, the Scanner constructor throws, the catch block appends the
         // exception's text, and the endpoint still succeeds with that text as the content.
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

   public static class VersionAttributes {
      public String version;
      public String buildDate;
      public String brand;
      public BuildInfo buildInfo;
      public String changelog;
      public String eula;

      public static class BuildInfo {
         /**
          * Jackson leaves this out of the JSON, so the build date appears only through the outer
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
