/*
 * Wraps an Auth result so the caller also gets the session id stored in its auth context. An
 * authenticated result whose context lacks a session id is turned into a failure. adapt turns any
 * Auth into a SessionAuth by delegating to the static authenticate. The get and required helpers
 * read the SESSION_ID property, giving null or throwing BadRequestException when it is absent.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;

import jakarta.ws.rs.BadRequestException;

/**
 * Functional interface similar to {@link Auth} whose result also carries the {@link SessionId}.
 */
public interface SessionAuth<T> {
    /**
     * {@link com.melsalor.fusion.utility.authentication.Auth.AuthResult} with extra reference to the
     * {@link SessionId}.
     */
    class SessionAuthResult extends Auth.AuthResult {
        /**
         * Non-null only when the wrapped result was authenticated and its context held a
         * SessionId; null on every other path.
         */
        private final SessionId sessionId;

        /**
         * Private, so only this interface's authenticate creates instances; it copies the error
         * and auth context from the wrapped result.
         */
        private SessionAuthResult(final Auth.AuthResult result, final SessionId sessionId) {
            super(result.getError(), result.getAuthContext());
            this.sessionId = sessionId;
        }

        public SessionId getSessionId() {
            return sessionId;
        }
    }

    SessionAuthResult authenticate(T t);

    static <T> SessionAuth<T> adapt(final Auth<T> auth) {
        return t -> authenticate(auth, t);
    }

    /**
     * An unauthenticated result passes through with no session id. An authenticated one without a
     * SessionId is replaced by a failure, so callers never see success without a session id.
     */
    static <T> SessionAuthResult authenticate(final Auth<T> auth, final T t) {
        final Auth.AuthResult result = auth.authenticate(t);

        if (!result.isAuthenticated()) {
            return new SessionAuthResult(result, null);
        }

        final SessionId sessionId = SessionAuth.get(result.getAuthContext());

        if (sessionId == null) {
            final Auth.AuthResult sessionIdRequired = Auth.AuthResult.failure(MessageStrings.sessionIdRequired());
            return new SessionAuthResult(sessionIdRequired, null);
        } else {
            return new SessionAuthResult(result, sessionId);
        }
    }

    /**
     * An unauthenticated result gives null without its auth context being read.
     */
    static SessionId get(final Auth.AuthResult authResult) {
        SessionId result = null;

        if (authResult.isAuthenticated()) {
            result = SessionAuth.get(authResult.getAuthContext());
        }

        return result;
    }

    /**
     * The instanceof check also gives null when the property holds some other type, instead of a
     * ClassCastException.
     */
    static SessionId get(final AuthContext authContext) {
        final Object value = authContext.getProperty(AuthContext.Property.SESSION_ID);
        return value instanceof SessionId ? (SessionId) value : null;
    }

    /**
     * A missing session id becomes a JAX-RS 400 Bad Request instead of a null.
     */
    static SessionId required(final AuthContext authContext) {
        SessionId result = get(authContext);

        if (result == null) {
            throw new BadRequestException(MessageStrings.sessionIdRequired());
        }

        return result;
    }

    final static class MessageStrings {
        private MessageStrings() {
            // prevent instantiation
        }

        public static String sessionIdRequired() {
            return Messages.getString("authentication.session.id.required"); //$NON-NLS-1$
        }

    }
}
