package com.melsalor.fusion.utility;

import io.undertow.websockets.core.WebSocketChannel;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URI;

/**
 * Base URLs ("scheme://host[:port]", no trailing slash) that links sent back to a client are built
 * on; callers append "/service/...".
 */
public class UrlParser {

	private UrlParser() {
	}

	/**
	 * The scheme, host and port the request was sent to.
	 */
	public static String buildHttpBaseUrl(final HttpServletRequest request) {
		final URI uri = URI.create(request.getRequestURL().toString());
		return uri.getScheme() + "://" + uri.getRawAuthority(); //$NON-NLS-1$
	}

	/**
	 * The host and port the websocket was opened on, with ws turned into http and wss into https.
	 */
	public static String buildHttpBaseUrl(final WebSocketChannel channel) {
		final URI uri = URI.create(channel.getUrl());
		final String scheme = "wss".equalsIgnoreCase(uri.getScheme()) ? "https" : "http"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return scheme + "://" + uri.getRawAuthority(); //$NON-NLS-1$
	}
}
