/*
 * Azure AD provider entry whose configuration exposes the client ID and endpoint given at
 * construction. The provider ID is a fixed constant. configuration() builds a fresh configuration
 * object from the stored values on every call.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.endpoints.responses.authproviders.configurations.AzureAdAuthenticationProviderConfiguration;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.UUID;

public class AzureAdAuthProviderType extends AboutResponse.AuthProviderType<AzureAdAuthenticationProviderConfiguration> {
    private final String clientId;
    private final String endpoint;
    /**
     * The same constant serves every instance, so all Azure AD entries share one
     * externalProviderId.
     */
    private static final UUID externalProviderId = UUID.fromString("ea111b4c-72cd-4d10-b725-0cc69dba43f8");

    public AzureAdAuthProviderType(final String clientId, final String endpoint) {
        super(AuthProvider.External.AZURE_ACTIVE_DIRECTORY, externalProviderId);
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    @Override
    public AzureAdAuthenticationProviderConfiguration configuration() {
        return new AzureAdAuthenticationProviderConfiguration(clientId, endpoint);
    }
}
