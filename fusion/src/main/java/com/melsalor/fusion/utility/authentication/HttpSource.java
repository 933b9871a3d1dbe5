package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import jakarta.servlet.http.HttpServletRequest;

import java.text.MessageFormat;

/**
 * Represents a source of credentials from a web request.
 */
public class HttpSource implements Credentials.Source {
	/**
	 * These values are read once in the constructor. Later changes to the request do not show up
	 * in this source.
	 */
	private final Credentials.Location location;
	private final String ipAddress;
	private final String httpMethod;
	private final String httpPath;

	/**
	 * Instantiates a new Http source.
	 *
	 * @param location the location
	 * @param request  the request
	 */
	public HttpSource(final Credentials.Location location, final HttpServletRequest request) {
		this.location = location;
		// This is the address of the immediate peer, so behind a proxy it is the proxy's address.
		this.ipAddress = request.getRemoteAddr();
		this.httpMethod = request.getMethod();
		// Path info is the part after the servlet mapping and can be null. MessageFormat then
		// prints it as "null".
		this.httpPath = request.getPathInfo();
	}

	/**
	 * Factory method for creating a source object with a {@link Credentials.Location} of
	 * {@link Credentials.Location#URL_QUERY_PARAMETER}
	 *
	 * @param request the request containing the query parameters
	 * @return a {@link HttpSource} object
	 */
	public static HttpSource fromQuery(final HttpServletRequest request) {
		return new HttpSource(Credentials.Location.URL_QUERY_PARAMETER, request);
	}

	/**
	 * Factory method for creating a source object with a {@link Credentials.Location} of
	 * {@link Credentials.Location#AUTHENTICATION_HEADER}
	 *
	 * @param request the request containing the authentication header
	 * @return a {@link HttpSource} object
	 */
	public static HttpSource fromAuthHeader(final HttpServletRequest request) {
		return new HttpSource(Credentials.Location.AUTHENTICATION_HEADER, request);
	}

	/**
	 * Factory method for creating a source object with a {@link Credentials.Location} of
	 * {@link Credentials.Location#COOKIE_HEADER}
	 *
	 * @param request the request containing the cookie header
	 * @return a {@link HttpSource} object
	 */
	public static HttpSource fromCookie(final HttpServletRequest request) {
		return new HttpSource(Credentials.Location.COOKIE_HEADER, request);
	}

	/**
	 * Factory method for creating a source object with a {@link Credentials.Location} of
	 * {@link Credentials.Location#LOGIN_JSON_BODY}
	 *
	 * @param request the request containing the JSON login attempt
	 * @return a {@link HttpSource} object
	 */
	public static HttpSource fromLogin(final HttpServletRequest request) {
		return new HttpSource(Credentials.Location.LOGIN_JSON_BODY, request);
	}

	@Override
	public String getId() {
		// The id is the remote address alone, so all sources from one address share an id whatever
		// their location.
		return ipAddress;
	}

	@Override
	public String getInfo() {
		return MessageStrings.httpSourceInfo(location, httpMethod, httpPath, ipAddress);
	}

	static final class MessageStrings {
		private MessageStrings() {
		}

		public static String httpSourceInfo(final Credentials.Location location, final String httpMethod, final String httpPath, final String ipAddress) {
			// The pattern arguments are {0} location display value, {1} method, {2} path and {3}
			// address.
			return MessageFormat.format(Messages.getString("http.source.info"), location.getDisplayValue(), httpMethod, httpPath, ipAddress);
		}
	}
}
