/*
 * Authenticates credentials against FreeIPA directory servers using the inherited LDAP session
 * lookup and permission mapping. It also supplies the user search filter, with the user id escaped
 * for LDAP filter syntax. Prototype scope gives each injection point its own instance.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.permissions.Permissions;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FreeIpaAuthenticator extends LdapAuthenticator<FreeIpaCredentials> {
    private static final String USER_FILTER = "(&(uid=userId)(objectClass=person))";

    FreeIpaAuthenticator(final ContextFactory contextFactory, final SecurityGroupRepository securityGroupRepository,
            final PermissionsFactory permissionsFactory,
            final PropertiesProvider propertiesProvider) {
        super(AuthProvider.External.FREE_IPA, contextFactory, securityGroupRepository,
                permissionsFactory, propertiesProvider);
    }

    @Override
    public FusionSubject authenticate(final FreeIpaCredentials credentials) {
        // getUser and getPermissions come from LdapAuthenticator; the session's user supplies the
        // distinguished name and is stored on the identity next to the display name.
        LDAPSession adSession = getUser(credentials);
        Permissions permissions = getPermissions(credentials, adSession);
        return new FusionSubject(
            new ExternalIdentity(
                AuthProvider.External.FREE_IPA,
                credentials.getDisplayName(),
                adSession.getLDAPUser().getDistinguishedName(),
                adSession.getLDAPUser()
            ),
            permissions
        );
    }

    @Override
    public String getUserFilter(final String userId) {
        // The id is escaped before substitution so it cannot add wildcards or close the filter
        // early; for example a*b yields (&(uid=a\2ab)(objectClass=person)).
        return USER_FILTER.replace("userId", escapeFilterValue(userId));
    }

    // escapes the characters that are special in an LDAP search filter value
    private static String escapeFilterValue(final String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        // Each special character becomes a backslash plus its two-digit hex code, so ( becomes
        // \28; the input is scanned once, so escapes already written are never escaped again.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    escaped.append("\\5c");
                    break;
                case '*':
                    escaped.append("\\2a");
                    break;
                case '(':
                    escaped.append("\\28");
                    break;
                case ')':
                    escaped.append("\\29");
                    break;
                case '\0':
                    escaped.append("\\00");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
