/*
 * Reads and writes security groups and the rows that hang off them through jOOQ: access cards with
 * their rules, orchids and cameras, user and group membership, domain and attribute mappings,
 * plugins, orchid management cards and the global library link. Reads use a pooled reader
 * connection and writes a writer connection, unless the caller passes its own. Group nesting is
 * resolved in one of three ways: in Java by walking the member-group table (getAllGroups), in SQL
 * with a recursive CTE, or through the expanded views. A whole group travels as a
 * SecurityGroupWrapper, which toSecurityGroupWrappers assembles with one batched query per child
 * table and which the wrapper-based create and update methods write back inside one transaction.
 * Writes that change access fire asynchronous permission events after the writes, with member
 * lists read before any rows are removed. Descriptions carries orchid and camera listings, which
 * filterByUserPermissions prunes against a Permissions object.
 */
package com.melsalor.fusion.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.cameraaccess.CameraAccessCardDetail;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.pojos.AttributeMapping;
import com.melsalor.fusion.db.tables.pojos.LibrarySecurityGroupJooq;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardOrchidJooq;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCard;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardOrchid;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupPlugin;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.dtos.PermissionNameIdDto;
import com.melsalor.fusion.endpoints.dtos.PermissionSummaryDto;
import com.melsalor.fusion.library.FusionLibrary;
import com.melsalor.fusion.orchid.management.OrchidManagerGroup;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.AuthProvider;
import com.melsalor.fusion.utility.authentication.ClaimsProvider;
import com.melsalor.fusion.utility.authentication.ExternalIdentity;
import com.melsalor.fusion.utility.authentication.Identity;
import com.melsalor.fusion.utility.authentication.PermissionsLogger;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.PermissionsChangedEvent;
import com.melsalor.fusion.utility.events.UserPermissionsChangedEvent;
import com.melsalor.fusion.utility.permissions.ManagementType;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.permissions.Permissions.Permission;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.CommonTableExpression;
import org.jooq.Condition;
import org.jooq.Configuration;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Record4;
import org.jooq.Record6;
import org.jooq.Result;
import org.jooq.SelectConditionStep;
import org.jooq.SelectOrderByStep;
import org.jooq.SelectWithTiesAfterOffsetStep;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.Tables.ATTRIBUTE_MAPPING;
import static com.melsalor.fusion.db.Tables.EXTERNAL_PROVIDER;
import static com.melsalor.fusion.db.Tables.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD;
import static com.melsalor.fusion.db.Tables.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_EXPANDED_MEMBER_VIEW;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_EXPANDED_VIEW;
import static com.melsalor.fusion.db.tables.Camera.CAMERA;
import static com.melsalor.fusion.db.tables.DomainMapping.DOMAIN_MAPPING;
import static com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.Orchid.ORCHID;
import static com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP;
import static com.melsalor.fusion.db.tables.SecurityGroupCard.SECURITY_GROUP_CARD;
import static com.melsalor.fusion.db.tables.SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA;
import static com.melsalor.fusion.db.tables.SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID;
import static com.melsalor.fusion.db.tables.SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE;
import static com.melsalor.fusion.db.tables.SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP;
import static com.melsalor.fusion.db.tables.SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER;
import static com.melsalor.fusion.db.tables.SecurityGroupPlugin.SECURITY_GROUP_PLUGIN;
import static com.melsalor.fusion.db.tables.Subject.SUBJECT;
import static com.melsalor.fusion.utility.IntegerBoolean.toBoolean;
import static com.melsalor.fusion.utility.IntegerBoolean.toInteger;
import static org.jooq.impl.DSL.countDistinct;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.ifnull;
import static org.jooq.impl.DSL.inline;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.table;

/**
 * Prototype scope gives every injection point its own instance. The only per-instance state is the
 * two injected collaborators, so instances share nothing except the static logger.
 */
@Scope("prototype")
@Component
public class SecurityGroupRepository {
    /**
     * Static, so it is shared by every instance. Here it is used only for trace and debug
     * messages, some of which carry a latency measured from a start time taken at the top of the
     * method.
     */
    private final static PermissionsLogger permissionsLogger = new PermissionsLogger();

