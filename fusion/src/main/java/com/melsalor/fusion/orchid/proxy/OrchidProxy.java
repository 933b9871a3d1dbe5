package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.IProxyProvider;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.responses.OrchidRoute;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.OrchidHelper;
import com.melsalor.fusion.utility.authentication.Auth;
import com.melsalor.fusion.utility.authentication.AuthError;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.AuthenticationException;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.ServiceUnavailableException;
import jakarta.ws.rs.core.Response;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reverse proxy provider for Orchid requests. Construction authenticates the request, validates the path
 * and obtains an Orchid session id.
 */
public class OrchidProxy implements IProxyProvider {
    private static final Logger logger = LoggerFactory.getLogger(OrchidProxy.class);

    // Maximum time in milliseconds to wait for a session id from the Orchid.
    // If no session id is obtained within this time an error is returned.
    public static final long SESSION_WAIT_TIMEOUT = 30000;

    private final String httpMethod;
    private final String fusionPath;
    private final Orchid orchid;
    private final HttpHost httpHost;
    private final String orchidPath;
    private final String orchidSessionId;

    /**
     * Every failed check throws, so a constructed instance always has a non-null Orchid, host,
     * path and session id.
     */
    public OrchidProxy(
            final IOrchidRepository orchidRepository,
            final Auth<HttpServletRequest> requestAuth,
            final ISessionIdService sessionIdService,
            final HttpServletRequest httpServletRequest,
            final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry) {

        // Store HTTP method
        this.httpMethod = httpServletRequest.getMethod();

        // And fully-qualified path
        String normalizedPath = httpServletRequest.getPathInfo().replaceAll("/+", "/");
        // Collapse repeated slashes and drop one trailing slash before validation. Example:
        // "/a//b/" becomes "/a/b".
        this.fusionPath = normalizedPath.endsWith("/")
            ? normalizedPath.substring(0, normalizedPath.length() - 1)
            : normalizedPath;

        // Debug message
        logger.debug(MessageStrings.orchidProxyDebug(this.httpMethod, this.fusionPath));

        // Check authentication -- only the known AuthError sub-types are logged along with
        // the corresponding log level (see com.melsalor.fusion.utility.authentication.AuthLogger).
        Auth.AuthResult result = requestAuth.authenticate(httpServletRequest);
        // Authentication runs before any path or Orchid check, so an unauthenticated caller gets
        // 401 and learns nothing about which paths or Orchids exist.
        if (!result.isAuthenticated()) {
            AuthError<AuthenticationException> error = result.getError();
            AuthLogger.log(logger, error);
            // Only the masked message goes into the 401 response.
            throw new NotAuthorizedException(error.getException().getMaskedMessage(), Response.status(Response.Status.UNAUTHORIZED).build());
        }

        // Next check path qualifying regex
        if (!OrchidProxyHelper.isValidHttpProxyPath(this.fusionPath)) {
            // The path must pass this check before the Orchid id and Orchid path are extracted
            // from it.
            throw new NotFoundException(MessageStrings.invalidProxyPath(this.httpMethod, this.fusionPath));
        }

        // Extract the Orchid ID and the subject
        UUID orchidUuid = OrchidProxyHelper.getOrchidFromHttpProxyPath(this.fusionPath);
        FusionSubject subject = result.getAuthContext().getSubject();

        // Then look up the Orchid
        this.orchid = orchidRepository.getOrchid(orchidUuid);
        if (this.orchid == null) {
            throw new NotFoundException(MessageStrings.invalidId(this.httpMethod, this.fusionPath, Branding.ORCHID_NAME, orchidUuid.toString()));
        }

        // If the Orchid is not available, throw a 503
        if (!IntegerBoolean.toBoolean(this.orchid.getIsavailable())) {
            // An Orchid marked unavailable gets 503 before its URI is parsed or a session id is
            // requested.
            throw new ServiceUnavailableException();
        }

        // Parse the Orchid, find its host, and see if it should be reachable
        URI orchidURI;
        try {
            orchidURI = new URI(orchid.getUri());
        } catch (URISyntaxException e) {
            throw new NotFoundException(MessageStrings.invalidUri(this.httpMethod, this.fusionPath, Branding.ORCHID_NAME, orchid.getUri()), e);
        }
        // extractHost returns null when the stored URI has no host, for example a relative URI.
        this.httpHost = URIUtils.extractHost(orchidURI);
        if (this.httpHost == null) {
            throw new NotFoundException(MessageStrings.unknownHost(this.httpMethod, this.fusionPath, Branding.ORCHID_NAME, orchidURI.toString()));
        }

        // Extract the path and get orchid version and whitelisted orchid endpoints.
        String orchidPath = OrchidProxyHelper.getOrchidPathFromHttpProxyPath(this.fusionPath);
        // Whitelists are keyed by the Orchid's version string.
        String version = OrchidHelper.getVersionString(this.orchid);
        OrchidProxyWhitelist orchidProxyWhitelist = orchidProxyWhitelistRegistry.get(version);

        // If no whitelist is available, the Orchid has not been polled yet.
        if (orchidProxyWhitelist == null) {
            // Log and throw a 503 exception.
            logger.warn(MessageStrings.orchidProxyUnavailable(this.orchid.getUri()));
            throw new ServiceUnavailableException(MessageStrings.orchidProxyUnavailable(this.orchid.getUri()));
        }

        // Check the route against the whitelist.
        if (orchidProxyWhitelist.isValid(new OrchidRoute(httpMethod, orchidPath))) {
            this.orchidPath = orchidPath;
        } else {
            // If the orchid endpoint was not found in the whitelist, throw 404 error.
            throw new NotFoundException(MessageStrings.unpermittedPath(this.httpMethod, this.fusionPath, Branding.ORCHID_NAME, orchidPath));
        }

        // And finally ask for a session id w/ 30s timeout
        this.orchidSessionId = sessionIdService.getSessionTokenBlocking(subject, orchidUuid, SESSION_WAIT_TIMEOUT);
        // The session wait comes last so every cheaper rejection happens first. A null here means
        // no id arrived within SESSION_WAIT_TIMEOUT, and the caller gets 503.
        if (this.orchidSessionId == null) {
            throw new ServiceUnavailableException();
        }
    }

