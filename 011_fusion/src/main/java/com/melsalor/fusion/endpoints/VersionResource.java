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
 *  Web service endpoint that returns information about the application and
 *  the build of the application.
 *
 */
@Path("version")
public class VersionResource
{
    /**
     *  This web service is simply a structure that contains product
     *  information.
     *
     *  @return An HTTP OK response containing JSON-formatted version
     *      information.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getVersion()
    {
        try
        {
            VersionAttributes  versionAttributes = getVersionAttributes();

            return(Response.ok(versionAttributes).build());
        }
        catch(Exception ex)
        {
            // Any failure becomes a bare 500 that carries no detail.
            throw(new InternalServerErrorException());
        }
    }

    /**
     *  Fetch the version information which will be sent back as JSon to any
     *  GET operations.
     *
     *  @return version information.
     */
    private VersionAttributes getVersionAttributes()
    {
        VersionAttributes  versionAttributes = new VersionAttributes();

        versionAttributes.buildInfo = getBuildInfo();
        versionAttributes.buildDate = BuildInfo.BUILD_DATE;
        versionAttributes.version = BuildInfo.VERSION;
        // Both files are read again on every request.
        versionAttributes.changelog = getFileContents("changelog.txt");
        versionAttributes.brand = Branding.FUSION_ID;
        versionAttributes.eula = getFileContents("eula.txt");

        return(versionAttributes);
    }

    /**
     *  Fetch and format build information stored in an object in the
     *  jar.
     *
     *  @return Build information in the form of an object.
     */
    private VersionAttributes.BuildInfo getBuildInfo()
    {
        // Qualified because the nested class shares its name with the imported BuildInfo, whose
        // constants are read below.
        VersionAttributes.BuildInfo  buildInfo = new VersionAttributes.BuildInfo();

        buildInfo.date = BuildInfo.BUILD_DATE;
        buildInfo.hash = BuildInfo.HASH;
        buildInfo.host = BuildInfo.HOST;
        buildInfo.target = BuildInfo.TARGET_ARCH;
        buildInfo.user = BuildInfo.USER;

        return(buildInfo);
    }

    /**
    *  Open a classpath resource and read in all its contents as a String.
     *  If reading fails, the exception text is appended instead.
     *
     *  @param fileName Name of the resource.
     *
     *  @return String containing the resource contents.
    */
    private String getFileContents(final String fileName)
    {
        StringBuilder  result = new StringBuilder();

        try
        {
            ClassLoader classLoader = getClass().getClassLoader();

            // A missing resource gives a null stream and the Scanner throws; the catch below then
            // puts the exception text in the field instead of failing the response.
            try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8))
            {
                while(scanner.hasNextLine())
                {
                    String line = scanner.nextLine();
                    // Each line, including the last, ends with "\n", whatever separator the file
                    // used; an empty resource gives "".
                    result.append(line).append("\n");
                }
            }
        }
        catch(Exception ex)
        {
            result.append(ex);
        }

        return(result.toString());
    }

    /**
     *  Attributes struct we pass back to caller.
     */
    public static class VersionAttributes
    {
        public String version;
        public String buildDate;

        public String brand;

        public BuildInfo buildInfo;

        public String changelog;

        public String eula;

        public static class BuildInfo
        {
            /**
             * Kept out of the JSON; the same value still reaches clients through the top-level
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
