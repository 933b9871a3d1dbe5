package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.ServiceSecured;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import jakarta.annotation.Priority;
import jakarta.ws.rs.Priorities;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.ext.Provider;

import java.text.MessageFormat;

import javax.crypto.SecretKey;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * JAX-RS filter for inbound calls into {@link ServiceSecured} resources.
 *
 * <p>Extracts the {@code Authorization: Bearer <jwt>} header and verifies the
 * JWT against the configured shared secret (HS512 HMAC) using jjwt's
 * checks, including a required {@code iss} claim, then requires an
 * {@code exp} claim. On success the filter returns and the resource
 * method runs unchanged; on failure it throws {@link AuthenticationException}.
 */
@Provider
@ServiceSecured
@Priority(Priorities.AUTHENTICATION)
public class ServiceAuthFilter implements ContainerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(ServiceAuthFilter.class);

    private static final String BEARER_PREFIX = "Bearer ";
    static final String SERVICE_ISSUER = "fusion-eta";

    /**
     * Tolerated clock skew in seconds.
     * Larger values increase the replay window; smaller values reject
     * legitimately-minted tokens from clients with slightly-off clocks.
     */
    static final long CLOCK_SKEW_SECONDS = 30L;

    @Autowired
    private PropertiesProvider propertiesProvider;

    @Override
    public void filter(final ContainerRequestContext requestContext) {
        // A blank secret rejects every request; it is checked before the header so that server
        // misconfiguration is logged and reported ahead of any client error.
        final String secret = propertiesProvider.getEtaApiSharedSecret();
        if (StringUtils.isBlank(secret)) {
            logger.warn(MessageStrings.secretNotConfigured());
            throw new AuthenticationException(MessageStrings.secretNotConfigured());
        }

        final String authHeader = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
        // The prefix match is case-sensitive and needs the trailing space, so "bearer x" or a bare
        // "Bearer" is treated as a missing token.
        if (authHeader == null || !authHeader.startsWith(BEARER_PREFIX)) {
            throw new AuthenticationException(MessageStrings.missingBearerToken());
        }
        // Surrounding whitespace is dropped; an empty token is left to the parser to reject.
        final String token = authHeader.substring(BEARER_PREFIX.length()).trim();

        final SecretKey key;
        try {
            // The key is derived again on every request; a bad secret is logged because it is a
            // server fault, not a caller's.
            key = SharedSecretUtil.deriveKey(secret);
        } catch (InvalidSecretException ex) {
            final String misuse = MessageStrings.secretMisconfigured(ex.getMessage());
            logger.warn(misuse);
            throw new AuthenticationException(misuse, ex);
        }

        final Claims claims;
        try {
            claims = Jwts.parser()
                    .requireIssuer(SERVICE_ISSUER)
                    .clockSkewSeconds(CLOCK_SKEW_SECONDS)
                    .verifyWith(key)
                    .build()
                    .parseSignedClaims(token)
                    .getPayload();
        } catch (Exception ex) {
            // Any parser failure ends here with the cause kept, including a bad signature, a wrong
            // or missing issuer, a malformed token, or expiry beyond the 30-second skew.
            final AuthenticationException authEx =
                    new AuthenticationException(MessageStrings.invalidToken(ex.getMessage()), ex);
            AuthLogger.log(logger, null, authEx);
            throw authEx;
        }

        // The parser accepts tokens without an exp claim, so require one here.
        if (claims.getExpiration() == null) {
            throw new AuthenticationException(MessageStrings.missingExpiration());
        }
    }

    static final class MessageStrings {

        private MessageStrings() {
            // prevent instantiation
        }

        public static String secretNotConfigured() {
            return Messages.getString("service.auth.secret.not.configured"); //$NON-NLS-1$
        }

        public static String missingBearerToken() {
            return Messages.getString("service.auth.bearer.missing"); //$NON-NLS-1$
        }

        public static String invalidToken(final String reason) {
            return MessageFormat.format(Messages.getString("service.auth.token.invalid"), reason); //$NON-NLS-1$
        }

        public static String missingExpiration() {
            return Messages.getString("service.auth.expiration.missing"); //$NON-NLS-1$
        }

        public static String secretMisconfigured(final String reason) {
            return MessageFormat.format(Messages.getString("service.auth.secret.misconfigured"), reason); //$NON-NLS-1$
        }

    }

}