    public Orchid getOrchid() {
        return this.orchid;
    }

    @Override
    public HttpHost getTargetHost() {
        return httpHost;
    }

    @Override
    public String getTargetUri() {
        // This is the full stored URI, while getTargetHost holds only scheme, host and port.
        return this.orchid.getUri();
    }

    @Override
    public String getTargetPath() {
        return orchidPath;
    }

    @Override
    public List<String> getHeaders() {
        // DON'T LOG THE BEARERID EVER
        return Collections.singletonList(MessageStrings.bearerId(orchidSessionId));
    }

    @Override
    public boolean isDone() {
        // Always false: this provider never reports itself finished.
        return false;
    }

    /**
     * Camel case message retrievers which will be mapped to properties from the property file.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String orchidProxyDebug(final String httpMethod, final String fusionPath) {
            String message = Messages.getString("orchid.proxy.info"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath);
        }

        public static String missingAuthentication() {
            return Messages.getString("orchid.proxy.missing.auth"); //$NON-NLS-1$
        }

        public static String bearerId(final String orchidSessionId) {
            String message = Messages.getString("orchid.proxy.auth.bearer.id.info"); //$NON-NLS-1$
            // DON'T LOG THIS
            return MessageFormat.format(message, orchidSessionId);
        }

        public static String invalidProxyPath(final String httpMethod, final String fusionPath) {
            String message = Messages.getString("orchid.proxy.path.invalid"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath);
        }

        public static String invalidId(final String httpMethod, final String fusionPath, final String orchidName, final String orchidUuid) {
            String message = Messages.getString("orchid.id.invalid"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath, orchidName, orchidUuid);
        }

        public static String invalidUri(final String httpMethod, final String fusionPath, final String orchidName, final String uri) {
            String message = Messages.getString("uri.invalid"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath, orchidName, uri);
        }

        public static String unknownHost(final String httpMethod, final String fusionPath, final String orchidName, final String orchidURI) {
            String message = Messages.getString("uri.unknown.host"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath, orchidName, orchidURI);
        }

        public static String unpermittedPath(final String httpMethod, final String fusionPath, final String orchidName, final String orchidPath) {
            String message = Messages.getString("orchid.proxy.path.not.permitted"); //$NON-NLS-1$
            return MessageFormat.format(message, httpMethod, fusionPath, orchidName, orchidPath);
        }

        public static String orchidProxyUnavailable(final String uri) {
            return MessageFormat.format(Messages.getString("orchid.proxy.not.polled"), uri); // $NON-NLS-1$
        }
    }
}
