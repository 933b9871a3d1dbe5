/*
 * Authenticates a user from a generic SAML profile. It wraps the credentials in a claims provider,
 * requires a user name, then asks PermissionsFactory for attribute-based permissions. Only when
 * both succeed does it return a FusionSubject with an external SAML identity. Either failure is
 * logged at debug level and yields null.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SamlGenericAuthenticator implements Authenticator<SamlGenericCredentials> {

    private static final Logger logger = LoggerFactory.getLogger(SamlGenericAuthenticator.class);

    private final PermissionsFactory permissionsFactory;
    private final SamlClaimsProviderFactory samlClaimsProviderFactory;

    SamlGenericAuthenticator(final PermissionsFactory permissionsFactory, SamlClaimsProviderFactory samlClaimsProviderFactory) {
        this.permissionsFactory = permissionsFactory;
        this.samlClaimsProviderFactory = samlClaimsProviderFactory;
    }

    @Override
    public FusionSubject authenticate(SamlGenericCredentials credentials) {
        SamlClaimsProvider samlClaimsProvider = samlClaimsProviderFactory.create(credentials);
        // Logged before any checks, so the name appears even for users who are then rejected.
        logSamlUser(samlClaimsProvider);

        if (samlClaimsProvider.getName() == null) {
            logger.debug(MessageStrings.noUserNameForSamlGenericUser());
            return null;
        }

        // true selects matching by attribute mappings, which fits this provider since its domain
        // groups are null.
        final Permissions permissions = permissionsFactory.create(samlClaimsProvider, true);
        if (permissions == null) {
            logger.debug(MessageStrings.noMatchingGroupsForSamlGenericUser(samlClaimsProvider));
            return null;
        }

        // The name and id come from the claims provider, which reads them from the profile again
        // on each call.
        return new FusionSubject(
                new ExternalIdentity(AuthProvider.External.SAML_GENERIC, samlClaimsProvider.getName(), samlClaimsProvider.getId(), samlClaimsProvider),
                permissions
        );
    }

    private void logSamlUser(final SamlClaimsProvider samlClaimsProvider) {
        logger.debug(MessageStrings.displaySamlGenericInfo(samlClaimsProvider));
    }
    public static final class MessageStrings {
        private MessageStrings() {
        }

        public static String noMatchingGroupsForSamlGenericUser(final SamlClaimsProvider samlClaimsProvider) {
            // The first placeholder is the user name, and the second is the product name.
            return MessageFormat.format(Messages.getString("saml.auth.no.matching.groups"), samlClaimsProvider.getName(), Branding.FUSION_NAME);
        }

        public static String noUserNameForSamlGenericUser() {
            return MessageFormat.format(Messages.getString("saml.auth.no.user.name"), Branding.FUSION_NAME);
        }

        public static String displaySamlGenericInfo(final SamlClaimsProvider samlGenericClaimsProvider) {
            return MessageFormat.format(Messages.getString("saml.auth.user.info"), samlGenericClaimsProvider.getName());
        }
    }
}
