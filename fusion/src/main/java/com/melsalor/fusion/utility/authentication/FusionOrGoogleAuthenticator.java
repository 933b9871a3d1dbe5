/*
 * Routes a login to one of two delegates by the runtime type of the credentials: TokenCredentials
 * go to the Google authenticator, and anything else goes to the Fusion one. Callers pick the
 * delegates through the builder, and the constructor fills any delegate left unset with a
 * default-built instance, so the builder needs no setter calls before build.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.User;

import javax.naming.AuthenticationException;

public class FusionOrGoogleAuthenticator extends Authenticator<Credentials> {

    private final GoogleAuthenticator googleAuthenticator;
    private final FusionAuthenticator fusionAuthenticator;

    public FusionOrGoogleAuthenticator(Builder builder) {
        // A null builder field, whether unset or set to null, falls back to a freshly built
        // default delegate.
        googleAuthenticator = builder.googleAuthenticator != null ? builder.googleAuthenticator : new GoogleAuthenticator.Builder().build();
        fusionAuthenticator = builder.fusionAuthenticator != null ? builder.fusionAuthenticator : new FusionAuthenticator.Builder().build();
    }

    @Override
    public User authenticate(Credentials credentials) throws AuthenticationException {
        if (credentials instanceof TokenCredentials) {
            return googleAuthenticator.authenticate((TokenCredentials)credentials);
        } else {
            // Every non-token input reaches this cast, including null, which passes as null; any
            // Credentials subclass other than UsernamePasswordCredentials throws
            // ClassCastException.
            return fusionAuthenticator.authenticate((UsernamePasswordCredentials)credentials);
        }
    }

    public static class Builder {
        private GoogleAuthenticator googleAuthenticator;
        private FusionAuthenticator fusionAuthenticator;

        public Builder setGoogleAuthenticator(GoogleAuthenticator googleAuthenticator) {
            this.googleAuthenticator = googleAuthenticator;
            return this;
        }

        public Builder setFusionAuthenticator(FusionAuthenticator fusionAuthenticator) {
            this.fusionAuthenticator = fusionAuthenticator;
            return this;
        }

        public FusionOrGoogleAuthenticator build() {
            return new FusionOrGoogleAuthenticator(this);
        }
    }

}
