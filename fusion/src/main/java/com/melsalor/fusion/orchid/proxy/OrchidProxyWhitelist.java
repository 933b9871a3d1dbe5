/*
 * Holds the allowed HTTP method and path pairs for one Orchid version as compiled regular
 * expressions and answers whether a route matches one of them. Route paths contain placeholders
 * such as {orchid-uuid}, {x-int} or {x-string}. getOrchidPathRegex quotes the literal text around
 * these placeholders and then swaps each placeholder for a value pattern. addRoute fills
 * patternsMap, keyed by the upper-cased method, and records accepted routes in originalRoutes;
 * isValid reads only patternsMap.
 */
package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.endpoints.responses.OrchidRoute;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrchidProxyWhitelist
{
	private static final Logger logger = LoggerFactory.getLogger(OrchidProxyWhitelist.class);
	private static final String OPTIONS = "OPTIONS";
	/**
	 * A placeholder name is letters and hyphens ending in -uuid, -int or -string; any other text
	 * in braces stays quoted as literal text.
	 */
	public static final String UUID_ROUTE_REGEX = "\\{[-a-zA-Z]+-uuid\\}";
	public static final String INT_ROUTE_REGEX = "\\{[-a-zA-Z]+-int\\}";
	public static final String STRING_ROUTE_REGEX = "\\{[-a-zA-Z]+-string\\}";

	private final String orchidVersion;
	private final Map<String, List<Pattern>> patternsMap = new HashMap<>(); // Method -> List<Pattern>
	/**
	 * Used only to skip routes already added, which relies on OrchidRoute equality.
	 */
	private final List<OrchidRoute> originalRoutes = new ArrayList<>();

	public OrchidProxyWhitelist(final String orchidVersion, final List<OrchidRoute> routes)
	{
		this.orchidVersion = orchidVersion;

		for (OrchidRoute route : routes)
		{
			addRoute(route);
		}
	}

	public String getOrchidVersion()
	{
		return orchidVersion;
	}

	public void addRoute(final OrchidRoute route)
	{
		// A route without a path or method is logged and dropped, so one bad entry does not stop
		// the rest of the list from loading.
		if (route.getPath() == null || route.getMethod() == null)
		{
			logger.error(MessageStrings.unableToProcessRoute(Branding.ORCHID_NAME, orchidVersion, route.getMethod(),
					route.getPath()));
		}
		else
		{
			if (!originalRoutes.contains(route))
			{
				try
				{
					// The pattern is compiled first, so a syntax error leaves both patternsMap and
					// originalRoutes unchanged.
					Pattern pattern = createPattern(route.getPath());
					// The method is upper-cased here and in isValid, so "get" and "GET" share one
					// pattern list.
					List<Pattern> patterns = patternsMap.get(route.getMethod().toUpperCase());
					if (patterns == null)
					{
						patterns = new ArrayList<>();
						patternsMap.put(route.getMethod().toUpperCase(), patterns);
					}
					patterns.add(pattern);

					originalRoutes.add(route);

					// Each non-OPTIONS route also allows OPTIONS on the same path; the recursive
					// call stops there because its own method is OPTIONS.
					if (!OPTIONS.equals(route.getMethod().toUpperCase()))
					{
						OrchidRoute optionsRoute = new OrchidRoute(OPTIONS, route.getPath());
						addRoute(optionsRoute); // also allow OPTIONS for the same path
					}
				}
				catch (PatternSyntaxException e)
				{
					logger.error(MessageStrings.unableToProcessRoute(Branding.ORCHID_NAME, orchidVersion,
							route.getMethod(), route.getPath()), e);
				}
			}
		}
	}

	/**
	 * Create a Pattern for an Orchid route
	 *
	 * @param orchidPath Path of the Orchid route
	 *
	 * @return Regular Expression Pattern for the Orchid Route
	 */
	public static Pattern createPattern(final String orchidPath)
	{
		String pattern = getOrchidPathRegex(orchidPath);
		return Pattern.compile(pattern);
	}

	/**
	 * If the Orchid's path is {orchid-uuid} or {orchid-<something else>-uuid} then it is a uuid. Convert to Regex
	 * to process against UUID values.
	 * Same for {orchid-int} and {orchid-string}
	 *
	 * @param orchidPath Path of the Orchid route
	 *
	 * @return Regular expression for the Orchid route
	 */
	public static String getOrchidPathRegex(final String orchidPath)
	{
		String pattern = quoteLiterals(orchidPath);
		pattern = pattern.replaceAll(UUID_ROUTE_REGEX, "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
		// An int must start with 1-9, so 42 matches while 0 and 042 do not.
		pattern = pattern.replaceAll(INT_ROUTE_REGEX, "[1-9]{1}[0-9]*");
		// This pattern also accepts an empty segment, because of the *.
		pattern = pattern.replaceAll(STRING_ROUTE_REGEX, "[0-9a-zA-Z]*");
		pattern = pattern.replaceAll(STRING_ROUTE_REGEX, "[0-9a-zA-Z]*");
		// The suffix is added after all substitutions, so it applies to the whole path.
		pattern = pattern + "/*"; // allow trailing slashes
		return pattern;
	}

	private static String quoteLiterals(final String orchidPath)
	{
		Matcher matcher = Pattern.compile(UUID_ROUTE_REGEX + "|" + INT_ROUTE_REGEX + "|" + STRING_ROUTE_REGEX)
				.matcher(orchidPath);
		StringBuilder quoted = new StringBuilder();
		int last = 0;
		// Text between placeholders is wrapped with Pattern.quote, so characters such as . or + in
		// a path match literally. The placeholders themselves are copied unquoted so the
		// replaceAll calls can still find them.
		while (matcher.find())
		{
			if (matcher.start() > last)
			{
				quoted.append(Pattern.quote(orchidPath.substring(last, matcher.start())));
			}
			quoted.append(matcher.group());
			last = matcher.end();
		}
		if (last < orchidPath.length())
		{
			quoted.append(Pattern.quote(orchidPath.substring(last)));
		}
		return quoted.toString();
	}

	public boolean isValid(final OrchidRoute route)
	{
		// An unknown method has no pattern list and is rejected. matches() requires the whole path
		// to fit a pattern, not just a prefix.
		List<Pattern> patterns = patternsMap.get(route.getMethod().toUpperCase());
		if (patterns != null)
		{
			for (Pattern pattern : patterns)
			{
				Matcher matcher = pattern.matcher(route.getPath());
				if (matcher.matches())
				{
					return true;
				}
			}
		}

		return false;
	}

	static final class MessageStrings
	{
		private MessageStrings() {};

		public static String unableToProcessRoute(final String orchidName, final String orchidVersion,
				final String method, final String path)
		{
			return MessageFormat.format(Messages.getString("orchid.proxy.route.process.failed"),
					orchidName, orchidVersion, method, path);
		}
	}
}
