/*
 * Spring component that adapts the generic `ProxyServlet` to plugins. It builds a new
 * `PluginProxyProvider` for each request, sharing one plugin registry and authenticator across
 * them. The client socket timeout comes from properties and is passed to the superclass.
 */
package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.IProxyProvider;
import com.melsalor.fusion.ProxyServlet;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.Auth;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class PluginProxyServlet extends ProxyServlet {

	private final IPluginRegistry pluginRegistry;
	private final Auth<HttpServletRequest> requestAuth;
	
	PluginProxyServlet(final IPluginRegistry pluginRegistry, final Auth<HttpServletRequest> requestAuth, final PropertiesProvider propertiesProvider) {
		super(propertiesProvider.getOrchidProxyClientSocketTimeoutMs());
		this.pluginRegistry = pluginRegistry;
		this.requestAuth = requestAuth;
	}
	
	@Override
	protected IProxyProvider buildProxyProvider(final HttpServletRequest servletRequest, final HttpServletResponse servletResponse) {
		return new PluginProxyProvider(pluginRegistry, servletRequest, servletResponse, requestAuth);
	}
}
