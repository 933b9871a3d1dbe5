/*
 * Reads and writes triggers, schedules, schedule parts, tags, event sources and action data
 * through jOOQ over the generated Tables. Each public method takes its own connection from the
 * pool manager: a reader connection for queries and a writer connection for changes. The
 * connection is held only for that call and released by try-with-resources. Read methods build a
 * DSLContext on that connection, run one or more queries and group the rows into maps keyed by
 * trigger id, schedule id, part id or workflow id, which are then handed to DTOs or domain
 * records. Multi-table writes run in a single jOOQ transaction, so a trigger or schedule and its
 * child rows are stored together or not at all. The private helpers (correlated conditions, batch
 * inserts, bulk loaders) are shared by several public methods and always use the caller's
 * DSLContext.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.db.tables.records.EtaEventSourceRecord;
import com.melsalor.fusion.db.tables.records.EtaScheduleRecord;
import com.melsalor.fusion.db.tables.records.EtaTriggerRecord;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.domain.ActionItems;
import com.melsalor.fusion.eta.domain.ScheduleConnections;
import com.melsalor.fusion.eta.domain.TriggerConnections;
import com.melsalor.fusion.eta.domain.Triggers;
import com.melsalor.fusion.eta.dto.CompositeEtaConfigurationDTO;
import com.melsalor.fusion.eta.dto.CompositeTriggerDTO;
import com.melsalor.fusion.eta.dto.CompositeTriggersDTO;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.SelectWhereStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a fresh instance for each injection point or lookup. The only
 * state is the pool manager, so instances hold nothing between calls.
 */
@Component
@Scope("prototype")
public class EtaRepository {
    /**
     * Source of every connection used here; no connection or DSLContext is cached in a field.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * Package-private constructor, called by Spring with the pool manager bean.
     */
    EtaRepository(ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Builds the runtime configuration view: only triggers wired to at least one enabled workflow,
     * their schedule parts and event sources, plus tags. Four queries run on the same reader
     * connection, and each result is grouped by trigger id for the DTO.
     */
    public CompositeEtaConfigurationDTO getCompositeEtaConfiguration() {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            // The correlated EXISTS keeps a trigger only if some workflow linked to it has
            // ISENABLED true. Ascending id order makes the list order stable between calls.
            List<EtaTrigger> triggers = dsl
                    .selectFrom(Tables.ETA_TRIGGER)
                    .where(enabledWorkflowExistsForTrigger(dsl, Tables.ETA_TRIGGER.ID))
                    .orderBy(Tables.ETA_TRIGGER.ID.asc())
                    .fetchInto(EtaTrigger.class);


            // The join goes through the schedule-to-trigger link, so a part is repeated once for
            // each qualifying trigger its schedule is linked to. For example, a part whose
            // schedule links to triggers 3 and 7 appears in the lists for both 3 and 7. Ordering
            // by part id before grouping keeps each list in ascending part id order.
            Map<Integer, List<EtaSchedulePart>> scheduleParts = dsl
                    .select(Tables.ETA_SCHEDULE_PART.fields())
                    .select(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID)
                    .from(Tables.ETA_SCHEDULE_PART)
                    .join(Tables.ETA_SCHEDULE_TRIGGER)
                    .on(Tables.ETA_SCHEDULE_PART.SCHEDULEID.eq(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID))
                    .where(enabledWorkflowExistsForTrigger(dsl, Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID))
                    .orderBy(Tables.ETA_SCHEDULE_PART.ID.asc())
                    .fetchGroups(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID, EtaSchedulePart.class);

            // Passes the ids of the triggers just loaded. When none qualify the list is empty, and
            // the helper then applies no filter, so sources of every trigger are returned.
            Map<Integer, List<EtaEventSource>> sources = getEventSourcesByTriggerId(
                    dsl,
                    triggers.stream().map(EtaTrigger::getId).toList()
            );
            // Tags are read for all triggers, not only the enabled ones loaded above, so the map
            // can hold trigger ids missing from the trigger list. Each list is in ascending tag id
            // order.
            Map<Integer, List<EtaTriggerTag>> tags = dsl
                    .selectFrom(Tables.ETA_TRIGGER_TAG)
                    .orderBy(Tables.ETA_TRIGGER_TAG.ID.asc())
                    .fetchInto(EtaTriggerTag.class)
                    .stream()
                    .collect(Collectors.groupingBy(EtaTriggerTag::getTriggerid));
            return new CompositeEtaConfigurationDTO(triggers, sources, tags, scheduleParts);
        }
    }

