/*
 * SAML provider entry whose provider ID is chosen by client name and whose configuration carries
 * the common name, client name and supported attributes. The constructor resolves the ID through
 * the static getProviderId inside the super call, because super must run before any fields are
 * set.
 */
package com.melsalor.fusion.endpoints.responses.authproviders;

import com.melsalor.fusion.endpoints.responses.AboutResponse;
import com.melsalor.fusion.endpoints.responses.authproviders.configurations.SamlAuthenticationProviderConfiguration;
import com.melsalor.fusion.utility.authentication.AuthProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SamlAuthProviderType extends AboutResponse.AuthProviderType<SamlAuthenticationProviderConfiguration> {
    private final String commonName;
    private final String clientName;
    private final List<String> supportedAttributes;

    public SamlAuthProviderType(final String commonName, final String clientName, final java.util.List<String> supportedAttributes) {
        super(AuthProvider.External.SAML_GENERIC, getProviderId(clientName));
        this.commonName = commonName;
        this.clientName = clientName;
        this.supportedAttributes = supportedAttributes;
    }

    /**
     * Rebuilds a five-entry table from name to UUID on each call and returns the match. For
     * example, samlclient3 yields its fixed UUID, while any other name, including null, yields
     * null, so that entry's externalProviderId is null.
     */
    private static UUID getProviderId(String clientName) {
        Map<String, UUID> samlClients = new HashMap<>();

        samlClients.put("samlclient1", UUID.fromString("661324f7-4ac6-4f77-91ac-265b3f1e9762"));
        samlClients.put("samlclient2", UUID.fromString("3327d62c-30e1-49df-b8ed-a76597b8348f"));
        samlClients.put("samlclient3", UUID.fromString("ada0f796-49b1-48a6-86ec-59592ceccd87"));
        samlClients.put("samlclient4", UUID.fromString("de92eccc-4336-4a48-a9fc-0ab8e74a019c"));
        samlClients.put("samlclient5", UUID.fromString("3ebe3a8b-d570-4e9a-833b-440f52d44842"));

        return samlClients.get(clientName);
    }

    @Override
    public SamlAuthenticationProviderConfiguration configuration() {
        return new SamlAuthenticationProviderConfiguration(commonName, clientName, supportedAttributes);
    }
}
