/*
 * Carries what an LDAP bind needs: the parsed user principal, the password and the ordered list of
 * servers to try. Subclasses decide which principal string is sent to the server.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.List;

/**
 * Credentials for LDAP authentication.
 */
public abstract class LdapCredentials extends ExternalCredentials {

    /**
     * Holds the user id together with two separate domain values; displayDomain is the one
     * getDisplayName shows.
     */
    public static class UserPrincipal {
        public final String userId;
        public final String displayDomain;
        public final String serverDomain;

        public UserPrincipal(final String userId, final String displayDomain, final String serverDomain) {
            this.userId = userId;
            this.displayDomain = displayDomain;
            this.serverDomain = serverDomain;
        }
    }

    public final UserPrincipal userPrincipal;
    public final String password;
    public final List<LdapAuthenticator.LDAPServer> servers;

    protected LdapCredentials(final UserPrincipal userPrincipal, final String password, final List<LdapAuthenticator.LDAPServer> servers, final Credentials.Source source) {
        super(source);
        this.password = password;
        this.userPrincipal = userPrincipal;
        this.servers = servers;
    }

    /**
     * For example, userId "jdoe" with displayDomain "corp" gives "jdoe@corp", which
     * LdapAuthenticator uses in its log and error messages.
     */
    public String getDisplayName() {
        return userPrincipal.userId + "@" + userPrincipal.displayDomain;
    }

    /**
     * LdapAuthenticator.getProperties sends this string as java.naming.security.principal when
     * binding.
     */
    abstract String getSecurityPrincipal();

    public List<LdapAuthenticator.LDAPServer> getServers() {
        return servers;
    }
}
