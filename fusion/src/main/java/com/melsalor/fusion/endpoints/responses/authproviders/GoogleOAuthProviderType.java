/*
 * Google OAuth provider entry that reports its client ID through configuration(). It is built with
 * the Internal GOOGLE_OAUTH value and a fixed provider ID, and providesGroups follows
 * AuthProvider.isExternal for that value.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.endpoints.responses.authproviders.configurations.GoogleAuthenticationProviderConfiguration;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.UUID;

public class GoogleOAuthProviderType extends AboutResponse.AuthProviderType<GoogleAuthenticationProviderConfiguration> {
    private final String clientId;
    private static final UUID externalProviderId = UUID.fromString("fc141bf1-3d7e-421e-8ed5-e9bf921eb554");

    public GoogleOAuthProviderType(final String clientId) {
        super(AuthProvider.Internal.GOOGLE_OAUTH, externalProviderId);
        this.clientId = clientId;
    }

    @Override
    public GoogleAuthenticationProviderConfiguration configuration() {
        // Builds a new configuration object from the stored client ID on each call.
        return new GoogleAuthenticationProviderConfiguration(clientId);
    }
}
