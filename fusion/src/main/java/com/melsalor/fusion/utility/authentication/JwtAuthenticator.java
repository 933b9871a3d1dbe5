/*
 * Turns JWT credentials into a FusionSubject. The token is first validated with TokenProvider,
 * which yields a SessionId. The normal path looks that session up in FusionSubjectService. The
 * admin path instead fetches the session's Identity, asks AuthenticationRepository whether that
 * identity is an admin, and builds a subject with admin permissions. A SecurityException becomes
 * an AuthenticationException with a generic message.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.ForbiddenException;

import java.text.MessageFormat;
import java.util.UUID;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Authenticates a JWT.
 * If the JWT is valid according to the token provider,
 * and a subject exists for its session id,
 * then that {@link FusionSubject} is returned.
 */
@Component
@Scope("prototype")
public class JwtAuthenticator implements HttpFusionAuthenticator<JwtCredentials>, Authenticator<JwtCredentials> {
	private final FusionSubjectService fusionSubjectService;
	private final AuthenticationRepository authenticationRepository;
	private final TokenProvider tokenProvider;

	JwtAuthenticator(final FusionSubjectService fusionSubjectService,
					 final AuthenticationRepository authenticationRepository,
					 final TokenProvider tokenProvider)
	{
		this.fusionSubjectService = fusionSubjectService;
		this.authenticationRepository = authenticationRepository;
		this.tokenProvider = tokenProvider;
	}

	@Override
	public FusionSubject authenticate(final JwtCredentials credentials) {
		try {
			final SessionId session = tokenProvider.validate(credentials.getFusionJwt());
			final FusionSubject fusionSubject = fusionSubjectService.get(session);
			// A token that validates is still rejected when its session no longer maps to a
			// subject; the message names the session id.
			if (fusionSubject == null) {
				throw new AuthenticationException(MessageStrings.sessionNotFound(session));
			}

			return fusionSubject;
		} catch (final SecurityException e) {
			throw new AuthenticationException(MessageStrings.invalidToken());
		}
	}

	@Override
	public FusionSubject authenticateAdmin(final JwtCredentials credentials) {
		try {
			final SessionId session = tokenProvider.validate(credentials.getFusionJwt());
			final Identity identity = fusionSubjectService.getIdentity(session);
			if (identity == null) {
				throw new AuthenticationException(MessageStrings.sessionNotFound(session));
			}
			boolean isAdmin = false;
			// Internal ids must be UUID strings, or UUID.fromString throws
			// IllegalArgumentException. External identities are checked by id plus provider. Any
			// other provider leaves isAdmin false.
			if (AuthProvider.isInternal(identity.getProvider())) {
				isAdmin = authenticationRepository.isAdmin(UUID.fromString(identity.getId()), true);
			} else if (AuthProvider.isExternal(identity.getProvider())) {
				isAdmin = authenticationRepository.isAdmin(identity.getId(), identity.getProvider());
			}

			// ForbiddenException, not AuthenticationException: the token was valid, but the
			// identity lacks admin rights.
			if (!isAdmin) {
				throw new ForbiddenException(MessageStrings.notAdmin());
			}
			// The subject is built with admin permissions rather than reused from the session.
			return new FusionSubject(identity, Permissions.adminPermissions());

		} catch (final SecurityException e) {
			throw new AuthenticationException(MessageStrings.invalidToken());
		}
	}

	static final class MessageStrings {
		private MessageStrings() {
		}

		public static String invalidToken() {
			return Messages.getString("jwt.token.invalid");
		}

		public static String sessionNotFound(final SessionId sessionid) {
			return MessageFormat.format(Messages.getString("session.not.found"), sessionid.get());
		}

		public static String notAdmin() {
			return Messages.getString("authorization.not.admin");
		}
	}
}
