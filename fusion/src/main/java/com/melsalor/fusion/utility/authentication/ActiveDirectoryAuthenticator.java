/*
 * Authenticates a user against Active Directory. It extends LdapAuthenticator and overrides three
 * steps: the user search filter, the connection properties and the list of group DNs. authenticate
 * looks the user up, derives permissions from that session, and wraps the credentials' display
 * name, the directory DN and the user in an ExternalIdentity. Group resolution adds the user's
 * primary group, found by rebuilding its SID from the user's binary objectSid and primaryGroupID
 * and then searching for a group with that SID. It is a prototype-scoped Spring bean, so each
 * lookup gets a fresh instance.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ActiveDirectoryAuthenticator extends LdapAuthenticator<ActiveDirectoryCredentials> {

    private static final Logger logger = LoggerFactory.getLogger(ActiveDirectoryAuthenticator.class);

    /**
     * getUserFilter replaces the literal userId placeholder with the escaped account name, so the
     * filter matches person objects by samaccountname.
     */
    private static final String USER_FILTER = "(&(&(objectCategory=Person)(objectClass=User))(samaccountname=userId))";

    ActiveDirectoryAuthenticator(final ContextFactory contextFactory,
                                 final SecurityGroupRepository securityGroupRepository,
                                 final PermissionsFactory permissionsFactory,
                                 final PropertiesProvider propertiesProvider) {

        super(AuthProvider.External.ACTIVE_DIRECTORY, contextFactory, securityGroupRepository, permissionsFactory, propertiesProvider);
    }

    @Override
    public FusionSubject authenticate(ActiveDirectoryCredentials credentials) {
        // The session from getUser feeds both getPermissions and the distinguished name in the
        // identity below.
        LDAPSession adSession = getUser(credentials);
        Permissions permissions = getPermissions(credentials, adSession);
        return new FusionSubject(new ExternalIdentity(AuthProvider.External.ACTIVE_DIRECTORY, credentials.getDisplayName(), adSession.getLDAPUser().getDistinguishedName(), adSession.getLDAPUser()), permissions);
    } // authenticate

    @Override
    public String getUserFilter(String displayUsername) {
        // Escaping first keeps characters such as * or ( in a name from changing the filter. For
        // example, a*b makes the last clause (samaccountname=a\2ab).
        return USER_FILTER.replace("userId", escapeFilterValue(displayUsername));
    } // getUserFilter

    // Escapes the characters that are special in an LDAP search filter value.
    private static String escapeFilterValue(final String value) {
        if (value == null) {
            return null;
        }
        // Each special character becomes a backslash plus its two-digit hex code, as LDAP filters
        // require, so "a(b)" turns into "a\28b\29". All other characters are copied as they are.
        StringBuilder escaped = new StringBuilder(value.length());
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

    @Override
    protected Properties getProperties(final ActiveDirectoryCredentials credentials, final String domainAddress) {

        Properties properties = super.getProperties(credentials, domainAddress);
        // Tells JNDI to return objectSID as a byte array instead of a string, which the cast in
        // getPrimaryGroupName relies on.
        properties.put("java.naming.ldap.attributes.binary", "objectSID");
        return properties;
    } // getProperties

    @Override
    protected List<String> findAllUserGroupsDN(final DirContext dirContext, final String targetDomain, final SearchResult userSearchResult) throws NamingException {
        // The primary group is not listed in memberOf, so it is resolved from the user's SID.
        List<String> allUserGroupsDN = new ArrayList<String>(super.findAllUserGroupsDN(dirContext, targetDomain, userSearchResult));
        // If no single group matches the SID, findGroupBySID returns null and that null is
        // appended to the list.
        String primaryGroupName = getPrimaryGroupName(dirContext, targetDomain, userSearchResult.getAttributes());

        allUserGroupsDN.add(primaryGroupName);

        return Collections.unmodifiableList(allUserGroupsDN);
    }

    String getPrimaryGroupName(final DirContext dirContext, final String targetDomain, final Attributes userSearchAttributes) throws NamingException {
        byte[] objectSID = (byte[]) userSearchAttributes.get("objectSid").get();
        String strObjectSid = decodeSID(objectSID);
        String strPrimaryGroupID = (String) userSearchAttributes.get("primaryGroupID").get();

        // A SID ends in a relative id after its last hyphen. Keeping everything up to and
        // including that hyphen and appending primaryGroupID gives the group's SID. For example,
        // S-1-5-21-10-20-30-1105 with primaryGroupID 900 becomes S-1-5-21-10-20-30-900.
        String primaryGroupSid = strObjectSid.substring(0, strObjectSid.lastIndexOf('-') + 1) + strPrimaryGroupID;

        return findGroupBySID(dirContext, targetDomain, primaryGroupSid);
    }

    /**
     * Turns a binary SID into its S-prefixed text form. Byte 0 is the revision, byte 1 the
     * sub-authority count, bytes 2 to 7 a 48-bit big-endian authority, and then one 4-byte
     * little-endian value follows per sub-authority.
     */
    private String decodeSID(final byte[] sid) {
        final StringBuilder strSid = new StringBuilder("S-");

        //  get version
        final int revision = sid[0];
        strSid.append(Integer.toString(revision));

        //next byte is the count of sub-authorities
        final int countSubAuths = sid[1] & 0xFF;

        // get the authority
        long authority = 0;

        // Byte 2 is shifted left by 40 bits and byte 7 by 0, so the six bytes are read most
        // significant first.
        for (int i = 2; i <= 7; i++) {
            authority |= ((long)sid[i]) << (8 * (5 - (i - 2)));
        }
        strSid.append("-");
        strSid.append(Long.toHexString(authority));

        //iterate all the sub-auths
        int offset = 8;
        int size = 4; //4 bytes for each sub auth

        for (int j = 0; j < countSubAuths; j++) {
            long subAuthority = 0;
            for (int k = 0; k < 4; k++) {
                // Masking with 0xFF stops a byte above 127 from sign-extending. The bytes E8 03 00
                // 00 give 0x3E8, which is appended as 1000.
                subAuthority |= (long)(sid[offset + k] & 0xFF) << (8 * k);
            }

            strSid.append("-");
            strSid.append(subAuthority);
            offset += size;
        }

        return strSid.toString();
    }

    private String findGroupBySID(final DirContext ctx, final String ldapSearchBase, final String sid) throws NamingException {
        String searchFilter = "(&(objectClass=group)(objectSid="+sid+"))";

        SearchControls searchControls = new SearchControls();
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

        NamingEnumeration<SearchResult> results = null;

        try {
            results = ctx.search(ldapSearchBase, searchFilter, searchControls);

            //check if group was found
            if (!results.hasMoreElements()) {
                return null;
            }

            SearchResult searchResult = results.nextElement();

            //make sure there is not another item available, there should be only 1 match
            if (results.hasMoreElements()) {
                // Ambiguous matches are logged and treated the same as no match.
                logger.error(MessageStrings.multipleSidMatch(sid));
                return null;
            }

            return searchResult.getNameInNamespace();
        }
        finally {
            // The enumeration is closed on every path, including the early null returns and any
            // thrown NamingException.
            if (results != null) {
                results.close();
            }
        }
    }

} // ActiveDirectoryAuthenticator
