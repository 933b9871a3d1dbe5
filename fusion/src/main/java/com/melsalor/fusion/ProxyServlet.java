package com.melsalor.fusion;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.WebApplicationException;

import java.io.IOException;

import org.apache.http.HttpRequest;

/**
 * Reverse proxy whose target is chosen per request: each request gets an {@link IProxyProvider}
 * that authenticates it and names the target URI, host, path and extra headers. The forwarding
 * itself (headers, body, redirects, cookies) is the served HTTP-Proxy-Servlet's.
 */
public abstract class ProxyServlet extends org.mitre.dsmiley.httpproxy.ProxyServlet {
    private static final String ATTR_PROXY_PROVIDER = ProxyServlet.class.getName() + ".proxyProvider";

    /**
     * @param socketTimeoutMs read timeout of the proxied connections in milliseconds; 0 waits
     *                        without limit
     */
    protected ProxyServlet(final int socketTimeoutMs) {
        this.readTimeout = socketTimeoutMs;
    }

    /**
     * Builds the provider for one request; it throws a WebApplicationException when the request
     * may not be proxied, and its isDone() is true when it already answered the request.
     */
    protected abstract IProxyProvider buildProxyProvider(HttpServletRequest servletRequest, HttpServletResponse servletResponse);

    /**
     * No fixed target: each request names its own.
     */
    @Override
    protected void initTarget() {
    }

    @Override
    protected void service(final HttpServletRequest servletRequest, final HttpServletResponse servletResponse)
            throws ServletException, IOException {
        final IProxyProvider proxyProvider;
        try {
            proxyProvider = buildProxyProvider(servletRequest, servletResponse);
        } catch (final WebApplicationException e) {
            servletResponse.sendError(e.getResponse().getStatus(), e.getMessage());
            return;
        }
        if (proxyProvider.isDone()) {
            return;
        }
        servletRequest.setAttribute(ATTR_PROXY_PROVIDER, proxyProvider);
        servletRequest.setAttribute(ATTR_TARGET_URI, proxyProvider.getTargetUri());
        servletRequest.setAttribute(ATTR_TARGET_HOST, proxyProvider.getTargetHost());
        super.service(servletRequest, servletResponse);
    }

    @Override
    protected String rewritePathInfoFromRequest(final HttpServletRequest servletRequest) {
        return getProxyProvider(servletRequest).getTargetPath();
    }

    /**
     * Adds the provider's headers, each given as "Name: value", in place of any header of the same
     * name from the client.
     */
    @Override
    protected void copyRequestHeaders(final HttpServletRequest servletRequest, final HttpRequest proxyRequest) {
        super.copyRequestHeaders(servletRequest, proxyRequest);
        for (final String header : getProxyProvider(servletRequest).getHeaders()) {
            final int colon = header.indexOf(':');
            proxyRequest.setHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
    }

    private static IProxyProvider getProxyProvider(final HttpServletRequest servletRequest) {
        return (IProxyProvider) servletRequest.getAttribute(ATTR_PROXY_PROVIDER);
    }
}