    /**
     * Returns every trigger, whatever its workflow state, together with its event sources grouped
     * by trigger id.
     */
    public CompositeTriggersDTO getCompositeTriggers() {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            List<EtaTrigger> triggers = dsl
                    .selectFrom(Tables.ETA_TRIGGER)
                    .orderBy(Tables.ETA_TRIGGER.ID.asc())
                    .fetchInto(EtaTrigger.class);

            // With an empty trigger table the id list is empty and the helper applies no filter.
            Map<Integer, List<EtaEventSource>> sources =
                    getEventSourcesByTriggerId(dsl,
                    triggers.stream().map(EtaTrigger::getId).collect(Collectors.toList())
            )
            ;
            return new CompositeTriggersDTO(triggers, sources);
        }
    }

    /**
     * Loads one trigger with its sources, tags and its full schedule tree (schedule, then parts,
     * then part tags). It returns null when no trigger row has this id, before any further query
     * runs.
     */
    public CompositeTriggerDTO getCompositeTrigger(int triggerId) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));

            // Filtering on the primary key gives at most one row, so the ORDER BY does not change
            // the result. findFirst turns an empty list into null.
            EtaTrigger trigger = dsl
                    .selectFrom(Tables.ETA_TRIGGER)
                    .where(Tables.ETA_TRIGGER.ID.eq(triggerId))
                    .orderBy(Tables.ETA_TRIGGER.ID.asc())
                    .fetchInto(EtaTrigger.class).stream()
                    .findFirst()
                    .orElse(null);

            if (trigger == null) {
                return null;
            }

            // getOrDefault gives an empty list rather than null when the trigger has no sources.
            List<EtaEventSource> sources =
                    getEventSourcesByTriggerId(dsl, List.of(triggerId))
                            .getOrDefault(triggerId, List.of());

            List<EtaTriggerTag> tags = dsl
                    .selectFrom(Tables.ETA_TRIGGER_TAG)
                    .where(Tables.ETA_TRIGGER_TAG.TRIGGERID.eq(triggerId))
                    .orderBy(Tables.ETA_TRIGGER_TAG.ID.asc())
                    .fetchInto(EtaTriggerTag.class);

            // Correlated MULTISET: for each part row of the enclosing query it collects that
            // part's tags, sorted by key then value. The nested result is converted into a list of
            // tag POJOs.
            Field<List<EtaSchedulePartTag>> tagsField = DSL.multiset(
                    DSL.select(Tables.ETA_SCHEDULE_PART_TAG.fields())
                            .from(Tables.ETA_SCHEDULE_PART_TAG)
                            .where(Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID.eq(Tables.ETA_SCHEDULE_PART.ID))
                            .orderBy(
                                    Tables.ETA_SCHEDULE_PART_TAG.TAGKEY.asc(),
                                    Tables.ETA_SCHEDULE_PART_TAG.TAGVALUE.asc()
                            )
            ).as("tags").convertFrom(r -> r.into(EtaSchedulePartTag.class));

            // Correlated MULTISET per schedule row: collects that schedule's parts in ascending id
            // order, each carrying its nested tag list. The LinkedHashMap keeps that order, and
            // the merge function keeps the first entry if two part keys compare equal.
            Field<Map<EtaSchedulePart, List<EtaSchedulePartTag>>> partsField = DSL.multiset(
                    DSL.select(Tables.ETA_SCHEDULE_PART.fields())
                            .select(tagsField)
                            .from(Tables.ETA_SCHEDULE_PART)
                            .where(Tables.ETA_SCHEDULE_PART.SCHEDULEID.eq(Tables.ETA_SCHEDULE.ID))
                            .orderBy(Tables.ETA_SCHEDULE_PART.ID.asc())
            ).as("parts").convertFrom(r -> r.stream()
                    .collect(Collectors.toMap(
                            rec -> rec.into(Tables.ETA_SCHEDULE_PART).into(EtaSchedulePart.class),
                            rec -> rec.get(tagsField),
                            (a, b) -> a,
                            LinkedHashMap::new
                    ))
            );

            // One row per schedule linked to the trigger, sorted by name and then id, with the
            // whole part and tag tree nested in the parts column. The schedule POJO becomes the
            // key and the nested part-to-tags map becomes the value.
            Map<EtaSchedule, Map<EtaSchedulePart, List<EtaSchedulePartTag>>> results = dsl
                    .select(Tables.ETA_SCHEDULE.fields())
                    .select(partsField)
                    .from(Tables.ETA_SCHEDULE)
                    .join(Tables.ETA_SCHEDULE_TRIGGER)
                    .on(Tables.ETA_SCHEDULE.ID.eq(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID))
                    .where(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID.eq(triggerId))
                    .orderBy(
                            Tables.ETA_SCHEDULE.NAME.asc(),
                            Tables.ETA_SCHEDULE.ID.asc()
                    )
                    .fetch()
                    .intoMap(
                            rec -> rec.into(Tables.ETA_SCHEDULE).into(EtaSchedule.class),
                            rec -> rec.get(partsField)
                    );

            // Copies the keys into a list, so the schedule order here is the iteration order of
            // the map returned by intoMap.
            List<EtaSchedule> schedules = new ArrayList<>(results.keySet());

            // Reshapes the nested map into schedule id to part list. Part order follows the
            // LinkedHashMap built in partsField.
            Map<UUID, List<EtaSchedulePart>> scheduleToParts = results
                    .entrySet().stream()
                    .collect(Collectors.toMap(
                            e -> e.getKey().getId(),
                            e -> new ArrayList<>(e.getValue().keySet()),
                            (a, b) -> a,
                            LinkedHashMap::new
                    ));

            // Flattens all schedules' parts into one part id to tags map. If a part id repeats,
            // the first tag list wins because of the merge function.
            Map<Integer, List<EtaSchedulePartTag>> partToTags = results
                    .values().stream()
                    .flatMap(m -> m.entrySet().stream())
                    .collect(Collectors.toMap(
                            e -> e.getKey().getId(),
                            Map.Entry::getValue,
                            (a, b) -> a,
                            LinkedHashMap::new
                    ));

            return new CompositeTriggerDTO(
                    trigger,
                    sources,
                    tags,
                    schedules,
                    scheduleToParts,
                    partToTags
            );
        }
    }

    /**
     * Returns the trigger row or null. Unlike getCompositeTrigger, no related data is loaded.
     */
    public EtaTrigger getTrigger(int triggerId) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            return dsl
                    .selectFrom(Tables.ETA_TRIGGER)
                    .where(Tables.ETA_TRIGGER.ID.eq(triggerId))
                    .fetchInto(EtaTrigger.class)
                    .stream()
                    .findFirst()
                    .orElse(null);
        }
    }

    /**
     * Sources for one trigger, or an empty list when it has none. The id list passed on is never
     * empty, so the filter is always applied.
     */
    public List<EtaEventSource> getEventSourcesForTrigger(int triggerId) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            return getEventSourcesByTriggerId(dsl, List.of(triggerId))
                    .getOrDefault(triggerId, List.of());
        }
    }

    /**
     * Returns null for an unknown trigger id; otherwise returns the distinct ids of the workflows
     * that reference the trigger.
     */
    public TriggerConnections getTriggerConnections(final Integer triggerId) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));

            // The left join yields at least one row whenever the trigger exists
            List<UUID> result = dsl
                    .selectDistinct(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID)
                    .from(Tables.ETA_TRIGGER)
                    .leftJoin(Tables.ETA_WORKFLOW_TRIGGER)
                    .on(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(Tables.ETA_TRIGGER.ID))
                    .where(Tables.ETA_TRIGGER.ID.eq(triggerId))
                    .fetch(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID);

            // An empty result can only mean no trigger row matched, because the left join keeps
            // the trigger row even when it has no links.
            if (result.isEmpty()) return null;

            // A trigger with no workflow links comes back as one row whose WORKFLOWID is null.
            // Dropping nulls turns that into an empty list, for example [null] becomes [], which
            // separates an unused trigger from a missing one.
            return new TriggerConnections(
                    result.stream().filter(Objects::nonNull).toList()
            );
        }
    }

    /**
     * Bulk-loads action items for several workflows with a fixed number of queries, then splits
     * the rows per workflow. Duplicate workflow ids in the input make Collectors.toMap throw
     * IllegalStateException, and an empty input yields an empty map.
     */
    public Map<UUID, ActionItems> getWorkflowActionItems(
            List<UUID> workflowIds
    ) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            // All action items of every requested workflow, fetched once and filtered per workflow
            // in memory further down.
            List<EtaActionItemJooq> actionItems = dsl.selectFrom(Tables.ETA_ACTION_ITEM)
                    .where(Tables.ETA_ACTION_ITEM.WORKFLOWID.in(workflowIds))
                    .fetchInto(EtaActionItemJooq.class);

            // Keyed by action item id, each value holding the schedule that item references. Items
            // with no schedule id drop out through the inner join.
            Map<UUID, List<EtaSchedule>> actionItemSchedules = dsl.select(
                    Tables.ETA_ACTION_ITEM.ID,
                            Tables.ETA_SCHEDULE.asterisk())
                    .from(Tables.ETA_SCHEDULE)
                    .join(Tables.ETA_ACTION_ITEM)
                    .on(Tables.ETA_ACTION_ITEM.SCHEDULEID.eq(Tables.ETA_SCHEDULE.ID))
                    .where(Tables.ETA_ACTION_ITEM.WORKFLOWID.in(workflowIds))
                    .fetchGroups(r -> r.get(Tables.ETA_ACTION_ITEM.ID), r -> r.into(EtaSchedule.class));

            // Distinct, non-null action set ids across all workflows, so the action set loader
            // runs at most one query.
            List<UUID> actionSetIds = actionItems.stream()
                    .map(EtaActionItemJooq::getActionsetid)
                    .filter(Objects::nonNull)
                    .distinct()
                    .toList();

            ActionSetData actionSetData = loadActionSetData(dsl, actionSetIds);

            Map<UUID, EtaActionSetJooq> actionSets = actionSetData.actionSetsById();
            Map<UUID, List<EtaActionJooq>> actionSetActions = actionSetData.actionSetActionsById();

            // Schedule ids may repeat when several items share a schedule; the IN list in the
            // loader tolerates the repeats.
            ScheduleData actionScheduleData = loadScheduleData(dsl,
                    actionItemSchedules.values().stream().flatMap(Collection::stream).map(EtaSchedule::getId).toList());


            return workflowIds.stream()
                  .collect(Collectors.toMap(
                          workflowId -> workflowId,
                          workflowId -> {
                              // Each workflow rescans the full item list, so the cost grows with
                              // workflows times items. Every item has a non-null workflow id
                              // because it matched the IN filter.
                              List<EtaActionItemJooq> itemsForWorkflow = actionItems.stream()
                                      .filter(item -> item.getWorkflowid().equals(workflowId))
                                      .toList();

                              List<UUID> actionSetIdsForWorkflow = itemsForWorkflow.stream()
                                      .map(EtaActionItemJooq::getActionsetid)
                                      .filter(Objects::nonNull)
                                      .distinct()
                                      .toList();

                              // An item can point at an action set id that the loader did not
                              // find; containsKey drops such ids instead of mapping them to null.
                              Map<UUID, EtaActionSetJooq> actionSetsForWorkflow = actionSetIdsForWorkflow.stream()
                                      .filter(actionSets::containsKey)
                                      .collect(Collectors.toMap(
                                              id -> id,
                                              actionSets::get
                                      ));

                              // actionSetActions has an entry for every key in actionSets because
                              // both maps come from the same grouped result, so get never returns
                              // null here.
                              Map<UUID, List<EtaActionJooq>> actionSetActionsForWorkflow =
                                      actionSetsForWorkflow.keySet().stream()
                                              .collect(Collectors.toMap(
                                                      id -> id,
                                                      actionSetActions::get
                                              ));

                              // The item-to-schedule map and the schedule part and tag maps are
                              // passed whole for every workflow, not narrowed to this workflow's
                              // items.
                              return new ActionItems(
                                      itemsForWorkflow,
                                      actionItemSchedules,
                                      actionSetsForWorkflow,
                                      actionSetActionsForWorkflow,
                                      actionScheduleData.schedulePartsByScheduleId(),
                                      actionScheduleData.schedulePartTagsByPartId()
                              );
                          }
                        )
                  );
        }
    }

    /**
     * Bulk-loads triggers with their sources, tags, schedules and schedule parts for several
     * workflows, then assembles one Triggers object per requested id. As in
     * getWorkflowActionItems, duplicate ids in the input make toMap throw.
     */
    public Map<UUID, Triggers> getWorkflowTriggers(List<UUID> workflowIds) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));

            Map<UUID, List<EtaTrigger>> triggersByWorkflow = dsl
                    .select(
                            Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID,
                            Tables.ETA_TRIGGER.asterisk()
                    )
                    .from(Tables.ETA_WORKFLOW_TRIGGER)
                    .join(Tables.ETA_TRIGGER)
                    .on(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(Tables.ETA_TRIGGER.ID))
                    .where(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID.in(workflowIds))
                    .fetchGroups(r -> r.get(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID), r -> r.into(EtaTrigger.class));

            // Built with static DSL and never executed on its own. It is embedded as an IN
            // subquery in the next three queries, so the trigger ids never pass through Java.
            final var triggerIdsOfWorkflows = DSL.select(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID)
                    .from(Tables.ETA_WORKFLOW_TRIGGER)
                    .where(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID.in(workflowIds));
            List<EtaEventSource> triggerEventSources = dsl
                    .select(Tables.ETA_EVENT_SOURCE.asterisk())
                    .from(Tables.ETA_EVENT_SOURCE)
                    .where(Tables.ETA_EVENT_SOURCE.TRIGGERID.in(triggerIdsOfWorkflows))
                    .fetchInto(EtaEventSource.class);

            List<EtaTriggerTag> triggerTags = dsl
                    .select(Tables.ETA_TRIGGER_TAG.asterisk())
                    .from(Tables.ETA_TRIGGER_TAG)
                    .where(Tables.ETA_TRIGGER_TAG.TRIGGERID.in(triggerIdsOfWorkflows))
                    .fetchInto(EtaTriggerTag.class);

            // Grouped by trigger id. A schedule linked to several of these triggers appears in
            // each of their lists.
            Map<Integer, List<EtaSchedule>> schedules = dsl
                    .select(
                            Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID,
                            Tables.ETA_SCHEDULE.asterisk()
                    )
                    .from(Tables.ETA_SCHEDULE)
                    .join(Tables.ETA_SCHEDULE_TRIGGER)
                    .on(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID.eq(Tables.ETA_SCHEDULE.ID))
                    .where(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID.in(triggerIdsOfWorkflows))
                    .fetchGroups(
                            Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID,
                            r -> r.into(EtaSchedule.class)
                    );

            // Can contain the same schedule id more than once (see above); the loader's IN filter
            // collapses the repeats.
            List<UUID> scheduleIds = schedules.values().stream()
                    .flatMap(Collection::stream)
                    .map(EtaSchedule::getId)
                    .toList();

            ScheduleData scheduleData = loadScheduleData(dsl, scheduleIds);

             return workflowIds.stream()
                     .collect(Collectors.toMap(
                             workflowId -> workflowId,
                             workflowId -> {
                                 List<EtaTrigger> workflowTriggers =
                                         triggersByWorkflow.getOrDefault(workflowId, List.of());

                                 // A set, so the two filters below do constant-time lookups for
                                 // each source and tag.
                                 Set<Integer> workflowTriggerIds = workflowTriggers.stream()
                                         .map(EtaTrigger::getId)
                                         .collect(Collectors.toSet());

                                 List<EtaEventSource> eventSourcesForWorkflow = triggerEventSources.stream()
                                         .filter(source -> workflowTriggerIds.contains(source.getTriggerid()))
                                         .toList();

                                 List<EtaTriggerTag> tagsForWorkflow = triggerTags.stream()
                                         .filter(tag -> workflowTriggerIds.contains(tag.getTriggerid()))
                                         .toList();

                                 // The schedules map and the schedule data cover the triggers of
                                 // all requested workflows, not only this workflow's triggers.
                                 return new Triggers(
                                         workflowTriggers,
                                         eventSourcesForWorkflow,
                                         tagsForWorkflow,
                                         schedules,
                                         scheduleData.schedulePartsByScheduleId(),
                                         scheduleData.schedulePartTagsByPartId()
                                 );
                             }
                     ));
        }
    }

    /**
     * Inserts a trigger and its tags, sources and schedule links in one transaction and returns
     * the generated id. tags and sources must be non-null because their helpers stream them
     * directly; scheduleIds may be null or empty.
     */
    public Integer createTrigger(
            EtaTrigger trigger,
            List<EtaTriggerTag> tags,
            List<EtaEventSource> sources,
            List<UUID> scheduleIds
    ) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            // transactionResult commits when the lambda returns and rolls back if it throws, so a
            // failing child insert also removes the trigger row.
            return DSL.using(JooqConfigProvider.create(conn.get())).transactionResult(cfg -> {
                DSLContext ctx = cfg.dsl();
                // The id is generated by the database and read back through the RETURNING clause.
                // Any id on the passed trigger is ignored.
                Integer newId = ctx.insertInto(Tables.ETA_TRIGGER)
                        .set(Tables.ETA_TRIGGER.NAME, trigger.getName())
                        .set(Tables.ETA_TRIGGER.DESCRIPTION, trigger.getDescription())
                        .set(Tables.ETA_TRIGGER.ANYTIME, trigger.getAnytime())
                        .returningResult(Tables.ETA_TRIGGER.ID)
                        .fetchOne(Tables.ETA_TRIGGER.ID);

                insertTriggerTags(ctx, newId, tags);
                insertSources(ctx, newId, sources);
                insertScheduleIds(ctx, newId, scheduleIds);
                return newId;
            });
        }
    }

    /**
     * Partial update: null fields and null lists are left as they are, while a non-null list
     * replaces the stored children entirely. An empty list therefore deletes all of them.
     */
    public void updateTrigger(
            Integer id,
            EtaTrigger trigger,
            List<EtaTriggerTag> tags,
            List<EtaEventSource> sources,
            List<UUID> scheduleIds
    ) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(conn.get())).transaction(cfg -> {
                DSLContext ctx = cfg.dsl();
                // A detached record is used only to collect the non-null fields; every setter call
                // marks its field as changed.
                EtaTriggerRecord triggerRecord = ctx.newRecord(Tables.ETA_TRIGGER);
                if (trigger.getName() != null) triggerRecord.setName(trigger.getName());
                if (trigger.getDescription() != null) triggerRecord.setDescription(trigger.getDescription());
                if (trigger.getAnytime() != null) triggerRecord.setAnytime(trigger.getAnytime());
                // set(Record) writes only changed fields, so a request with no scalar fields skips
                // the UPDATE. An unknown id updates zero rows and is not reported.
                if (triggerRecord.changed()) {
                    ctx.update(Tables.ETA_TRIGGER)
                            .set(triggerRecord)
                            .where(Tables.ETA_TRIGGER.ID.eq(id))
                            .execute();
                }
                // Delete-then-insert replaces the whole tag set, for example stored tags {a, b}
                // with submitted [c] leave only c.
                if (tags != null) {
                    ctx.deleteFrom(Tables.ETA_TRIGGER_TAG).where(Tables.ETA_TRIGGER_TAG.TRIGGERID.eq(id)).execute();
                    insertTriggerTags(ctx, id, tags);
                }
                if (sources != null) {
                    ctx.deleteFrom(Tables.ETA_EVENT_SOURCE).where(Tables.ETA_EVENT_SOURCE.TRIGGERID.eq(id)).execute();
                    insertSources(ctx, id, sources);
                }
                // Each relink creates new link rows with fresh random ids (see insertScheduleIds),
                // so link ids do not survive an update.
                if (scheduleIds != null) {
                    ctx.deleteFrom(Tables.ETA_SCHEDULE_TRIGGER)
                            .where(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID.eq(id))
                            .execute();
                    insertScheduleIds(ctx, id, scheduleIds);
                }
            });
        }
    }

    /**
     * True only when a trigger row was removed, false for an unknown id.
     */
    public boolean deleteTrigger(Integer id) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get())).deleteFrom(Tables.ETA_TRIGGER)
                    .where(Tables.ETA_TRIGGER.ID.eq(id))
                    .execute() > 0;
        }
    }

    /**
     * Expects a non-null list, since isEmpty is called before anything else. An empty list counts
     * as false, not as vacuously true.
     */
    public boolean hasScheduleIds(List<UUID> scheduleIds) {
        if (scheduleIds.isEmpty()) return false;

        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            List<UUID> existingIds = DSL.using(JooqConfigProvider.create(conn.get()))
                    .select(Tables.ETA_SCHEDULE.ID)
                    .from(Tables.ETA_SCHEDULE)
                    .where(Tables.ETA_SCHEDULE.ID.in(scheduleIds))
                    .fetchInto(UUID.class);
            // Membership check, so repeated ids pass: [A, A] with A stored returns true, while [A,
            // B] with only A stored returns false.
            return existingIds.containsAll(scheduleIds);
        }
    }

    /**
     * Same check as hasScheduleIds for action item ids, except that null is accepted here and also
     * returns false.
     */
    public boolean hasActionItemIds(List<UUID> actionItemIds) {
        if (actionItemIds == null || actionItemIds.isEmpty()) return false;
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .select(Tables.ETA_ACTION_ITEM.ID)
                    .from(Tables.ETA_ACTION_ITEM)
                    .where(Tables.ETA_ACTION_ITEM.ID.in(actionItemIds))
                    .fetchInto(UUID.class)
                    .containsAll(actionItemIds);
        }
    }

    /**
     * Same existence check for trigger ids; null or empty returns false without querying.
     */
    public boolean hasTriggerIds(List<Integer> triggerIds) {
        if (triggerIds == null || triggerIds.isEmpty()) return false;
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .select(Tables.ETA_TRIGGER.ID)
                    .from(Tables.ETA_TRIGGER)
                    .where(Tables.ETA_TRIGGER.ID.in(triggerIds))
                    .fetchInto(Integer.class)
                    .containsAll(triggerIds);
        }
    }

    public List<EtaSchedule> getAllSchedules() {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectFrom(Tables.ETA_SCHEDULE)
                    .orderBy(Tables.ETA_SCHEDULE.NAME.asc(), Tables.ETA_SCHEDULE.ID.asc())
                    .fetchInto(EtaSchedule.class);
        }
    }

    /**
     * Parts whose schedule is linked to a trigger that has an enabled workflow. The nested EXISTS
     * returns each part once, unlike the join in getCompositeEtaConfiguration, which repeats a
     * part for each trigger.
     */
    public List<EtaSchedulePart> getEnabledWorkflowScheduleParts() {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            return dsl
                    .selectFrom(Tables.ETA_SCHEDULE_PART)
                    .where(DSL.exists(
                            dsl.selectOne()
                                    .from(Tables.ETA_SCHEDULE_TRIGGER)
                                    .where(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID.eq(Tables.ETA_SCHEDULE_PART.SCHEDULEID))
                                    .and(enabledWorkflowExistsForTrigger(
                                            dsl,
                                            Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID
                                    ))
                    ))
                    .orderBy(Tables.ETA_SCHEDULE_PART.ID.asc())
                    .fetchInto(EtaSchedulePart.class);
        }
    }

    /**
     * Grouped by schedule id; schedules without parts get no key rather than an empty list. An
     * empty input returns without a query.
     */
    public Map<UUID, List<EtaSchedulePart>> getSchedulePartsForSchedules(List<UUID> scheduleIds) {
        if (scheduleIds.isEmpty()) return Map.of();

        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectFrom(Tables.ETA_SCHEDULE_PART)
                    .where(Tables.ETA_SCHEDULE_PART.SCHEDULEID.in(scheduleIds))
                    .orderBy(Tables.ETA_SCHEDULE_PART.ID.asc())
                    .fetchInto(EtaSchedulePart.class)
                    .stream()
                    .collect(Collectors.groupingBy(EtaSchedulePart::getScheduleid));
        }
    }

    /**
     * fetchOneInto gives null when no schedule has this id. The ORDER BY has no effect on a
     * primary-key match.
     */
    public EtaSchedule getSchedule(UUID id) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectFrom(Tables.ETA_SCHEDULE)
                    .where(Tables.ETA_SCHEDULE.ID.eq(id))
                    .orderBy(Tables.ETA_SCHEDULE.NAME.asc(), Tables.ETA_SCHEDULE.ID.asc())
                    .fetchOneInto(EtaSchedule.class);
        }
    }

    /**
     * Returns null for an unknown schedule; otherwise returns the workflows, triggers and action
     * sets that reference it, each deduplicated.
     */
    public ScheduleConnections getScheduleConnections(final UUID scheduleId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));
            List<ScheduleTriggerConnection> triggerRows =
                    getScheduleTriggerConnections(dsl, scheduleId);

            // No rows means the schedule itself does not exist
            if (triggerRows.isEmpty()) return null;

            List<ScheduleActionSetConnection> actionSetRows =
                    getScheduleActionSetConnections(dsl, scheduleId);

            // Workflows reached through a trigger link and through an action item are merged in a
            // set. The resulting list comes from a HashSet, so its order is unspecified.
            Set<UUID> workflowIdSet = Stream.concat(
                            triggerRows.stream().map(ScheduleTriggerConnection::workflowId),
                            actionSetRows.stream().map(ScheduleActionSetConnection::workflowId)
                    )
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());

            // The left joins repeat a trigger once per workflow link, and a schedule without
            // triggers yields a null trigger id. Nulls are filtered and distinct removes the
            // repeats, so [3, 3, null] becomes [3].
            List<Integer> triggerIds = triggerRows.stream()
                    .map(ScheduleTriggerConnection::triggerId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .toList();

            List<UUID> actionSetIds = actionSetRows.stream()
                    .map(ScheduleActionSetConnection::actionSetId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .toList();

            return new ScheduleConnections(
                    List.copyOf(workflowIdSet),
                    triggerIds,
                    actionSetIds
            );
        }
    }

    /**
     * Parts of one schedule in ascending id order; an unknown schedule id gives an empty list.
     */
    public List<EtaSchedulePart> getScheduleParts(UUID scheduleId) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectFrom(Tables.ETA_SCHEDULE_PART)
                    .where(Tables.ETA_SCHEDULE_PART.SCHEDULEID.eq(scheduleId))
                    .orderBy(Tables.ETA_SCHEDULE_PART.ID.asc())
                    .fetchInto(EtaSchedulePart.class);
        }
    }

    /**
     * Schedules owning any of the given parts. selectDistinct turns a schedule reached through
     * several parts into one row, for example parts 4 and 5 of schedule S give S once.
     */
    public List<EtaSchedule> getScheduleForScheduleParts(List<Integer> schedulePartIds) {
        if (schedulePartIds.isEmpty()) return List.of();

        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectDistinct(Tables.ETA_SCHEDULE.asterisk())
                    .from(Tables.ETA_SCHEDULE)
                    .join(Tables.ETA_SCHEDULE_PART)
                    .on(Tables.ETA_SCHEDULE.ID.eq(Tables.ETA_SCHEDULE_PART.SCHEDULEID))
                    .where(Tables.ETA_SCHEDULE_PART.ID.in(schedulePartIds))
                    .orderBy(Tables.ETA_SCHEDULE.NAME.asc(), Tables.ETA_SCHEDULE.ID.asc())
                    .fetchInto(EtaSchedule.class);
        }
    }

    /**
     * Tags of every part of the given schedules, keyed by part id and sorted by key then value
     * within each list. Parts without tags have no key.
     */
    public Map<Integer, List<EtaSchedulePartTag>> getSchedulePartTagsForSchedules(List<UUID> scheduleIds) {
        if (scheduleIds.isEmpty()) return Map.of();

        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get()))
                    .selectFrom(Tables.ETA_SCHEDULE_PART_TAG)
                    .where(Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID.in(
                            DSL.select(Tables.ETA_SCHEDULE_PART.ID)
                                    .from(Tables.ETA_SCHEDULE_PART)
                                    .where(Tables.ETA_SCHEDULE_PART.SCHEDULEID.in(scheduleIds))
                    ))
                    .orderBy(
                            Tables.ETA_SCHEDULE_PART_TAG.TAGKEY.asc(),
                            Tables.ETA_SCHEDULE_PART_TAG.TAGVALUE.asc()
                    )
                    .fetchInto(EtaSchedulePartTag.class)
                    .stream()
                    .collect(Collectors.groupingBy(EtaSchedulePartTag::getSchedulepartid));
        }
    }

    /**
     * Only WORKFLOWID, ID and NAME are selected, so the other schedule fields in the mapped POJOs
     * are left unset. A schedule used by several items of one workflow appears that many times in
     * its list.
     */
    public Map<UUID, List<EtaSchedule>> getSchedulesForWorkflows(
            Collection<UUID> workflowIds
    ) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            DSLContext dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            return dsl.select(
                            Tables.ETA_ACTION_ITEM.WORKFLOWID,
                            Tables.ETA_SCHEDULE.ID,
                            Tables.ETA_SCHEDULE.NAME)
                      .from(Tables.ETA_SCHEDULE)
                      .join(Tables.ETA_ACTION_ITEM)
                      .on(Tables.ETA_ACTION_ITEM.SCHEDULEID.eq(Tables.ETA_SCHEDULE.ID))
                      .where(Tables.ETA_ACTION_ITEM.WORKFLOWID.in(workflowIds))
                      .fetchGroups(
                              r -> r.get(Tables.ETA_ACTION_ITEM.WORKFLOWID),
                              r -> r.into(EtaSchedule.class));
        }
    }

    /**
     * Creates a schedule with its parts and tags in one transaction and returns the schedule id.
     * scheduleParts and every tag list must be non-null.
     */
    public UUID createSchedule(EtaSchedule schedule, Map<EtaSchedulePart, List<EtaSchedulePartTag>> scheduleParts) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            // The id is chosen before the transaction so it can be set on the parent row and the
            // parts and still be returned afterwards. A caller-supplied id is kept.
            UUID scheduleId = schedule.getId() != null ? schedule.getId() : UUID.randomUUID();
            DSL.using(JooqConfigProvider.create(conn.get())).transaction(cfg -> {
                DSLContext ctx = cfg.dsl();
                ctx.insertInto(Tables.ETA_SCHEDULE)
                        .set(Tables.ETA_SCHEDULE.ID, scheduleId)
                        .set(Tables.ETA_SCHEDULE.NAME, schedule.getName())
                        .set(Tables.ETA_SCHEDULE.DESCRIPTION, schedule.getDescription())
                        .execute();
                // Parts are inserted in the map's iteration order. Each part's own id is ignored
                // and replaced by the generated one, which the tags then reference.
                for (Map.Entry<EtaSchedulePart, List<EtaSchedulePartTag>> entry : scheduleParts.entrySet()) {
                    EtaSchedulePart part = entry.getKey();
                    List<EtaSchedulePartTag> tags = entry.getValue();
                    Integer schedulePartId = ctx.insertInto(Tables.ETA_SCHEDULE_PART)
                            .set(Tables.ETA_SCHEDULE_PART.SCHEDULEID, scheduleId)
                            .set(Tables.ETA_SCHEDULE_PART.CALENDAR, part.getCalendar())
                            .returningResult(Tables.ETA_SCHEDULE_PART.ID)
                            .fetchOne(Tables.ETA_SCHEDULE_PART.ID);
                    insertSchedulePartTags(ctx, schedulePartId, tags);
                }
            });
            return scheduleId;
        }
    }

    /**
     * True when a schedule row was removed; returns false for an unknown id.
     */
    public boolean deleteSchedule(UUID id) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            return DSL.using(JooqConfigProvider.create(conn.get())).deleteFrom(Tables.ETA_SCHEDULE)
                    .where(Tables.ETA_SCHEDULE.ID.eq(id))
                    .execute() > 0;
        }
    }

    /**
     * Active means linked to at least one workflow. The workflow's enabled flag is not consulted.
     */
    public boolean isTriggerActive(Integer id) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            Integer count = DSL.using(JooqConfigProvider.create(conn.get())).selectCount().from(Tables.ETA_WORKFLOW_TRIGGER)
                    .where(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(id))
                    .fetchOne(0, Integer.class);
            return count != null && count > 0;
        }
    }

    /**
     * Active when some trigger linked to the schedule is itself linked to a workflow. Each
     * matching pair counts, but only count > 0 matters.
     */
    public boolean isScheduleActive(UUID id) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            Integer count = DSL.using(JooqConfigProvider.create(conn.get())).selectCount().from(Tables.ETA_SCHEDULE_TRIGGER)
                    .join(Tables.ETA_WORKFLOW_TRIGGER)
                    .on(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID.eq(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID))
                    .where(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID.eq(id))
                    .fetchOne(0, Integer.class);
            return count != null && count > 0;
        }
    }

    /**
     * Partial update of name and description, plus an optional sync of the parts. A null map
     * leaves parts and tags alone; otherwise the stored parts are made to match the map.
     */
    public void updateSchedule(
            UUID id,
            EtaSchedule schedule,
            Map<EtaSchedulePart, List<EtaSchedulePartTag>> scheduleParts
    ) {
        try (QuietClose<Connection> conn = connectionPoolManager.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(conn.get())).transaction(cfg -> {
                DSLContext ctx = cfg.dsl();
                EtaScheduleRecord scheduleRecord = ctx.newRecord(Tables.ETA_SCHEDULE);
                if (schedule.getName() != null) scheduleRecord.setName(schedule.getName());
                if (schedule.getDescription() != null) scheduleRecord.setDescription(schedule.getDescription());
                if (scheduleRecord.changed()) {
                    ctx.update(Tables.ETA_SCHEDULE)
                            .set(scheduleRecord)
                            .where(Tables.ETA_SCHEDULE.ID.eq(id))
                            .execute();
                }

                if (scheduleParts != null) {
                    // Ids of submitted parts that already exist; parts with a null id are new and
                    // are inserted later.
                    Integer[] existingPartIds = scheduleParts.keySet()
                            .stream()
                            .filter(existingPart -> existingPart.getId() != null)
                            .map(EtaSchedulePart::getId)
                            .toArray(Integer[]::new);
                    // Deletes this schedule's parts not listed, for example stored {5, 6} with
                    // submitted {5, new} removes 6. With no existing ids the array is empty; jOOQ
                    // renders an empty NOT IN as true, so every stored part of the schedule is
                    // deleted.
                    ctx.deleteFrom(Tables.ETA_SCHEDULE_PART)
                            .where(Tables.ETA_SCHEDULE_PART.ID.notIn(existingPartIds))
                            .and(Tables.ETA_SCHEDULE_PART.SCHEDULEID.eq(id))
                            .execute();
                    for (Map.Entry<EtaSchedulePart, List<EtaSchedulePartTag>> entry :
                            scheduleParts.entrySet()) {
                        EtaSchedulePart part = entry.getKey();
                        List<EtaSchedulePartTag> tags = entry.getValue();
                        Integer schedulePartId;
                        if (part.getId() != null) {
                            schedulePartId = part.getId();
                            // The schedule id condition keeps a submitted id from updating a part
                            // that belongs to another schedule; such a part is skipped, tags and all.
                            if (ctx.update(Tables.ETA_SCHEDULE_PART)
                                    .set(Tables.ETA_SCHEDULE_PART.CALENDAR, part.getCalendar())
                                    .where(Tables.ETA_SCHEDULE_PART.ID.eq(part.getId())
                                            .and(Tables.ETA_SCHEDULE_PART.SCHEDULEID.eq(id)))
                                    .execute() == 0) {
                                continue;
                            }
                            // The tags of an updated part are deleted and reinserted below, so the
                            // submitted list fully replaces them.
                            ctx.deleteFrom(Tables.ETA_SCHEDULE_PART_TAG)
                                    .where(Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID.eq(part.getId()))
                                    .execute();
                        } else {
                            // A new part gets a generated id, which is then used for its tags.
                            schedulePartId = ctx.insertInto(Tables.ETA_SCHEDULE_PART)
                                    .set(Tables.ETA_SCHEDULE_PART.SCHEDULEID, id)
                                    .set(Tables.ETA_SCHEDULE_PART.CALENDAR, part.getCalendar())
                                    .returningResult(Tables.ETA_SCHEDULE_PART.ID)
                                    .fetchOne(Tables.ETA_SCHEDULE_PART.ID);
                        }
                        insertSchedulePartTags(ctx, schedulePartId, tags);
                    }
                }
            });
        }
    }

    /**
     * Correlated EXISTS condition: true when the trigger given by the outer query's field is
     * linked to at least one workflow whose ISENABLED is true. The dsl argument only builds the
     * subquery.
     */
    private static Condition enabledWorkflowExistsForTrigger(DSLContext dsl, Field<Integer> triggerId) {
        return DSL.exists(
                dsl.selectOne()
                        .from(Tables.ETA_WORKFLOW_TRIGGER)
                        .join(Tables.ETA_WORKFLOW)
                        .on(Tables.ETA_WORKFLOW.ID.eq(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID))
                        .where(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(triggerId))
                        .and(Tables.ETA_WORKFLOW.ISENABLED.isTrue())
        );
    }

    /**
     * Event sources grouped by trigger id and sorted by source id within each list. A null or
     * empty id list applies no filter and returns the sources of all triggers.
     */
    private Map<Integer, List<EtaEventSource>> getEventSourcesByTriggerId(
            DSLContext dsl,
            List<Integer> triggerIds
    ) {
        // The return value of where is ignored; the condition still applies because jOOQ's query
        // builder changes itself in place.
        SelectWhereStep<EtaEventSourceRecord> query = dsl.selectFrom(Tables.ETA_EVENT_SOURCE);
        if (triggerIds != null && !triggerIds.isEmpty()) {
            query.where(Tables.ETA_EVENT_SOURCE.TRIGGERID.in(triggerIds));
        }
        return query.orderBy(Tables.ETA_EVENT_SOURCE.ID.asc()).fetchInto(EtaEventSource.class)
                .stream()
                .collect(Collectors.groupingBy(EtaEventSource::getTriggerid));
    }

    /**
     * values() fills the record's columns by position, so the argument order must match
     * ETA_SCHEDULE_PART_TAG's column order. The tag's own id is passed as the first column and the
     * given part id as the last.
     */
    private void insertSchedulePartTags(DSLContext ctx, Integer schedulePartId, List<EtaSchedulePartTag> tags) {
        ctx.batchInsert(
                tags.stream()
                        .map(tag -> ctx.newRecord(Tables.ETA_SCHEDULE_PART_TAG)
                                .values(
                                        tag.getId(),
                                        tag.getTagkey(),
                                        tag.getTagvalue(),
                                        schedulePartId
                                )
                        )
                        .toList()
        ).execute();
    }

    /**
     * Same positional pattern as insertSchedulePartTags with five columns. The passed trigger id
     * replaces any trigger id on the tag.
     */
    private void insertTriggerTags(DSLContext ctx, Integer triggerId, List<EtaTriggerTag> tags) {
        ctx.batchInsert(
                tags.stream()
                        .map(tag -> ctx.newRecord(Tables.ETA_TRIGGER_TAG)
                                .values(
                                        tag.getId(),
                                        tag.getTagkey(),
                                        tag.getTagvalue(),
                                        tag.getResource(),
                                        triggerId
                                )
                        )
                        .toList()
        ).execute();
    }

    /**
     * Same positional pattern with four columns; the event source's own trigger id is replaced by
     * the given one.
     */
    private void insertSources(DSLContext ctx, Integer triggerId, List<EtaEventSource> sources) {
        ctx.batchInsert(
                sources.stream()
                        .map(source -> ctx.newRecord(Tables.ETA_EVENT_SOURCE)
                                .values(
                                        source.getId(),
                                        source.getMetadata(),
                                        source.getEventsourcetype(),
                                        triggerId
                                )
                        )
                        .toList()
        ).execute();
    }

    /**
     * Each link row gets a fresh random UUID as its id. A null or empty list inserts nothing,
     * which is how createTrigger and updateTrigger can pass lists they did not check.
     */
    private void insertScheduleIds(DSLContext ctx, Integer triggerId, List<UUID> scheduleIds) {
        if (scheduleIds == null || scheduleIds.isEmpty()) {
            return;
        }

        ctx.batchInsert(
                scheduleIds.stream()
                        .map(scheduleId -> ctx.newRecord(Tables.ETA_SCHEDULE_TRIGGER)
                                .values(
                                        UUID.randomUUID(),
                                        scheduleId,
                                        triggerId
                                )
                        )
                        .toList()
        ).execute();
    }

    /**
     * One left-joined query loads the action sets and their actions. Ids not found in the table
     * simply get no entry, and an empty input returns empty maps without a query.
     */
    private ActionSetData loadActionSetData(
            DSLContext dsl,
            List<UUID> actionSetIds
    ) {
        if (actionSetIds.isEmpty()) {
            return new ActionSetData(Map.of(), Map.of());
        }

        // Grouped by the action set POJO, one row per action. For example, a set with actions a1
        // and a2 gives two rows, and a set with no actions gives one row whose action columns are
        // null.
        Map<EtaActionSetJooq, List<EtaActionJooq>> raw =
                dsl.select(
                                Tables.ETA_ACTION_SET.asterisk(),
                                Tables.ETA_ACTION.asterisk()
                        )
                        .from(Tables.ETA_ACTION_SET)
                        .leftJoin(Tables.ETA_ACTION)
                        .on(Tables.ETA_ACTION_SET.ID.eq(Tables.ETA_ACTION.ACTIONSETID))
                        .where(Tables.ETA_ACTION_SET.ID.in(actionSetIds))
                        .fetchGroups(
                                r -> r.into(Tables.ETA_ACTION_SET).into(EtaActionSetJooq.class),
                                r -> r.into(EtaActionJooq.class)
                        );

        Map<UUID, EtaActionSetJooq> actionSetsById = raw.keySet().stream()
                .collect(Collectors.toMap(EtaActionSetJooq::getId, s -> s));
        // The left join yields an all-null action for sets without actions
        Map<UUID, List<EtaActionJooq>> actionSetActionsById = raw.entrySet().stream()
                .collect(Collectors.toMap(
                        e -> e.getKey().getId(),
                        e -> e.getValue().stream().filter(a -> a.getId() != null).toList()
                ));

        return new ActionSetData(actionSetsById, actionSetActionsById);
    }

    /**
     * Loads the parts of the given schedules and their tags in one left-joined query. Tags are
     * reduced to key and value pairs, and an empty input returns empty maps without a query.
     */
    private ScheduleData loadScheduleData(
            DSLContext dsl,
            List<UUID> scheduleIds
    ) {
        if (scheduleIds.isEmpty()) {
            return new ScheduleData(Map.of(), Map.of());
        }

        // A part without tags comes back as one row with a null SCHEDULEPARTID; it is mapped to a
        // null entry so the part still appears as a key.
        Map<EtaSchedulePart, List<GenericTagDto>> raw =
                dsl.select(
                                Tables.ETA_SCHEDULE_PART.asterisk(),
                                Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID,
                                Tables.ETA_SCHEDULE_PART_TAG.TAGKEY,
                                Tables.ETA_SCHEDULE_PART_TAG.TAGVALUE
                        )
                        .from(Tables.ETA_SCHEDULE_PART)
                        .leftJoin(Tables.ETA_SCHEDULE_PART_TAG)
                        .on(Tables.ETA_SCHEDULE_PART.ID.eq(Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID))
                        .where(Tables.ETA_SCHEDULE_PART.SCHEDULEID.in(scheduleIds))
                        .fetchGroups(
                                r -> r.into(Tables.ETA_SCHEDULE_PART).into(EtaSchedulePart.class),
                                r -> r.get(Tables.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID) == null
                                        ? null
                                        : new GenericTagDto(
                                                r.get(Tables.ETA_SCHEDULE_PART_TAG.TAGKEY),
                                                r.get(Tables.ETA_SCHEDULE_PART_TAG.TAGVALUE)
                                        )
                        );

        // Grouped by schedule id; schedules with no parts are absent instead of mapped to an empty
        // list.
        Map<UUID, List<EtaSchedulePart>> schedulePartsByScheduleId = raw.keySet().stream()
                .collect(Collectors.groupingBy(EtaSchedulePart::getScheduleid));

        // Removes the null markers, so a part without tags maps to an empty list rather than
        // [null].
        Map<Integer, List<GenericTagDto>> schedulePartTagsByPartId = raw.entrySet().stream()
                .collect(Collectors.toMap(
                        e -> e.getKey().getId(),
                        e -> e.getValue().stream().filter(Objects::nonNull).toList()
                ));

        return new ScheduleData(schedulePartsByScheduleId, schedulePartTagsByPartId);
    }

    /**
     * Left joins keep the schedule row even when nothing links to it. A schedule with no triggers
     * gives one row with both values null, and a trigger with no workflows gives a row with a null
     * workflow, so the list is empty only when the schedule does not exist.
     */
    private List<ScheduleTriggerConnection> getScheduleTriggerConnections(
            final DSLContext dsl,
            final UUID scheduleId
    ) {
        return dsl
                .select(
                        Tables.ETA_SCHEDULE.ID,
                        Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID,
                        Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID
                )
                .from(Tables.ETA_SCHEDULE)
                .leftJoin(Tables.ETA_SCHEDULE_TRIGGER)
                .on(Tables.ETA_SCHEDULE_TRIGGER.SCHEDULEID.eq(Tables.ETA_SCHEDULE.ID))
                .leftJoin(Tables.ETA_WORKFLOW_TRIGGER)
                .on(
                        Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(
                                Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID
                        )
                )
                .where(Tables.ETA_SCHEDULE.ID.eq(scheduleId))
                .fetch(r -> new ScheduleTriggerConnection(
                        r.get(Tables.ETA_SCHEDULE_TRIGGER.TRIGGERID),
                        r.get(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID)
                ));
    }

    /**
     * One row per action item that uses the schedule. The action set id can be null and is
     * filtered by the caller.
     */
    private List<ScheduleActionSetConnection> getScheduleActionSetConnections(
            final DSLContext dsl,
            final UUID scheduleId
    ) {
        return dsl
                .select(
                        Tables.ETA_ACTION_ITEM.ACTIONSETID,
                        Tables.ETA_ACTION_ITEM.WORKFLOWID
                )
                .from(Tables.ETA_ACTION_ITEM)
                .where(Tables.ETA_ACTION_ITEM.SCHEDULEID.eq(scheduleId))
                .fetch(r -> new ScheduleActionSetConnection(
                        r.get(Tables.ETA_ACTION_ITEM.ACTIONSETID),
                        r.get(Tables.ETA_ACTION_ITEM.WORKFLOWID)
                ));
    }

    /**
     * Result of loadActionSetData. Every key of actionSetsById also has an entry in
     * actionSetActionsById, possibly an empty list.
     */
    record ActionSetData(
            Map<UUID, EtaActionSetJooq> actionSetsById,
            Map<UUID, List<EtaActionJooq>> actionSetActionsById
    ) {}

    /**
     * Result of loadScheduleData. Part ids in the tag map are the ids of the parts listed in the
     * first map.
     */
    record ScheduleData(
            Map<UUID, List<EtaSchedulePart>> schedulePartsByScheduleId,
            Map<Integer, List<GenericTagDto>> schedulePartTagsByPartId
    ) {}

    /**
     * One row from the schedule-trigger-workflow left join; either value may be null.
     */
    private record ScheduleTriggerConnection(
            Integer triggerId,
            UUID workflowId
    ) {}

    /**
     * One action item row that references the schedule.
     */
    private record ScheduleActionSetConnection(
            UUID actionSetId,
            UUID workflowId
    ) {}

}
