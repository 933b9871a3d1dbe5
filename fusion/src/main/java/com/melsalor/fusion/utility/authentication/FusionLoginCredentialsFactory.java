/*
 * Builds the credentials object for a login request, choosing between local Fusion credentials and
 * directory credentials. createCredential asks LdapPrincipalMatcher whether the username names a
 * directory domain. If it does, the domain is resolved through the configured server aliases.
 * FreeIPA credentials are built when FreeIPA servers are configured and match; otherwise Active
 * Directory credentials are built. Each choice and the chosen server list are logged at debug
 * level.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.requests.PostLoginRequest;
import com.melsalor.fusion.utility.DomainServerRegistry;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FusionLoginCredentialsFactory {
    private final static Logger logger = LoggerFactory.getLogger(FusionLoginCredentialsFactory.class);
    private final PropertiesProvider propertiesProvider;

    FusionLoginCredentialsFactory(final PropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    public Credentials createCredential(final PostLoginRequest request, final HttpSource servletRequest) {
        LdapPrincipalMatcher.Result ldapMatcherResult = LdapPrincipalMatcher.match(request);
        // A name the matcher does not recognise as domain-qualified is treated as a local Fusion
        // user, keeping the raw username and password.
        if (!ldapMatcherResult.isMatch()) {
            logger.debug(MessageStrings.internalCredentialCreated(AuthProvider.Internal.FUSION, request.username));
            return new FusionUserCredentials(request.username, request.password, servletRequest);
        } else {
            // The matched domain is mapped through the configured server aliases before the
            // principal is built.
            String serverDomain = propertiesProvider.getServerAliases().getDomain(ldapMatcherResult.getDomain());
            LdapCredentials.UserPrincipal userPrincipal = new LdapCredentials.UserPrincipal(
                ldapMatcherResult.getUsername(),
                ldapMatcherResult.getDomain(),
                serverDomain);
            return getLdapCredential(userPrincipal, request.password, servletRequest);
        }
    }

    private Credentials getLdapCredential(final LdapCredentials.UserPrincipal userPrincipal, final String password, final HttpSource servletRequest) {
        Credentials credentials = null;
        // FreeIPA is tried only when any FreeIPA servers are configured; a null from
        // getFreeIpaProvider means none serves this principal, and Active Directory is used
        // instead.
        if (!propertiesProvider.getFreeIpaServers().isEmpty()) {
            logger.debug(MessageStrings.externalCredentialCreated(
                    AuthProvider.External.FREE_IPA, userPrincipal.userId, userPrincipal.displayDomain));
            credentials = getFreeIpaProvider(userPrincipal, password, servletRequest);
        }
        if (credentials == null) {
            credentials = getADProvider(userPrincipal, password, servletRequest);
        }
        return credentials;
    }

    /**
     * When no Active Directory server is registered for the principal, every configured one is
     * offered instead, so this method never returns null.
     */
    private ActiveDirectoryCredentials getADProvider(final LdapCredentials.UserPrincipal userPrincipal, final String password, final HttpSource servletRequest) {
        DomainServerRegistry activeDirectoryServers = propertiesProvider.getActiveDirectoryServers();
        List<LdapAuthenticator.LDAPServer> ldapServer = activeDirectoryServers.findServers(userPrincipal);
        if (!ldapServer.isEmpty()) {
            logger.debug(MessageStrings.authenticationServers(ldapServer));
            return new ActiveDirectoryCredentials(userPrincipal, password, ldapServer, servletRequest);
        } else {
            List<LdapAuthenticator.LDAPServer> allADServers = activeDirectoryServers.getAllServers();
            logger.debug(MessageStrings.authenticationServers(allADServers));
            return new ActiveDirectoryCredentials(userPrincipal, password, allADServers, servletRequest);
        }
    }

    private FreeIpaCredentials getFreeIpaProvider(final LdapCredentials.UserPrincipal userPrincipal, final String password, final HttpSource servletRequest) {
        // Unlike the Active Directory path, this path has no fallback to all servers; the user DN
        // is read from the properties for the principal's server domain.
        List<LdapAuthenticator.LDAPServer> ldapServer = propertiesProvider.getFreeIpaServers().findServers(userPrincipal);
        if (!ldapServer.isEmpty()) {
            logger.debug(MessageStrings.authenticationServers(ldapServer));
            String userDn = propertiesProvider.getUserDn(userPrincipal.serverDomain);
            return new FreeIpaCredentials(userPrincipal, password, ldapServer, servletRequest, userDn);
        }
        return null;
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        /**
         * Both creation messages pass the provider's get() value and then the user details as the
         * pattern arguments.
         */
        public static String internalCredentialCreated(final AuthProvider.Internal authProvider, final String username) {
            return MessageFormat.format(
                Messages.getString("credentialFactory.internal.credential.created"),
                authProvider.get(),
                username);
        }

        public static String externalCredentialCreated(final AuthProvider.External authProvider, final String userId,
                final String domain) {
            return MessageFormat.format(
                Messages.getString("credentialFactory.external.credential.created"),
                authProvider.get(),
                userId, domain);
        }

        /**
         * Each server adds a line made of a newline, the domain name, " | " and the address, and
         * the joined text fills the message pattern; an empty list yields an empty argument.
         */
        public static String authenticationServers(final List<LdapAuthenticator.LDAPServer> serversList) {
            StringBuilder builder = new StringBuilder();
            for (LdapAuthenticator.LDAPServer servers : serversList) {
                builder.append('\n');
                builder.append(servers.getDomainName());
                builder.append(" | ");
                builder.append(servers.getDomainAddress());
            }
            return MessageFormat.format(
                Messages.getString("credentialFactory.authentication.servers"),
                builder.toString());
        }
    }
}
