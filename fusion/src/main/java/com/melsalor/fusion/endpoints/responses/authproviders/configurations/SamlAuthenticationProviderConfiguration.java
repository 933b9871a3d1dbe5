package com.melsalor.fusion.endpoints.responses.authproviders.configurations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Configuration used for SAML Authentication Application integration.
 */
public class SamlAuthenticationProviderConfiguration
{
    private static final String COMMON_NAME_PROPERTY = "commonName";
    private static final String CLIENT_NAME_PROPERTY = "clientName";
    private static final String SAML_ATTRIBUTES_PROPERTY = "supportedAttributes";

    /**
     * The common name for a SAML Application integration.
     */
    @JsonProperty(COMMON_NAME_PROPERTY)
    private final String commonName;

    /**
     * The client name for a SAML Application integration.
     */
    @JsonProperty(CLIENT_NAME_PROPERTY)
    private final String clientName;

    /**
     * The supported SAML attributes for application identifier; i.e. mail, displayName, mobile,
     * etc.
     */
    @JsonProperty(SAML_ATTRIBUTES_PROPERTY)
    private final List<String> supportedAttributes;

    /**
     * Arguments are stored as given, with no null checks. The attribute list is kept as the same
     * reference, so later changes by the caller show through the getter.
     */
    public SamlAuthenticationProviderConfiguration(final String commonName, final String clientName,
            final List<String> supportedAttributes)
    {
        this.commonName = commonName;
        this.clientName = clientName;
        this.supportedAttributes = supportedAttributes;
    }

    public String getCommonName()
    {
        return commonName;
    }

    public String getClientName()
    {
        return clientName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getSupportedAttributes()
    {
        return supportedAttributes;
    }
}
