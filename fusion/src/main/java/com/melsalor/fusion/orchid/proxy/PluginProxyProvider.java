/*
 * Handles one request to a plugin path and decides whether it is answered right away or forwarded.
 * All the work happens in the constructor: it authenticates the caller, resolves the plugin from
 * the first path segment and checks the caller's permission for it. For GET or HEAD outside
 * "/conf/" it then tries to serve a bundled resource from the plugin's classloader; otherwise it
 * resolves the plugin server's base URI into a target URI and host. The getters then report that
 * outcome, and `isDone` tells the caller whether the response is already complete. Failures
 * surface as 401, 404 or 403 JAX-RS exceptions.
 */
package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.IProxyProvider;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.plugins.Plugin;
import com.melsalor.fusion.plugins.PluginServer;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.Auth;
import com.melsalor.fusion.utility.authentication.AuthContext;
import com.melsalor.fusion.utility.authentication.AuthError;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.AuthenticationException;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.SessionAuth;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginProxyProvider implements IProxyProvider {

	private static final Logger logger = LoggerFactory.getLogger(PluginProxyProvider.class);
	
	private final Plugin plugin;
	private final String pluginPath;
	/**
	 * Not final because they are set on several branches; both stay null when the request is
	 * handled locally, so `getTargetUri` may only be called when `isDone` is false.
	 */
	private URI uri;
	private HttpHost httpHost;
	private final SessionId sessionId;
	/**
	 * True when the response was written here or a local read failed; the proxy target is then
	 * left unset.
	 */
	private boolean handledLocally;
	
	private final static String METHOD_GET = "GET"; //$NON-NLS-1$
	private final static String METHOD_HEAD = "HEAD"; //$NON-NLS-1$
	
	/**
	 * Matched against the plugin-relative path, e.g. "/conf/settings" matches but "/config" does
	 * not.
	 */
	private final static Pattern CONF_REGEX = Pattern.compile("/conf/.*"); //$NON-NLS-1$
	/**
	 * Needs a leading slash, a non-empty segment and a second slash: "/app/" and "/app/a" match,
	 * "/app" does not, so the root and relative path helpers always find two slashes.
	 */
	private final static Pattern HTTP_REGEX = Pattern.compile("/.+/.*"); //$NON-NLS-1$
	
	public static boolean isValidPluginProxyPath(final String pluginProxyPath) {
		return HTTP_REGEX.matcher(pluginProxyPath).matches();
	}
	
	public static boolean isPluginConfPath(final String pluginRelativePath) {
		return CONF_REGEX.matcher(pluginRelativePath).matches();
	}
	
	/**
	 * Assumes a path already accepted by `isValidPluginProxyPath`: "/app/a/b" splits into "",
	 * "app", "a", "b" and yields "app".
	 */
	private static String getPluginRootPath(final String fusionPath) {
		return fusionPath.split("/")[1]; //$NON-NLS-1$
	}
	
	/**
	 * Searching from index 1 finds the second slash and keeps it, so "/app/a/b" gives "/a/b".
	 */
	private static String getPluginRelativePath(final String fusionPath) {
		return fusionPath.substring(fusionPath.indexOf('/', 1));
	}
	
	/**
	 * Copies through a 10 KiB direct buffer and returns the bytes written; closing both channels
	 * at the end of the try block also closes the streams passed in, including a response output
	 * stream.
	 */
	public static long stream(final InputStream input, final OutputStream output)
	        throws IOException {
	    try (
	        final ReadableByteChannel inputChannel = Channels.newChannel(input);
	        final WritableByteChannel outputChannel = Channels.newChannel(output)
	    ) {
	        final ByteBuffer buffer = ByteBuffer.allocateDirect(10 * 1024);
	        long size = 0;
	        
	        while (inputChannel.read(buffer) != -1) {
	            buffer.flip();
	            size += outputChannel.write(buffer);
	            buffer.clear();
	        }
	        
	        return size;
	    }
	}
	
	/**
	 * Authentication runs before any path check, so an unauthenticated caller gets 401 even for a
	 * malformed or unknown path.
	 */
	PluginProxyProvider(final IPluginRegistry pluginRegistry, final HttpServletRequest servletRequest, final HttpServletResponse servletResponse, final Auth<HttpServletRequest> requestAuth) {
		final String fusionPath = servletRequest.getPathInfo();
		logger.debug(MessageStrings.appProxyInitiating(fusionPath));
		
		AuthContext authContext;
		final Auth.AuthResult result = requestAuth.authenticate(servletRequest);
		if (result.isAuthenticated()) {
			authContext = result.getAuthContext();
		} else {
			final AuthError<AuthenticationException> error = result.getError();
			AuthLogger.log(logger, error);
			// Only the masked message goes into the 401; the full error goes to the log through
			// `AuthLogger`.
			throw new NotAuthorizedException(error.getException().getMaskedMessage(), Response.status(Response.Status.UNAUTHORIZED).build());
		}

		// This may be null; `getHeaders` adds the session header only when it is present.
		sessionId = SessionAuth.get(authContext);
		
		// `getPathInfo` is null when the request carries no extra path, and that case becomes a
		// 404.
		if (fusionPath == null || !isValidPluginProxyPath(fusionPath)) {
			logger.warn(MessageStrings.invalidPath(fusionPath));
			throw new NotFoundException(MessageStrings.appPath());
		}
		
		final String rootPath = getPluginRootPath(fusionPath);
		// An unknown root gets the same 404 message as a malformed path.
		plugin = pluginRegistry.getPluginByRootPath(rootPath);
		if (plugin == null) {
			logger.warn(MessageStrings.invalidApp(rootPath, fusionPath));
			throw new NotFoundException(MessageStrings.appPath());
		}
		final FusionSubject subject = authContext.getSubject();
		// Permission is keyed by the descriptor id, not by the root path taken from the URL.
		if (!subject.getPermissions().hasPluginPermission(plugin.getDescriptor().id)) {
			logger.warn(MessageStrings.noAccess(subject.getId().getInfo(), rootPath));
			throw new ForbiddenException(MessageStrings.invalidAppAccessPermissions());
		}
		
		pluginPath = getPluginRelativePath(fusionPath);
		// Paths under "/conf/" are never served from bundled resources and always go to the plugin
		// server.
		if (!isPluginConfPath(pluginPath)) {
			final String method = servletRequest.getMethod().toUpperCase();
			if (METHOD_GET.equals(method) || METHOD_HEAD.equals(method)) {
				logger.debug(MessageStrings.handleLocal(method));
				// Resources are looked up under "web", e.g. relative path "/a/b.js" becomes
				// resource "web/a/b.js"; if it is missing, the code falls through to proxying.
				final String filePath = "web" + pluginPath; //$NON-NLS-1$
				try (InputStream in = plugin.getClassloader().getResourceAsStream(filePath)) {
					if (in != null) {
						// HEAD only confirms that the resource exists and writes no body.
						if (METHOD_GET.equals(method)) {
							stream(in, servletResponse.getOutputStream());
						}
						handledLocally = true;
						uri = null;
						httpHost = null;
						// Echoes the request's Origin header back as the allowed origin.
						servletResponse.addHeader("Access-Control-Allow-Origin", servletRequest.getHeader("Origin")); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				} catch (final IOException e) {
					logger.warn(MessageStrings.failLocal(method), e);
					handledLocally = true;
					return;
				}
			}		
		}
		handledLocally = false;
		
		final PluginServer pluginServer = plugin.getDescriptor().server;
		// A plugin with no server or no base URI cannot be proxied, so the result is a 404 with no
		// message.
		if (pluginServer != null && pluginServer.baseuri != null) {
			try {
				uri = new URI(pluginServer.baseuri);
			} catch (final URISyntaxException e) {
				throw new NotFoundException(MessageStrings.invalidBaseUri(pluginServer.baseuri, plugin.getDescriptor().rootpath), e);
			}
			// `extractHost` returns null for a URI with no host, such as "/api", and that case
			// also becomes a 404.
			httpHost = URIUtils.extractHost(uri);
			if (httpHost == null) {
				throw new NotFoundException(MessageStrings.invalidBaseUri(pluginServer.baseuri, plugin.getDescriptor().rootpath));
			}
		} else {
			throw new NotFoundException();
		}
	}
	
	@Override
	public String getTargetUri() {
		return uri.toString();
	}

	@Override
	public String getTargetPath() {
		return pluginPath;
	}

	@Override
	public HttpHost getTargetHost() {
		return httpHost;
	}
	
	@Override
	public List<String> getHeaders() {
		final List<String> headers = new ArrayList<>();
		if (sessionId != null) {
			headers.add("fsid: " + sessionId.get()); //$NON-NLS-1$
		}
		headers.addAll(plugin.getDescriptor().server.getHeaders());
		return headers;
	}

	@Override
	public boolean isDone() {
		// Callers use this to skip forwarding once the constructor has already answered.
		return handledLocally;
	}
	
	/**
	 * Builds log and exception text from the `Messages` bundle, filling `MessageFormat`
	 * placeholders in argument order.
	 */
	static final class MessageStrings {

    	private MessageStrings() {
    	}
    	
    	public static String appPath() {
    		return Messages.getString("app.path.form.invalid"); //$NON-NLS-1$
    	}
    	
    	public static String invalidBaseUri(final String baseuri, final String rootpath) {
    		return MessageFormat.format(Messages.getString("app.rootpath.uri.invalid"), baseuri, rootpath); //$NON-NLS-1$
    	}
    	
		public static String appProxyInitiating(final String fusionPath) {
			return MessageFormat.format(Messages.getString("app.proxy.initiation.info"), fusionPath); //$NON-NLS-1$
		}
		
		public static String appMissingAuthentication() {
			return Messages.getString("app.proxy.missing.auth"); //$NON-NLS-1$
		}
		
		public static String invalidPath(final String fusionPath) {
			return MessageFormat.format(Messages.getString("app.proxy.path.invalid"), fusionPath); //$NON-NLS-1$
		}
		
		public static String invalidApp(final String rootPath, final String fusionPath) {
			return MessageFormat.format(Messages.getString("app.path.invalid"), rootPath, fusionPath); //$NON-NLS-1$
		}
		
		public static String noAccess(final String name, final String rootPath) {
			return MessageFormat.format(Messages.getString("app.rootpath.no.access"), name, rootPath); //$NON-NLS-1$
		}
		
		public static String invalidAppAccessPermissions() {
			return Messages.getString("app.permission.access.invalid"); //$NON-NLS-1$
		}
		
		public static String handleLocal(final String method) {
			return MessageFormat.format(Messages.getString("app.handle.local"), method); //$NON-NLS-1$
		}
		
		public static String failLocal(final String method) {
			return MessageFormat.format(Messages.getString("app.handle.local.failed"), method); //$NON-NLS-1$
		}

	}
}
