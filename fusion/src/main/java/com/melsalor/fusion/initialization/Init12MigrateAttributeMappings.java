/*
 * Moves SAML group mapping data into attribute_mapping once, driven by two properties:
 * saml.common.setting.domain and its .migrate flag. execute walks a chain of conditions: both
 * properties set, domain_mapping rows present, SAML provider keys configured. At the first
 * condition that fails it strips the leftover properties and returns. When all pass, it calls the
 * repository migration and asks it to delete domain_mapping rows only if no Azure OAuth, FreeIPA
 * or Active Directory configuration exists, then removes both properties. Failures in property
 * removal and in migration are rethrown as InitializationException.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init12MigrateAttributeMappings implements Initializer {

    private static final Logger logger = LoggerFactory.getLogger(Init12MigrateAttributeMappings.class);

    private final PropertiesProvider propertiesProvider;
    private final SecurityGroupRepository securityGroupRepository;

    Init12MigrateAttributeMappings(final PropertiesProvider propertiesProvider, final SecurityGroupRepository securityGroupRepository) {
        this.propertiesProvider = propertiesProvider;
        this.securityGroupRepository = securityGroupRepository;
    }

    @Override
    public void execute() {
        // Without both properties the migration is not run. Only a stray migrate flag is removed,
        // and a domain property set on its own is left in place.
        if (!isMigrationCandidate()) {
            logger.debug("The properties file is not configured for attribute_mapping migration. This is not "
                         + "a migration candidate.");
            if (hasSamlCommonDomainMigrateProperty()) {
                logger.debug("Attempting to remove saml.common.setting.domain.migrate from the properties file.");
                removeSamlCommonDomainMigrateProperty();
            }
            return;
        }
        logger.info(
                "The properties file is configured for attribute_mapping migration. Checking other criteria before attempting to migrate...");

        // No existing mappings means there is nothing to move, so both properties are removed
        // without attempting the migration. Later startups then fail isMigrationCandidate and
        // skip.
        if (!hasDomainMappings()) {
            logger.info("domain_mapping rows do not exist. This is not a migration "
                        + "candidate.");
            logger.info("Attempting to remove saml.common.setting.domain from the properties file.");
            removeSamlCommonDomainProperty();
            logger.info("Attempting to remove saml.common.setting.domain.migrate from the properties file.");
            removeSamlCommonDomainMigrateProperty();
            return;
        }
        logger.info("domain_mapping rows do exist. Checking other criteria before attempting to migrate...");

        if (!hasSamlProperties()) {
            logger.info("No SAML properties exist in the properties file.  This is not a migration candidate.");
            logger.info("Attempting to remove saml.common.setting.domain from the properties file.");
            removeSamlCommonDomainProperty();
            logger.info("Attempting to remove saml.common.setting.domain.migrate from the properties file.");
            removeSamlCommonDomainMigrateProperty();
            return;
        }
        logger.info("SAML properties do exist in the properties file.  This is a migration candidate!");
        // Example: provider keys [a, b], an empty Azure endpoint, and no FreeIPA or Active
        // Directory servers give deleteDomainMappings true. If any one of those three sources is
        // configured, false is passed instead.
        if (hasNonSamlProperties()) {
            logger.info("There are Non-SAML configurations, therefore will only attempt to migrate data to "
                        + "attribute_mapping (no clean up of domain_mapping).");
            migrateAttributeMappings(getSamlClientsFromProperties(), getSamlCommonDomainProperty(), false);
        } else {
            logger.info("There are no Non-SAML configurations. Attempting to migrate data to attribute_mapping and "
                        + "delete from domain_mapping (where equal to saml.common.setting.domain).");
            migrateAttributeMappings(getSamlClientsFromProperties(), getSamlCommonDomainProperty(), true);
        }
        // Properties are removed only after the migration call returns. If the migration throws,
        // execution stops before this point and both properties survive, so the next startup
        // qualifies again.
        logger.info("Attempting to remove saml.common.setting.domain.migrate from the properties file.");
        removeSamlCommonDomainMigrateProperty();
        logger.info("Attempting to remove saml.common.setting.domain from the properties file.");
        removeSamlCommonDomainProperty();
    }

    private boolean hasSamlCommonDomainProperty() {
        return !StringUtils.isEmpty(propertiesProvider.getSamlCommonSettingDomain());
    }

    private boolean hasSamlCommonDomainMigrateProperty() {
        return !StringUtils.isEmpty(propertiesProvider.getSamlCommonSettingDomainMigrate());
    }

    /**
     * True when the provider key list is non-empty. The same list is later passed as the SAML
     * clients to migrate.
     */
    private boolean hasSamlProperties() {
        return !propertiesProvider.getSamlProviderKeysList().isEmpty();
    }

    /**
     * Checks the three non-SAML sources in turn and returns true at the first one configured. It
     * returns false only when the endpoint is empty and both server lists are empty.
     */
    private boolean hasNonSamlProperties() {
        if(!StringUtils.isEmpty(propertiesProvider.getAzureOAuthAuthorizationEndpoint())) {
            return true;
        }

        if(!propertiesProvider.getFreeIpaServers().isEmpty()) {
            return true;
        }

        if(!propertiesProvider.getActiveDirectoryServers().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Any security group mapping row counts. The repository list is only tested for emptiness
     * here.
     */
    private boolean hasDomainMappings() {
        return !securityGroupRepository.getSecurityGroupMappings().isEmpty();
    }

    private String getSamlCommonDomainProperty() {
        return propertiesProvider.getSamlCommonSettingDomain();
    }

    private List<String> getSamlClientsFromProperties() {
        return propertiesProvider.getSamlProviderKeysList();
    }

    /**
     * Any failure from the provider is rethrown as InitializationException, so a property that
     * cannot be removed stops this startup step.
     */
    private void removeSamlCommonDomainProperty() {
        try {
            propertiesProvider.removePropertiesField("saml.common.setting.domain");
        } catch (Exception e) {
            throw new InitializationException(
                    "Attempt to remove property from the properties file failed!", e.getCause());
        }
    }

    private void removeSamlCommonDomainMigrateProperty() {
        try {
            propertiesProvider.removePropertiesField("saml.common.setting.domain.migrate");
        } catch (Exception e) {
            throw new InitializationException(
                    "Attempt to remove property from the properties file failed!", e.getCause());
        }
    }

    /**
     * Forwards the provider keys, the domain value and the delete flag unchanged in one repository
     * call. Any failure becomes InitializationException, which also prevents the property removal
     * that follows in execute.
     */
    private void migrateAttributeMappings(List<String> samlClients, String samlCommonDomain, boolean deleteDomainMappings) {
        try {
            securityGroupRepository.migrateAttributeMappings(samlClients, samlCommonDomain, deleteDomainMappings);
        } catch (Exception e) {
            throw new InitializationException(
                    "Attempt to migrate data to attribute_mapping table failed!", e.getCause());
        }
    }

    /**
     * Both the domain property and the migrate property must be non-empty. StringUtils.isEmpty
     * treats null and "" alike.
     */
    private boolean isMigrationCandidate() {
        return hasSamlCommonDomainProperty() && hasSamlCommonDomainMigrateProperty();
    }
}
