/*
 * Stores and reads recorder-directive revisions, the tag rule sets linked to them, the rules and
 * conditions inside those sets, per-type resource attribute catalogs, and per-orchid state rows,
 * all through jOOQ. Read methods each borrow a reader connection from the pool and release it
 * through try-with-resources. Several write methods instead take a caller-supplied DSLContext and
 * run in whatever transaction that context carries. Tag data reads top-down: rule sets of a
 * directives row, then rules of those sets, then conditions of those rules. The write side goes
 * the other way: ids returned by createNewRecorderDirectivesRevision and createTagRuleSet are what
 * setRecorderDirectivesTagRuleSet links.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.EventUserReference;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectivesOrchidState;
import com.melsalor.fusion.db.tables.pojos.ResourceAttribute;
import com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperator;
import com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperatorMapping;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import java.sql.Connection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.jooq.DSLContext;
import org.jooq.Record9;
import org.jooq.SelectOnConditionStep;
import org.jooq.SortField;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new repository for each injection or lookup; an instance
 * holds only the pool reference and the id supplier, with no per-call state.
 */
@Scope("prototype")
@Component
public class RecorderDirectivesRepository {

    /**
     * Source of reader and writer connections; every self-managed method takes one in
     * try-with-resources and calls get() for the JDBC connection handed to jOOQ.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * Supplies the primary key for every row this class inserts, so the insert methods can return
     * new ids without reading them back from the database.
     */
    private final Supplier<UUID> uuidSupplier = UUID::randomUUID;
    /**
     * Revision number that deleteRecorderDirectivesExceptRevision keeps in addition to the
     * revision it is asked to keep.
     */
    private static final Integer DEFAULT_RECORDER_DIRECTIVES_REVISION = 1;

    RecorderDirectivesRepository(ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Returns the newest revision by sorting REVISION descending and keeping the first row; with
     * revisions 1, 3 and 7 stored it returns 7, and with an empty table fetchOneInto yields null.
     */
    public RecorderDirectives getRecorderDirectives() {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .selectFrom(Tables.RECORDER_DIRECTIVES)
                    .orderBy(Tables.RECORDER_DIRECTIVES.REVISION.desc())
                    .limit(1)
                    .fetchOneInto(RecorderDirectives.class);
        }
    }

