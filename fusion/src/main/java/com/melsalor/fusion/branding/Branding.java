/*
 * Loads the branding tokens once, during class initialization, and exposes selected tokens as
 * constants. The static initializer prefers brand.json inside the directory named by the
 * brand-path system property and otherwise reads brand.json from the classpath. The JSON text is
 * parsed into a string map, and any read or parse failure aborts initialization with
 * BrandingAbortException.
 */
package com.melsalor.fusion.branding;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.io.Files;
import com.google.common.io.Resources;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads branding values from a brand.json token file.
 */
public class Branding
{
	public static final String FUSION_NAME;
	public static final String ORCHID_NAME;
	public static final String FUSION_ID;
	public static final String PRIMARY_COLOR;
	public static final String COMPANY_ID;
	public static final String APP_ID;

	private static final String FUSION_BRAND_CONFIGURATION_FILENAME = "brand.json";
	private static final String BRAND_PATH = "brand-path";
	private static final TypeReference<HashMap<String, String>> mapTypeReference = new TypeReference<HashMap<String, String>>()
	{
	};

	static
	{
		String brandPath = System.getProperty(BRAND_PATH);
		String brandTokens = null;
		// A missing property, a path that is not a directory, or a directory without a regular
		// brand.json file all leave brandTokens null, which triggers the classpath fallback below.
		if (brandPath != null)
		{
			File file = new File(brandPath);
			if (file.exists() && file.isDirectory())
			{
				File brandTokensFile = new File(file, FUSION_BRAND_CONFIGURATION_FILENAME);
				if (brandTokensFile.exists() && brandTokensFile.isFile())
				{
					try
					{
						brandTokens = Files.asCharSource(brandTokensFile, Charset.forName("UTF-8")).read();
					}
					catch (IOException e)
					{
						throw new BrandingAbortException(MessageStrings.brandingError(), e);
					}
				}
			}
		}

		// isEmpty also treats a zero-length override file as absent, so that case falls back to
		// the classpath too.
		if (StringUtils.isEmpty(brandTokens))
		{
			URL brandResourcePath = Resources.getResource(FUSION_BRAND_CONFIGURATION_FILENAME);
			try
			{
				brandTokens = Resources.toString(brandResourcePath, Charset.forName("UTF-8"));
			}
			catch (IOException e)
			{
				throw new BrandingAbortException(MessageStrings.brandingError(), e);
			}
		}

		try
		{
			// Missing keys give null constants; FUSION_ID and APP_ID both read APP_ID, so they
			// always hold the same value. The catch must throw, since otherwise the final fields
			// would be left unassigned.
			final HashMap<String, String> tokens = MapperUtil.readValue(brandTokens, mapTypeReference);
			FUSION_NAME = tokens.get("APP_NAME");
			ORCHID_NAME = tokens.get("CHILD_NAME");
			FUSION_ID = tokens.get("APP_ID");
			PRIMARY_COLOR = tokens.get("PRIMARY_COLOR");
			COMPANY_ID = tokens.get("COMPANY_ID");
			APP_ID = tokens.get("APP_ID");
		}
		catch (Exception e)
		{
			throw new BrandingAbortException(MessageStrings.brandingError(), e);
		}
	}

	static final class MessageStrings
	{
		private MessageStrings()
		{
		}

		public static String brandingError()
		{
			return Messages.getString("brand.initialization.fail");
		}
	}

	/**
	 * Error thrown when branding cannot be initialised.
	 */
	public static class BrandingAbortException extends Error
	{
		public BrandingAbortException(final String message)
		{
			this(message, null);
		}

		/**
		 * As an Error, it propagates from the static initializer unwrapped rather than inside
		 * ExceptionInInitializerError, and any later use of Branding then fails with
		 * NoClassDefFoundError.
		 */
		public BrandingAbortException(final String message, final Throwable rootCause)
		{
			super(message, rootCause);
		}
	}
}
