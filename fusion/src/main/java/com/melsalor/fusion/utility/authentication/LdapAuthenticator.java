/*
 * Authenticates a user against one or more LDAP directory servers and collects the user's group
 * memberships, including groups inherited through nested groups. getUser tries the credentials'
 * servers in list order. For each server it opens a directory context, searches below the domain's
 * DC base with the subclass's user filter, expands the user's memberOf values to every ancestor
 * group, and wraps the result in an LDAPSession. The first server that completes all of these
 * steps wins. getPermissions then turns the session's user into Permissions and rejects users
 * whose groups grant none. Subclasses supply the user search filter and can override how the bind
 * environment and the group lookup are built.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

public abstract class LdapAuthenticator<A extends LdapCredentials> implements Authenticator<A> {
    private static final Logger logger = LoggerFactory.getLogger(LdapAuthenticator.class);

    /**
     * Pairs the server that accepted the user with the user and groups found there, so later
     * permission checks and log messages can name the domain involved.
     */
    public static class LDAPSession {

        private final LDAPServer ldapServer;
        private LDAPUser ldapUser;

        public LDAPServer getLDAPServer() {
            return ldapServer;
        }

        public LDAPUser getLDAPUser() {
            return ldapUser;
        }

        public LDAPSession(final LDAPServer adServer, final LDAPUser adUser) {
            this.ldapServer = adServer;
            this.ldapUser = adUser;
        }
    }

    /**
     * Holds a domain name, which getDomainDC turns into the search base, and a domain address,
     * which is passed as the JNDI provider URL.
     */
    public static class LDAPServer {
        private String domainName;
        private String domainAddress;

        public String getDomainAddress() {
            return domainAddress;
        }

        public String getDomainName() {
            return domainName;
        }

        public LDAPServer(final String domainName, final String domainAddress) {
            this.domainName = domainName;
            this.domainAddress = domainAddress;
        }
    }

    /**
     * Directory user whose group DNs are parsed into group objects during construction, so both
     * views are complete before the session is returned.
     */
    public static class LDAPUser extends LDAPObject implements ClaimsProvider {

        /**
         * One entry per group DN passed in, in input order, duplicates included.
         */
        private List<LDAPGroup> groups;
        /**
         * Maps each canonical domain to the set of group common names in it. Two groups with the
         * same name in one domain appear once here but twice in groups.
         */
        private Map<String, Set<String>> domainToGroups;

        public List<LDAPGroup> getGroups() {
            return groups;
        }

        @Override
        public Map<String, Set<String>> getDomainGroups() {
            return domainToGroups;
        }

        /**
         * Returns null because this user supplies group membership only, not per-attribute claims.
         */
        @Override
        public Map<String, Map<String, Set<String>>> getAttributes() {
            return null;
        }

        public LDAPUser(final String distinguishedName, final List<String> groupDNs) {
            super(distinguishedName);
            addGroups(groupDNs);
        }

        /**
         * For example, "CN=Admins,OU=G,DC=corp,DC=local" and "CN=Users,DC=corp,DC=local" give
         * domainToGroups {"corp.local" -> {"Admins", "Users"}}. An empty list yields empty
         * collections.
         */
        private void addGroups(final List<String> groupDNs) {
            groups = new ArrayList<>(groupDNs.size());
            domainToGroups = new HashMap<>();
            for (String groupDN : groupDNs) {
                LDAPGroup adGroup = new LDAPGroup(groupDN);
                groups.add(adGroup);

                if (domainToGroups.containsKey(adGroup.getDomain())) {
                    domainToGroups.get(adGroup.getDomain()).add(adGroup.getName());
                } else {
                    Set<String> groupSet = new HashSet<>();
                    groupSet.add(adGroup.getName());
                    domainToGroups.put(adGroup.getDomain(), groupSet);
                }
            }
        }
    }

    public static class LDAPGroup extends LDAPObject {
        public LDAPGroup(final String distinguishedName) {
            super(distinguishedName);
        }
    }

    /**
     * Derives a name and a dotted domain from a distinguished name once, at construction, so the
     * getters never parse it again.
     */
    public static class LDAPObject {
        private String distinguishedName;
        private String domain;
        private String name;

        public String getDistinguishedName() {
            return distinguishedName;
        }

        public String getDomain() {
            return domain;
        }

        public String getName() {
            return name;
        }

        public LDAPObject(final String distinguishedName) {
            this.distinguishedName = distinguishedName;
            this.name = getCommonName(distinguishedName);
            this.domain = getCanonicalDomain(distinguishedName);
        }

        /**
         * Takes the text between the first '=' and the first ','. For example,
         * "CN=Admins,OU=Groups,DC=corp,DC=local" gives "Admins". The attribute type before '=' is
         * not checked.
         */
        public static String getCommonName(final String DN) {
            return DN.substring(DN.indexOf('=') + 1, DN.indexOf(','));
        }

        /**
         * Collects the values of the comma-separated components that start with "dc=" or "DC=" and
         * joins them with dots, in DN order. For example, "CN=Admins,DC=corp,DC=example,DC=com"
         * gives "corp.example.com". A component whose split on '=' has other than two parts is
         * logged and left out. A DN with no such component gives "".
         */
        public static String getCanonicalDomain(final String DN) {
            StringBuilder canonicalDomain = new StringBuilder("");
            List<String> DCs = new ArrayList<>();

            String[] DNs = DN.split(",");
            for (String rDNs : DNs) {
                if (rDNs.startsWith("dc=") || rDNs.startsWith("DC=")) {
                    String[] DCKeyValue = rDNs.split("=");

                    if (DCKeyValue.length != 2) {
                        logger.warn(MessageStrings.cantParseDC(rDNs));
                    } else {
                        DCs.add(DCKeyValue[1]);
                    }
                }
            }

            if (DCs.isEmpty()) {
                return "";
            }

            canonicalDomain.append(DCs.get(0));
            for (int i = 1; i < DCs.size(); i++) {
                canonicalDomain.append(".").append(DCs.get(i));
            }

            return canonicalDomain.toString();
        }
    }

    /**
     * Identifies the provider in log entries and in the message shown when a user has no
     * permissions.
     */
    private final AuthProvider.External authProvider;
    private final ContextFactory contextFactory;
    private final SecurityGroupRepository securityGroupRepository;
    private final PermissionsFactory permissionsFactory;
    protected final PropertiesProvider propertiesProvider;

    LdapAuthenticator(final AuthProvider.External authProvider, final ContextFactory contextFactory, final SecurityGroupRepository securityGroupRepository, final PermissionsFactory permissionsFactory, final PropertiesProvider propertiesProvider) {
        this.authProvider = authProvider;
        this.contextFactory = contextFactory;
        this.securityGroupRepository = securityGroupRepository;
        this.permissionsFactory = permissionsFactory;
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * Spring prototype-scoped component that creates directory contexts, so the authenticator
     * receives an injected factory instead of constructing InitialDirContext itself.
     */
    @Component
    @Scope("prototype")
    static class ContextFactory {
        public DirContext create(final Properties properties) throws NamingException {
            return new InitialDirContext(properties);
        }
    }

    /**
     * Builds the JNDI environment for a simple bind against one server: the Sun LDAP context
     * factory, the server address as provider URL, the referral policy from configuration, and the
     * credentials' security principal and password. Opening a context with this environment
     * performs the bind, so a rejected password surfaces as a NamingException from
     * ContextFactory.create.
     */
    protected Properties getProperties(final A credentials, final String domainAddress) {
        Properties properties = new Properties();
        properties.put("java.naming.referral", propertiesProvider.getActiveDirectoryReferral());
        properties.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        properties.put("java.naming.provider.url", domainAddress);
        properties.put("java.naming.security.principal", credentials.getSecurityPrincipal());
        properties.put("java.naming.security.credentials", credentials.password);

        return properties;
    }

    /**
     * Any NamingException left after every server was tried is wrapped in the application's
     * AuthenticationException, with the original as its cause.
     */
    public LDAPSession getUser(final A credentials) {
        try {
            return getUserImpl(credentials);
        } catch (NamingException e) {
            throw new AuthenticationException(MessageStrings.unableToGetUser(), e);
        }
    }

    /**
     * Returns on the first server where bind, user search and group lookup all succeed. Each
     * failure is logged and remembered, so the exception thrown describes only the last server's
     * failure. For example, if server A rejects the bind and server B finds no user, the exception
     * describes B's missing user.
     */
    private LDAPSession getUserImpl(final A credentials) throws NamingException {
        //thrown as is when no server is configured, otherwise replaced by the last server's failure
        NamingException namingException = new javax.naming.AuthenticationException(MessageStrings.noLdapConfigured());

        String userPrincipalName = credentials.getSecurityPrincipal();
        for (LDAPServer entry : credentials.getServers()) {
            Properties properties = getProperties(credentials, entry.getDomainAddress());
            DirContext context = null;
            try {
                // A bind failure leaves no context to close, so the loop moves straight on to the
                // next server.
                context = contextFactory.create(properties);
            } catch (NamingException ex) {
                logger.error(MessageStrings.authFailed(userPrincipalName, entry.getDomainAddress()), ex);
                namingException = ex;
                continue;
            }

            // For example, the domain name "corp.example.com" becomes the search base
            // "DC=CORP,DC=EXAMPLE,DC=COM".
            String domainDC = getDomainDC(entry.getDomainName());
            // The context is closed here when the search throws or finds no user. On success it
            // stays open for the group lookup below, which closes it in every case.
            boolean forceClose = false;
            SearchResult result;
            try {
                // The filter is built from the user id part of the principal only; which attribute
                // it matches is decided by the subclass.
                result = findUserById(context, domainDC, getUserFilter(credentials.userPrincipal.userId));
                if (null == result) {
                    String errorMessage = MessageStrings.userNotFound(credentials.getSecurityPrincipal(), entry.getDomainName(), entry.getDomainAddress());
                    logger.error(errorMessage);
                    namingException = new javax.naming.AuthenticationException(errorMessage);
                    forceClose = true;
                    // Even after continue, the finally block below still runs, and it closes the
                    // context because forceClose is set.
                    continue;
                }
            } catch (NamingException ex) {
                forceClose = true;
                logger.error(MessageStrings.userQueryFailed(userPrincipalName, entry.domainName, entry.domainAddress), ex);
                namingException = ex;
                continue;
            } finally {
                if (forceClose && null != context) {
                    context.close();
                }
            }
            // This point is reached only with a non-null result and an open context. A group
            // lookup failure is recorded and the loop tries the next server. A success returns
            // once the finally block has closed the context.
            try {
                List<String> userGroupsDN = findAllUserGroupsDN(context, domainDC, result);
                return new LDAPSession(entry, new LDAPUser(result.getNameInNamespace(), userGroupsDN));
            } catch (NamingException ex) {
                logger.error(MessageStrings.groupQueryFailed(userPrincipalName, entry.getDomainName(), entry.getDomainAddress()), ex);
                namingException = ex;
            } finally {
                if (context != null) {
                    context.close();
                }
            }
        }
        throw namingException;
    }

    /**
     * Returns the LDAP search filter that selects the directory entry for the given user id.
     */
    abstract String getUserFilter(final String userId);

    /**
     * A null from the permissions factory means none of the user's groups maps to any permissions;
     * that case is logged and rejected with a message naming the provider and the server. On
     * success, the log entry lists the security groups that match the user's domain groups.
     */
    public Permissions getPermissions(final A credential, final LDAPSession ldapSession) {
        Permissions permissions = permissionsFactory.create(ldapSession.getLDAPUser(), false);
        if (permissions == null) {
            AuthLogger.logLdapFailed(logger, credential.getDisplayName(), authProvider, ldapSession);
            throw new AuthenticationException(MessageStrings.userNotInGroups(credential.getDisplayName(), authProvider.get(), ldapSession.getLDAPServer()));
        }

        AuthLogger.logLdapPassed(logger, credential.getDisplayName(), authProvider, ldapSession, securityGroupRepository.getAllSecurityGroupsByDomainGroups(ldapSession.getLDAPUser()));
        return permissions;
    }

    /**
     * Subtree scope lets the user be found at any depth below the domain base, not only directly
     * under it.
     */
    private SearchControls getUserSearchControls() {
        SearchControls searchControls = new SearchControls();
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        return searchControls;
    }

    /**
     * Returns the first entry the search yields, or null when nothing matches; any further matches
     * are ignored. The enumeration is closed in every case, including when reading it throws.
     */
    private SearchResult findUserById(final DirContext dirContext, final String domainDC, final String userFilter) throws NamingException {
        SearchControls searchControls = getUserSearchControls();
        NamingEnumeration<SearchResult> results = null;

        try {
            results = dirContext.search(domainDC, userFilter, searchControls);
            if (results.hasMore()) {
                return results.next();
            }
        } finally {
            if (results != null) {
                results.close();
            }
        }
        return null;
    }

    /**
     * Starts from the memberOf values on the user's own entry, then adds every ancestor group
     * found by findParentGroups. The result is an unmodifiable list with no duplicates and no set
     * order, since it is copied from a HashSet. A user entry without memberOf yields an empty list
     * and makes no further queries.
     */
    protected List<String> findAllUserGroupsDN(final DirContext dirContext, final String domainDC, final SearchResult userSearchResult) throws NamingException {
        Set<String> foundGroups = new HashSet<>();
        Set<String> traversedGroups = new HashSet<>();
        Set<String> needToTraverseGroups = new HashSet<>();

        Attributes attributes = userSearchResult.getAttributes();
        Attribute memberOf = attributes.get("memberOf");
        if (memberOf != null) {
            NamingEnumeration namingEnumeration = memberOf.getAll();
            while (namingEnumeration.hasMoreElements()) {
                String groupName = namingEnumeration.next().toString();
                foundGroups.add(groupName);
                needToTraverseGroups.add(groupName);
            }
            namingEnumeration.close();

            findParentGroups(dirContext, foundGroups, traversedGroups, needToTraverseGroups);
        }

        return Collections.unmodifiableList(new ArrayList<>(foundGroups));
    }

    /**
     * Breadth-first walk up the group hierarchy, with one recursive call per nesting level. Each
     * group in the current level that has not been traversed yet is read for its own memberOf
     * values; these are added to foundGroups and form the next level. traversedGroups stops any
     * group from being read twice, so a cycle such as A in B and B in A ends once no new group
     * appears. The recursion stops when a level is empty.
     */
    private void findParentGroups(final DirContext dirContext, final Set<String> foundGroups, final Set<String> traversedGroups, final Set<String> needToTraverseGroups) throws NamingException {
        if (needToTraverseGroups.isEmpty()) {
            return;
        }
        Set<String> nextTraversalGroups = new HashSet<>();

        for (String traverseGroupName : needToTraverseGroups) {
            if (!traversedGroups.contains(traverseGroupName)) {
                traversedGroups.add(traverseGroupName);

                LdapName dnGroup = new LdapName(traverseGroupName);
                Attributes attributes;
                try {
                    attributes = dirContext.getAttributes(dnGroup);
                } catch (NamingException e) {
                    LDAPGroup skippedGroup = new LDAPGroup(dnGroup.toString());
                    logger.warn(MessageStrings.groupQuerySkipped(skippedGroup.getName(), skippedGroup.getDomain()));
                    continue;
                }

                Attribute memberOf = attributes.get("memberOf");
                if (memberOf != null) {
                    NamingEnumeration namingEnumeration = null;

                    try {
                        namingEnumeration = memberOf.getAll();
                        while (namingEnumeration.hasMoreElements()) {
                            String groupName = namingEnumeration.next().toString();
                            foundGroups.add(groupName);
                            nextTraversalGroups.add(groupName);
                        }
                    } finally {
                        if (namingEnumeration != null) {
                            namingEnumeration.close();
                        }
                    }
                }
            }
        }

        findParentGroups(dirContext, foundGroups, traversedGroups, nextTraversalGroups);
    }

    /**
     * Turns a dotted domain name into an upper-case DC base DN. On a dot, the loop steps past it
     * and appends the next character after ",DC=", then keeps copying characters as before. For
     * example, "corp.example.com" becomes "DC=CORP,DC=EXAMPLE,DC=COM".
     */
    private String getDomainDC(final String base) {
        char[] namePair = base.toUpperCase().toCharArray();
        String dn = "DC=";
        for (int i = 0; i < namePair.length; i++) {
            if (namePair[i] == '.') {
                i++;
                dn += ",DC=" + namePair[i];
            } else {
                dn += namePair[i];
            }
        }
        return dn;
    }

    /**
     * Builds the localized log and error texts used above by filling MessageFormat placeholders
     * with the given values.
     */
    public static final class MessageStrings {

        private MessageStrings() {
        }

        public static String multipleSidMatch(final String sid) {
            return MessageFormat.format(Messages.getString("ldap.multiple.sid"), sid);
        }

        public static String authFailed(final String userPrincipalName, final String domainAddress) {
            return MessageFormat.format(Messages.getString("ldap.auth.fail"), userPrincipalName, domainAddress);
        }

        public static String cantParseDC(final String rDNs) {
            return MessageFormat.format(Messages.getString("ldap.dc.parse.fail"), rDNs);
        }

        public static String unableToGetUser() {
            return Messages.getString("ldap.user.failed.naming.exception");
        }

        public static String userQueryFailed(final String userPrincipalName, final String domainName, final String domainAddress) {
            return MessageFormat.format(Messages.getString("ldap.user.query.fail"), userPrincipalName, domainName, domainAddress);
        }

        public static String groupQueryFailed(final String userPrincipalName, final String domainName, final String domainAddress) {
            return MessageFormat.format(Messages.getString("ldap.group.membership.query.fail"), userPrincipalName, domainName, domainAddress);
        }

        public static String groupQuerySkipped(final String groupName, final String domainAddress) {
            return MessageFormat.format(Messages.getString("ad.group.membership.query.skip"), groupName, domainAddress);
        }

        public static String userNotFound(final String userPrincipalName, final String domainName, final String domainAddress) {
            return MessageFormat.format(Messages.getString("ldap.user.not.found"), userPrincipalName, domainName, domainAddress);
        }

        public static String nullSession() {
            return Messages.getString("ldap.session.null");
        }

        public static String noLdapConfigured() {
            return Messages.getString("ldap.no.server.configured");
        }

        /**
         * Passes the branding product name as the last placeholder, after the user, the provider
         * and the server's name and address.
         */
        public static String userNotInGroups(final String userPrincipalName, final String provider, final LDAPServer ldapServer) {
            return MessageFormat.format(Messages.getString("ldap.user.not.found.in.groups"), userPrincipalName, provider,
                    ldapServer.getDomainName(), ldapServer.getDomainAddress(),
                    Branding.FUSION_NAME);
        }
    }
}
