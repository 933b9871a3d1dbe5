/*
 * LDAP credentials for FreeIPA that carry a configured user DN and build the bind principal from
 * it.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.List;

public class FreeIpaCredentials extends LdapCredentials {
    private String userPrincipalName;
    private final String userDn;

    public FreeIpaCredentials(UserPrincipal userPrincipal, String password,
            List<LdapAuthenticator.LDAPServer> servers, Source source, final String userDn) {
        super(userPrincipal, password, servers, source);
        this.userDn = userDn;
    }

    @Override
    public String getSecurityPrincipal() {
        // Built once and then cached. UID=jdoe is followed by the user DN and one DC per
        // dot-separated part of the server domain, so userDn cn=users with corp.local gives
        // UID=jdoe, cn=users, DC=corp, DC=local.
        if (userPrincipalName == null) {
            String[] split = userPrincipal.serverDomain.split("\\.");
            StringBuilder stringBuilder = new StringBuilder("UID=");
            stringBuilder.append(userPrincipal.userId).append(", ").append(userDn);
            for (String part : split) {
                stringBuilder.append(", DC=").append(part);
            }
            userPrincipalName = stringBuilder.toString();
        }
        return userPrincipalName;
    }

    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        // Overload resolution picks the dispatcher's FreeIpaCredentials method.
        return dispatcher.dispatch(this);
    }

    @Override
    public String getWho() {
        return getSecurityPrincipal();
    }
}
