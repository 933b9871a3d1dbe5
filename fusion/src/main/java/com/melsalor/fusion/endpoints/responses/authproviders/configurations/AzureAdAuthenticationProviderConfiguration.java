package com.melsalor.fusion.endpoints.responses.authproviders.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration used for Azure Active Directory Application integration.
 */
public class AzureAdAuthenticationProviderConfiguration
{
    /**
     * The ClientId for an Azure Active Directory Application integration.
     */
    @JsonProperty("clientId")
    private final String clientId;

    /**
     * The endpoint for an Azure Active Directory Application integration.
     */
    @JsonProperty("endpoint")
    private final String endpoint;

    public AzureAdAuthenticationProviderConfiguration(final String clientId, final String endpoint)
    {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public String getClientId()
    {
        return clientId;
    }

    public String getEndpoint()
    {
        return endpoint;
    }
}
