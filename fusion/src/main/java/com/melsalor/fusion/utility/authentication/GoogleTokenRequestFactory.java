/*
 * Reads the Google OAuth client id, client secret and redirect URI from PropertiesProvider when
 * the instance is built, and combines them with an authorization code to make token requests.
 * Prototype scope gives each consumer its own instance, holding the values read at its
 * construction.
 */
package com.melsalor.fusion.utility.authentication;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.melsalor.fusion.utility.PropertiesProvider;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class GoogleTokenRequestFactory {

    private final String clientId;
    private final String clientSecret;
    private final String redirectURI;

    GoogleTokenRequestFactory(final PropertiesProvider propertiesProvider) {
        this.clientId = propertiesProvider.getGoogleOauthClientId();
        this.clientSecret = propertiesProvider.getGoogleOauthClientSecret();
        this.redirectURI = propertiesProvider.getGoogleOauthRedirectURI();
    }

    public GoogleAuthorizationCodeTokenRequest createRequest(String authorizationCode) {
        // Each call builds a new HTTP transport and JSON factory and returns the request unsent;
        // the caller runs execute(). Under OAuth rules, the redirect URI must match the one used
        // when the code was issued.
        return new GoogleAuthorizationCodeTokenRequest(
                new NetHttpTransport(),
                new GsonFactory(),
                clientId,
                clientSecret,
                authorizationCode,
                redirectURI
        );
    }
}
