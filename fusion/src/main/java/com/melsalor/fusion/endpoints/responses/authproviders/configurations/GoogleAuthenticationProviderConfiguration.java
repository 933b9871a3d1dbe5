package com.melsalor.fusion.endpoints.responses.authproviders.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration used for Google Authentication Application integration.
 */
public class GoogleAuthenticationProviderConfiguration
{
    /**
     * The ClientId for a Google Authentication Application integration.
     */
    @JsonProperty("clientId")
    private final String clientId;

    /**
     * Constructor for a {@link GoogleAuthenticationProviderConfiguration} object.
     *
     * @param clientId
     *            The ClientId for a Google Authentication Application integration.
     */
    public GoogleAuthenticationProviderConfiguration(final String clientId)
    {
        // The value is kept as passed, null included. Jackson writes it under the "clientId" key
        // set by the annotation, so renaming the field does not change the JSON key.
        this.clientId = clientId;
    }

    /**
     * Get the ClientId for a Google Authentication Application integration.
     *
     * @return The ClientId for a Google Authentication Application integration.
     */
    public String getClientId()
    {
        return clientId;
    }
}
