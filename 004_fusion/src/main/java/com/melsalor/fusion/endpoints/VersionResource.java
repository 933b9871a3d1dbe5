/*
 * Serves GET /version as JSON built from the BuildInfo constants, the brand id and two classpath
 * text files. getVersionAttributes fills a VersionAttributes object, nesting getBuildInfo's
 * details and reading the changelog and EULA through getFileContents, and Jackson serializes its
 * public fields.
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

/*
 * Handles the /version endpoint
 */
@Path ("version")
public class VersionResource
{
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response getVersion()
	{
		// Any exception raised while assembling the attributes is discarded, and the 500 thrown
		// below is sent with no detail.
		try
		{
			VersionAttributes versionAttributes = getVersionAttributes();
			return Response.ok(versionAttributes).build();
		}
		catch (Exception ex)
		{}
		throw new InternalServerErrorException();
	}

	private VersionAttributes getVersionAttributes()
	{
		VersionAttributes versionAttributes = new VersionAttributes();
		versionAttributes.buildInfo = getBuildInfo();
		versionAttributes.buildDate = BuildInfo.BUILD_DATE;
		versionAttributes.version = BuildInfo.VERSION;
		versionAttributes.changelog = getFileContents("changelog.txt");
		versionAttributes.brand = Branding.FUSION_ID;
		versionAttributes.eula = getFileContents("eula.txt");
		return versionAttributes;
	}

	private VersionAttributes.BuildInfo getBuildInfo()
	{
		VersionAttributes.BuildInfo buildInfo = new VersionAttributes.BuildInfo();
		buildInfo.date = BuildInfo.BUILD_DATE;
		buildInfo.hash = BuildInfo.HASH;
		buildInfo.host = BuildInfo.HOST;
		buildInfo.target = BuildInfo.TARGET_ARCH;
		buildInfo.user = BuildInfo.USER;
		return buildInfo;
	}

	private String getFileContents(final String fileName)
	{
		final StringBuilder result = new StringBuilder();

		try
		{
			final ClassLoader classLoader = getClass().getClassLoader();
			// A missing resource gives a null stream, which the Scanner constructor rejects,
			// sending control to the catch below.
			try (Scanner scanner = new Scanner(classLoader.getResourceAsStream(fileName), StandardCharsets.UTF_8))
			{
				while (scanner.hasNextLine())
				{
					final String line = scanner.nextLine();
					// Every line, including the last, gets a trailing newline, so a two-line file
					// returns "a\nb\n".
					result.append(line).append("\n");
				}
			}
		}
		catch (final Exception ex)
		{
			// The exception's text is appended to the result, so the endpoint still answers with
			// it in place of the file content.
			result.append(ex);
		}

		return result.toString();
	}

	public static class VersionAttributes
	{
		public static class BuildInfo
		{
			/**
			 * Left out of the JSON, because the same date is already sent as the top-level
			 * buildDate.
			 */
			@JsonIgnore
			public String date;
			public String hash;
			public String host;
			public String target;
			public String user;
		}

		public String version;
		public String buildDate;
		public String brand;
		public BuildInfo buildInfo;
		public String changelog;
		public String eula;
	}
}
