/*
 * Spring component that proxies requests to Orchid through the ProxyServlet base class. For each
 * request it builds a new OrchidProxy from the injected repository, request authenticator, session
 * id service and whitelist registry. It also passes the outgoing query string through
 * OrchidProxyHelper. The client socket timeout comes from PropertiesProvider and is fixed when the
 * servlet is constructed.
 */
package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.IProxyProvider;
import com.melsalor.fusion.ProxyServlet;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.Auth;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class OrchidProxyServlet extends ProxyServlet
{
	private final OrchidRepository orchidRepository;
	private final Auth<HttpServletRequest> requestAuth;
	private final ISessionIdService sessionIdService;
	private final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry;

	OrchidProxyServlet(final OrchidRepository orchidRepository, final Auth<HttpServletRequest> requestAuth,
			final ISessionIdService sessionIdService, final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry,
			final PropertiesProvider propertiesProvider)
	{
		// The timeout has to reach the superclass constructor, so it is read before any field is
		// set and is not read again later.
		super(propertiesProvider.getOrchidProxyClientSocketTimeoutMs());
		this.orchidRepository = orchidRepository;
		this.requestAuth = requestAuth;
		this.sessionIdService = sessionIdService;
		this.orchidProxyWhitelistRegistry = orchidProxyWhitelistRegistry;
	}

	@Override
	protected IProxyProvider buildProxyProvider(final HttpServletRequest httpServletRequest,
			final HttpServletResponse httpServletResponse)
	{
		// A fresh provider on each call ties every proxy to its own request, while the four
		// collaborators are shared by all requests.
		return new OrchidProxy(orchidRepository, requestAuth, sessionIdService, httpServletRequest,
				orchidProxyWhitelistRegistry);
	}

	@Override
	protected String rewriteQueryStringFromRequest(final HttpServletRequest servletRequest, final String queryString)
	{
		// The servlet request is ignored here, so only the incoming query string decides the
		// result.
		return OrchidProxyHelper.cleanProxyRequestQueryString(queryString);
	}
}
