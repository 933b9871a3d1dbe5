/*
 * Authenticates credentials of type T, with a separate entry point for admin logins, and reports
 * the outcome as an AuthResult. An AuthResult built by success holds a non-null context and no
 * error. One built by a failure factory holds an error and no context, and isAuthenticated tests
 * only for the context.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.Strings;

import java.util.Objects;

public interface Auth<T> {
    AuthResult authenticate(final T credentials);
    AuthResult authenticateAdmin(final T credentials);
    public static class AuthResult {

        private final AuthError<AuthenticationException> error;
        private final AuthContext context;

        protected AuthResult(final AuthError<AuthenticationException> error, final AuthContext context) {
            this.error = error;
            this.context = context;
        }

        public static AuthResult success(final AuthContext context) {
            Objects.requireNonNull(context);
            return new AuthResult(null, context);
        }

        public static AuthResult failure(final String error) {
            // Strings.requireNonEmpty checks the message and gets the emptyError text as a
            // supplier. The string is then wrapped in an AuthenticationException and in an
            // AuthError whose detailed message is the same text.
            return failure(new AuthenticationException(Strings.requireNonEmpty(error, MessageStrings::emptyError)));
        }

        public static AuthResult failure(final AuthenticationException error) {
            return failure(AuthError.from(error));
        }

        public static AuthResult failure(AuthError<AuthenticationException> error) {
            return new AuthResult(error, null);
        }

        public AuthError<AuthenticationException> getError() {
            return error;
        }

        public AuthContext getAuthContext() {
            return context;
        }

        public boolean isAuthenticated() {
            return context != null;
        }

        static final class MessageStrings {
            private MessageStrings() {
                // left intentionally blank
            }

            public static String emptyError() {
                return Messages.getString("result.error.empty");
            }
        } // MessageStrings
    } // AuthResult
}