    /**
     * Receives UserPermissionsChangedEvent and PermissionsChangedEvent. Every call in this class
     * goes through fireAsyncEvent and comes after the database statements it reports on have been
     * issued.
     */
    private final IEventService eventService;
    /**
     * Supplies every connection this class opens itself. Each one is wrapped in QuietClose and
     * closed by try-with-resources. Overloads that take a Connection bypass the pool, so
     * committing, rolling back and closing that connection stay with the caller.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * Package-private constructor; Spring's component scanning supplies both collaborators when it
     * builds each prototype instance.
     */
    SecurityGroupRepository(
        final IEventService eventService,
        final ConnectionPoolManager connectionPoolManager
    ) {
        this.eventService = eventService;
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Returns every security group row, unfiltered and in no defined order. A null from fetchInto
     * is turned into an empty list, so callers can iterate without a null check.
     */
    public List<SecurityGroup> query() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final List<SecurityGroup> securityGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .fetchInto(SecurityGroup.class);

            return securityGroups != null ? securityGroups : Collections.emptyList();
        }
    }

    /**
     * ADMIN is an integer flag column in which 1 marks an administrator group. Only groups flagged
     * directly are returned; unlike isAdmin, this query does not follow nesting.
     */
    public List<SecurityGroup> getAdministratorGroups() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final List<SecurityGroup> securityGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ADMIN.eq(1))
                    .fetchInto(SecurityGroup.class);

            return securityGroups != null ? securityGroups : Collections.emptyList();
        }
    }

    // ----------------------------------------------------------------------

    /**
     * This method gets the provider client name for a supplied provider id
     * @param providerID the provider id
     * @return the provider client name
     */
    public Optional<String> getExternalProviderClientName(final UUID providerID) {
        // A null id returns Optional.empty() before any connection is taken. jOOQ's fetchOptional
        // throws if more than one provider row has the same id.
        if(providerID != null) {
            try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
                return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                        .select(EXTERNAL_PROVIDER.CLIENTNAME)
                        .from(EXTERNAL_PROVIDER)
                        .where(EXTERNAL_PROVIDER.PROVIDERID.eq(providerID))
                        .fetchOptional(EXTERNAL_PROVIDER.CLIENTNAME);
            }
        }
        return Optional.empty();
    }


    /**
     * Returns true only when a provider row has this id and its TYPE equals "saml". A null id
     * returns false without touching the database.
     */
    public boolean isValidAttributeBasedExternalProviderId(final UUID providerId) {
        if(providerId != null) {
            try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
                final List<UUID> fetch = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                        .select(EXTERNAL_PROVIDER.PROVIDERID)
                        .from(EXTERNAL_PROVIDER)
                        .where(EXTERNAL_PROVIDER.PROVIDERID.eq(providerId))
                        .and(EXTERNAL_PROVIDER.TYPE.eq("saml"))
                        .fetchInto(UUID.class);
                return !fetch.isEmpty();
            }
        }
        return false;
    }

    // ----------------------------------------------------------------------

    public void addSecurityGroupMapping(
            final UUID securityGroupId,
            final String domain,
            final String activeDirectoryGroupName
    ) {
        // Opens its own writer connection, so this insert cannot join a transaction the caller
        // holds on another connection. Use the overload that takes a Connection to make it part of
        // one.
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // insert a new domain mapping
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(DOMAIN_MAPPING)
                    .set(DOMAIN_MAPPING.SECURITYGROUPID, securityGroupId)
                    .set(DOMAIN_MAPPING.DOMAIN, domain)
                    .set(DOMAIN_MAPPING.MAPPEDNAME, activeDirectoryGroupName)
                    .execute();
        }
    }

    /**
     * Runs the same insert on the caller's connection and leaves commit, rollback and close to the
     * caller. Nothing here looks for an identical existing mapping first; what a repeated insert
     * does depends on the table's keys.
     */
    public void addSecurityGroupMapping(
            final UUID securityGroupId,
            final String domain,
            final String activeDirectoryGroupName,
            final Connection writerConnection
    ) {
        // insert a new domain mapping
        DSL.using(JooqConfigProvider.create(writerConnection))
                .insertInto(DOMAIN_MAPPING)
                .set(DOMAIN_MAPPING.SECURITYGROUPID, securityGroupId)
                .set(DOMAIN_MAPPING.DOMAIN, domain)
                .set(DOMAIN_MAPPING.MAPPEDNAME, activeDirectoryGroupName)
                .execute();
    }

    /**
     * Delegates to the list query with a one-element list. It returns null rather than throwing
     * when no group has this id.
     */
    public SecurityGroup getSecurityGroupById(final UUID id) {
        final List<SecurityGroup> securityGroups = getSecurityGroupsById(Collections.singletonList(id));
        return securityGroups.isEmpty() ? null : securityGroups.get(0);
    }

    /**
     * limit(0, ids.size()) caps the rows at the number of ids requested: three ids return at most
     * three groups. Rows come back in database order, not in the order of ids, and an empty list
     * gives a limit of zero rows.
     */
    public List<SecurityGroup> getSecurityGroupsById(final List<UUID> ids) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(ids))
                    .limit(0, ids.size())
                    .fetchInto(SecurityGroup.class);
        }
    }

    /**
     * Matches "SAML" anywhere in the client name, ignoring case, so "saml", "corpSAML" and "Saml2"
     * all qualify. It does not look at the TYPE column that
     * isValidAttributeBasedExternalProviderId checks.
     */
    public List<String> getAllSAMLClientNames() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(EXTERNAL_PROVIDER.CLIENTNAME)
                    .from(EXTERNAL_PROVIDER)
                    .where(EXTERNAL_PROVIDER.CLIENTNAME.containsIgnoreCase("SAML"))
                    .fetchInto(String.class);
        }
    }

    /**
     * Removes every subject whose AUTHPROVIDER equals "SAML" in any letter case, for all SAML
     * clients at once, on its own writer connection.
     */
    public void clearAllSAMLSubjects() {
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SUBJECT)
                    .where(SUBJECT.AUTHPROVIDER.equalIgnoreCase("SAML"))
                    .execute();
        }
    }

    /**
     * Null or empty client names are rejected before a connection is opened. A null ATTRIBUTEHASH
     * also takes this provider's mappings out of the summary counts, because
     * getSecurityGroupAttributeMappingCountCte counts only providers whose hash is not null.
     */
    public void clearAttributesHashForSAMLClient(final String client) {
        if(client == null || client.isEmpty()) {
            throw new IllegalArgumentException("SAML client cannot be empty!");
        }
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .update(EXTERNAL_PROVIDER)
                    .setNull(EXTERNAL_PROVIDER.ATTRIBUTEHASH)
                    .where(EXTERNAL_PROVIDER.CLIENTNAME.eq(client))
                    .execute();
        }
    }

    /**
     * Both arguments are checked before any connection is taken. A client name that matches no
     * provider row updates nothing and raises no error.
     */
    public void updateAttributesHashForSAMLClient(final String client, final String hash) {
        if(client == null || client.isEmpty()) {
            throw new IllegalArgumentException("SAML client cannot be empty!");
        }
        if(hash == null || hash.isEmpty()) {
            throw new IllegalArgumentException("Attribute hash cannot be empty!");
        }

        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .update(EXTERNAL_PROVIDER)
                    .set(EXTERNAL_PROVIDER.ATTRIBUTEHASH, hash)
                    .where(EXTERNAL_PROVIDER.CLIENTNAME.eq(client))
                    .execute();
        }
    }

    /**
     * An unknown client yields the empty string rather than null, through orElse. If two provider
     * rows share the client name, jOOQ's fetchOptional throws instead of picking one.
     */
    public String getAttributesHashForSAMLClient(final String client) {
        if(client == null || client.isEmpty()) {
            throw new IllegalArgumentException("SAML client cannot be empty!");
        }

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(EXTERNAL_PROVIDER.ATTRIBUTEHASH)
                    .from(EXTERNAL_PROVIDER)
                    .where(EXTERNAL_PROVIDER.CLIENTNAME.eq(client))
                    .fetchOptional(EXTERNAL_PROVIDER.ATTRIBUTEHASH)
                    .orElse("");
        }
    }

    /**
     * limit(0, 1) keeps fetchOneInto from throwing when several groups share a name; one of them
     * is returned. The name must match exactly, and null is returned when none does.
     */
    public SecurityGroup getSecurityGroupByName(final String name) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.NAME.eq(name))
                    .limit(0, 1)
                    .fetchOneInto(SecurityGroup.class);
        }
    }

    /**
     * Same lookup on the caller's connection; the connection is neither committed nor closed here.
     */
    public SecurityGroup getSecurityGroupByName(final String name, final Connection readerConnection) {
        return DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP)
                .where(SECURITY_GROUP.NAME.eq(name))
                .limit(0, 1)
                .fetchOneInto(SecurityGroup.class);
    }

    /**
     * Ordered only by DOMAIN, so mappings that share a domain come back in no defined order among
     * themselves.
     */
    public List<com.melsalor.fusion.db.tables.pojos.DomainMapping> getSecurityGroupMappings() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final List<com.melsalor.fusion.db.tables.pojos.DomainMapping> securityGroupMappings = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(DOMAIN_MAPPING)
                    .orderBy(DOMAIN_MAPPING.DOMAIN)
                    .fetchInto(com.melsalor.fusion.db.tables.pojos.DomainMapping.class);

            return securityGroupMappings != null ? securityGroupMappings : Collections.emptyList();
        }
    }

    /**
     * Groups the rows by attribute name into sets of values, so duplicates collapse. For example,
     * (dept, eng), (dept, ops) and (dept, eng) become {dept=[eng, ops]}. Neither the group nor the
     * provider column is read, so mappings from all groups and providers are merged. groupingBy
     * builds a HashMap, so the SQL ordering by name does not survive as key order.
     */
    public Map<String, Set<String>> getSecurityGroupAttributeMappings() {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final Map<String, Set<String>> securityGroupAttributeMappings =
                    DSL.using(JooqConfigProvider.create(readerConnection.get()))
                            .select(ATTRIBUTE_MAPPING.ATTRIBUTENAME, ATTRIBUTE_MAPPING.ATTRIBUTEVALUE)
                            .from(ATTRIBUTE_MAPPING)
                            .orderBy(ATTRIBUTE_MAPPING.ATTRIBUTENAME)
                            .fetch()
                            .stream()
                            .collect(Collectors.groupingBy(record -> record.get(ATTRIBUTE_MAPPING.ATTRIBUTENAME),
                                    Collectors.mapping(record -> record.get(ATTRIBUTE_MAPPING.ATTRIBUTEVALUE), Collectors.toSet())));
            return securityGroupAttributeMappings != null ? securityGroupAttributeMappings : Collections.emptyMap();
        }
    }

    public List<SecurityGroup> getSecurityGroupsByDomainGroups(final ClaimsProvider claimsProvider) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // getDomainGroups maps each domain name to the set of group names claimed in that
            // domain; every entry becomes one alternative in the query below.
            final Map<String, Set<String>> domainGroups = claimsProvider.getDomainGroups();

            final List<Condition> conditionsToOR = new ArrayList<>();

            // Each domain contributes "lower(DOMAIN) = domain AND lower(MAPPEDNAME) IN names",
            // with both sides lowercased. For example, {"CORP" -> {"Admins", "Ops"}} becomes
            // lower(DOMAIN)='corp' AND lower(MAPPEDNAME) IN ('admins','ops'). The conditions are
            // ORed, so matching any one domain is enough.
            for (Map.Entry<String, Set<String>> entry : domainGroups.entrySet()) {
                final List<String> groups = new ArrayList<>(entry.getValue());
                final List<String> groupsLowerCase = groups.stream().map(String::toLowerCase).collect(Collectors.toList());
                conditionsToOR.add(
                        DSL.lower(DOMAIN_MAPPING.DOMAIN)
                                .eq(entry.getKey().toLowerCase())
                                .and(
                                        DSL.lower(DOMAIN_MAPPING.MAPPEDNAME)
                                                .in(groupsLowerCase)
                                )
                );
            }

            // These are the groups mapped directly to a claimed domain group. A group reached
            // through two matching mappings appears twice here; getAllGroups absorbs that because
            // it seeds a HashSet.
            final List<UUID> directIds = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ID)
                    .from(SECURITY_GROUP)
                    .join(DOMAIN_MAPPING).on(DOMAIN_MAPPING.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                    .where(DSL.or(conditionsToOR))
                    .fetchInto(UUID.class);

            // Adds every group that the directly mapped groups belong to, transitively, before the
            // full rows are fetched in a second query on the same connection.
            final Set<UUID> groupRelations = getAllGroups(readerConnection.get(), directIds);

            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(groupRelations))
                    .fetchInto(SecurityGroup.class);
        }
    }

    /**
     * Walks subject, then the external-subject group link, then the group, for the identity's
     * (authId, provider) pair. Only direct assignments are returned; nesting is not followed.
     * getProvider() must hold a value, because Optional.get() throws on an empty Optional.
     */
    public List<SecurityGroup> getSecurityGroupsForExternalSubject(final ExternalIdentity identity) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.asterisk())
                    .from(SUBJECT)
                    .join(EXTERNAL_SUBJECT_SECURITY_GROUP)
                        .on(EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID.eq(SUBJECT.SUBJECTID))
                    .join(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP).on(EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID.eq(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID))
                    .where(SUBJECT.AUTHID.eq(identity.getId()).and(SUBJECT.AUTHPROVIDER.eq(identity.getProvider().get())))
                    .fetchInto(SecurityGroup.class);
        }
    }

    // ----------------------------------------------------------------------

    public void setSecurityGroupsForUser(
            final UUID userId,
            final List<SecurityGroup> securityGroups
    ) {
        permissionsLogger.with().userId(userId).trace("Setting security groups for user. Groups ({})", securityGroups);
        // Start time for the latency reported in the final debug line.
        final long startTimeMs = System.currentTimeMillis();

        // Replaces the whole set: every direct membership row for the user is deleted, then one
        // row is inserted per group. No transaction is opened here; the delete and the inserts
        // share one writer connection and follow its commit mode.
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // remove the user's existing security group members
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SECURITY_GROUP_MEMBER_USER)
                    .where(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.equal(userId))
                    .execute();

            // insert all of the user's new security group members
            for (final SecurityGroup securityGroup : securityGroups) {
                // An empty list leaves the user with no direct memberships. A group listed twice
                // is inserted twice, and the outcome of that depends on the table's keys. Only
                // getId() is read from each SecurityGroup.
                DSL.using(JooqConfigProvider.create(writerConnection.get()))
                        .insertInto(SECURITY_GROUP_MEMBER_USER)
                        .set(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID, userId)
                        .set(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID, securityGroup.getId())
                        .execute();
            }

            // Notify listeners that the user's permissions changed
            permissionsLogger.with().userId(userId).trace("Firing UserPermissionsChangedEvent for the user.");
            // Carries only the user id, so listeners must reload the user's groups themselves. It
            // is fired after all inserts have been issued and before the connection is returned.
            eventService.fireAsyncEvent(new UserPermissionsChangedEvent(userId));

            permissionsLogger.with().userId(userId).latency(System.currentTimeMillis() - startTimeMs).debug("Finished setting security groups for user");
        }
    }

    /**
     * Direct memberships only: groups that these groups belong to are not included.
     * getAllSecurityGroupsForUser adds those.
     */
    public List<SecurityGroup> getDirectSecurityGroupsForUser(final UUID userId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.asterisk())
                    .from(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP)
                    .join(SECURITY_GROUP_MEMBER_USER).on(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID.eq(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID))
                    .where(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(userId))
                    .fetchInto(SecurityGroup.class);
        }
    }

    // ----------------------------------------------------------------------

    public List<com.melsalor.fusion.db.tables.pojos.User> getUsersInSecurityGroupByIds(final Set<UUID> securityGroupIds) {
        // Get all the security groups recursively, including direct and indirect, so we can find all the users in the direct and indirect members.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // Expands the given ids to every group they belong to, directly or through further
            // nesting, following member-group rows from member to container. Users who sit
            // directly in any of the resulting groups are returned. The groupBy on user id returns
            // each user once even when they belong to several of those groups.
            final Set<UUID> groupID = getAllGroups(readerConnection.get(), new ArrayList<>(securityGroupIds));

            // find all the users in the security group(s)
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(com.melsalor.fusion.db.tables.User.USER.asterisk())
                    .from(com.melsalor.fusion.db.tables.User.USER)
                    .join(SECURITY_GROUP_MEMBER_USER).on(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(com.melsalor.fusion.db.tables.User.USER.ID))
                    .where(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.in(groupID))
                    .groupBy(com.melsalor.fusion.db.tables.User.USER.ID)
                    .fetchInto(com.melsalor.fusion.db.tables.pojos.User.class);
        }
    }

    /**
     * COMPOSITEID values are strings of the form "provider:id", as the identity filters later in
     * this class build them. selectDistinct removes the repeats the expanded view produces when a
     * member reaches the group by more than one path.
     */
    public List<String> selectUserIDsInSecurityGroup(final UUID securityGroupID) {
        permissionsLogger.with().groupId(securityGroupID).trace("Selecting user IDs in the Security Group {}", securityGroupID);
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID)
                    .from(SECURITY_GROUP_EXPANDED_MEMBER_VIEW)
                    .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID.eq(securityGroupID))
                    .fetchInto(String.class);
        }
    }

    /**
     * Batch form that returns a map from group id to the distinct member composite ids. A group
     * with no members gets no entry at all rather than an empty list. An empty collection gives an
     * IN over nothing, which matches no rows.
     */
    public Map<UUID, List<String>> selectUserIDsInSecurityGroup(final Collection<UUID> securityGroupIdList) {
        permissionsLogger.trace("Selecting user IDs in each Security Group. GroupIds ({}).", securityGroupIdList.toString());

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID, SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID)
                    .from(SECURITY_GROUP_EXPANDED_MEMBER_VIEW)
                    .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID.in(securityGroupIdList))
                    .fetchGroups(r -> r.get(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID), r -> r.get(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID));
        }
    }

    /**
     * Works in three steps on one reader connection: read the user's direct group ids, expand them
     * in Java through getAllGroups, then load the full rows. Ids found during expansion that have
     * no group row drop out at the final query.
     */
    public List<SecurityGroup> getAllSecurityGroupsForUser(final UUID userid) {
        permissionsLogger.with().userId(userid).trace("Getting security groups for user.");
        final long startTimeMs = System.currentTimeMillis();

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // Find all of the user's directly assigned user security groups.
            final List<UUID> userSecurityGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID)
                    .from(SECURITY_GROUP_MEMBER_USER)
                    .where(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(userid))
                    .fetchInto(UUID.class);

            final Set<UUID> groupRelations = getAllGroups(readerConnection.get(), userSecurityGroups);

            final List<SecurityGroup> groups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(groupRelations))
                    .fetchInto(SecurityGroup.class);

            permissionsLogger.with().userId(userid).latency(System.currentTimeMillis() - startTimeMs).debug("Finished Getting security groups for user.");

            return groups;
        }
    }

    /**
     * Same three steps as getAllSecurityGroupsForUser, but returns only the ids. The final query
     * is what discards expanded ids that no longer have a security group row.
     */
    public List<UUID> getAllSecurityGroupIdsForUser(final UUID userid) {
        permissionsLogger.with().userId(userid).trace("Getting security groups for user.");
        final long startTimeMs = System.currentTimeMillis();

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // Find all of the user's directly assigned user security groups.
            final List<UUID> userSecurityGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID)
                    .from(SECURITY_GROUP_MEMBER_USER)
                    .where(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(userid))
                    .fetchInto(UUID.class);

            final Set<UUID> groupRelations = getAllGroups(readerConnection.get(), userSecurityGroups);

            final List<UUID> groups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ID)
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(groupRelations))
                    .fetchInto(UUID.class);

            permissionsLogger.with().userId(userid).latency(System.currentTimeMillis() - startTimeMs).debug("Finished Getting security groups for user.");

            return groups;
        }
    }

    /**
     * Uses the same per-domain OR conditions as getSecurityGroupsByDomainGroups, but resolves
     * nesting in SQL through the recursive CTE instead of in Java. The whole query is built before
     * a connection is taken.
     */
    public List<SecurityGroup> getAllSecurityGroupsByDomainGroups(final ClaimsProvider provider) {
        final Map<String, Set<String>> domainGroups = provider.getDomainGroups();

        final List<Condition> conditionsToOR = new ArrayList<>();

        for (final Map.Entry<String, Set<String>> entry : domainGroups.entrySet()) {
            final List<String> groups = new ArrayList<>(entry.getValue());
            final List<String> groupsLowerCase = groups.stream().map(String::toLowerCase).collect(Collectors.toList());
            conditionsToOR.add(
                    DSL.lower(DOMAIN_MAPPING.DOMAIN)
                            .eq(entry.getKey().toLowerCase())
                            .and(
                                    DSL.lower(DOMAIN_MAPPING.MAPPEDNAME)
                                            .in(groupsLowerCase)
                            )
            );
        }

        // The alias lets getAllSecurityGroupsCte join on this derived table's first column by
        // position, whatever that column is called.
        final Table<Record1<UUID>> securityGroupIdsTable = DSL
                .table(
                        DSL.select(DOMAIN_MAPPING.SECURITYGROUPID)
                                .from(DOMAIN_MAPPING)
                                .where(DSL.or(conditionsToOR))
                )
                .as("security_group_ids_for_domain");

        // The CTE yields id, admin, name and description, so only those four properties are filled
        // on the SecurityGroup objects that fetchInto builds from it.
        final CommonTableExpression<Record4<UUID, Integer, String, String>> cte = getAllSecurityGroupsCte(securityGroupIdsTable);

        // withRecursive is needed because the CTE's second branch selects from the CTE itself; a
        // plain with would not let that self-reference resolve.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // retrieve all of the security groups from the CTE
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    // retrieve the CTE
                    .withRecursive(cte)
                    // Select all of the security group ids from the CTE so they can be resolved to security groups.
                    .selectFrom(cte)
                    .fetchInto(SecurityGroup.class);
        }
    }

    // retrieves all the security groups for the user, either direct or indirect
    public List<SecurityGroup> getAllSecurityGroupsForIdentity(final Identity identity) {
        // Stays null when the provider is neither internal nor external, which makes the method
        // return an empty list below.
        Table<Record1<UUID>> securityGroupIdsTable = null;

        // For internal identities the identity id must be a UUID string; UUID.fromString throws
        // IllegalArgumentException otherwise.
        if(AuthProvider.isInternal(identity.getProvider())) {
            // Select all of the users direct security group ids
            securityGroupIdsTable = DSL.table(
                    DSL.select(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID)
                            .from(SECURITY_GROUP_MEMBER_USER)
                            .where(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.eq(UUID.fromString(identity.getId())))
            ).as("security_group_ids_for_user");
        } else if(AuthProvider.isExternal(identity.getProvider())) {
            // Select all of the external sbjects direct security group ids
            securityGroupIdsTable = DSL.table(
                    DSL.select(EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID)
                            .from(EXTERNAL_SUBJECT_SECURITY_GROUP)
                            .join(SUBJECT).on(EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID.eq(SUBJECT.SUBJECTID))
                            .where(SUBJECT.AUTHID.eq(identity.getId()).and(SUBJECT.AUTHPROVIDER.eq(identity.getProvider().get())))
            ).as("security_group_ids_for_identity");
        }

        // Reached when AuthProvider recognised neither branch; no query is run.
        if(securityGroupIdsTable == null) {
            return Collections.emptyList();
        }

        final CommonTableExpression<Record4<UUID, Integer, String, String>> cte = getAllSecurityGroupsCte(securityGroupIdsTable);

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // retrieve all of the security groups from the CTE
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    // retrieve the CTE
                    .withRecursive(cte)
                    // Select all of the security group ids from the CTE so they can be resolved to security groups.
                    .selectFrom(cte)
                    .fetchInto(SecurityGroup.class);
        }
    }

    /**
     * Builds SQL only and needs no connection. The anchor branch joins the given id table, by its
     * first column, to the group rows. The recursive branch joins each group already in the CTE to
     * member-group rows in which it is the member, adding the containing group. Starting from {G},
     * with rows (S contains G) and (T contains S), the CTE yields G, S and T. UNION drops rows
     * that are already present, so once a pass adds nothing new, the recursion stops, even when
     * groups contain each other.
     */
    public static CommonTableExpression<Record4<UUID, Integer, String, String>> getAllSecurityGroupsCte(final Table<Record1<UUID>> directSecurityGroupIdsTable) {
        // Select all of the direct security groups so the columns can be selected out for the resultset.
        final String DIRECT_SECURITY_GROUP = "direct_security_group";
        // the all_member_security_group will be the CTE name for all the security groups.
        final String ALL_MEMBER_SECURITY_GROUP = "all_member_security_group";

        // select direct security groups with columns that can be selected from the using statement
        final Table<?> directSecurityGroupsForTable = DSL.table(
                DSL.select(SECURITY_GROUP.ID, SECURITY_GROUP.ADMIN, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION)
                        .from(directSecurityGroupIdsTable)
                        .join(SECURITY_GROUP)
                        .on(directSecurityGroupIdsTable.field(0, UUID.class).eq(SECURITY_GROUP.ID))
        ).as(DIRECT_SECURITY_GROUP);

        // The recursive clause allows the CTE to be recursively selected to union the indirect security groups into the CTE.
        // A RECURSIVE with clause is always a union.
        // so define the union of the direct security group with the child security group.
        return name(ALL_MEMBER_SECURITY_GROUP).fields("id", "admin", "name", "description")
                .as(select(field(name(DIRECT_SECURITY_GROUP, "id"), UUID.class), field(name(DIRECT_SECURITY_GROUP, "admin"), Integer.class), field(name(DIRECT_SECURITY_GROUP, "name"), String.class), field(name(DIRECT_SECURITY_GROUP, "description"), String.class)).from(directSecurityGroupsForTable)
                        .union(
                                select(SECURITY_GROUP.ID, SECURITY_GROUP.ADMIN, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION)
                                        // Reference the already defined CTE by name, which means the data is calculated at runtime when referenced. (not persisted to disk).
                                        .from(table(name(ALL_MEMBER_SECURITY_GROUP)))
                                        // join the parent to child security groups.
                                        .join(SECURITY_GROUP_MEMBER_GROUP).on(SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID.eq(field(name(ALL_MEMBER_SECURITY_GROUP, "id"), UUID.class)))
                                        // Join the child security groups as a union rerun the query.
                                        .join(SECURITY_GROUP).on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID))
                        )
                );
    }

    /**
     * Loads the whole member-group table once into a map from member group id to the ids of the
     * groups containing it, then walks outward level by level. Input [A] with rows (B contains A),
     * (C contains B) and (A contains C) adds B on the first pass and C on the second; the third
     * pass finds A already present and stops, giving {A, B, C}. Input ids are kept even if no
     * group row exists for them. An empty input returns an empty set, but the table is still read.
     */
    private Set<UUID> getAllGroups(final Connection readerConnection, final List<UUID> userSecurityGroups) {
        // find all of the security groups that the direct security groups are members of, and effectively recursively resolve the group memberships.
        final Map<UUID, List<UUID>> memberGroupsMapping = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP_MEMBER_GROUP)
                .fetchGroups(SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID, SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID);

        // will hold security group ids to be checked for group members
        final Set<UUID> check = new HashSet<>(userSecurityGroups);
        // will hold all parent security groups
        final Set<UUID> allSecurityGroups = new HashSet<>(userSecurityGroups);

        // While we have to continue to check the groups found.
        while (!check.isEmpty()) {
            // security groups should now be copied to check member groups
            final List<UUID> securityGroupsToCheck = new ArrayList<>(check);
            // clear the variable to avoid checking the groups that were already checked... the securityGroupsToCheck variable is the previous found security groups
            check.clear();
            // for each of the security groups to check for additional members
            for (final UUID securityGroup : securityGroupsToCheck) {
                // If the security group has additional members
                if (memberGroupsMapping.containsKey(securityGroup)) {
                    // get the parent security group
                    final List<UUID> members = memberGroupsMapping.get(securityGroup);
                    // for all of the parent groups add them to all security groups and check them on the next pass
                    for (final UUID member : members) {
                        // if the parent security group is not already in the list, we will have to check it for parent security groups
                        if (!allSecurityGroups.contains(member)) {
                            // Recording an id as found at the moment it is first seen is what
                            // keeps each group from being expanded twice and makes cycles
                            // terminate.
                            allSecurityGroups.add(member);
                            // Only newly found ids are queued, so each pass expands just the
                            // previous pass's discoveries.
                            check.add(member);
                        }
                    }
                }
            }
        }
        // Returns a mutable HashSet that contains the input ids plus every container found.
        return allSecurityGroups;
    }

    /**
     * True when any group reachable from the direct groups, including the direct groups
     * themselves, has its ADMIN flag set. An empty list gives an IN over nothing, so the result is
     * false.
     */
    public boolean isAdmin(final List<UUID> directGroups) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // find all of the security groups the direct security groups are members of.
            final Set<UUID> groupRelations = getAllGroups(readerConnection.get(), directGroups);

            // If one of the security groups is an administrator group, the user is an administrator.
            final Result<Record1<Integer>> fetch = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ADMIN)
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(groupRelations).and(SECURITY_GROUP.ADMIN.isTrue()))
                    .fetch();

            return fetch.isNotEmpty();
        }
    }

    /**
     * Returns one summary row per group, paged by offset and maxNumberOfRows. The external count
     * is the domain count plus the SAML attribute-provider count, and the user count covers nested
     * groups. Left joins keep groups that have none of these, and ifnull turns their missing
     * counts into 0. A group with 2 distinct domains, 1 SAML provider and 5 users reports an
     * external count of 3 and a user count of 5. Ordering by name and then id keeps the paging
     * stable when names repeat.
     */
    public List<PermissionSummaryDto> getSecurityGroupSummaries(
            final int offset,
            final int maxNumberOfRows
    ) {
        // The string field references in the select below, such as
        // "security_group_domain_mapping_count.ExternalCount", must match the CTE names and column
        // aliases declared in these three builders; renaming one side alone breaks the query.
        final CommonTableExpression<?> securityGroupInternalUserCTE = getSecurityGroupInternalUserCountCte();
        final CommonTableExpression<?> securityGroupDomainMappingCTE = getSecurityGroupDomainMappingCountCte();
        final CommonTableExpression<?> securityGroupAttributeMappingCTE = getSecurityGroupAttributeMappingCountCte();

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            final SelectWithTiesAfterOffsetStep<Record6<UUID, String, String, Integer, Integer, Integer>> query =
                    DSL.using(JooqConfigProvider.create(readerConnection.get()))
                            .with(securityGroupInternalUserCTE)
                            .with(securityGroupDomainMappingCTE)
                            .with(securityGroupAttributeMappingCTE)
                            .select(
                                    SECURITY_GROUP.ID,
                                    SECURITY_GROUP.NAME,
                                    SECURITY_GROUP.DESCRIPTION,
                                    SECURITY_GROUP.ADMIN,
                                    ifnull(field("security_group_domain_mapping_count.ExternalCount", Integer.class), 0)
                                            .add(ifnull(field("security_group_attribute_mapping_count.ExternalCount", Integer.class), 0)),
                                    ifnull(field("security_group_internal_user_count.UserCount", Integer.class), 0)
                            )
                            .from(SECURITY_GROUP)
                            .leftJoin(securityGroupInternalUserCTE).on(field("security_group_internal_user_count.SecurityGroupID", UUID.class).eq(SECURITY_GROUP.ID))
                            .leftJoin(securityGroupDomainMappingCTE).on(field("security_group_domain_mapping_count.SecurityGroupID", UUID.class).eq(SECURITY_GROUP.ID))
                            .leftJoin(securityGroupAttributeMappingCTE).on(field("security_group_attribute_mapping_count.SecurityGroupID", UUID.class).eq(SECURITY_GROUP.ID))
                            .groupBy(SECURITY_GROUP.ID)
                            .orderBy(SECURITY_GROUP.NAME, SECURITY_GROUP.ID)
                            .limit(offset, maxNumberOfRows);

            return query.fetchInto(PermissionSummaryDto.class);
        }
    }

    /**
     * countDistinct means a user who reaches the group through two nested groups is counted once.
     */
    private static CommonTableExpression<?> getSecurityGroupInternalUserCountCte() {
        // Count internal users directly assigned to the group, and all interited from direct or indrect security groups
        return DSL.name("security_group_internal_user_count")
                .as(DSL
                        .select(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID, countDistinct(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID).as("UserCount"))
                        .from(SECURITY_GROUP_EXPANDED_VIEW)
                        .join(SECURITY_GROUP_MEMBER_USER).on(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_VIEW.NESTEDSECURITYGROUPID))
                        .groupBy(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID));
    }

    /**
     * Counts distinct DOMAIN values, not mapping rows: two mapped names under the same domain
     * count as 1.
     */
    private static CommonTableExpression<?> getSecurityGroupDomainMappingCountCte() {
        // Count domain mappings directly assigned to the group, and all inherited from direct or indrect security groups
        return DSL.name("security_group_domain_mapping_count")
                .as(DSL
                        .select(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID, countDistinct(DOMAIN_MAPPING.DOMAIN).as("ExternalCount"))
                        .from(SECURITY_GROUP_EXPANDED_VIEW)
                        .join(DOMAIN_MAPPING).on(DOMAIN_MAPPING.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_VIEW.NESTEDSECURITYGROUPID))
                        .groupBy(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID));
    }

    /**
     * Counts distinct providers, not mapping rows: three attribute mappings to one provider count
     * as 1. A provider whose hash has been cleared with clearAttributesHashForSAMLClient drops out
     * of this count.
     */
    private static CommonTableExpression<?> getSecurityGroupAttributeMappingCountCte() {
        // Count attribute mappings using an active SAML external provider directly assigned to the group, and all inherited from direct or indrect security groups
        return DSL.name("security_group_attribute_mapping_count")
                .as(
                        DSL.select(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID, countDistinct(ATTRIBUTE_MAPPING.PROVIDERID).as("ExternalCount"))
                                .from(SECURITY_GROUP_EXPANDED_VIEW)
                                .join(ATTRIBUTE_MAPPING).on(ATTRIBUTE_MAPPING.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_VIEW.NESTEDSECURITYGROUPID))
                                .join(EXTERNAL_PROVIDER).on(EXTERNAL_PROVIDER.PROVIDERID.eq(ATTRIBUTE_MAPPING.PROVIDERID))
                                .where(EXTERNAL_PROVIDER.CLIENTNAME.containsIgnoreCase("saml").and(EXTERNAL_PROVIDER.ATTRIBUTEHASH.isNotNull()))
                                .groupBy(SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID));
    }

    /**
     * Retrieve the names and ids of all security groups
     */
    public List<PermissionNameIdDto> getSecurityGroupNameAndID() {
        // Ordered by name and then id, so groups with equal names keep a stable relative order.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME)
                    .from(SECURITY_GROUP)
                    .orderBy(SECURITY_GROUP.NAME, SECURITY_GROUP.ID)
                    .fetchInto(PermissionNameIdDto.class);
        }
    }

    // ----------------------------------------------------------------------

    public List<OrchidManagerGroup> getAllOrchidManagerSecurityGroups() {
        // One row per manager-type management card, joined to its group. ALLORCHIDS and REGISTRAR
        // come from the card, and no membership filter applies.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR)
                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .join(SECURITY_GROUP).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue()))
                    .fetchInto(OrchidManagerGroup.class)
            ;
        }
    }

    /**
     * Get all the security groups marked with orchid managemment
     */
    public List<OrchidManagerGroup> getOrchidManagerSecurityGroupsForIdentity(final Identity identity) {
        // The identity is matched on COMPOSITEID built as provider + ":" + id; provider p with id
        // 42 gives "p:42". The expanded member view supplies the groups the identity reaches, and
        // selectDistinct collapses repeats when a group is reached by several paths. An empty
        // provider Optional makes get() throw.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR)
                    .from(SECURITY_GROUP)
                    .join(SECURITY_GROUP_EXPANDED_MEMBER_VIEW).on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID))
                    .join(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID))
                    .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID.eq(identity.getProvider().get() + ":" + identity.getId()).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.isNotNull()).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())))
                    .fetchInto(OrchidManagerGroup.class)
            ;
        }
    }

    /**
     * Unions the groups whose manager card covers every orchid with the groups whose manager card
     * lists this orchid. UNION removes a group that would appear in both halves.
     */
    public List<OrchidManagerGroup> getOrchidManagerSecurityGroupsForOrchid(final UUID orchidId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR)
                    .from(SECURITY_GROUP)
                    .join(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(1)).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue()))
                    .union(
                            DSL.select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR)
                                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                                    .join(SECURITY_GROUP).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP.ID))
                                    .join(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID))
                                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(orchidId)).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue()))
                    )
                    .fetchInto(OrchidManagerGroup.class)
            ;
        }
    }

    /**
     * Narrows the previous lookup to groups the identity belongs to. The left join keeps
     * all-orchid cards that list no orchids; the OR then admits those through ALLORCHIDS = 1 and
     * admits other cards only when a linked orchid equals orchidId.
     */
    public List<OrchidManagerGroup> getOrchidManagerSecurityGroupsForOrchid(final UUID orchidId, final Identity identity) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR)
                    .from(SECURITY_GROUP)
                    .join(SECURITY_GROUP_EXPANDED_MEMBER_VIEW).on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID))
                    .join(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID))
                    .leftJoin(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID))
                    .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID.eq(identity.getProvider().get() + ":" + identity.getId()).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.isNotNull()))
                    .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(1).or(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(orchidId))).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue()))
                    .fetchInto(OrchidManagerGroup.class)
            ;
        }
    }

    // ----------------------------------------------------------------------

    public List<UUID> filterValidOrchidManagerSecurityGroupIds(final List<UUID> securityGroupIdList) {
        // query from the 'managers card' table instead of the 'security group' tables
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // Keeps only the ids that have a manager-type card. Ids without one are dropped
            // silently, duplicates collapse, and the result is not in input order. An empty list
            // returns an empty list.
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID)
                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.in(securityGroupIdList).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())))
                    .fetchInto(UUID.class);
        }
    }

    /**
     * Raw card rows for one group, unsorted and without their rules, orchids or cameras;
     * toSecurityGroupWrappers builds the assembled and sorted form.
     */
    public List<SecurityGroupCard> getSecurityGroupCardsForGroup(UUID securityGroupId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP_CARD)
                    .where(SECURITY_GROUP_CARD.SECURITYGROUPID.eq(securityGroupId))
                    .fetchInto(SecurityGroupCard.class)
                    ;
        }
    }

    /**
     * Rule rows for one card in database order; nothing is sorted here, unlike sortWrapper's
     * ordering by rule.
     */
    public List<SecurityGroupCardRule> getRulesForGroupCard(UUID groupCardId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP_CARD_RULE)
                    .where(SECURITY_GROUP_CARD_RULE.SECURITYGROUPCARDID.eq(groupCardId))
                    .fetchInto(SecurityGroupCardRule.class)
                    ;
        }
    }

    /**
     * Orchid link rows for one card. Links to orchids that no longer exist are returned too,
     * because no join to the orchid table is made.
     */
    public List<SecurityGroupCardOrchid> getOrchidCardsForGroupCard(UUID groupCardId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP_CARD_ORCHID)
                    .where(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID.eq(groupCardId))
                    .fetchInto(SecurityGroupCardOrchid.class)
                    ;
        }
    }

    /**
     * The card table's CAMERAID holds the camera row's ID, which the join matches, while
     * CAMERA.CAMERAID is a separate column. The detail is built from CAMERA.CAMERAID, the card's
     * camera reference and the orchid id, in that order. Links whose camera row is gone drop out
     * through the inner join.
     */
    public List<CameraAccessCardDetail> getSpecificCameraAccessCardDetails(UUID groupCardId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select(SECURITY_GROUP_CARD_CAMERA.ORCHIDID, SECURITY_GROUP_CARD_CAMERA.CAMERAID, CAMERA.CAMERAID)
                    .from(SECURITY_GROUP_CARD_CAMERA)
                    .join(CAMERA)
                        .on(SECURITY_GROUP_CARD_CAMERA.CAMERAID.eq(CAMERA.ID))
                    .where(SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID.eq(groupCardId))
                    .fetch(record -> new CameraAccessCardDetail(record.get(CAMERA.CAMERAID), record.get(SECURITY_GROUP_CARD_CAMERA.CAMERAID), record.get(SECURITY_GROUP_CARD_CAMERA.ORCHIDID)))
        ;
        }
    }

    /**
     * Returns null when the group has no manager-type card. jOOQ's fetchOneInto throws if more
     * than one row matches.
     */
    public OrchidManagementSecurityGroupCardJooq getOrchidManagementSecurityGroupCard(UUID securityGroupId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(securityGroupId).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())))
                    .fetchOneInto(OrchidManagementSecurityGroupCardJooq.class);
        }
    }

    /**
     * All orchid link rows for one management card, in database order.
     */
    public List<OrchidManagementSecurityGroupCardOrchidJooq> getOrchidManagementSecurityGroupCardOrchids(UUID cardId) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID.eq(cardId))
                    .fetchInto(OrchidManagementSecurityGroupCardOrchidJooq.class);
        }
    }

    /**
     * Combines filterValidOrchidManagerSecurityGroupIds with membership: an id survives only when
     * it has a manager-type card and the identity reaches that group through the expanded member
     * view.
     */
    public List<UUID> filterValidOrchidManagerSecurityGroupIdsForIdentity(final List<UUID> securityGroupIdList, final Identity identity) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return DSL
                    .using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID)
                    .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .join(SECURITY_GROUP_EXPANDED_MEMBER_VIEW).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID))
                    .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID.eq(identity.getProvider().get() + ":" + identity.getId()).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.in(securityGroupIdList)).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())))
                    .fetchInto(UUID.class);
        }
    }

    /**
     * Replaces this orchid's per-card manager links with links for the given groups. The affected
     * groups and their members are read first, because the difference has to be taken against the
     * links as they are before the change. The transaction then deletes and re-inserts the links,
     * and the events go out after the connection is released.
     */
    public void updateOrchidManagerSecurityGroupsForOrchid(final List<UUID> managerSecurityGroupIdList, final UUID orchidId) {
        final long startTimeMs = System.currentTimeMillis();

        permissionsLogger.trace("Updating security groups for orchid: {}", orchidId);

        // Must run before the transaction; once the links were rewritten, the current and new
        // sides of the difference would be equal and no group would look affected.
        final List<UUID> affectedGroupIdList = getAffectedOrchidManagerGroups(managerSecurityGroupIdList, orchidId);
        // Groups with no members get no map entry, so no event is fired for them below.
        final Map<UUID, List<String>> affectedGroupsAndUsersMap = selectUserIDsInSecurityGroup(affectedGroupIdList);

        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {

            // jOOQ's transaction commits when the lambda returns and rolls back if it throws, so
            // the delete and the inserts land together or not at all.
            final DSLContext dsl = JooqConfigProvider.create(writerConnection.get()).dsl();

            dsl.transaction(config -> {

                // delete existing records for this orchidID from management orchid table
                config.dsl()
                        .deleteFrom(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(orchidId))
                        .execute();

                // retrieve list of management cardIds that pertain to this orchidID
                final List<UUID> cardIdList = config.dsl()
                        .select(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID)
                        .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.notEqual(1).and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.in(managerSecurityGroupIdList)))
                        .fetchInto(UUID.class);

                // use those cardIds to update the management orchid table
                for (final UUID cardId : cardIdList) {
                    // One link per card that does not already cover all orchids. An empty
                    // managerSecurityGroupIdList leaves only the delete, so the orchid ends up
                    // with no per-card links.
                    config.dsl()
                            .insertInto(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                            .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID, cardId)
                            .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID, orchidId)
                            .execute();
                }
            });
        }


        // One PermissionsChangedEvent per affected group, carrying that group's members as read
        // before the change.
        for (final Entry<UUID, List<String>> entry: affectedGroupsAndUsersMap.entrySet()) {
            permissionsLogger.with().groupId(entry.getKey()).trace("Firing PermissionsChanged Event for Security Group");
            this.eventService.fireAsyncEvent(new PermissionsChangedEvent(entry.getKey(), entry.getValue()));
        }

        permissionsLogger.with().latency(System.currentTimeMillis() - startTimeMs).debug("Finished updating security groups for orchid ({}).", orchidId);
    }

    /**
     * Returns the groups whose access to this orchid changes. Current access covers cards for all
     * orchids or cards linked to this orchid; new access covers the requested ids that exist plus
     * every all-orchid group. For example, current {A by link, B all-orchid} with request [C]
     * gives new {C, B}, gaining {C} and losing {A}, so the result is {A, C}. B is unchanged and
     * gets no event.
     */
    private List<UUID> getAffectedOrchidManagerGroups(final List<UUID> managerSecurityGroupIdList, final UUID orchidId) {
        // get list of security group Ids associated with this orchid
        final SelectConditionStep<Record1<UUID>> currentAccess =
                DSL.selectDistinct(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID)
                .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                .leftOuterJoin(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID))
                .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(1).or(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(orchidId)));

        // get groups that will be granted access to this orchid by the changes in this request
        final SelectOrderByStep<Record1<UUID>> newAccess =
                DSL.select(SECURITY_GROUP.ID)
                .from(SECURITY_GROUP)
                .where(SECURITY_GROUP.ID.in(managerSecurityGroupIdList))
                .union(DSL.select(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID)
                .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(1))
                );

        // get the list of security group Ids that will gain access to this orchid
        final SelectOrderByStep<Record1<UUID>> securityGroupIdsGainingAccess = DSL.selectFrom(newAccess).except(currentAccess);

        // get the list of security group Ids that will lose access to this orchid
        final SelectOrderByStep<Record1<UUID>> securityGroupIdsLosingAccess  = DSL.selectFrom(currentAccess).except(newAccess);

        // The sub-selects above are built without a connection and are only run here, as one
        // statement: the union of the gaining and losing sets.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {

            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .selectFrom(securityGroupIdsGainingAccess)
                    .union(DSL.selectFrom(securityGroupIdsLosingAccess))
                    .fetchInto(UUID.class);
        }
    }

    // ----------------------------------------------------------------------

    public com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper toSecurityGroupWrapper(final SecurityGroup securityGroup) {

        // Single-group convenience. get(0) is valid because the batch method returns exactly one
        // wrapper per distinct input id.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return toSecurityGroupWrappers(Collections.singletonList(securityGroup), readerConnection.get()).get(0);
        }
    }

    /**
     * Same on the caller's connection, which is not closed here.
     */
    public com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper toSecurityGroupWrapper(final SecurityGroup securityGroup, final Connection connection) {

        return toSecurityGroupWrappers(Collections.singletonList(securityGroup), connection).get(0);
    }

    /**
     * Opens a reader connection for the batch assembly and closes it after every child query has
     * run.
     */
    public List<com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper> toSecurityGroupWrappers(final List<SecurityGroup> securityGroups) {
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return toSecurityGroupWrappers(securityGroups, readerConnection.get());
        }
    }

    /**
     * Assembles the wrappers with a fixed fourteen queries, whatever the number of groups. Each
     * query is keyed by the groups' id strings (or by card ids) and routed into wrappers through
     * two maps: wrappersMap, keyed by group id string, and cardMap, keyed by card id string. The
     * wrappers come back sorted by group name, with their children sorted by sortWrapper.
     */
    public List<com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper> toSecurityGroupWrappers(final List<SecurityGroup> securityGroups, final Connection readerConnection) {
        // first, create a map of wrapper objects 1:1 with the given security groups
        final Map<String, com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper> wrappersMap = new HashMap<>();
        // Input groups that share an id collapse into one wrapper, and the last one wins. Every id
        // must be non-null because toString() is called on it.
        for (SecurityGroup securityGroup : securityGroups) {
            com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper();
            wrapper.securityGroup = securityGroup;
            wrappersMap.put(securityGroup.getId().toString(), wrapper);
        }

        // next, query for card and card child table records.

        // cards map
        final Map<String, com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper> cardMap = new HashMap<>();
        // cards
        final List<SecurityGroupCard> cards = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP_CARD)
                .where(SECURITY_GROUP_CARD.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchInto(SecurityGroupCard.class);
        // Each card is registered in cardMap so the rule, orchid and camera queries below can find
        // its wrapper, and is filed under grant or revoke according to its GRANTACCESS flag.
        for (SecurityGroupCard card : cards) {
            com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper();
            cardWrapper.card = card;
            final String cardKey = card.getId().toString();
            cardMap.put(cardKey, cardWrapper);

            // store grant or revoke card wrapper in the parent security group context.
            final String securityGroupKey = card.getSecuritygroupid().toString();
            com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper = wrappersMap.get(securityGroupKey);
            if (toBoolean(card.getGrantaccess())) {
                wrapper.grantCardWrappers.add(cardWrapper);
            } else {
                wrapper.revokeCardWrappers.add(cardWrapper);
            }
        }

        // card rules
        final List<SecurityGroupCardRule> cardRules = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP_CARD_RULE)
                .where(SECURITY_GROUP_CARD_RULE.SECURITYGROUPCARDID.in(cardMap.keySet()))
                .fetchInto(SecurityGroupCardRule.class);
        // Every rule's card is in cardMap, because the query only selected rules for those card
        // ids.
        for (SecurityGroupCardRule cardRule : cardRules) {
            final String cardKey = cardRule.getSecuritygroupcardid().toString();
            cardMap.get(cardKey).cardRules.add(cardRule);
        }

        // card orchids
        final List<SecurityGroupCardOrchid> cardOrchids = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP_CARD_ORCHID)
                .where(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID.in(cardMap.keySet()))
                .fetchInto(SecurityGroupCardOrchid.class);

        // pull the card orchid minimum details for display purposes (orchid name and ID)
        final Map<UUID, Orchid> orchidMap =
            DSL.using(JooqConfigProvider.create(readerConnection))
                .selectDistinct(ORCHID.asterisk())
                .from(ORCHID)
                .join(SECURITY_GROUP_CARD_ORCHID)
                .on(SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(ORCHID.ID))
                .where(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID.in(cardMap.keySet()))
                .fetchMap(ORCHID.ID, Orchid.class);

        // add each card orchid to the appropriate card wrapper
        for (SecurityGroupCardOrchid cardOrchid : cardOrchids) {
            final String cardKey = cardOrchid.getSecuritygroupcardid().toString();
            Orchid orchid = orchidMap.get(cardOrchid.getOrchidid());

            // it's possible that an orchid assigned to this card has been deleted, in which case there is no minimum detail for it (orchid ID and name) to add to the card
            if (orchid == null) {
                // A link whose orchid row is gone has no entry in orchidMap; it is skipped,
                // because CardOrchidWrapper rejects a null orchid.
                continue;
            }

            // Pairs the link row with the orchid row so sortWrapper can order the card's orchids
            // by orchid name.
            SecurityGroupWrapper.CardWrapper.CardOrchidWrapper cardOrchidWrapper = new SecurityGroupWrapper.CardWrapper.CardOrchidWrapper(cardOrchid, orchid);
            cardMap.get(cardKey).cardOrchids.add(cardOrchidWrapper);
        }

        // card cameras
        final List<com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera> cardCameras =
                DSL.using( JooqConfigProvider.create(readerConnection))
                        .select()
                        .from(SECURITY_GROUP_CARD_CAMERA)
                        .where(SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID.in(cardMap.keySet()))
                        .fetchInto(com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera.class);

        // get all the joinable camera IDs
        final List<UUID> cameraIds = cardCameras
                .stream()
                .map(com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera::getCameraid)
                .toList();

        // get all the relevant cameras
        final Map<UUID, com.melsalor.fusion.db.tables.pojos.Camera> cameras =
                DSL.using(JooqConfigProvider.create(readerConnection))
                        .select()
                        .from(CAMERA)
                        .where(CAMERA.ID.in(cameraIds))
                        .fetchMap(CAMERA.ID, com.melsalor.fusion.db.tables.pojos.Camera.class);

        // add each card camera to the appropriate card wrapper
        for (com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera cardCamera : cardCameras) {
            // A null result means the linked camera row no longer exists; that link is left out of
            // the card.
            com.melsalor.fusion.db.tables.pojos.Camera camera = cameras.get(cardCamera.getCameraid());

            // it's technically possible that a camera assigned to this card has been deleted
            // so this check is required
            if(camera != null) {
                com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper cardCameraWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper(cardCamera, camera);
                cardMap.get(cardCamera.getSecuritygroupcardid().toString()).cardCameras.add(cardCameraWrapper);
            }
        }

        // member groups mapping
        final Map<SecurityGroup, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup>> memberGroupsMap = DSL.using(JooqConfigProvider.create(readerConnection))
                .select(
                        SECURITY_GROUP.ID,
                        SECURITY_GROUP.NAME,
                        SECURITY_GROUP.DESCRIPTION,
                        SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID,
                        SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID
                )
                .from(SECURITY_GROUP)
                .join(SECURITY_GROUP_MEMBER_GROUP).on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID))
                .where(SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchGroups(
                        r -> r.into(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP).into(SecurityGroup.class),
                        r -> r.into(SECURITY_GROUP_MEMBER_GROUP).into(com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup.class)
                );
        // now, memberGroupsMap has the member group as the key, and its membership records as the value
        // add the member group to each group it belongs to
        final Set<Map.Entry<SecurityGroup, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup>>> memberGroupEntries = memberGroupsMap.entrySet();
        // Adds each member group to every requested group whose membership row names it.
        for (Map.Entry<SecurityGroup, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup>> entry : memberGroupEntries) {
            final SecurityGroup securityGroup = entry.getKey();
            for (com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup memberGroup : entry.getValue()) {
                final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper = wrappersMap.get(memberGroup.getSecuritygroupid().toString());
                wrapper.groups.add(securityGroup);
            }
        }

        // member users: students mapping
        final Map<com.melsalor.fusion.db.tables.pojos.User, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser>> memberUsersMap =
                DSL.using(JooqConfigProvider.create(readerConnection))
                .select(com.melsalor.fusion.db.tables.User.USER.ID, com.melsalor.fusion.db.tables.User.USER.USERNAME,
                        SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID)
                .from(com.melsalor.fusion.db.tables.User.USER)
                .join(SECURITY_GROUP_MEMBER_USER)
                .on(com.melsalor.fusion.db.tables.User.USER.ID.eq(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID))
                .where(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchGroups(r -> r.into(com.melsalor.fusion.db.tables.User.USER).into(com.melsalor.fusion.db.tables.pojos.User.class),
                        r -> r.into(SECURITY_GROUP_MEMBER_USER).into(com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser.class));
        final Set<Map.Entry<com.melsalor.fusion.db.tables.pojos.User, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser>>> memberUserEntries = memberUsersMap.entrySet();
        // A user in several of the requested groups is added to each of their wrappers.
        for (Map.Entry<com.melsalor.fusion.db.tables.pojos.User, List<com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser>> entry : memberUserEntries) {
            final User user = entry.getKey();
            for (com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser memberUser : entry.getValue()) {
                final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper = wrappersMap.get(memberUser.getSecuritygroupid().toString());
                wrapper.users.add(user);
            }
        }

        // indirect users: students mapping
        // this mapping is only used for display purposes.
        // this mapping does not refelect the user mappings directly on the security group.
        // so this query must select users on the composite view that don't already have direct mappings
        final Map<UUID, List<com.melsalor.fusion.db.tables.pojos.User>> indirectUsersMap = DSL.using(JooqConfigProvider.create(readerConnection))
                .selectDistinct(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID, com.melsalor.fusion.db.tables.User.USER.ID, com.melsalor.fusion.db.tables.User.USER.USERNAME)
                .from(SECURITY_GROUP_EXPANDED_MEMBER_VIEW)
                .join(com.melsalor.fusion.db.tables.User.USER)
                .on(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.MEMBERUSERID.eq(com.melsalor.fusion.db.tables.User.USER.ID))
                // Left join the opposite direction and set the where clause to null, so we include indirect users only.
                .leftJoin(SECURITY_GROUP_MEMBER_USER).on(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID.eq(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID).and(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.MEMBERUSERID.eq(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID)))
                .where(SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID.in(wrappersMap.keySet()))
                .and(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID.isNull())
                .fetchGroups(r -> r.component1(), r -> r.into(com.melsalor.fusion.db.tables.User.USER).into(com.melsalor.fusion.db.tables.pojos.User.class));
        // A group with no indirect users gets null from Map.get, which replaces the empty list the
        // wrapper started with, so indirectUsers can be null after this step.
        wrappersMap.values().forEach(securityGroupWrapper -> securityGroupWrapper.indirectUsers = indirectUsersMap.get(securityGroupWrapper.securityGroup.getId()));

        // domain mappings
        final List<com.melsalor.fusion.db.tables.pojos.DomainMapping> groupMappings = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(DOMAIN_MAPPING)
                .where(DOMAIN_MAPPING.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchInto(com.melsalor.fusion.db.tables.pojos.DomainMapping.class);
        // Domain mappings are attached per group and later ordered by mapped name in sortWrapper.
        for (com.melsalor.fusion.db.tables.pojos.DomainMapping groupMapping : groupMappings) {
            final String key = groupMapping.getSecuritygroupid().toString();
            wrappersMap.get(key).domainMappings.add(groupMapping);
        }

        final List<AttributeMapping> attributeMappings = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(ATTRIBUTE_MAPPING)
                .where(ATTRIBUTE_MAPPING.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchInto(AttributeMapping.class);
        // Attribute mappings are attached per group and later ordered by attribute name in
        // sortWrapper.
        for (AttributeMapping attributeMapping : attributeMappings) {
            final String key = attributeMapping.getSecuritygroupid().toString();
            wrappersMap.get(key).attributeMappings.add(attributeMapping);
        }

        // plugins
        final List<SecurityGroupPlugin> plugins = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(SECURITY_GROUP_PLUGIN)
                .where(SECURITY_GROUP_PLUGIN.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchInto(SecurityGroupPlugin.class);
        // Plugins are attached per group; sortWrapper leaves them in database order.
        for (SecurityGroupPlugin plugin : plugins) {
            final String key = plugin.getSecuritygroupid().toString();
            wrappersMap.get(key).plugins.add(plugin);
        }

        // The left join gives a card with no orchid links one record whose link columns are all
        // null. fetchGroups then maps that card to a one-element list holding an empty link
        // object.
        final Map<OrchidManagementSecurityGroupCardJooq, List<OrchidManagementSecurityGroupCardOrchidJooq>> managementCardMap = DSL.using(JooqConfigProvider.create(readerConnection))
                .select()
                .from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                .leftJoin(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID).on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID))
                .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchGroups(
                        r -> r.into(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                                .into(OrchidManagementSecurityGroupCardJooq.class),
                        r -> r.into(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                                .into(OrchidManagementSecurityGroupCardOrchidJooq.class)
                );
        for (Map.Entry<OrchidManagementSecurityGroupCardJooq, List<OrchidManagementSecurityGroupCardOrchidJooq>> entry : managementCardMap.entrySet()) {
            UUID securityGroupId = entry.getKey().getSecuritygroupid();
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper targetWrapper = wrappersMap.get(securityGroupId.toString());
            // A group with more than one management card keeps whichever entry is iterated last.
            targetWrapper.managementCard = Optional.of(entry.getKey());
            // The list is never empty under fetchGroups, so get(0) is valid. A null orchid id in
            // the first element marks the no-links case from the left join, and nothing is added.
            if (entry.getValue().get(0).getOrchidid() != null) {
                targetWrapper.managementCardOrchids.addAll(entry.getValue());
            }
        }

        final List<LibrarySecurityGroupJooq> globalLibraryList = DSL.using(JooqConfigProvider.create(readerConnection))
                .selectFrom(LIBRARY_SECURITY_GROUP)
                .where(LIBRARY_SECURITY_GROUP.SECURITYGROUPID.in(wrappersMap.keySet()))
                .fetchInto(LibrarySecurityGroupJooq.class);

        for (final LibrarySecurityGroupJooq globalLibrary : globalLibraryList) {
            // Only presence matters to callers; createSecurityGroupContents re-links or unlinks
            // the global library based on whether this Optional holds a value.
            wrappersMap.get(globalLibrary.getSecuritygroupid().toString()).globalLibrary = Optional.of(globalLibrary);
        }

        // finally, populate a list of wrapper objects, sort them by name,
        // then and sort the child structures
        final List<com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper> wrappers = new ArrayList<>(wrappersMap.values());
        // Sorts the returned list by group name. The loop below sorts each wrapper's children;
        // both touch the same wrapper objects, so the two steps can run in either order.
        wrappers.sort(Comparator.comparing(e -> e.securityGroup.getName()));

        for (com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper : wrappersMap.values()) {
            sortWrapper(wrapper);
        }

        return wrappers;
    }

    /**
     * Sorts in place and returns the same wrapper. Cards are ordered by CARDORDER, rules by rule
     * value, card orchids and cameras by name, users by username, groups by name, domain mappings
     * by mapped name and attribute mappings by attribute name. Plugins, indirectUsers and
     * managementCardOrchids keep their order. Comparator.comparing throws NullPointerException on
     * a null key.
     */
    private static SecurityGroupRepository.SecurityGroupWrapper sortWrapper(com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper) {
        wrapper.grantCardWrappers.sort(Comparator.comparing(e -> e.card.getCardorder()));
        wrapper.revokeCardWrappers.sort(Comparator.comparing(e -> e.card.getCardorder()));
        for (final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper : wrapper.grantCardWrappers) {
            cardWrapper.cardRules.sort(Comparator.comparing(e -> e.getRule()));
            cardWrapper.cardOrchids.sort(Comparator.comparing(e -> e.orchid.getName()));
            cardWrapper.cardCameras.sort(Comparator.comparing(e -> e.camera.getName()));
        }
        for (final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper : wrapper.revokeCardWrappers) {
            cardWrapper.cardRules.sort(Comparator.comparing(e -> e.getRule()));
            cardWrapper.cardOrchids.sort(Comparator.comparing(e -> e.orchid.getName()));
            cardWrapper.cardCameras.sort(Comparator.comparing(e -> e.camera.getName()));
        }
        wrapper.users.sort(Comparator.comparing(e -> e.getUsername()));
        wrapper.groups.sort(Comparator.comparing(e -> e.getName()));
        wrapper.domainMappings.sort(Comparator.comparing(e -> e.getMappedname()));
        wrapper.attributeMappings.sort(Comparator.comparing(e -> e.getAttributename()));
        return wrapper;
    }

    // ----------------------------------------------------------------------

    public com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper updateSecurityGroup(final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper) {
        // Replaces a whole group in one transaction: it updates the core row, deletes the group's
        // child rows, then re-creates them from the wrapper. It returns null when no row has the
        // group's id; nothing else is written then, and no event fires.
        final long startTimeMs = System.currentTimeMillis();

        // Logs the incoming id, which must already be set, because the update matches on it.
        permissionsLogger.with().groupId(wrapper.securityGroup.getId()).trace("Updating the modified security group.");

        // collect the current members for the permissions changed event
        // note: we need to do this before we delete the existing security group from the database due to the changes
        // that will happen in the FK table imndicating that the user does not belong to the securityGroup
        final List<String> existingUsers = selectUserIDsInSecurityGroup(wrapper.securityGroup.getId());

        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            // Created outside the lambda so that the lambda, which can only use effectively final
            // locals, can fill its fields and the code after the transaction can read them.
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper updatedWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper();

            final DSLContext dsl = JooqConfigProvider.create(writerConnection.get()).dsl();

            dsl.transaction(config -> {
                // Uses the private Configuration overload so that the row update belongs to the
                // same transaction as the deletes and inserts that follow.
                updatedWrapper.securityGroup = updateSecurityGroup(config, wrapper.securityGroup);
                if (updatedWrapper.securityGroup == null) {
                    // Returning normally commits an empty transaction; the null securityGroup is
                    // tested again after the transaction to return null.
                    return;
                }

                // Child rows are keyed by the stored group id, which is the wrapper's id because
                // the update matched on it.
                final UUID updatedGroupId = updatedWrapper.securityGroup.getId();

                // delete the card elements
                config.dsl()
                        .deleteFrom(SECURITY_GROUP_CARD)
                        .where(SECURITY_GROUP_CARD.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // delete the user elements
                config.dsl()
                        .deleteFrom(SECURITY_GROUP_MEMBER_USER)
                        .where(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // delete the group elements
                config.dsl()
                        .deleteFrom(SECURITY_GROUP_MEMBER_GROUP)
                        .where(SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // delete the domain mapping elements
                config.dsl()
                        .deleteFrom(DOMAIN_MAPPING)
                        .where(DOMAIN_MAPPING.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // Attribute mappings are cleared along with the other child tables so the
                // re-insert cannot collide with old rows. The global library link is not deleted
                // here; createSecurityGroupContents inserts or removes it.
                config.dsl()
                        .deleteFrom(ATTRIBUTE_MAPPING)
                        .where(ATTRIBUTE_MAPPING.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // delete the plugin elements
                config.dsl()
                        .deleteFrom(SECURITY_GROUP_PLUGIN)
                        .where(SECURITY_GROUP_PLUGIN.SECURITYGROUPID.equal(updatedGroupId))
                        .execute();

                // delete the management card elements
                config.dsl()
                        .deleteFrom(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(updatedGroupId))
                        .execute();

                // add the security group contents
                createSecurityGroupContents(config, wrapper, updatedWrapper);
            });
            // Set only when the update matched no row; the lambda returned early, so there is
            // nothing to sort or announce.
            if (updatedWrapper.securityGroup == null) {
                return null;
            }

            // sort at end to sort orchid and camera links as well
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper sortedWrapper = sortWrapper(updatedWrapper);

            final UUID securityGroupId = sortedWrapper.securityGroup.getId();

            permissionsLogger.with().groupId(securityGroupId).trace("Firing PermissionsChanged Event for Security Group.");
            // The event carries the members read before the change, so listeners learn who had
            // access under the old definition.
            eventService.fireAsyncEvent(new PermissionsChangedEvent(securityGroupId, existingUsers));

            permissionsLogger.with().groupId(securityGroupId).latency(System.currentTimeMillis() - startTimeMs).debug("Finished updating the modified security group");

            return sortedWrapper;
        }
    }

    /**
     * Returns null when no row has the group's id; otherwise it returns the same object that was
     * passed in.
     */
    public SecurityGroup updateSecurityGroup(final SecurityGroup securityGroup, final Connection writerConnection) {
        // Writes only the group row, on the caller's connection, so commit and rollback belong to
        // the caller. Child rows are left as they are and no event is fired.
        return updateSecurityGroup(JooqConfigProvider.create(writerConnection), securityGroup);
    }

    // ----------------------------------------------------------------------
    // Create the entire security group from the core structure and all dependencies

    public com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper createSecurityGroup(final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper) {
        // Creates the core row and all contents in one transaction, then sorts the result and
        // fires a PermissionsChangedEvent that carries only the group id, because a new group had
        // no prior members.
        final long startTimeMs = System.currentTimeMillis();

        // The id may still be null here; createSecurityGroup assigns a random one during the
        // insert when it is missing.
        permissionsLogger.with().groupId(wrapper.securityGroup.getId()).trace("Creating a new security group.");

        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper createdWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper();

            final DSLContext ctx = JooqConfigProvider.create(writerConnection.get()).dsl();

            // Rolled back as a whole if any insert throws; nothing is announced in that case
            // because the exception leaves before the event.
            ctx.transaction(config -> {
                // create the security group
                createdWrapper.securityGroup = createSecurityGroup(config, wrapper.securityGroup);

                // add the security group contents
                createSecurityGroupContents(config, wrapper, createdWrapper);
            });

            // sort at end to sort orchid and camera links as well
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper sortedWrapper = sortWrapper(createdWrapper);
            final UUID securityGroupId = sortedWrapper.securityGroup.getId();

            permissionsLogger.with().groupId(securityGroupId).trace("Firing PermissionsChanged Event for Security Group.");

            eventService.fireAsyncEvent(new PermissionsChangedEvent(securityGroupId));
            permissionsLogger.with().groupId(securityGroupId).latency(System.currentTimeMillis() - startTimeMs).debug("Finished updating the modified security group");

            return sortedWrapper;
        }
    }

    /**
     * Caller-connection variant: no transaction is opened, so both inserts belong to whatever
     * commit mode or transaction the caller set up. The event is fired before this method returns,
     * which is before any commit the caller makes afterwards.
     */
    public com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper createSecurityGroup(
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper,
            final Connection writerConnection
    ) {
        final long startTimeMs = System.currentTimeMillis();

        permissionsLogger.with().groupId(wrapper.securityGroup.getId()).trace("Creating a new security group.");

            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper createdWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper();

            // create the security group
            createdWrapper.securityGroup = createSecurityGroup(JooqConfigProvider.create(writerConnection), wrapper.securityGroup);

            // The id is read after the insert because createSecurityGroup may have just assigned
            // it.
            final UUID securityGroupId = createdWrapper.securityGroup.getId();

            // add the security group contents
            createSecurityGroupContents(JooqConfigProvider.create(writerConnection), wrapper, createdWrapper);

            // sort at end to sort orchid and camera links as well
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper sortedWrapper = sortWrapper(createdWrapper);

            permissionsLogger.with().groupId(securityGroupId).trace("Firing PermissionsChanged Event for Security Group.");

            // Unlike the pooled create, this method logs "creating" at the end, but it fires the
            // same group-only event.
            eventService.fireAsyncEvent(new PermissionsChangedEvent(securityGroupId));
            permissionsLogger.with().groupId(securityGroupId).latency(System.currentTimeMillis() - startTimeMs).debug("Finished creating a new security group.");

            return sortedWrapper;
        }

    // ----------------------------------------------------------------------
    // Create the security group contents

    private void createSecurityGroupContents(
        final Configuration config,
        final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper wrapper,
        final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper createdWrapper
    ) {
        // Expects the group to have no child rows yet, either because it is new or because
        // updateSecurityGroup has just deleted them. It inserts each part from wrapper, then reads
        // the stored rows back into createdWrapper.
        final UUID securityGroupId = createdWrapper.securityGroup.getId();

        // add the cards
        if (!toBoolean(wrapper.securityGroup.getAdmin())) {
            // Administrator groups get no cards at all. For other groups, each card's position in
            // its list becomes its CARDORDER, numbered from 0 separately for grant and revoke
            // cards.
            for (int i = 0; i < wrapper.grantCardWrappers.size(); i++) {
                com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper = wrapper.grantCardWrappers.get(i);
                com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper createdCard = createSecurityGroupCard(config, cardWrapper, securityGroupId, true, i);
                createdWrapper.grantCardWrappers.add(createdCard);
            }
            for (int i = 0; i < wrapper.revokeCardWrappers.size(); i++) {
                com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper = wrapper.revokeCardWrappers.get(i);
                com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper createdCard = createSecurityGroupCard(config, cardWrapper, securityGroupId, false, i);
                createdWrapper.revokeCardWrappers.add(createdCard);
            }
        }

        // add the users
        for (User user : wrapper.users) {
            // Only getId() is read from each incoming user.
            config.dsl()
                    .insertInto(SECURITY_GROUP_MEMBER_USER)
                    .set(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID, securityGroupId)
                    .set(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID, user.getId())
                    .execute();
        }
        // record the users, but must query to get the proper types, since we loose type on the second set join
        final List<User> users = config.dsl()
                .select(com.melsalor.fusion.db.tables.User.USER.ID, com.melsalor.fusion.db.tables.User.USER.USERNAME)
                .from(com.melsalor.fusion.db.tables.User.USER)
                .join(SECURITY_GROUP_MEMBER_USER).on(com.melsalor.fusion.db.tables.User.USER.ID.eq(SECURITY_GROUP_MEMBER_USER.MEMBERUSERID))
                .where(SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID.in(securityGroupId))
                .limit(0, wrapper.users.size())
                .fetchInto(User.class);
        // The read-back is capped at the number of users sent, and only id and username are
        // filled. Two users sent produce at most two rows; none sent produces an empty list.
        createdWrapper.users.addAll(users);

        // add the groups
        for (SecurityGroup securityGroup : wrapper.groups) {
            // The listed groups are stored as members of this group, so this group inherits
            // nothing from them; groups reached through getAllGroups grow upward from these
            // members instead.
            config.dsl()
                    .insertInto(SECURITY_GROUP_MEMBER_GROUP)
                    .set(SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID, securityGroupId)
                    .set(SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID, securityGroup.getId())
                    .execute();
        }

        // add the domain mappings
        for (com.melsalor.fusion.db.tables.pojos.DomainMapping mapping : wrapper.domainMappings) {
            config.dsl()
                    .insertInto(DOMAIN_MAPPING)
                    .set(DOMAIN_MAPPING.SECURITYGROUPID, securityGroupId)
                    .set(DOMAIN_MAPPING.DOMAIN, mapping.getDomain())
                    .set(DOMAIN_MAPPING.MAPPEDNAME, mapping.getMappedname())
                    .execute();
        }

        // Reads back only DOMAIN and MAPPEDNAME, capped at the number of mappings sent, so the
        // returned mapping objects leave their group id unset.
        final List<com.melsalor.fusion.db.tables.pojos.DomainMapping> mappings = config.dsl()
                .select(DOMAIN_MAPPING.DOMAIN, DOMAIN_MAPPING.MAPPEDNAME)
                .from(DOMAIN_MAPPING)
                .where(DOMAIN_MAPPING.SECURITYGROUPID.in(securityGroupId))
                .limit(0, wrapper.domainMappings.size())
                .fetchInto(com.melsalor.fusion.db.tables.pojos.DomainMapping.class);
        createdWrapper.domainMappings.addAll(mappings);

        for (AttributeMapping attributeMapping : wrapper.attributeMappings) {
            // Copies provider, name, value, condition id and condition order unchanged; rows that
            // share a condition id must all match for getAllSecurityGroupsByAttributeMappings to
            // select the group.
            config.dsl()
                    .insertInto(ATTRIBUTE_MAPPING)
                    .set(ATTRIBUTE_MAPPING.SECURITYGROUPID, securityGroupId)
                    .set(ATTRIBUTE_MAPPING.PROVIDERID, attributeMapping.getProviderid())
                    .set(ATTRIBUTE_MAPPING.ATTRIBUTENAME, attributeMapping.getAttributename())
                    .set(ATTRIBUTE_MAPPING.ATTRIBUTEVALUE, attributeMapping.getAttributevalue())
                    .set(ATTRIBUTE_MAPPING.CONDITIONID, attributeMapping.getConditionid())
                    .set(ATTRIBUTE_MAPPING.CONDITIONORDER, attributeMapping.getConditionorder())
                    .execute();
        }

        // Full rows are read back, capped at the number of mappings sent.
        final List<AttributeMapping> attributeMappings = config.dsl()
                .select()
                .from(ATTRIBUTE_MAPPING)
                .where(ATTRIBUTE_MAPPING.SECURITYGROUPID.in(securityGroupId))
                .limit(0, wrapper.attributeMappings.size())
                .fetchInto(AttributeMapping.class);
        createdWrapper.attributeMappings.addAll(attributeMappings);

        // record the groups, but must query to get the proper types, since we loose type on the second set join
        final List<SecurityGroup> groups = config.dsl()
                .select(SECURITY_GROUP.ID, SECURITY_GROUP.NAME, SECURITY_GROUP.DESCRIPTION)
                .from(SECURITY_GROUP)
                .join(SECURITY_GROUP_MEMBER_GROUP).on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID))
                .where(SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID.in(securityGroupId))
                .limit(0, wrapper.groups.size())
                .fetchInto(SecurityGroup.class);
        // Member groups are read back with only id, name and description filled, capped at the
        // number sent.
        createdWrapper.groups.addAll(groups);

        // add the plugins
        for (SecurityGroupPlugin plugin : wrapper.plugins) {
            // The plugin id is written as given; only getId() is read from each incoming plugin.
            config.dsl()
                    .insertInto(SECURITY_GROUP_PLUGIN)
                    .set(SECURITY_GROUP_PLUGIN.SECURITYGROUPID, securityGroupId)
                    .set(SECURITY_GROUP_PLUGIN.ID, plugin.getId())
                    .execute();
        }
        // record the plugins, but must query to get the proper types, since we loose type on the second set join
        final List<SecurityGroupPlugin> plugins = config.dsl()
                .select()
                .from(SECURITY_GROUP_PLUGIN)
                .where(SECURITY_GROUP_PLUGIN.SECURITYGROUPID.in(securityGroupId))
                .limit(0, wrapper.plugins.size())
                .fetchInto(SecurityGroupPlugin.class);
        createdWrapper.plugins.addAll(plugins);

        // add the management card if needed
        if (wrapper.managementCard.isPresent()) {
            // The card keeps its incoming id, so updating a group re-inserts the management card
            // under the same id it had before.
            final OrchidManagementSecurityGroupCardJooq managementCardDb = wrapper.managementCard.get();
            config.dsl()
                    .insertInto(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID, securityGroupId)
                    .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID, managementCardDb.getId())
                    .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS, managementCardDb.getAllorchids())
                    .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR, managementCardDb.getRegistrar())
                    .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE, managementCardDb.getManagementtype())
                    .execute();

            // Links are inserted with the card id they carry. They attach to the card just
            // inserted only when that id matches managementCardDb's id.
            for (OrchidManagementSecurityGroupCardOrchidJooq managedOrchidCardDb : wrapper.managementCardOrchids) {
                config.dsl()
                        .insertInto(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                        .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID, managedOrchidCardDb.getCardid())
                        .set(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID, managedOrchidCardDb.getOrchidid())
                        .execute();
            }

            // record the orchid management cards, but must query to get the proper types, since we loose type on the second set join
            // fetches a maximum of 1 row as of data model
            createdWrapper.managementCard = config.dsl()
                    .selectFrom(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(securityGroupId))
                    .limit(1)
                    .fetchOptionalInto(OrchidManagementSecurityGroupCardJooq.class);

            // record card orchids separately
            final List<OrchidManagementSecurityGroupCardOrchidJooq> managedOrchidsListDb = config.dsl()
                    .selectFrom(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID.eq(createdWrapper.managementCard.get().getId()))
                    .fetchInto(OrchidManagementSecurityGroupCardOrchidJooq.class);
            // The read-back above always finds the card just inserted, so get() on the Optional
            // has a value to return.
            createdWrapper.managementCardOrchids.addAll(managedOrchidsListDb);
        }

        // add the global library assignment if needed
        if (wrapper.globalLibrary.isPresent()) {
            // onConflict on the library-group key with doNothing makes the insert a no-op when the
            // link already exists, instead of failing.
            config.dsl()
                    .insertInto(LIBRARY_SECURITY_GROUP)
                    .set(LIBRARY_SECURITY_GROUP.SECURITYGROUPID, securityGroupId)
                    .set(LIBRARY_SECURITY_GROUP.LIBRARYID, FusionLibrary.GLOBAL_LIBRARY_ID)
                    .onConflict(Keys.LIBRARY_SECURITY_GROUP__LIBRARY_GROUP_CK.getFieldsArray())
                    .doNothing()
                    .execute();
        } else { // remove the global library assignment
            // An empty globalLibrary removes any existing link, so an update can clear the
            // assignment. The read-back then gives an empty Optional.
            config.dsl()
                    .deleteFrom(LIBRARY_SECURITY_GROUP)
                    .where(LIBRARY_SECURITY_GROUP.SECURITYGROUPID.eq(securityGroupId))
                    .execute();
        }

        // record the global library assignment, but must query to get the proper types, since we loose type on the second set join
        // fetches a maximum of 1 row as of data model
        createdWrapper.globalLibrary = config.dsl()
                .selectFrom(LIBRARY_SECURITY_GROUP)
                .where(LIBRARY_SECURITY_GROUP.SECURITYGROUPID.eq(securityGroupId))
                .limit(1)
                .fetchOptionalInto(LibrarySecurityGroupJooq.class);
    }


    // ----------------------------------------------------------------------
    // Create and return the security group from the core structure

    private SecurityGroup createSecurityGroup(final Configuration config, final SecurityGroup securityGroup) {
        // Mutates the caller's object, so the wrapper passed to createSecurityGroup carries the
        // new id afterwards.
        if (securityGroup.getId() == null) {
            securityGroup.setId(UUID.randomUUID());
        }

        int created = config.dsl()
                .insertInto(SECURITY_GROUP)
                .set(SECURITY_GROUP.ID, securityGroup.getId())
                .set(SECURITY_GROUP.ADMIN, securityGroup.getAdmin())
                .set(SECURITY_GROUP.NAME, securityGroup.getName())
                .set(SECURITY_GROUP.DESCRIPTION, securityGroup.getDescription())
                .execute();

        // Zero inserted rows yields null rather than an exception.
        if (created == 0) {
            return null;
        }

        return securityGroup;
    }
    // ----------------------------------------------------------------------
    // Update and return the security group from the core structure

    private SecurityGroup updateSecurityGroup(final Configuration config, final SecurityGroup securityGroup) {
        // Only ADMIN, NAME and DESCRIPTION change; the id is the key and is never updated.
        int updated = config.dsl()
                .update(SECURITY_GROUP)
                .set(SECURITY_GROUP.ADMIN, securityGroup.getAdmin())
                .set(SECURITY_GROUP.NAME, securityGroup.getName())
                .set(SECURITY_GROUP.DESCRIPTION, securityGroup.getDescription())
                .where(SECURITY_GROUP.ID.eq(securityGroup.getId()))
                .execute();

        // Zero rows means no group has this id; callers treat the null as "not found".
        if (updated == 0) {
            return null;
        }

        return securityGroup;
    }

    // ----------------------------------------------------------------------
    // Create and return a security group card and all dependencies

    private com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper createSecurityGroupCard(
            final Configuration config,
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper,
            final UUID securityGroupId,
            final boolean grantAccess,
            final int cardOrder
    ) {
        // Every call makes a fresh random card id, so rewriting a group gives its cards new ids.
        // Only ALLORCHIDS is taken from the incoming card; the grant flag and order come from the
        // arguments.
        final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper createdCardWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper();

        // create the card
        final UUID securityGroupCardId = UUID.randomUUID();
        int affectedCard = config.dsl()
                .insertInto(SECURITY_GROUP_CARD)
                .set(SECURITY_GROUP_CARD.ID, securityGroupCardId)
                .set(SECURITY_GROUP_CARD.SECURITYGROUPID, securityGroupId)
                .set(SECURITY_GROUP_CARD.ALLORCHIDS, cardWrapper.card.getAllorchids())
                .set(SECURITY_GROUP_CARD.GRANTACCESS, toInteger(grantAccess))
                .set(SECURITY_GROUP_CARD.CARDORDER, cardOrder)
                .execute();
        // The returned card is built from the values just written rather than re-read from the
        // database.
        if (affectedCard != 0) {
            createdCardWrapper.card = new SecurityGroupCard(
                    securityGroupCardId,
                    securityGroupId,
                    cardWrapper.card.getAllorchids(),
                    toInteger(grantAccess),
                    cardOrder
            );
        }

        // Each rule is re-keyed to the new card id; the incoming rule's card id is ignored.
        for (SecurityGroupCardRule rule : cardWrapper.cardRules) {

            int affectedRule = config.dsl()
                    .insertInto(SECURITY_GROUP_CARD_RULE)
                    .set(SECURITY_GROUP_CARD_RULE.SECURITYGROUPCARDID, createdCardWrapper.card.getId())
                    .set(SECURITY_GROUP_CARD_RULE.RULE, rule.getRule())
                    .execute();

            if (affectedRule != 0) {
                SecurityGroupCardRule createdRule = new SecurityGroupCardRule(
                        createdCardWrapper.card.getId(),
                        rule.getRule()
                );
                createdCardWrapper.cardRules.add(createdRule);
            }

        }

        // Only the orchid id is taken from each incoming link.
        for (com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardOrchidWrapper cardOrchidWrapper : cardWrapper.cardOrchids) {
            final SecurityGroupCardOrchid cardOrchid = cardOrchidWrapper.cardOrchid;
            config.dsl()
                    .insertInto(SECURITY_GROUP_CARD_ORCHID)
                    .set(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID, createdCardWrapper.card.getId())
                    .set(SECURITY_GROUP_CARD_ORCHID.ORCHIDID, cardOrchid.getOrchidid())
                    .execute();
        }

        // record the card orchids, but must query to get the proper types, since we loose type on the second set join
        final Collection<Orchid> dbOrchids = config.dsl()
                .select(ORCHID.fields())
                .from(ORCHID)
                .join(SECURITY_GROUP_CARD_ORCHID).on(ORCHID.ID.eq(SECURITY_GROUP_CARD_ORCHID.ORCHIDID))
                .join(SECURITY_GROUP_CARD).on(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID.eq(SECURITY_GROUP_CARD.ID))
                .where(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID.eq(createdCardWrapper.card.getId()))
                .and(SECURITY_GROUP_CARD.GRANTACCESS.eq(toInteger(grantAccess)))
                .fetchInto(Orchid.class);
        // The read-back joins the orchid table, so links to orchids that do not exist are left out
        // of the result. Filtering on GRANTACCESS just restates the new card's own flag.
        for (Orchid orchid : dbOrchids) {
            final SecurityGroupCardOrchid cardOrchid = new SecurityGroupCardOrchid(createdCardWrapper.card.getId(), orchid.getId());
            final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardOrchidWrapper orchidWrapper = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardOrchidWrapper(cardOrchid, orchid);
            createdCardWrapper.cardOrchids.add(orchidWrapper);
        }

        // The link row uses the camera's own orchid id and id; the incoming cardCamera row is not
        // read.
        for(com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper cardCameraWrapper : cardWrapper.cardCameras) {
            final com.melsalor.fusion.db.tables.pojos.Camera camera = cardCameraWrapper.camera;

            final int affectedCardCamera = config.dsl().insertInto(SECURITY_GROUP_CARD_CAMERA)
                    .set(SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID, createdCardWrapper.card.getId())
                    .set(SECURITY_GROUP_CARD_CAMERA.ORCHIDID, camera.getOrchidid())
                    .set(SECURITY_GROUP_CARD_CAMERA.CAMERAID, camera.getId())
                    .execute();

            //technically possible this fails
            //so need to account for that
            if(affectedCardCamera != 0) {
                // Built from the inserted values so that the returned wrapper mirrors the stored
                // link without another query.
                final com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera createdCardCamera = new com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera(
                        createdCardWrapper.card.getId(),
                        camera.getOrchidid(),
                        camera.getId()
                );

                final com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper cameraWrapper
                        = new com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper(createdCardCamera, camera);
                createdCardWrapper.cardCameras.add(cameraWrapper);
            }
        }

        return createdCardWrapper;
    }


    // ----------------------------------------------------------------------

    public int deleteSecurityGroup(final UUID securityGroupId) {
        // Members are read before the delete, because afterwards the expanded view no longer lists
        // them. The event fires only when a row was actually deleted.
        final long startTimeMs = System.currentTimeMillis();

        permissionsLogger.with().groupId(securityGroupId).trace("Deleting the security group.");

        // collect the current members for the permissions changed event
        // note: we need to do this before we delete the existing security group from the database due to the changes
        // that will happen in the FK table imndicating that the user does not belong to the securityGroup
        final List<String> existingUsers = selectUserIDsInSecurityGroup(securityGroupId);

        // delete the security group
        int affectedCount = 0;
        // Only the group row is deleted here; whatever happens to its child rows is decided by the
        // database schema.
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            affectedCount = DSL.using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.eq(securityGroupId))
                    .execute();
        }

        // A group that did not exist returns 0 and fires no event.
        if (affectedCount > 0) {
            permissionsLogger.with().groupId(securityGroupId).trace("Firing PermissionsChanged Event for Security Group.");
            eventService.fireAsyncEvent(new PermissionsChangedEvent(securityGroupId, existingUsers));
        }

        permissionsLogger.with().groupId(securityGroupId).latency(System.currentTimeMillis() - startTimeMs).debug("Finished deleting the security group.");

        return affectedCount;
    }

    // ----------------------------------------------------------------------

    public Descriptions getDescriptions(final UUID orchidUuid) {
        // Restricted to one orchid; an unknown id yields empty orchid and camera lists.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // retrieve the orchid using a gate clause
            final List<Descriptions.OrchidDescription> orchids = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(ORCHID.ID, ORCHID.NAME, ORCHID.VERSIONNUM)
                    .from(ORCHID)
                    .where(ORCHID.ID.eq(orchidUuid))
                    .orderBy(ORCHID.NAME)
                    .fetchInto(Descriptions.OrchidDescription.class);
            // now fetch the remainder of the dependencies from the orchid
            return getDescriptions(readerConnection.get(), orchids);
        }
    }

    /**
     * Get all of the orchids and cameras
     */
    public Descriptions getDescriptions() {
        // Every orchid, ordered by name, followed by every camera of those orchids.
        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            // retrieve all of the orchids
            final List<Descriptions.OrchidDescription> orchids = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(ORCHID.ID, ORCHID.NAME, ORCHID.VERSIONNUM)
                    .from(ORCHID)
                    .orderBy(ORCHID.NAME)
                    .fetchInto(Descriptions.OrchidDescription.class);
            // now fetch the remainder of the dependencies from the orchid
            return getDescriptions(readerConnection.get(), orchids);
        }
    }

    /**
     * Get all of the cameras assigned to the specified orchids.
     * Be warned, this has no gate clause.
     */
    private Descriptions getDescriptions(
        Connection readerConnection,
        final List<Descriptions.OrchidDescription> orchids
    ) {
        // Keyed by orchid id string so each camera can find its orchid's name and version. Every
        // camera found has an entry, because the camera query filters on these keys.
        final Map<String, Descriptions.OrchidDescription> orchidMap = new HashMap<>();
        final Descriptions descriptions = new Descriptions();
        for (Descriptions.OrchidDescription orchidDescription : orchids) {
            descriptions.orchids.add(orchidDescription);
            orchidMap.put(orchidDescription.id.toString(), orchidDescription);
        }

        // cameras
        final List<com.melsalor.fusion.db.tables.pojos.Camera> cameras = DSL.using(JooqConfigProvider.create(readerConnection))
                .select(CAMERA.ID, CAMERA.ORCHIDID, CAMERA.CAMERAID, CAMERA.NAME)
                .from(CAMERA)
                .where(CAMERA.ORCHIDID.in(orchidMap.keySet()))
                .orderBy(CAMERA.ORCHIDID, CAMERA.NAME)
                .fetchInto(com.melsalor.fusion.db.tables.pojos.Camera.class);
        // Each camera gets its own new OrchidDescription copied from the map entry rather than the
        // instance held in orchids.
        for (com.melsalor.fusion.db.tables.pojos.Camera camera : cameras) {
            Descriptions.CameraDescription cameraDescription = new Descriptions.CameraDescription(
                camera.getId(),
                camera.getCameraid(),
                camera.getName(),
                new Descriptions.OrchidDescription(
                    camera.getOrchidid(),
                    orchidMap.get(camera.getOrchidid().toString()).name,
                    orchidMap.get(camera.getOrchidid().toString()).versionNum
                )
            );
            descriptions.cameras.add(cameraDescription);
        }

        // Orders by orchid name, then camera name, then camera id text. Cameras "b" and "a" under
        // orchid "X" and camera "a" under orchid "W" sort as W/a, X/a, X/b. The SQL ordering was
        // by orchid id, so this re-sort is needed.
        descriptions.cameras.sort(
            (a, b) -> {
                if (a.orchid.name.equals(b.orchid.name)) {
                    if(a.name.equals(b.name)) {
                        return a.id.toString().compareTo(b.id.toString());
                    }
                    return a.name.compareTo(b.name);
                }
                return a.orchid.name.compareTo(b.orchid.name);
            }
        );

        return descriptions;
    }

    /**
     * Filters the orchids and cameras by the user's permissions, in place.
     */
    public Descriptions filterByUserPermissions(
        final Descriptions descriptions,
        final Permissions permissions
    ) {
        // Mutates and returns the same Descriptions. A camera without any permission is removed; a
        // camera that keeps some records each permission name as true. An orchid with no remaining
        // camera is removed, including one that had no cameras to begin with. Call it on a clone
        // to keep the source intact.
        Set<String> orchidIds = new HashSet<String>();

        final Iterator<Descriptions.CameraDescription> iterator = descriptions.cameras.iterator();
        while (iterator.hasNext()) {
            final Descriptions.CameraDescription cameraDescription = iterator.next();

            // create a camera wrapper that we can send to the permission object and retrieve all the permissions associated with this camera & user
            final com.melsalor.fusion.db.tables.pojos.Camera camera = new com.melsalor.fusion.db.tables.pojos.Camera();
            // Only orchid id and id are filled on this camera object before it is handed to
            // getCameraPermissions.
            camera.setOrchidid(cameraDescription.orchid.id);
            camera.setId(cameraDescription.id);

            final Collection<Permission> cameraPermissions = permissions.getCameraPermissions(camera);

            // if no permissions exist, skip camera
            if(cameraPermissions.isEmpty()){
                iterator.remove();
                continue;
            }

            // otherwise make note of orchid list and our permission names
            orchidIds.add(cameraDescription.orchid.id.toString());
            for (Permission permission : cameraPermissions) {
                // Permission names that repeat collapse to one key in the actions map.
                cameraDescription.permissions.actions.put(permission.permissionName, Boolean.valueOf(true));
            }
        }

        // finally remove any irrelevant orchids
        final Iterator<Descriptions.OrchidDescription> orchidIterator = descriptions.orchids.iterator();
        while (orchidIterator.hasNext()) {
            final Descriptions.OrchidDescription orchidDescription = orchidIterator.next();
            if(!orchidIds.contains(orchidDescription.id.toString())) {
                orchidIterator.remove();
            }
        }

        return descriptions;
    }

    /**
     * Plain carrier of orchids and cameras filled by getDescriptions and pruned by
     * filterByUserPermissions; both lists are public and mutable.
     */
    public static class Descriptions {
        public static class OrchidDescription {
            public final UUID id;
            public final String name;
            public final String versionNum;

            public OrchidDescription(final UUID id, final String name, final String versionNum) {
                this.id = id;
                this.name = name;
                this.versionNum = versionNum;
            }
        }

        public static class CameraDescription {
            public final UUID id;
            /**
             * Jackson leaves the integer camera id out of the serialized form; the UUID id is what
             * gets written.
             */
            @JsonIgnore
            public final int cameraId;
            public final String name;
            public final OrchidDescription orchid;

            /**
             * Inside CameraDescription, the simple name Permissions refers to the nested class
             * below, not the imported permissions type. It starts empty and is filled only by
             * filterByUserPermissions.
             */
            public final Permissions permissions = new Permissions();

            public static class Permissions {
                public Map<String, Boolean> actions = new HashMap<>();
            }

            public CameraDescription(
                final UUID id,
                final int cameraId,
                final String name,
                final OrchidDescription orchid
            ) {
                this.id = id;
                this.cameraId = cameraId;
                this.name = name;
                this.orchid = orchid;
            }

            /**
             * Shares the immutable orchid reference but copies the actions map, so changing one
             * copy's actions leaves the other unchanged.
             */
            @Override
            public CameraDescription clone() {
                CameraDescription copy = new CameraDescription(this.id, this.cameraId, this.name, this.orchid);

                for (Entry<String, Boolean> entry : this.permissions.actions.entrySet()) {
                    copy.permissions.actions.put(entry.getKey(), entry.getValue());
                }

                return copy;
            }
        }

        public final List<OrchidDescription> orchids = new ArrayList<>();
        public final List<CameraDescription> cameras = new ArrayList<>();

        public List<OrchidDescription> getOrchids() {
            return this.orchids;
        }

        public List<CameraDescription> getCameras() {
            return this.cameras;
        }

        /**
         * The orchids list is copied but shares its OrchidDescription objects, whose fields are
         * final; cameras are cloned one by one. Filtering the copy therefore leaves the original's
         * lists untouched.
         */
        @Override
        public Descriptions clone() {
            Descriptions copy = new Descriptions();

            copy.orchids.addAll(this.orchids);

            for (CameraDescription cameraDescription : this.cameras) {
                copy.cameras.add(cameraDescription.clone());
            }

            return copy;
        }
    }

    // ----------------------------------------------------------------------

    public static class SecurityGroupWrapper {
        /**
         * Public mutable fields; the same type is the input to create and update and the output of
         * toSecurityGroupWrappers.
         */
        public SecurityGroup securityGroup;
        /**
         * Grant and revoke cards are kept in separate lists; each list's index becomes CARDORDER
         * when the group is written.
         */
        public List<CardWrapper> grantCardWrappers = new ArrayList<>();
        public List<CardWrapper> revokeCardWrappers = new ArrayList<>();
        /**
         * Direct members. Read paths fill only id and username on each user.
         */
        public List<User> users = new ArrayList<>();
        /**
         * Members reached through nested groups and not also direct. toSecurityGroupWrappers can
         * leave this null.
         */
        public List<User> indirectUsers = new ArrayList<>();
        /**
         * Groups that are members of this group, one level deep.
         */
        public List<SecurityGroup> groups = new ArrayList<>();
        // legacy "active directory/local" mapping imported from "domain groups"
        public List<com.melsalor.fusion.db.tables.pojos.DomainMapping> domainMappings = new ArrayList<>();
        public List<AttributeMapping> attributeMappings = new ArrayList<>();
        public List<SecurityGroupPlugin> plugins = new ArrayList<>();
        /**
         * Presence decides whether createSecurityGroupContents links the group to the global
         * library or removes the link.
         */
        public Optional<LibrarySecurityGroupJooq> globalLibrary = Optional.empty();

        /**
         * At most one manager card is read or written per group here; its orchid links live in
         * managementCardOrchids.
         */
        public Optional<OrchidManagementSecurityGroupCardJooq> managementCard = Optional.empty();
        /**
         * Each entry carries its own card id; on write, links attach by that id, not by the card
         * above.
         */
        public List<OrchidManagementSecurityGroupCardOrchidJooq> managementCardOrchids = new ArrayList<>();

        /**
         * Holds one card and its children; cardOrchids and cardCameras pair each link with the row
         * it points at so they can be sorted by name.
         */
        public static class CardWrapper {
            public SecurityGroupCard card;
            public List<SecurityGroupCardRule> cardRules = new ArrayList<>();
            public List<CardOrchidWrapper> cardOrchids = new ArrayList<>();
            public List<CardCameraWrapper> cardCameras = new ArrayList<>();


            public static class CardOrchidWrapper {
                public final SecurityGroupCardOrchid cardOrchid;
                public final Orchid orchid;

                /**
                 * Rejects a null link, a null orchid or an orchid without an id, using messages
                 * from MessageStrings.
                 */
                public CardOrchidWrapper(final SecurityGroupCardOrchid cardOrchid, final Orchid orchid) {
                    if (cardOrchid == null) {
                        throw new NullPointerException(MessageStrings.orchidGroupMissing(Branding.ORCHID_NAME));
                    }

                    if (orchid == null) {
                        throw new NullPointerException(MessageStrings.orchidMissing(Branding.ORCHID_NAME));
                    }

                    if (orchid.getId() == null) {
                        throw new NullPointerException(MessageStrings.orchidIdMissing(Branding.ORCHID_NAME));
                    }

                    this.cardOrchid = cardOrchid;
                    this.orchid = orchid;
                }
            }

            public static class CardCameraWrapper {
                public final  com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera cardCamera;
                public final  com.melsalor.fusion.db.tables.pojos.Camera camera;

                /**
                 * Rejects a null link, a null camera, or a camera missing its orchid id or its own
                 * id; createSecurityGroupCard relies on both ids when it writes the link.
                 */
                public CardCameraWrapper(final com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera cardCamera, final com.melsalor.fusion.db.tables.pojos.Camera camera) {
                    if (cardCamera == null) {
                        throw new NullPointerException(MessageStrings.cameraGroupMissing());
                    }

                    if(camera == null) {
                        throw new NullPointerException(MessageStrings.cameraMissing());
                    }

                    if (camera.getOrchidid() == null) {
                        throw new NullPointerException(MessageStrings.cameraOrchidIdMissing(Branding.ORCHID_NAME));
                    }

                    if (camera.getId() == null) {
                        throw new NullPointerException(MessageStrings.cameraIdMissing());
                    }

                    this.cardCamera = cardCamera;
                    this.camera = camera;
                }
            }
        }
    }

    // ----------------------------------------------------------------------

    /**
     * Externalized strings for easy reading in the code.
     */
    static final class MessageStrings {
        /**
         * Private constructor; the class only offers static message builders.
         */
        private MessageStrings() {
        }

        /**
         * The looked-up text is used as a MessageFormat pattern with orchidName as argument 0, so
         * single quotes in that text are treated as MessageFormat quoting.
         */
        public static String orchidGroupMissing(final String orchidName) {
            return MessageFormat.format(
                    Messages.getString("security.group.orchid.missing"),
                    orchidName
            );
        }

        public static String orchidMissing(final String orchidName) {
            return MessageFormat.format(
                    Messages.getString("generic.missing"),
                    orchidName
            );
        }

        public static String orchidIdMissing(final String orchidName) {
            return MessageFormat.format(
                    Messages.getString("generic.id.missing"),
                    orchidName
            );
        }

        /**
         * Returned as looked up; no MessageFormat pass is applied to the texts that take no
         * argument.
         */
        public static String cameraGroupMissing() {
            return Messages.getString("camera.card.missing");
        }

        public static String cameraMissing() {
           return Messages.getString("camera.missing");
        }

        public static String cameraOrchidIdMissing(final String orchidName) {
            return MessageFormat.format(
                Messages.getString("orchid.id.in.camera.missing"),
                    orchidName
            );
        }

        public static String cameraIdMissing() {
            return Messages.getString("camera.id.missing");
        }
    }

    /**
     * SQL text evaluated in the database for each inserted row, producing a lower-case UUID string
     * in version-4 layout: 8 hex digits, 4, then "4" plus 3, then one of 8, 9, a or b plus 3, then
     * 12. abs() keeps random() % 4 non-negative, so the substr index stays between 1 and 4.
     */
    private static String getUuidExpression() {
        return "lower(substr(hex(randomblob(4)), 1, 8) || '-' || substr(hex(randomblob(2)), 1, 4) || '-' || " +
                "'4' || substr(hex(randomblob(2)), 2, 3) || '-' || substr('89ab', abs(random() % 4) + 1, 1) || " +
                "substr(hex(randomblob(2)), 2, 3) || '-' || substr(hex(randomblob(6)), 1, 12) )";
    }

    /**
     * Copies domain mappings into attribute mappings for each named SAML client, then optionally
     * deletes the mappings of the common domain; all writes share one transaction. Every domain
     * mapping is copied once per client: two known clients give each mapping two copies with
     * different provider ids. Client names with no provider row are skipped.
     */
    public void migrateAttributeMappings(
            final List<String> samlClientList,
            final String samlCommonDomain,
            final boolean deleteDomainMappings
    ) {
        try(final QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            final DSLContext dsl = JooqConfigProvider.create(writerConnection.get()).dsl();

            dsl.transaction(config -> {

                for (final String samlclient : samlClientList) {
                    // The provider lookup opens its own reader connection, so it runs outside the
                    // transaction that holds the writes.
                    final Optional<UUID> providerId = getExternalProviderId(samlclient);
                    providerId.ifPresent(uuid ->
                            // find all domain mappings, create a group-attribute-value mapping using these wherein attribute:group and value:domain mapping
                            insertIntoAttributeSelectFromDomain(DSL.using(config), uuid)
                    );
                }

                // Runs after the copies, so the mappings are copied before they go. Only rows
                // whose DOMAIN equals samlCommonDomain exactly are removed.
                if (deleteDomainMappings) {
                    deleteDomainMappings(DSL.using(config), samlCommonDomain);
                }

            });
        }

    }

    /**
     * ctx.dsl() returns the context itself; the delete runs inside the migration's transaction.
     */
    private void deleteDomainMappings(DSLContext ctx, String samlCommonDomain) {
        ctx.dsl()
                .deleteFrom(DOMAIN_MAPPING)
                .where(DOMAIN_MAPPING.DOMAIN.eq(samlCommonDomain))
                .execute();
    }

    /**
     * INSERT ... SELECT that writes one attribute mapping per domain mapping row, for every
     * domain, with attribute name "group", the mapped name as value, and a fresh condition id per
     * row. Each copy is therefore a one-attribute condition: (G, CORP, Admins) becomes (G,
     * provider, group, Admins, new id). CONDITIONORDER is left unset.
     */
    private void insertIntoAttributeSelectFromDomain(DSLContext ctx, UUID providerId) {
        final String UUID_EXPRESSION = getUuidExpression();

        ctx.dsl()
                .insertInto(
                        ATTRIBUTE_MAPPING,
                    ATTRIBUTE_MAPPING.SECURITYGROUPID,
                    ATTRIBUTE_MAPPING.PROVIDERID,
                    ATTRIBUTE_MAPPING.ATTRIBUTENAME,
                    ATTRIBUTE_MAPPING.ATTRIBUTEVALUE,
                    ATTRIBUTE_MAPPING.CONDITIONID
            )
            .select(
                ctx.dsl().select(
                            DOMAIN_MAPPING.SECURITYGROUPID,
                        inline(providerId).as("ProviderID"),
                        inline("group").as("AttributeName"),
                            DOMAIN_MAPPING.MAPPEDNAME,
                        field(UUID_EXPRESSION, UUID.class).as("ConditionID")
                        )
                        .from(DOMAIN_MAPPING)
            )
            .execute();
    }

    /**
     * A null name returns empty without a query; jOOQ's fetchOptional throws if two providers
     * share the client name.
     */
    public Optional<UUID> getExternalProviderId(final String providerName) {
        if(providerName != null) {
            try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
                return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select(EXTERNAL_PROVIDER.PROVIDERID)
                    .from(EXTERNAL_PROVIDER)
                    .where(EXTERNAL_PROVIDER.CLIENTNAME.eq(providerName))
                    .fetchOptional(EXTERNAL_PROVIDER.PROVIDERID);
            }
        }
        return Optional.empty();
    }


    /**
     * Selects the groups for which some condition is fully met by the claimed attributes, then
     * adds the groups they belong to. A condition id groups mapping rows that must all match. For
     * example, G's condition C maps dept=eng and role=lead, so its required count is 2; claims
     * {dept:[eng], role:[dev]} hit 1 row and fail, while {dept:[eng, ops], role:[lead]} hit 2 rows
     * and select G.
     */
    public List<SecurityGroup> getAllSecurityGroupsByAttributeMappings(final ClaimsProvider claimsProvider) {
        // Returns early when no provider has attributes, including when the map itself is empty,
        // because allMatch on an empty stream is true.
        if (claimsProvider.getAttributes().values().stream().allMatch(Map::isEmpty)) {
            return Collections.emptyList();
        }

        try(final QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<UUID> directIds;

            // The CTEs are registered in dependency order because CompareCounts refers to the
            // other two by name. Each compareCountsCTE call builds the same named definition, so
            // the field reference and the FROM both resolve to the CTE declared in the third
            // with().
            directIds = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .with(requiredConditionCountsCTE())
                    .with(attributeFilterCTE(claimsProvider))
                    .with(compareCountsCTE(claimsProvider))

                    .selectDistinct(
                            compareCountsCTE(claimsProvider)
                                    .field("CC_SECURITY_GROUP_ID", SQLDataType.UUID)
                    )
                    .from(compareCountsCTE(claimsProvider))
                    .fetchInto(UUID.class);

            // Adds, in Java, every group that the matching groups belong to.
            Set<UUID> groupRelations = getAllGroups(readerConnection.get(), directIds);

            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(SECURITY_GROUP)
                    .where(SECURITY_GROUP.ID.in(groupRelations))
                    .fetchInto(SecurityGroup.class);
        }

    }

    /**
     * Counts mapping rows per group and condition across all providers; that count is the number
     * of hits a condition needs.
     */
    private CommonTableExpression<Record3<UUID, UUID, Integer>> requiredConditionCountsCTE() {
        final CommonTableExpression<Record3<UUID, UUID, Integer>> fusionConfig = DSL
                .name("FusionConfig")
                .fields("FC_SECURITY_GROUP_ID", "FC_CONDITION_ID", "FC_REQUIRED_COUNT")
                .as(
                        DSL.select(
                                com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID.as("FC_SECURITY_GROUP_ID"),
                                ATTRIBUTE_MAPPING.CONDITIONID.as("FC_CONDITION_ID"),
                                DSL.count().as("FC_REQUIRED_COUNT")
                        ).from(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP)
                                .join(ATTRIBUTE_MAPPING).on(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID.eq(ATTRIBUTE_MAPPING.SECURITYGROUPID))
                                .groupBy(
                                        com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID,
                                        ATTRIBUTE_MAPPING.CONDITIONID
                                )
                );
        return fusionConfig;
    }

    /**
     * Uses only the first provider key in the attributes map, which must be a UUID string or
     * UUID.fromString throws. Hits are counted only for that provider's mappings, so a condition
     * whose rows name another provider cannot reach its required count.
     */
    private CommonTableExpression<Record3<UUID, UUID, Integer>> attributeFilterCTE(ClaimsProvider claimsProvider) {
        final String providerId = claimsProvider.getAttributes().keySet().stream().findFirst().orElse(null);

        final CommonTableExpression<Record3<UUID, UUID, Integer>> attributeFilter = DSL
                .name("AttributeFilter")
                .fields("SF_SECURITY_GROUP_ID", "SF_CONDITION_ID", "SF_HIT_COUNT")
                .as(
                        DSL.select(
                                        com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID.as("SF_SECURITY_GROUP_ID"),
                                        ATTRIBUTE_MAPPING.CONDITIONID.as("SF_CONDITION_ID"),
                                        DSL.count().as("SF_HIT_COUNT")
                                )
                                .from(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP)
                                .join(ATTRIBUTE_MAPPING).on(com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID.eq(ATTRIBUTE_MAPPING.SECURITYGROUPID))
                                .where(
                                        attributeWhereClause(claimsProvider).and(ATTRIBUTE_MAPPING.PROVIDERID.eq(UUID.fromString(providerId))))
                                .groupBy(
                                        com.melsalor.fusion.db.tables.SecurityGroup.SECURITY_GROUP.ID,
                                        ATTRIBUTE_MAPPING.CONDITIONID
                                )
                );
        return attributeFilter;
    }

    /**
     * Joins required and hit counts on group and condition and keeps the groups whose hit count
     * equals the required count; a condition with no hits has no AttributeFilter row and falls out
     * of the join.
     */
    private CommonTableExpression<Record1<UUID>> compareCountsCTE(ClaimsProvider claimsProvider) {
        final CommonTableExpression<Record3<UUID, UUID, Integer>> fusionConfig = requiredConditionCountsCTE();

        final CommonTableExpression<Record3<UUID, UUID, Integer>> attributeFilter = attributeFilterCTE(claimsProvider);

        final CommonTableExpression<Record1<UUID>> compareCounts = DSL
                .name("CompareCounts")
                .fields("CC_SECURITY_GROUP_ID")
                .as(
                        DSL.select(
                                        attributeFilter.field("SF_SECURITY_GROUP_ID", SQLDataType.UUID).as("CC_SECURITY_GROUP_ID")
                                ).from(fusionConfig)
                                .join(attributeFilter)
                                .on(
                                        fusionConfig.field("FC_SECURITY_GROUP_ID", SQLDataType.UUID).eq(attributeFilter.field("SF_SECURITY_GROUP_ID", SQLDataType.UUID))
                                                .and(fusionConfig.field("FC_CONDITION_ID", SQLDataType.UUID).eq(attributeFilter.field("SF_CONDITION_ID", SQLDataType.UUID)))
                                )
                                .where(
                                        attributeFilter.field("SF_HIT_COUNT", SQLDataType.UUID).eq(fusionConfig.field("FC_REQUIRED_COUNT", SQLDataType.UUID))
                                )
                );
        return compareCounts;
    }

    // Builds the OR of the claimed attribute name/value conditions of the first provider as a single condition
    private Condition attributeWhereClause(ClaimsProvider claimsProvider) {
        // One alternative per claimed attribute: name equals key and value is one of the claimed
        // values. {dept:[eng, ops]} becomes ATTRIBUTENAME = 'dept' AND ATTRIBUTEVALUE IN ('eng',
        // 'ops'), and the alternatives are ORed.
        final Map<String, Map<String, Set<String>>> providerClaim = claimsProvider.getAttributes();

        // getAllSecurityGroupsByAttributeMappings returns before this point when the map is empty,
        // so next() finds a key.
        final String key = providerClaim.keySet().iterator().next();
        final Map<String, Set<String>> claimedAttributes = providerClaim.get(key);

        final List<Condition> conditions = new ArrayList<>();
        for (Entry<String, Set<String>> entry : claimedAttributes.entrySet()) {
            conditions.add(ATTRIBUTE_MAPPING.ATTRIBUTENAME.eq(entry.getKey())
                    .and(ATTRIBUTE_MAPPING.ATTRIBUTEVALUE.in(entry.getValue())));
        }

        return DSL.or(conditions);
    }

}
