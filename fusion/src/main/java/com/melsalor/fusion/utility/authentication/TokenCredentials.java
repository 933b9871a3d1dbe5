/*
 * Carries a single token string, which FusionOrGoogleAuthenticator sends to the Google
 * authenticator.
 */
package com.melsalor.fusion.utility.authentication;

/**
 * Credentials via a token.
 */
public class TokenCredentials extends Credentials {

    public final String token;

    public TokenCredentials(String token) {
        this.token = token;
    }
}
