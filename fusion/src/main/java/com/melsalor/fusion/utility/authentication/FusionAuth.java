/*
 * Turns a request value of type T into an AuthResult. A credential chain extracts the credentials,
 * and the auth service authenticates them as a normal or admin user. The resulting subject is
 * wrapped in an AuthContext together with any session id or JWT carried by the credentials.
 */
package com.melsalor.fusion.utility.authentication;

public class FusionAuth<T> implements Auth<T> {
    private final AuthService authService;
    private final Chain<T, FusionCredentials> credentialFinder;

    public FusionAuth(final AuthService authService, final Chain<T, FusionCredentials> credentialFinder) {
        this.authService = authService;
        this.credentialFinder = credentialFinder;
    }

    @Override
    public AuthResult authenticate(final T value) {
        return authenticate(value, false);
    }

    @Override
    public AuthResult authenticateAdmin(final T value) {
        return authenticate(value, true);
    }

    private AuthResult authenticate(final T value, final boolean adminAuth) {
        Chain.ChainResult<FusionCredentials> result = credentialFinder.execute(value);
        // A skipped chain means no credentials were found and is reported as missing credentials,
        // while a failed chain carries its own error.
        if (result.isSkipped()) {
            return AuthResult.failure(AuthLogger.MessageStrings.missingCredentials());
        } else if (result.isFailed()) {
            return AuthResult.failure(result.getError());
        } else {
            return safelyAuth(result.getValue(), adminAuth);
        }
    }

    private AuthResult safelyAuth(final FusionCredentials credentials, final boolean adminAuth) {
        // Only AuthenticationException becomes a failure result; any other exception from the auth
        // service reaches the caller.
        try {
            FusionSubject subject = adminAuth
                ? authService.authenticateAdmin(credentials)
                : authService.authenticate(credentials);
            AuthContext.Builder builder = AuthContext.Builder.create(subject);
            return AuthResult.success(setProperties(credentials, builder));
        } catch (AuthenticationException e) {
            return AuthResult.failure(new AuthError<>(e, AuthLogger.MessageStrings.authenticationFailed(credentials, e)));
        }
    }

    private AuthContext setProperties(final FusionCredentials credentials, final AuthContext.Builder builder) {
        // The visitor's dispatch methods return null, so the result of accept is ignored; only
        // session id and JWT credentials change the builder.
        credentials.accept(new FusionCredentialsVisitor() {
            @Override
            protected void visit(final SessionIdCredentials credentials) {
                builder.setSessionId(credentials.getSessionId());
            }

            @Override
            protected void visit(final JwtCredentials credentials) {
                builder.setFusionJwt(credentials.getFusionJwt());
            }

            //user credentials carry nothing to set on the context
            @Override
            protected void visit(final FusionUserCredentials credentials) { }
        });
        return builder.build();
    }
}
