/*
 * Carries a Google token string and an OAuth flag, and dispatches itself to AuthDispatcher;
 * GoogleOauthAuthenticator treats the token as an OAuth authorization code.
 */
package com.melsalor.fusion.utility.authentication;

public class GoogleLoginCredentials extends ExternalCredentials {

    private final String googleToken;
    private final boolean isOAuth;

    public GoogleLoginCredentials(final String googleToken, final Credentials.Source source, final boolean isOAuth) {
        super(source);
        this.googleToken = googleToken;
        this.isOAuth = isOAuth;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public boolean getIsOAuth() {
        return isOAuth;
    }

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        return dispatcher.dispatch(this);
    }

    @Override
    public String getWho() {
        return googleToken;
    }

}
