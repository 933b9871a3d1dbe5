/*
 * Static helpers that write authentication outcomes to a logger the caller supplies. Plain
 * failures are logged at debug level. An LDAP group mismatch is logged at info as a multi-line
 * report of the user's directory groups. A successful LDAP login is logged at debug with those
 * groups followed by the mapped Fusion security group names. MessageStrings holds the localised
 * patterns, each read from Messages and filled by MessageFormat.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;

public class AuthLogger {

    private AuthLogger() {
        // left blank
    }

    public static void log(final Logger logger, final AuthError<?> error) {
        // Only the detailed message is logged; the exception and its stack trace are not.
        logger.debug(error.getDetailedMessage());
    }

    public static void log(final Logger logger, final Credentials credentials, final AuthenticationException e) {
        // With credentials, the line names their class, their Source info and the exception
        // message; without them, only the exception message is logged.
        if (credentials != null) {
            logger.debug(MessageStrings.authenticationFailed(credentials, e));
        }
        else {
            logger.debug(e.getMessage());
        }
    }

    public static void logLdapFailed(final Logger logger, final String userPrincipalName, final AuthProvider.External provider, final LdapAuthenticator.LDAPSession ldapSession) {
        // The report is a not-in-groups line, then a line naming the provider, principal and user
        // DN, then one group DN per line, each followed by a newline.
        StringBuilder builder = new StringBuilder(MessageStrings.userNotInGroups(userPrincipalName, ldapSession.getLDAPServer()));
        builder.append("\n");
        builder.append(MessageStrings.userInGroups(provider.get(), userPrincipalName, ldapSession.getLDAPUser().getDistinguishedName()));
        builder.append("\n");
        for (LdapAuthenticator.LDAPGroup group: ldapSession.getLDAPUser().getGroups()) {
            builder.append(group.getDistinguishedName());
            builder.append("\n");
        }
        logger.info(builder.toString());
    }

    public static void logLdapPassed(final Logger logger, final String userPrincipalName, final AuthProvider.External provider, final LdapAuthenticator.LDAPSession ldapSession,
                                     final List<SecurityGroup> securityGroups) {
        // Returns before building anything when debug is off, since the report walks every group.
        if (!logger.isDebugEnabled()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(MessageStrings.successfulAuth(userPrincipalName, Branding.FUSION_NAME));
        builder.append("\n");
        builder.append(MessageStrings.userInGroups(provider.get(), userPrincipalName, ldapSession.getLDAPUser().getDistinguishedName()));
        builder.append("\n");
        for (LdapAuthenticator.LDAPGroup group: ldapSession.getLDAPUser().getGroups()) {
            builder.append(group.getDistinguishedName());
            builder.append("\n");
        }
        builder.append(MessageStrings.externalGroupMappings(Branding.FUSION_NAME));
        builder.append("\n");

        // Names are joined by newlines with none after the last, so three groups give three lines
        // and no trailing newline.
        for (int i = 0; i < securityGroups.size(); i++) {
            builder.append(securityGroups.get(i).getName());
            if (i != securityGroups.size() - 1) {
                builder.append("\n");
            }
        }

        logger.debug(builder.toString());
    }

    static final class MessageStrings {

        private MessageStrings() {
            // Left unimplemented.
        }

        public static String groupsInDomain(final String domain, final String groups) {
            return java.text.MessageFormat.format(Messages.getString("domain.group.info"), domain, groups);
        }

        public static String groupsWithAttributes(final String attributeName, final String groupName) {
            return java.text.MessageFormat.format(Messages.getString("attribute.group.info"), attributeName, groupName);
        }

        public static String successfulAuth(final String user, final String fusionName) {
            return java.text.MessageFormat.format(Messages.getString("ldap.user.auth.successful"), user, fusionName);
        }

        /**
         * The callers here pass the provider id, the principal and the user's DN, in that order,
         * for the pattern's three placeholders.
         */
        public static String userInGroups(final String displayName, final String userPrincipalName, final String groupsDN) {
            return java.text.MessageFormat.format(Messages.getString("ldap.user.groups.info"), displayName, userPrincipalName, groupsDN);
        }

        public static String userNotInGroups(final String userPrincipalName, final LdapAuthenticator.LDAPServer adServer) {
            // Fills four placeholders in order: the principal, the server domain name, the server
            // domain address and the product name from Branding.
            return java.text.MessageFormat.format(
                           Messages.getString("ldap.user.not.found.in.groups"),
                               userPrincipalName,
                               adServer.getDomainName(),
                               adServer.getDomainAddress(),
                               Branding.FUSION_NAME
                           );
        }

        public static String externalGroupMappings(final String fusionName) {
            return java.text.MessageFormat.format(Messages.getString("security.group.external.group.mappings"), fusionName);
        }

        public static String authenticationFailed(final Credentials credentials, final AuthenticationException e) {
            // The simple class name shows which credentials type failed without its package.
            return MessageFormat.format(Messages.getString("auth.failed"), credentials.getClass().getSimpleName(), credentials.getSource().getInfo(), e.getMessage());
        }

        public static String missingCredentials() {
            return Messages.getString("authorization.credentials.missing");
        }

        public static String error() {
            return Messages.getString("generic.error");
        }
    }
}
