/*
 * Exposes a SAML user's profile as claims for permission matching. The client name from the
 * profile selects per-client properties: which profile attribute holds the user's name, which
 * attribute names to collect, and the profile key each one is read under. getAttributes returns
 * the collected attribute values keyed by attribute name, nested under a fixed id looked up from
 * the client name. Domain groups are not provided.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.MapUtils;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SamlClaimsProvider implements ClaimsProvider {
    private static final Logger logger = LoggerFactory.getLogger(SamlClaimsProvider.class);

    private final SamlGenericCredentials samlGenericCredentials;
    private final PropertiesProvider propertiesProvider;

    private final String client;
    /**
     * Provider display name, used only in the misconfiguration debug messages.
     */
    private final String authProvider;

    public SamlClaimsProvider(SamlGenericCredentials samlGenericCredentials, PropertiesProvider propertiesProvider) {
        this.samlGenericCredentials = samlGenericCredentials;
        this.propertiesProvider = propertiesProvider;
        this.client = samlGenericCredentials.getProfile().getClientName();
        this.authProvider = propertiesProvider.getSamlProviderCommonName(client);
    }

    public String getId() {
        return samlGenericCredentials.getProfile().getId();
    }

    public String getName() {
        String attrName = propertiesProvider.getSamlProviderAttrKeyName(client);
        Object nameObj = samlGenericCredentials.getProfile().getAttribute(attrName);
        List<String> names = extractAttributeValues(nameObj);
        // Null covers a missing attribute or one of an unsupported type; either way the user gets
        // no name.
        if (names == null || names.isEmpty()) {
            logger.debug(MessageStrings.samlIdpNameMisconfigured(authProvider));
            return null;
        }
        // With several values, the first one is the name.
        return names.get(0);
    }

    /**
     * Normalizes the profile's attribute value into a list: a single string, a string array or a
     * list is accepted, and any other value, including null, gives null.
     */
    private List<String> extractAttributeValues(Object value) {
        if (value instanceof String) {
            return Collections.singletonList((String) value);
        } else if (value instanceof String[]) {
            return Arrays.asList((String[]) value);
        } else if (value instanceof List) {
            return (List<String>) value;
        } else {
            return null;
        }
    }


    @Override
    public Map<String, Set<String>> getDomainGroups() {
        return null;
    }

    public Map<String, Set<String>> getAttributeSet() {
        Map<String, Set<String>> attributeSet = new HashMap<>();
        List<String> fusionAttrs = propertiesProvider.getSamlAttributeNames(client);
        for (String attr : fusionAttrs) {
            // An attribute that is absent from the profile, or not of a supported type, is left
            // out of the map rather than stored empty.
            if (extractAttributeValues(samlGenericCredentials.getProfile().getAttribute(getPropValue(attr))) == null) {
                continue;
            }
            attributeSet.put(attr, new HashSet<>(extractAttributeValues(samlGenericCredentials.getProfile().getAttribute(getPropValue(attr)))));
        }
        // With no attribute found, an empty immutable map is returned instead of the mutable one.
        if (MapUtils.isNullOrEmpty(attributeSet)) {
            logger.debug(MessageStrings.samlIdpAttributesMisconfigured(authProvider));
            return Collections.emptyMap();
        }
        return attributeSet;
    }

    private String getPropValue(String attr) {
        // For client samlclient1 and attribute dept the key is
        // saml.provider.samlclient1.attr.key.dept; an unset key gives the default passed here.
        return propertiesProvider.getPropValue("saml.provider." + client + ".attr.key." + attr, "");
    }

    @Override
    public Map<String, Map<String, Set<String>>> getAttributes() {
        Map<String, Map<String, Set<String>>> attributeBasedClaim = new HashMap<>();
        // The outer key is the fixed id for this client, so an unlisted client name yields a null
        // key.
        attributeBasedClaim.put(getProviderId(client), getAttributeSet());
        return attributeBasedClaim;
    }

    private static String getProviderId(String key) {
        // The table is rebuilt on every call, and only these client names have an id.
        Map<String, String> samlClients = new HashMap<>();
        samlClients.put("samlclient1", "661324f7-4ac6-4f77-91ac-265b3f1e9762");
        samlClients.put("samlclient2", "3327d62c-30e1-49df-b8ed-a76597b8348f");
        samlClients.put("samlclient3", "ada0f796-49b1-48a6-86ec-59592ceccd87");
        samlClients.put("samlclient4", "de92eccc-4336-4a48-a9fc-0ab8e74a019c");
        samlClients.put("samlclient5", "3ebe3a8b-d570-4e9a-833b-440f52d44842");
        return samlClients.get(key);
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String samlIdpAttributesMisconfigured(final String samlProvider) {
            return MessageFormat.format(Messages.getString("saml.generic.client.idp.attribute.misconfigured"), samlProvider);
        }

        public static String samlIdpNameMisconfigured(final String samlProvider) {
            return MessageFormat.format(Messages.getString("saml.generic.client.idp.name.misconfigured"), samlProvider);
        }
    }
}
