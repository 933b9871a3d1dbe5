/*
 * Active Directory login credentials: the LDAP fields of LdapCredentials plus a user@domain
 * security principal, with double dispatch into an AuthDispatcher.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.List;

public class ActiveDirectoryCredentials extends LdapCredentials {

    public ActiveDirectoryCredentials(final UserPrincipal userPrincipal,
                                      final String password,
                                      final List<LdapAuthenticator.LDAPServer> servers,
                                      final Source source) {
        super(userPrincipal, password, servers, source);
    } // ActiveDirectoryCredentials

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        // Because this is typed as ActiveDirectoryCredentials, the
        // dispatch(ActiveDirectoryCredentials) overload is the one chosen.
        return dispatcher.dispatch(this);
    }

    @Override
    String getSecurityPrincipal() {
        return this.userPrincipal.userId + "@" + this.userPrincipal.displayDomain;
    } // getSecurityPrincipal

    @Override
    public String getWho() {
        return getSecurityPrincipal();
    }

} // ActiveDirectoryCredentials
