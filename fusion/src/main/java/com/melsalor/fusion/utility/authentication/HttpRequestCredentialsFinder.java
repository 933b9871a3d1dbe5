package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.jwt.FusionJwt;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Finds credentials in a {@link HttpServletRequest}.
 */
@Component
@Scope("prototype")
public class HttpRequestCredentialsFinder extends AbstractWebRequestCredentialsFinder<HttpServletRequest> {

	private static final String JWT = "jwt";

	/**
	 * Gets the JWT from the Http Request "Authorization" header.
	 *
	 * @param request the request from which we want the JWT
	 * @return a {@link FusionCredentials}, wrapped as a {@link Chain.ChainResult}, or the terminal object
	 */

	public Chain.ChainResult<FusionCredentials> getJwtFromAuthHeader(final HttpServletRequest request) {
		// Every Authorization header is scanned, not only the first. The first one that carries a
		// non-blank Bearer token wins.
		final Enumeration<String> authorizationHeaders = request.getHeaders("Authorization");
		if (!isNullOrEmpty(authorizationHeaders)) {
			while (authorizationHeaders.hasMoreElements()) {
				final String authorizationHeader = authorizationHeaders.nextElement();
				// The prefix match is case-sensitive and needs the trailing space, so "bearer x"
				// or a bare "Bearer" is passed over.
				if (authorizationHeader.startsWith("Bearer ")) {
					final String jwt = authorizationHeader.substring("Bearer ".length()).trim();
					// A header of "Bearer " followed only by spaces trims to empty. It is skipped,
					// so a later header can still match.
					if (!jwt.isEmpty()) {
						return Chain.ChainResult.success(new JwtCredentials(FusionJwt.from(jwt), HttpSource.fromAuthHeader(request)));
					}
				}
			}
		}

		return Chain.ChainResult.skip();
	}


	/**
	 * Gets the JWT from the Http Request query parameters.
	 *
	 * @param request the request from which we want the JWT
	 * @return a {@link FusionCredentials}, wrapped as a {@link Chain.ChainResult}, or the terminal object
	 */

	public Chain.ChainResult<FusionCredentials> getJwtFromQueryParameters(final HttpServletRequest request) {
		final Map<String, List<String>> queryParameters = getRequestParameters(request);
		final List<String> jwts = queryParameters.get(JWT);
		if (jwts != null && !jwts.isEmpty()) {
			// Only the first jwt parameter value is used. Any repeated jwt values are ignored.
			final String jwt = jwts.get(0).trim();
			if (!StringUtils.isEmpty(jwt)) {
				return Chain.ChainResult.success(new JwtCredentials(FusionJwt.from(jwt), HttpSource.fromQuery(request)));
			}
		}

		return Chain.ChainResult.skip();
	}

	@Override
	protected Map<String, List<String>> getRequestParameters(final HttpServletRequest httpServletRequest) {
		final Map<String, List<String>> params = new HashMap<>();
		for (final Map.Entry<String, String[]> param : httpServletRequest.getParameterMap().entrySet()) {
			// Each value array is copied into a mutable list, so changing the returned map leaves
			// the request's own parameter map untouched.
			params.put(param.getKey(), new ArrayList<>(Arrays.asList(param.getValue())));
		}
		return params;
	}

	@Override
	protected Credentials.Source getSourceFromQuery(final HttpServletRequest request) {
		return HttpSource.fromQuery(request);
	}

	@Override
	public Credentials.Source getSourceFromAuthHeader(final HttpServletRequest request) {
		return HttpSource.fromAuthHeader(request);
	}

	@Override
	protected Credentials.Source getSourceFromCookie(final HttpServletRequest request) {
		return HttpSource.fromCookie(request);
	}

	@Override
	protected List<String> getHeaderList(final HttpServletRequest request, final String headerName) {
		final Enumeration<String> headers = request.getHeaders(headerName);
		// A servlet container returns null when it does not allow header access. That case becomes
		// an empty list here.
		if (headers != null) {
			return Collections.list(headers);
		}
		return Collections.emptyList();
	}

	private boolean isNullOrEmpty(final Enumeration<?> e) {
		return e == null || !e.hasMoreElements();
	}
}
