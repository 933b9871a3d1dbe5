// Stand-in for pac4j-saml's org.pac4j.saml.config.SAML2Configuration, which does not resolve here (pac4j 5.x needs
// OpenSAML 4.1 or later, which is not served): the settings Fusion's SamlClientConfig sets, and the identity
// provider's sign-on address, read from the identity provider metadata file. No SAML message is built or checked.
package org.pac4j.saml.config;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;

import org.pac4j.core.exception.TechnicalException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SAML2Configuration {
    private static final String MD_NS = "urn:oasis:names:tc:SAML:2.0:metadata";
    private static final String REDIRECT_BINDING = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";

    private String keystorePath;
    private String keystorePassword;
    private String privateKeyPassword;
    private String identityProviderMetadataPath;
    private long maximumAuthenticationLifetime;
    private String serviceProviderEntityId;
    private String serviceProviderMetadataPath;
    private boolean spLogoutRequestSigned;
    private boolean responseDestinationAttributeMandatory = true;

    public SAML2Configuration(final String keystorePath, final String keystorePassword, final String privateKeyPassword,
                              final String identityProviderMetadataPath) {
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
        this.privateKeyPassword = privateKeyPassword;
        this.identityProviderMetadataPath = identityProviderMetadataPath;
    }

    /**
     * This and the other setters only store their value; nothing in this stub reads them again,
     * unlike pac4j, which applies these settings when it builds and checks SAML messages.
     */
    public void setMaximumAuthenticationLifetime(final long maximumAuthenticationLifetime) {
        this.maximumAuthenticationLifetime = maximumAuthenticationLifetime;
    }

    public void setServiceProviderEntityId(final String serviceProviderEntityId) {
        this.serviceProviderEntityId = serviceProviderEntityId;
    }

    public void setServiceProviderMetadataPath(final String serviceProviderMetadataPath) {
        this.serviceProviderMetadataPath = serviceProviderMetadataPath;
    }

    public void setSpLogoutRequestSigned(final boolean spLogoutRequestSigned) {
        this.spLogoutRequestSigned = spLogoutRequestSigned;
    }

    public void setResponseDestinationAttributeMandatory(final boolean responseDestinationAttributeMandatory) {
        this.responseDestinationAttributeMandatory = responseDestinationAttributeMandatory;
    }

    /**
     * The Location of the identity provider's SingleSignOnService in its metadata file: the HTTP-Redirect one,
     * else the first one.
     */
    public String getIdentityProviderSingleSignOnUrl() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // The metadata path is parsed here as a local file, and again on every call, unlike
            // pac4j, which resolves it as a resource that may also be a classpath: or http(s)
            // address.
            final NodeList services = factory.newDocumentBuilder().parse(new File(identityProviderMetadataPath))
                    .getElementsByTagNameNS(MD_NS, "SingleSignOnService");
            String location = null;
            for (int i = 0; i < services.getLength(); i++) {
                final Element service = (Element) services.item(i);
                if (location == null || REDIRECT_BINDING.equals(service.getAttribute("Binding"))) {
                    location = service.getAttribute("Location");
                }
                if (REDIRECT_BINDING.equals(service.getAttribute("Binding"))) {
                    break;
                }
            }
            if (location == null || location.isEmpty()) {
                throw new TechnicalException("No SingleSignOnService in " + identityProviderMetadataPath);
            }
            return location;
        } catch (final TechnicalException e) {
            throw e;
        } catch (final Exception e) {
            throw new TechnicalException(e);
        }
    }
}
