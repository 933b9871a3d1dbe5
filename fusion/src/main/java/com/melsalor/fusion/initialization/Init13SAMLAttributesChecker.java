package com.melsalor.fusion.initialization;

import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.val;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Clears stored SAML subjects whenever a client's configured attribute list changes or is removed.
 */
public class Init13SAMLAttributesChecker implements Initializer {
    private final SecurityGroupRepository securityGroupRepository;
    private final PropertiesProvider propertiesProvider;

    public Init13SAMLAttributesChecker(final SecurityGroupRepository securityGroupRepository,
                                     final PropertiesProvider propertiesProvider) {
        this.securityGroupRepository = securityGroupRepository;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public void execute() {
        for (val client : securityGroupRepository.getAllSAMLClientNames()) {
            // For each SAML client known to the database, compare its stored attributes hash
            // with the attributes configured in the properties file.
            List<String> attributesWithinPropertiesFile = propertiesProvider.getSAMLAttributes(client);
            String existingAttributesHash = securityGroupRepository.getAttributesHashForSAMLClient(client);
            // A null or empty list is handled here, so encodeToByteArray never sees one from
            // execute.
            if (attributesWithinPropertiesFile == null || attributesWithinPropertiesFile.isEmpty()) {
                if (!existingAttributesHash.isEmpty()) {
                    // no attributes configured any more: clear all SAML subjects and the client's hash
                    securityGroupRepository.clearAllSAMLSubjects();
                    securityGroupRepository.clearAttributesHashForSAMLClient(client);
                }
                continue;
            }

            val encodedAttributes = encodeToByteArray(attributesWithinPropertiesFile);
            // The hash covers the attributes in list order, so reordering the same attributes also
            // counts as a change.
            val propertiesFileAttributesHash = DigestUtils.sha256Hex(encodedAttributes);
            // if the attributes hash from the properties file does not match the stored hash,
            // then clear the subjects and update the attributes hash.
            if (!propertiesFileAttributesHash.equals(existingAttributesHash)) {
                securityGroupRepository.clearAllSAMLSubjects();
                securityGroupRepository.updateAttributesHashForSAMLClient(client, propertiesFileAttributesHash);
            }
        }
    }

    /**
     * Concatenates the US-ASCII bytes of each string with no separator. For example, ["ab","c"]
     * gives the bytes of "abc".
     */
    private static byte[] encodeToByteArray(final List<String> strings) {
        if (strings == null || strings.isEmpty()) {
            throw new IllegalArgumentException("The list of strings cannot be empty!");
        } else {
            var bytes = new byte[0];
            for (var string : strings) {
                bytes = ArrayUtils.addAll(bytes, string.getBytes(StandardCharsets.US_ASCII));
            }

            return bytes;
        }
    }
}
