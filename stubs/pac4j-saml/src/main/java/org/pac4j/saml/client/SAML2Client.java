// Stand-in for pac4j-saml's org.pac4j.saml.client.SAML2Client, which does not resolve here (pac4j 5.x needs
// OpenSAML 4.1 or later, which is not served): an indirect sign-in client that pac4j's Clients can hold and that
// redirects a login to the configured identity provider's sign-on address. It speaks no SAML: it sends no
// authentication request and accepts no answer, so a callback yields no credentials and no one signs in through it.
package org.pac4j.saml.client;

import java.util.Optional;

import org.pac4j.core.client.IndirectClient;
import org.pac4j.core.util.HttpActionHelper;
import org.pac4j.saml.config.SAML2Configuration;

public class SAML2Client extends IndirectClient {
    protected SAML2Configuration configuration;

    public SAML2Client(final SAML2Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void internalInit(final boolean forceReinit) {
        defaultRedirectionActionBuilder((context, sessionStore) -> Optional.of(
                HttpActionHelper.buildRedirectUrlAction(context, configuration.getIdentityProviderSingleSignOnUrl())));
        defaultCredentialsExtractor((context, sessionStore) -> Optional.empty());
        defaultAuthenticator((credentials, context, sessionStore) -> { });
    }
}