    /**
     * Looks up the id of one exact revision, or null when no row has it; limit(1) keeps fetchOne
     * from failing if several rows share the revision.
     */
    public UUID getRecorderDirectivesId(int revision) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()){
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select(Tables.RECORDER_DIRECTIVES.ID)
                    .from(Tables.RECORDER_DIRECTIVES)
                    .where(Tables.RECORDER_DIRECTIVES.REVISION.eq(revision))
                    .limit(1)
                    .fetchOneInto(UUID.class);
        }
    }

    /**
     * Follows the link table from the directives id to its rule sets; asterisk() is taken on
     * TAG_RULE_SET only, so link-table columns do not reach the pojo mapping. Returns an empty
     * list when nothing is linked.
     */
    public List<TagRuleSet> getTagRuleSets(RecorderDirectives recorderDirectives) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select(Tables.TAG_RULE_SET.asterisk())
                    .from(Tables.TAG_RULE_SET)
                    .join(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET)
                    .on(Tables.TAG_RULE_SET.ID.eq(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.TAGRULESETID))
                    .where(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.RECORDERDIRECTIVESID.eq(recorderDirectives.getId()))
                    .fetchInto(TagRuleSet.class);
        }
    }

    /**
     * Same join as getTagRuleSets but narrowed to one resource type, so it expects at most one
     * linked set per type: none yields null, and two matching sets make fetchOneInto throw.
     */
    public TagRuleSet getTagRuleSet(RecorderDirectives config, ResourceType resourceType) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select(Tables.TAG_RULE_SET.asterisk())
                    .from(Tables.TAG_RULE_SET)
                    .join(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET)
                    .on(Tables.TAG_RULE_SET.ID.eq(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.TAGRULESETID))
                    .where(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.RECORDERDIRECTIVESID.eq(config.getId())
                            .and(Tables.TAG_RULE_SET.RESOURCETYPE.eq(resourceType.getValue())))
                    .fetchOneInto(TagRuleSet.class);
        }
    }

    /**
     * The empty check returns early without borrowing a connection or building an IN over no ids;
     * otherwise every rule of every given set comes back in one query.
     */
    public List<TagRule> getTagRules(List<TagRuleSet> tagRuleSets) {
        if (tagRuleSets.isEmpty()) {
            return List.of();
        }
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq.selectFrom(Tables.TAG_RULE)
                    .where(Tables.TAG_RULE.TAGRULESETID.in(tagRuleSets.stream().map(TagRuleSet::getId).toList()))
                    .fetchInto(TagRule.class);
        }
    }

    /**
     * Accepts null so the possibly-null result of getTagRuleSet can be passed straight in, giving
     * an empty list.
     */
    public List<TagRule> getTagRules(TagRuleSet tagRuleSet) {
        if (tagRuleSet == null) {
            return List.of();
        }
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq.selectFrom(Tables.TAG_RULE)
                    .where(Tables.TAG_RULE.TAGRULESETID.eq(tagRuleSet.getId()))
                    .fetchInto(TagRule.class);
        }
    }

    /**
     * Returns the rule only if its set has the given resource type; a rule id that exists under a
     * different type yields null, just like an unknown id.
     */
    public TagRule getTagRuleById(ResourceType resourceType, UUID ruleId) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select(Tables.TAG_RULE)
                    .from(Tables.TAG_RULE)
                    .join(Tables.TAG_RULE_SET)
                    .on(Tables.TAG_RULE.TAGRULESETID.eq(Tables.TAG_RULE_SET.ID))
                    .where(Tables.TAG_RULE.ID.eq(ruleId)
                            .and(Tables.TAG_RULE_SET.RESOURCETYPE.eq(resourceType.getValue())))
                    .fetchOneInto(TagRule.class);
        }
    }

    /**
     * Fetches the conditions of all given rules in one query; callers must group them by TAGRULEID
     * themselves, and the query sets no order, so CONDITIONORDER is the column to sort by.
     */
    public List<TagRuleCondition> getTagRuleConditions(List<TagRule> tagRules) {
        if (tagRules.isEmpty()) {
            return List.of();
        }
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq.selectFrom(Tables.TAG_RULE_CONDITION)
                    .where(Tables.TAG_RULE_CONDITION.TAGRULEID.in(tagRules.stream().map(TagRule::getId).toList()))
                    .fetchInto(TagRuleCondition.class);
        }
    }

    /**
     * Takes a bare rule id and checks no resource type; pairing it with getTagRuleById gives that
     * check.
     */
    public List<TagRuleCondition> getTagRuleConditionsById(UUID ruleId) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq.selectFrom(Tables.TAG_RULE_CONDITION)
                    .where(Tables.TAG_RULE_CONDITION.TAGRULEID.eq(ruleId))
                    .fetchInto(TagRuleCondition.class);
        }
    }

    /**
     * Inserts one revision row through the caller's context and returns its generated id. CREATED
     * is the current instant converted to a local date-time in the JVM default zone. The caller
     * chooses newRevision, and nothing here checks it against existing revisions.
     */
    public UUID createNewRecorderDirectivesRevision(DSLContext context, final Integer newRevision, UUID userReferenceId, String propertyHash) {
        UUID newRecorderDirectivesId = uuidSupplier.get();
        context
                .insertInto(Tables.RECORDER_DIRECTIVES)
                .set(Tables.RECORDER_DIRECTIVES.ID, newRecorderDirectivesId)
                .set(Tables.RECORDER_DIRECTIVES.CREATED, LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()))
                .set(Tables.RECORDER_DIRECTIVES.REVISION, newRevision)
                .set(Tables.RECORDER_DIRECTIVES.CREATEDBY, userReferenceId)
                .set(Tables.RECORDER_DIRECTIVES.PROPERTYHASH, propertyHash)
                .execute();
        return newRecorderDirectivesId;
    }

    /**
     * Prunes revisions, then unlinked rule sets. With revisions 1, 4, 5 and 6 and revision 6, rows
     * 4 and 5 are deleted. The set cleanup runs second, so it reads the link table as it stands
     * after the directives delete.
     */
    public void deleteRecorderDirectivesExceptRevision(DSLContext context, final Integer revision) {
        // The default revision is always kept alongside the requested one
        context
                .deleteFrom(Tables.RECORDER_DIRECTIVES)
                .where(Tables.RECORDER_DIRECTIVES.REVISION.notIn(DEFAULT_RECORDER_DIRECTIVES_REVISION, revision))
                .execute();
        // Remove tag rule sets no longer referenced by any recorder directives
        context
                .deleteFrom(Tables.TAG_RULE_SET)
                .where(Tables.TAG_RULE_SET.ID.notIn(
                        DSL
                        .select(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.TAGRULESETID)
                        .from(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET)))
                .execute();
    }

    /**
     * Highest rule-set revision for the type; SQL MAX over no rows is NULL, so a type with no sets
     * yields null rather than zero.
     */
    public Integer getMaxTagRuleSetRevision(DSLContext context, ResourceType resourceType) {
        return context
                .select(DSL.max(Tables.TAG_RULE_SET.REVISION))
                .from(Tables.TAG_RULE_SET)
                .where(Tables.TAG_RULE_SET.RESOURCETYPE.eq(resourceType.getValue()))
                .fetchAnyInto(Integer.class);
    }

    /**
     * Inserts the set row first, then each rule, then that rule's conditions, all through the same
     * context, so every child row is written after the parent id it refers to. An empty rules list
     * leaves an empty set, and the set's id is returned.
     */
    public UUID createTagRuleSet(DSLContext context, final Integer newRuleSetRevisionId, ResourceType resourceType, List<TagRuleWithConditions> rules) {
        UUID ruleSetID = uuidSupplier.get();
        context
                .insertInto(Tables.TAG_RULE_SET)
                .set(Tables.TAG_RULE_SET.ID, ruleSetID)
                .set(Tables.TAG_RULE_SET.RESOURCETYPE, resourceType.getValue())
                .set(Tables.TAG_RULE_SET.REVISION, newRuleSetRevisionId)
                .execute();
        // Each rule is its own INSERT, issued in list order.
        rules.forEach(rule -> createTagRule(context, ruleSetID, rule));
        return ruleSetID;
    }

    /**
     * Copies only tag key, condition expression and description from the supplied rule; any id or
     * set id it carries is ignored and replaced by a fresh id and the given set id.
     */
    private void createTagRule(DSLContext context, UUID ruleSetID, TagRuleWithConditions rule) {
        UUID tagRuleID = uuidSupplier.get();
        context
                .insertInto(Tables.TAG_RULE)
                .set(Tables.TAG_RULE.ID, tagRuleID)
                .set(Tables.TAG_RULE.TAGRULESETID, ruleSetID)
                .set(Tables.TAG_RULE.TAGKEY, rule.tagRule().getTagkey())
                .set(Tables.TAG_RULE.CONDITIONEXPRESSION, rule.tagRule().getConditionexpression())
                .set(Tables.TAG_RULE.DESCRIPTION, rule.tagRule().getDescription())
                .execute();
        // Conditions are written with the rule id generated above, not any rule id they carried
        // in.
        rule.conditions().forEach(condition -> createTagCondition(context, tagRuleID, condition));
    }

    /**
     * Copies attribute, order, operator and value as given; the condition's own id and rule id are
     * replaced, so the same condition objects can be written again under another rule.
     */
    private void createTagCondition(DSLContext context, UUID tagRuleID, TagRuleCondition condition) {
        UUID conditionID = uuidSupplier.get();
        context
                .insertInto(Tables.TAG_RULE_CONDITION)
                .set(Tables.TAG_RULE_CONDITION.ID, conditionID)
                .set(Tables.TAG_RULE_CONDITION.ATTRIBUTE, condition.getAttribute())
                .set(Tables.TAG_RULE_CONDITION.CONDITIONORDER, condition.getConditionorder())
                .set(Tables.TAG_RULE_CONDITION.OPERATOR, condition.getOperator())
                .set(Tables.TAG_RULE_CONDITION.TAGRULEID, tagRuleID)
                .set(Tables.TAG_RULE_CONDITION.VALUE, condition.getValue())
                .execute();
    }

    /**
     * Adds one link row between a directives revision and a rule set with a fresh id of its own;
     * it does not check for an existing identical link.
     */
    public void setRecorderDirectivesTagRuleSet(DSLContext context, UUID recorderDirectivesID, UUID tagRuleSetID) {
        UUID id = uuidSupplier.get();
        context
                .insertInto(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET)
                .set(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.ID, id)
                .set(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.RECORDERDIRECTIVESID, recorderDirectivesID)
                .set(Tables.RECORDER_DIRECTIVES_TAG_RULE_SET.TAGRULESETID, tagRuleSetID)
                .execute();
    }

    /**
     * The inner joins drop any attribute that has no operator mapping. fetchGroups collects each
     * joined row's operator under its mapped attribute, so an attribute mapped to two operators
     * yields one key with a two-element list.
     */
    public Map<ResourceAttribute, List<ResourceAttributeOperator>> getResourceAttributes(ResourceType resourceType, String orchidVersion) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select()
                    .from(Tables.RESOURCE_ATTRIBUTE)
                    .join(Tables.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING)
                    .on(Tables.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING.RESOURCEATTRIBUTEID.eq(Tables.RESOURCE_ATTRIBUTE.ID))
                    .join(Tables.RESOURCE_ATTRIBUTE_OPERATOR)
                    .on(Tables.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING.OPERATORID.eq(Tables.RESOURCE_ATTRIBUTE_OPERATOR.ID))
                    .where(Tables.RESOURCE_ATTRIBUTE.RESOURCETYPE.eq(resourceType.getValue())
                            .and(Tables.RESOURCE_ATTRIBUTE.ORCHIDVERSION.eq(orchidVersion)))
                    .fetchGroups(
                            record -> record.into(Tables.RESOURCE_ATTRIBUTE).into(ResourceAttribute.class),
                            record -> record.into(Tables.RESOURCE_ATTRIBUTE_OPERATOR).into(ResourceAttributeOperator.class));
        }
    }

    /**
     * Distinct version strings for the type are parsed into Version and sorted with the reversed
     * Version comparator, so the first element is the greatest by that comparator rather than by
     * string order. Returns null when the type has no attributes.
     */
    public String getMaxOrchidVersionForResourceType(ResourceType resourceType) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            List<Version> result = jooq
                    .selectDistinct(Tables.RESOURCE_ATTRIBUTE.ORCHIDVERSION)
                    .from(Tables.RESOURCE_ATTRIBUTE)
                    .where(Tables.RESOURCE_ATTRIBUTE.RESOURCETYPE.eq(resourceType.getValue()))
                    .fetchInto(String.class)
                    .stream()
                    .map(Version::from)
                    .sorted(Version.getComparator().reversed())
                    .toList();
            if (result.isEmpty()) {
                return null;
            }
            return result.get(0).getVersionString();
        }
    }

    /**
     * Maps operator text to operator id over the whole table; jOOQ's fetchMap throws if two rows
     * share the same operator text.
     */
    public Map<String, UUID> getOperators() {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select()
                    .from(Tables.RESOURCE_ATTRIBUTE_OPERATOR)
                    .fetchMap(Tables.RESOURCE_ATTRIBUTE_OPERATOR.OPERATOR, Tables.RESOURCE_ATTRIBUTE_OPERATOR.ID);
        }
    }

    /**
     * True when no attribute row exists for that version and type: with rows stored only for
     * version 2.1, asking for 2.2 gives true and asking for 2.1 gives false.
     */
    public boolean isAttributesNeedUpdate(ResourceType resourceType, String versionNum) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return !jooq
                    .fetchExists(DSL
                            .select()
                            .from(Tables.RESOURCE_ATTRIBUTE)
                            .where(Tables.RESOURCE_ATTRIBUTE.ORCHIDVERSION.eq(versionNum)
                                    .and(Tables.RESOURCE_ATTRIBUTE.RESOURCETYPE.eq(resourceType.getValue()))));
        }
    }

    /**
     * Builds a single multi-row INSERT on the writer connection with ON CONFLICT on (orchid id,
     * directives id); excluded.* refers to the incoming row for that key. The conflict target
     * needs a unique constraint over those two columns.
     */
    public void upsertOrchidRecorderDirectivesStates(List<RecorderDirectivesOrchidState> orchidStates) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
             var upsert = DSL
                .using(JooqConfigProvider.create(writerConnection.get()))
                .insertInto(
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ID,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.STATE,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.LASTUPDATED,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ERROR,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ORCHIDID,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.RECORDERDIRECTIVESID);

            // Each state becomes another VALUES row of the same statement, so the whole list goes
            // in one round trip. On conflict only id, state, lastupdated and error are replaced.
            // The greater-than test leaves a row alone when the timestamps are equal or the stored
            // one is null.
            for (var orchidState : orchidStates) {
                upsert = upsert.values(
                    orchidState.getId(),
                    orchidState.getState(),
                    orchidState.getLastupdated(),
                    orchidState.getError(),
                    orchidState.getOrchidid(),
                    orchidState.getRecorderdirectivesid());
            }
            // Existing rows are only overwritten by states that are newer
            upsert.onConflict(
                                    Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ORCHIDID,
                                    Tables.RECORDER_DIRECTIVES_ORCHID_STATE.RECORDERDIRECTIVESID)
                    .doUpdate()
                    .set(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ID, DSL.field("excluded.id", UUID.class))
                    .set(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.STATE, DSL.field("excluded.state", String.class))
                    .set(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.LASTUPDATED, DSL.field("excluded.lastupdated", LocalDateTime.class))
                    .set(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ERROR, DSL.field("excluded.error", String.class))
                    .where(DSL.field("excluded.lastupdated", LocalDateTime.class).gt(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.LASTUPDATED))
                    .execute();
        }
    }

    /**
     * Inserts operators, then attributes, then mappings, so mapping rows come after both rows they
     * point to. These are plain inserts, so an id that already exists fails the statement and
     * rolls back all three lists.
     */
    public void updateResourceAttributes(List<ResourceAttribute> attributes, List<ResourceAttributeOperator> attributeOperators, List<ResourceAttributeOperatorMapping> attributeOperatorMappings) {
        try(var writerConnection = connectionPoolManager.getWriterConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(writerConnection.get()));
            // jOOQ commits when the lambda returns and rolls back if it throws; the three writers
            // must use configuration.dsl() rather than the outer context to take part in that
            // transaction.
            jooq.transaction(configuration -> {
                writeAttributeOperators(attributeOperators, configuration.dsl());
                writeAttributes(attributes, configuration.dsl());
                writeAttributeOperatorsMapping(attributeOperatorMappings, configuration.dsl());
            });
        }
    }

    /**
     * Resolves the creator through CREATEDBY; null when no user reference row matches.
     */
    public EventUserReference getRecorderDirectivesUser(RecorderDirectives recorderDirectives) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select()
                    .from(Tables.EVENT_USER_REFERENCE)
                    .where(Tables.EVENT_USER_REFERENCE.ID.eq(recorderDirectives.getCreatedby()))
                    .fetchOneInto(EventUserReference.class);
        }
    }

    /**
     * Applies the shared base query to one orchid; returns null for an unknown orchid id, while a
     * known orchid with no state row still returns a row with state pending.
     */
    public OrchidRecorderDirectivesReportItem getOrchidRecorderDirectivesReportItem(UUID orchidId, UUID recorderDirectivesId) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            return baseOrchidRecorderDirectivesQuery(readerConnection, recorderDirectivesId)
                    .where(Tables.ORCHID.ID.eq(orchidId))
                    .fetchOneInto(OrchidRecorderDirectivesReportItem.class);
        }
    }

    /**
     * One page of report rows for a directives id; filters and search terms narrow the rows, and
     * offset and limit page the sorted result.
     */
    public List<OrchidRecorderDirectivesReportItem> getOrchidRecorderDirectivesReportItems(
            final Integer offSet,
            final Integer limit,
            final UUID recorderDirectivesId,
            final List<StructuredParam> filters,
            final List<StructuredParam> searchTerms,
            final StructuredParam sort) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            List<SortField<?>> sortFields;
            // A RELEASE sort expands into the several sort fields from toReleaseSortFields; any
            // other sort, including null, goes to toSortField as a single field.
            if (sort != null && sort.name().equalsIgnoreCase(SortName.RELEASE.name())) {
                sortFields = QueryUtil.toReleaseSortFields(sort);
            } else {
                sortFields = List.of(QueryUtil.toSortField(sort));
            }
            // noCondition is a neutral starting point, so the filter and search clauses can each
            // be ANDed on without special cases.
            return baseOrchidRecorderDirectivesQuery(readerConnection, recorderDirectivesId)
                    .where(DSL.noCondition()
                            .and(QueryUtil.toFilterWhereClause(filters))
                            .and(QueryUtil.toSearchWhereClause(searchTerms)))
                    .orderBy(sortFields)
                    .offset(offSet)
                    .limit(limit)
                    .fetchInto(OrchidRecorderDirectivesReportItem.class);
        }
    }

    /**
     * Uses the same base query and WHERE as the list method but without sort or paging, so it
     * counts every matching row for pagination totals.
     */
    public Integer getOrchidRecorderDirectivesReportItemsCount(
            final UUID recorderDirectivesId,
            final List<StructuredParam> filters,
            final List<StructuredParam> searchTerms) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            // fetchCount wraps the base query as a subquery and counts its rows; the base query
            // builds its own context on the same connection.
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq.fetchCount(
                    baseOrchidRecorderDirectivesQuery(readerConnection, recorderDirectivesId)
                            .where(DSL.noCondition()
                                    .and(QueryUtil.toFilterWhereClause(filters))
                                    .and(QueryUtil.toSearchWhereClause(searchTerms))));
        }
    }

    /**
     * Inserts a user reference through the caller's context and returns its id, which is the kind
     * of id createNewRecorderDirectivesRevision stores as CREATEDBY. Each call adds a new row,
     * even for a user already stored.
     */
    public UUID setRecorderDirectivesUser(DSLContext context, String userId, String userName, String providerType) {
        UUID id = uuidSupplier.get();
        context
                .insertInto(Tables.EVENT_USER_REFERENCE)
                .set(Tables.EVENT_USER_REFERENCE.ID, id)
                .set(Tables.EVENT_USER_REFERENCE.USERID, userId)
                .set(Tables.EVENT_USER_REFERENCE.USERNAME, userName)
                .set(Tables.EVENT_USER_REFERENCE.PROVIDERTYPE, providerType)
                .execute();
        return id;
    }

    /**
     * Version ordering is delegated to QueryUtil.versionLessThan on VERSIONNUM rather than a plain
     * string comparison.
     */
    public List<UUID> getOrchidIdsWithVersionLessThan(Version requiredVersion) {
        try(var readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext jooq = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            return jooq
                    .select(Tables.ORCHID.ID)
                    .from(Tables.ORCHID)
                    .where(QueryUtil.versionLessThan(Tables.ORCHID.VERSIONNUM, requiredVersion))
                    .fetchInto(UUID.class);
        }
    }

    /**
     * Yields one row per orchid. The directives id sits in the LEFT JOIN's ON clause, not in a
     * WHERE, so orchids with no state row for that revision are kept, with null time and error and
     * state pending. The orchidId and version aliases and ISAVAILABLE = 1 as a boolean shape the
     * columns that OrchidRecorderDirectivesReportItem is built from.
     */
    private static SelectOnConditionStep<Record9<UUID, String, String, Integer, Boolean, LocalDateTime, String, LocalDateTime, String>> baseOrchidRecorderDirectivesQuery(QuietClose<Connection> readerConnection, UUID recorderDirectivesId) {
        return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(Tables.ORCHID.ID.as("orchidId"),
                        Tables.ORCHID.NAME,
                        Tables.ORCHID.VERSIONNUM.as("version"),
                        Tables.ORCHID.RECORDERDIRECTIVESREVISION,
                        Tables.ORCHID.ISAVAILABLE.eq(1),
                        Tables.ORCHID.LASTAVAILABLE,
                        DSL.ifnull(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.STATE, DSL.inline("pending")),
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.LASTUPDATED,
                        Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ERROR)
                .from(Tables.ORCHID)
                .leftJoin(Tables.RECORDER_DIRECTIVES_ORCHID_STATE)
                .on(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.ORCHIDID.eq(Tables.ORCHID.ID)
                        .and(Tables.RECORDER_DIRECTIVES_ORCHID_STATE.RECORDERDIRECTIVESID.eq(recorderDirectivesId)));
    }

    /**
     * values() fills record fields by position, so the argument order must follow the table's
     * column order: id, then operator text.
     */
    private void writeAttributeOperators(List<ResourceAttributeOperator> operators, DSLContext configuration) {
        configuration
                .batchInsert(
                        operators
                                .stream()
                                .map(operator -> configuration
                                        .newRecord(Tables.RESOURCE_ATTRIBUTE_OPERATOR)
                                        .values(operator.getId(), operator.getOperator()))
                                .toList()
                )
                .execute();
    }

    /**
     * Positional values as above: id, attribute key, resource type, version, then regex validator,
     * in table column order.
     */
    private void writeAttributes(List<ResourceAttribute> attributes, DSLContext configuration) {
        configuration
                .batchInsert(
                        attributes
                                .stream()
                                .map(attribute -> configuration
                                        .newRecord(Tables.RESOURCE_ATTRIBUTE)
                                        .values(attribute.getId(), attribute.getAttributekey(), attribute.getResourcetype(), attribute.getOrchidversion(), attribute.getRegexvalidator()))
                                .toList()
                )
                .execute();
    }

    /**
     * Positional values: mapping id, attribute id, then operator id, matching the mapping table's
     * column order.
     */
    private void writeAttributeOperatorsMapping(List<ResourceAttributeOperatorMapping> mappings, DSLContext configuration) {
        configuration
                .batchInsert(
                        mappings
                                .stream()
                                .map(mapping -> configuration
                                        .newRecord(Tables.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING)
                                        .values(mapping.getId(), mapping.getResourceattributeid(), mapping.getOperatorid()))
                                .toList()
                )
                .execute();
    }
}
