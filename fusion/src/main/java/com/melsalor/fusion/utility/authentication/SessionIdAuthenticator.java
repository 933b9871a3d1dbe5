package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.ForbiddenException;

import java.text.MessageFormat;
import java.util.UUID;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Authenticates a {@link SessionIdCredentials} for both regular and admin API access.
 *
 * <p>Regular access ({@link #authenticate(SessionIdCredentials)}): looks up the session by id through
 *    {@link FusionSubjectService#get(SessionId)}, which returns a {@link FusionSubject} for the session.</p>
 *
 * <p>Admin access ({@link #authenticateAdmin(SessionIdCredentials)}): looks up the session's bare identity through
 *    {@link FusionSubjectService#getIdentity(SessionId)} and then verifies the identity is for a fusion admin, which
 *    is given admin permissions; any other identity is forbidden.</p>
 *
 * <p>For both scenarios, an unknown session results in an {@link AuthenticationException}.</p>
 */
@Component
@Scope("prototype")
public class SessionIdAuthenticator implements HttpFusionAuthenticator<SessionIdCredentials>,
                                               Authenticator<SessionIdCredentials> {

    private final FusionSubjectService fusionSubjectService;

    private final AuthenticationRepository authenticationRepository;

    /**
     * Constructor intended for use by spring autowiring.
     *
     * @param fusionSubjectService  check for session in current session table
     * @param authenticationRepository  check if identity is admin
     */
    SessionIdAuthenticator(final FusionSubjectService fusionSubjectService,
                           final AuthenticationRepository authenticationRepository) {
        this.fusionSubjectService = fusionSubjectService;
        this.authenticationRepository = authenticationRepository;
    }

    @Override
    public FusionSubject authenticate(final SessionIdCredentials credentials) {
        // A null result means no session exists for the id.
        final FusionSubject fusionSubject = fusionSubjectService.get(credentials.getSessionId());

        if (fusionSubject == null) {
            throw new AuthenticationException(MessageStrings.sessionNotFound(credentials.getSessionId()));
        }

        return fusionSubject;
    }

    @Override
    public FusionSubject authenticateAdmin(final SessionIdCredentials credentials) {
        // Admin access uses only the session's identity, not its subject, so the session's own
        // permissions play no part.
        final Identity identity = fusionSubjectService.getIdentity(credentials.getSessionId());

        if (identity == null) {
            throw new AuthenticationException(MessageStrings.sessionNotFound(credentials.getSessionId()));
        }

        boolean isAdmin = false;

        // Internal identities keep their id as a UUID string; UUID.fromString throws
        // IllegalArgumentException if it is not one.
        if (AuthProvider.isInternal(identity.getProvider())) {
            isAdmin = authenticationRepository.isAdmin(UUID.fromString(identity.getId()), true);
        } else if (AuthProvider.isExternal(identity.getProvider())) {
            // External identities are matched by id together with provider.
            isAdmin = authenticationRepository.isAdmin(identity.getId(), identity.getProvider());
        }

        // A known session that is not an admin gets 403, not an authentication failure; a provider
        // that is neither internal nor external always ends here.
        if (!isAdmin) {
            throw new ForbiddenException(MessageStrings.notAdmin());
        }

        // The subject is built fresh with full admin permissions.
        return new FusionSubject(identity, Permissions.adminPermissions());
    }

    final static class MessageStrings {

        private MessageStrings() {
            // prevent instantiation
        }

        public static String sessionNotFound(final SessionId sessionid) {
            return MessageFormat.format(Messages.getString("session.not.found"), sessionid.get()); //$NON-NLS-1$
        }

        public static String notAdmin() {
            return Messages.getString("authorization.not.admin"); //$NON-NLS-1$
        }

    }
}
