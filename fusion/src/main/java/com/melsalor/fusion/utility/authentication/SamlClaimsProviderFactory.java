/*
 * Creates a SamlClaimsProvider per SAML credential, supplying the injected properties so the
 * provider can resolve its client-specific settings.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.utility.PropertiesProvider;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SamlClaimsProviderFactory {
    private final PropertiesProvider propertiesProvider;

    SamlClaimsProviderFactory(final PropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * Each call returns a fresh provider; nothing is cached between credentials.
     */
    public SamlClaimsProvider create(final SamlGenericCredentials credentials) {
        return new SamlClaimsProvider(credentials, propertiesProvider);
    }
}
