/*
 * Builds one pac4j SAML2Client for each provider key listed by PropertiesProvider. getClients
 * walks the key list in order and calls getClient for each key. getClient combines the shared
 * keystore, both passwords and the maximum authentication lifetime with that provider's IdP
 * metadata, SP entity id, SP metadata path and two boolean flags. Each client is named after its
 * key.
 */
package com.melsalor.fusion.pac4j;

import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.List;

import org.pac4j.saml.client.SAML2Client;
import org.pac4j.saml.config.SAML2Configuration;

public class SamlClientConfig {

	// --------------------------------------------------------------------------------------
	private final PropertiesProvider propertiesProvider;


	//--------------------------------------------------------------
	public SamlClientConfig(PropertiesProvider propertiesProvider) {
		this.propertiesProvider = propertiesProvider;
	}

	//--------------------------------------------------------------
	// Creates a SAML2Client for the given provider key
	private SAML2Client getClient(String providerKey) {

		SAML2Configuration samlClient = new SAML2Configuration(
				propertiesProvider.getSamlCommonSettingKeystorePath(),
				propertiesProvider.getSamlCommonSettingKeystorePassword(),
				propertiesProvider.getSamlCommonSettingPrivatekeyPassword(),
				propertiesProvider.getSamlProviderIdpMetaDataPath(providerKey)
				);
		samlClient.setMaximumAuthenticationLifetime(propertiesProvider.getSamlCommonSettingMaxAuthLife());

		samlClient.setServiceProviderEntityId(propertiesProvider.getSamlProviderSpEntityId(providerKey));
		samlClient.setServiceProviderMetadataPath(propertiesProvider.getSamlProviderSpMetaDataPath(providerKey));
		// Both flags are switched on only when the property is exactly "true"; values such as
		// "TRUE" or "yes" leave them off.
		samlClient.setSpLogoutRequestSigned(propertiesProvider.getSamlProviderSignLogout(providerKey).equals("true"));
		samlClient.setResponseDestinationAttributeMandatory(propertiesProvider.getSamlProviderDestinationMandatory(providerKey).equals("true"));

		SAML2Client saml2Client = new SAML2Client(samlClient);
		// Using the provider key as the client name lets each configured provider be told apart
		// among the returned clients.
		saml2Client.setName(providerKey);

		return saml2Client;
	}

	//--------------------------------------------------------------
	public SAML2Client[] getClients() {
		// Get Provider Keys List
		List<String> keysList = propertiesProvider.getSamlProviderKeysList();
		// The array has the same size and order as the key list, so an empty key list gives an
		// empty array.
		SAML2Client[] saml2Clients =  new SAML2Client[keysList.size()];

		for (int i=0; i < keysList.size(); i++) {
			saml2Clients[i] = getClient(keysList.get(i));
		}

		return saml2Clients;
	}
}
