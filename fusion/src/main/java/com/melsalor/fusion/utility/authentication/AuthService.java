/*
 * Routes login credentials to the authenticator for their type and returns the resulting
 * FusionSubject. AuthService passes the injected AuthDispatcher to the credentials through accept
 * or acceptAdmin. DefaultDispatcher has one overload per credential class, and each overload
 * forwards to a single authenticator bean. Admin routing exists only for Fusion user, session id
 * and JWT credentials. Both classes are prototype-scoped Spring beans, so each injection point
 * gets a fresh instance along with fresh authenticators.
 */
package com.melsalor.fusion.utility.authentication;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class AuthService {

    private final AuthDispatcher authDispatcher;

    AuthService(final AuthDispatcher authDispatcher) {
        this.authDispatcher = authDispatcher;
    }

    /**
     * The credentials receive the dispatcher and call back into the dispatch overload for their
     * type, so a new credential type needs a new overload in DefaultDispatcher.
     */
    public FusionSubject authenticate(final Credentials credentials) {
        return credentials.accept(authDispatcher);
    }

    /**
     * The admin path accepts only FusionCredentials, which limits which types can reach the
     * dispatchAdmin overloads.
     */
    public FusionSubject authenticateAdmin(final FusionCredentials credentials) {
        return credentials.acceptAdmin(authDispatcher);
    }

    @Component
    @Scope("prototype")
    static class DefaultDispatcher implements AuthDispatcher {

        private final GoogleOauthAuthenticator googleOAuth;
        private final FusionAuthenticator fusionAuth;
        private final SessionIdAuthenticator sessionAuth;
        private final ActiveDirectoryAuthenticator adAuth;
        private final FreeIpaAuthenticator freeIpaAuth;
        private final JwtAuthenticator jwtAuth;
        private final AzureAdAuthenticator azureAdAuth;
        private final SamlGenericAuthenticator samlGenericAuth;

        DefaultDispatcher(final GoogleOauthAuthenticator googleOAuth,
                          final FusionAuthenticator fusionAuth,
                          final SessionIdAuthenticator sessionAuth,
                          final ActiveDirectoryAuthenticator adAuth,
                          final FreeIpaAuthenticator freeIpaAuth,
                          final JwtAuthenticator jwtAuth,
                          final AzureAdAuthenticator azureAdAuth,
                          final SamlGenericAuthenticator samlGenericAuth) {
            this.googleOAuth = googleOAuth;
            this.fusionAuth = fusionAuth;
            this.sessionAuth = sessionAuth;
            this.adAuth = adAuth;
            this.freeIpaAuth = freeIpaAuth;
            this.jwtAuth = jwtAuth;
            this.azureAdAuth = azureAdAuth;
            this.samlGenericAuth = samlGenericAuth;
        }

        @Override
        public FusionSubject dispatch(final GoogleLoginCredentials credentials) {
            return googleOAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final FusionUserCredentials credentials) {
            return fusionAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final SessionIdCredentials credentials) {
            return sessionAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final ActiveDirectoryCredentials credentials) {
            return adAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final FreeIpaCredentials credentials) {
            return freeIpaAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final JwtCredentials credentials) {
            return jwtAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final AzureAdCredentials credentials) {
            return azureAdAuth.authenticate(credentials);
        }

        @Override
        public FusionSubject dispatch(final SamlGenericCredentials credentials) {
            return samlGenericAuth.authenticate(credentials);
        }

        /**
         * The three admin overloads call authenticateAdmin instead of authenticate. There is no
         * admin variant for Google, Active Directory, FreeIPA, Azure AD or SAML credentials.
         */
        @Override
        public FusionSubject dispatchAdmin(final FusionUserCredentials credentials) {
            return fusionAuth.authenticateAdmin(credentials);
        }

        @Override
        public FusionSubject dispatchAdmin(final SessionIdCredentials credentials) {
            return sessionAuth.authenticateAdmin(credentials);
        }

        @Override
        public FusionSubject dispatchAdmin(final JwtCredentials credentials) {
            return jwtAuth.authenticateAdmin(credentials);
        }
    }

}
