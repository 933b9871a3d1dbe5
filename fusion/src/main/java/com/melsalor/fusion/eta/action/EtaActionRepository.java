/*
 * Loads and changes action sets and their actions with jOOQ, and finds the actions that enabled
 * workflows run for a trigger. Each public method borrows its own connection from the pool and
 * releases it through try-with-resources. Reads use the reader connection and writes use the
 * writer connection. Creating and updating run in one transaction, so a failure undoes every
 * statement in it. Updating first reconciles the stored actions with the request in
 * applyActionDiff, and both create and update insert new actions through insertActions. The
 * trigger lookup unions a schedule-restricted query with an unrestricted one and groups the rows
 * by workflow.
 */
package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.EtaSchedulePart;
import com.melsalor.fusion.db.tables.EtaScheduleTrigger;
import com.melsalor.fusion.db.tables.EtaWorkflowJooq;
import com.melsalor.fusion.db.tables.EtaWorkflowTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.eta.action.exception.ActionSetModifiedException;
import com.melsalor.fusion.eta.domain.ActionSetConnections;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Query;
import org.jooq.Record;
import org.jooq.RecordMapper;
import org.jooq.SelectConditionStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own instance; the pool reference is the only state, so
 * instances hold nothing between calls.
 */
@Component
@Scope("prototype")
public class EtaActionRepository {

  /**
   * Supplies both reader and writer connections; no method keeps one beyond its own call.
   */
  private final ConnectionPoolManager             connectionPoolManager;

  EtaActionRepository(final ConnectionPoolManager connectionPoolManager) {
    this.connectionPoolManager = connectionPoolManager;
  }

  /**
   * The left join keeps action sets that have no actions, and those sets come back with an empty
   * list. Their single joined row maps to an action with a null id, which
   * filterPhantomActionRecords drops. The returned map cannot be modified.
   */
  public Map<EtaActionSetJooq, List<EtaActionJooq>> getAllActionSets() {

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      var dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      return dsl.select(
            com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.asterisk(),
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.asterisk()
          )
          .from(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
          .leftJoin(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
          .on(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(
              com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID))
          .fetchGroups(
              r -> r.into(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET).into(EtaActionSetJooq.class),
              r -> r.into(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION).into(EtaActionJooq.class))
          .entrySet().stream()
          .collect(Collectors.toUnmodifiableMap(
              Map.Entry::getKey,
              e -> filterPhantomActionRecords(e.getValue())));
    }
  }

  /**
   * The id filter leaves at most one group, so the result is either an empty map when the set does
   * not exist or a single-entry immutable map. A set with no actions maps to an empty list, for
   * the same reason as in getAllActionSets.
   */
  public Map<EtaActionSetJooq, List<EtaActionJooq>> getActionSetById(final UUID actionSetId) {

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      var dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      return dsl.select(
            com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.asterisk(),
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.asterisk())
          .from(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
          .leftJoin(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
          .on(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(
              com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID))
          .where(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(actionSetId))
          .fetchGroups(
              (RecordMapper<Record, EtaActionSetJooq>)
                      record -> record
                              .into(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
                              .into(EtaActionSetJooq.class),
              record -> record.into(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION).into(EtaActionJooq.class))
          .entrySet().stream()
          .findFirst()
          .map(entry -> Map.of(entry.getKey(), filterPhantomActionRecords(entry.getValue())))
          .orElse(Map.of());
    }
  }

  /**
   * Returns the workflows the action set participates in, or {@code null} if the action set does not exist.
   */
  public ActionSetConnections getActionSetConnections(final UUID actionSetId) {

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      var dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      // Example: a set used by two action items in workflow W1 and one in W2 yields [W1, W2]. A
      // set with no action items yields [null] because of the left join.
      var result = dsl.selectDistinct(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID)
          .from(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
          .leftJoin(EtaActionItemJooq.ETA_ACTION_ITEM)
          .on(EtaActionItemJooq.ETA_ACTION_ITEM.ACTIONSETID.eq(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID))
          .where(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(actionSetId))
          .fetch(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID);

      // Fetch returns an empty list when the action set does not exist and a single
      // null entry for an action set that exists but is not part of any workflow.
      if (result.isEmpty()) {

        return null;
      }

      // Dropping the null turns an existing but unused set into empty connections, which stays
      // distinct from the null returned for a missing set.
      return new ActionSetConnections(result.stream().filter(Objects::nonNull).toList());
    }
  }

  /**
   * Returns workflows in ascending workflow-id order, each with its actions in ascending action-id
   * order, so callers see a stable ordering.
   */
  public Map<WorkflowRef, List<EtaActionJooq>> getActionsForEnabledWorkflowsByTrigger(
      final Integer        triggerId,
      final List<Integer> schedulePartIds) {

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      var dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      // An empty schedulePartIds list makes jOOQ's IN condition false, so only the unrestricted
      // actions below can match.
      var scheduledActions = scheduledActionsForTrigger(dsl, triggerId, schedulePartIds);
      var baseActions = unconditionalActionsForTrigger(dsl, triggerId);

      // SQL UNION removes duplicate rows, which collapses an action reached through several
      // matching schedule parts or through both queries. Example: rows (W2,a3), (W1,a2), (W1,a1)
      // sort to W1:[a1,a2], W2:[a3]. The LinkedHashMaps keep that order, and WorkflowRef is built
      // from the first row of each group.
      return scheduledActions.union(baseActions).fetch()
          .stream()
          .sorted(Comparator.comparing((Record r) -> r.get(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID))
              .thenComparing(r -> r.get(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID)))
          .collect(Collectors.groupingBy(
              r -> r.get(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID),
              LinkedHashMap::new,
              Collectors.toList()))
          .values().stream()
          .collect(Collectors.toMap(
              actions -> new WorkflowRef(
                  actions.get(0).get(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID),
                  actions.get(0).get(WORKFLOW_NAME),
                  actions.get(0).get(WORKFLOW_DESCRIPTION)),
              actions -> actions.stream().map(r -> r.into(EtaActionJooq.class)).toList(),
              (existing, ignored) -> existing,
              LinkedHashMap::new));
    }
  }

  /**
   * The set and its actions commit or roll back together. Actions are inserted with the action set
   * id they already carry, because nothing here copies actionSet's id into them.
   */
  public void createActionSet(final EtaActionSetJooq actionSet, final List<EtaActionJooq> actions) {

    try (QuietClose<Connection> writerConnection = this.connectionPoolManager.getWriterConnection()) {

      DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(cfg -> {

        var ctx = cfg.dsl();

        ctx.insertInto(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
            .set(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID, actionSet.getId())
            .set(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.NAME, actionSet.getName())
            .set(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.DESCRIPTION, actionSet.getDescription())
            .execute();

        insertActions(ctx, actions);
      });
    }
  }

  /**
   * A null requestedActions leaves the stored actions untouched, while an empty list deletes all
   * of them. Null name or description fields leave those columns unchanged.
   */
  public void updateActionSet(final UUID actionSetId, final EtaActionSetJooq actionSet,
      final List<EtaActionJooq> requestedActions) {

    try (QuietClose<Connection> writerConnection = this.connectionPoolManager.getWriterConnection()) {

      DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(cfg -> {

        var ctx = cfg.dsl();

        if (requestedActions != null) {
          // This runs inside the same transaction, so an ActionSetModifiedException thrown here
          // also rolls back its earlier deletes.
          applyActionDiff(ctx, actionSetId, requestedActions);
        }

        // A fresh record starts with no changed fields. set(record) therefore writes only the
        // columns assigned below, and when neither is assigned no UPDATE is issued.
        var actionSetRecord = ctx.newRecord(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET);

        if (actionSet.getName() != null) {
          actionSetRecord.setName(actionSet.getName());
        }

        if (actionSet.getDescription() != null) {
          actionSetRecord.setDescription(actionSet.getDescription());
        }

        if (actionSetRecord.changed()) {
          ctx.update(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
              .set(actionSetRecord)
              .where(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(actionSetId))
              .execute();
        }
      });
    }
  }

  /**
   * Maps each action id of the set to its type. The map is empty when the set is missing or has no
   * actions.
   */
  public Map<UUID, String> getActionTypesByActionSet(final UUID actionSetId) {

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      final var dsl = DSL.using(JooqConfigProvider.create(readerConnection.get()));

      return dsl.select(
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID,
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.TYPE)
          .from(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
          .where(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID.eq(actionSetId))
          .fetchMap(
              com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID,
              com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.TYPE);
    }
  }

  /**
   * Makes the stored actions of the set match the request in three steps: delete the absent ones,
   * update the ones that carry an id, and insert the ones without an id.
   */
  private static void applyActionDiff(
      final DSLContext    ctx,
      final UUID          actionSetId,
      final List<EtaActionJooq> requestedActions) {

    // Requested actions with an id are kept. Those with a null id are new and are handled as
    // inserts below.
    var retainedIds = requestedActions.stream()
        .map(EtaActionJooq::getId)
        .filter(Objects::nonNull)
        .collect(Collectors.toSet());

    // Example: stored {a,b,c} and request [a, new] deletes b and c. When no ids are retained,
    // noCondition deletes every action of the set.
    ctx.deleteFrom(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
        .where(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID.eq(actionSetId))
        .and(retainedIds.isEmpty()
            ? DSL.noCondition()
            : com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID.notIn(retainedIds))
        .execute();

    var updatedIds = new ArrayList<UUID>(requestedActions.size());
    var updates = new ArrayList<Query>(requestedActions.size());
    var inserts = new ArrayList<EtaActionJooq>();

    for (var requested : requestedActions) {
      if (requested.getId() == null) {
        // New actions are bound to actionSetId whatever the request says; insertActions generates
        // their UUID.
        inserts.add(new EtaActionJooq(
            null,
            requested.getName(),
            requested.getDescription(),
            requested.getMetadata(),
            requested.getType(),
            actionSetId,
            requested.getThrottlevaluems(),
            requested.getThrottlescope()));
        continue;
      }

      updatedIds.add(requested.getId());
      // TYPE is not written, so an existing action keeps its type. Filtering on actionSetId as
      // well makes an id that belongs to another set, or that was already deleted, match 0 rows.
      updates.add(ctx.update(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
          .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.NAME, requested.getName())
          .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.DESCRIPTION, requested.getDescription())
          .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.METADATA, requested.getMetadata())
          .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.THROTTLEVALUEMS, requested.getThrottlevaluems())
          .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.THROTTLESCOPE, requested.getThrottlescope())
          .where(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID.eq(requested.getId()))
          .and(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID.eq(actionSetId)));
    }

    if (!updates.isEmpty()) {
      // Batch counts are in the same order as updates, and updatedIds was filled in step with
      // them, so index i names the action of update i.
      var updated = ctx.batch(updates).execute();
      var missingIds = new ArrayList<UUID>();

      for (var i = 0; i < updated.length; i++) {
        // Example: updates for [a, x] returning [1, 0] collect [x], and the exception message
        // lists "x".
        if (updated[i] == 0) {
          missingIds.add(updatedIds.get(i));
        }
      }

      if (!missingIds.isEmpty()) {
        throw new ActionSetModifiedException(
            MessageStrings.actionsModifiedDuringUpdate(formatIds(missingIds)));
      }
    }

    // Inserts run only after every update matched, so a failed update leaves no new rows behind.
    insertActions(ctx, inserts);
  }

  /**
   * Returns true only if every given id exists. Null or empty input returns false without a query.
   */
  public boolean hasActionSetIds(final List<UUID> actionSetIds) {

    if (actionSetIds == null || actionSetIds.isEmpty()) {

      return false;
    }

    try (QuietClose<Connection> readerConnection = this.connectionPoolManager.getReaderConnection()) {

      Set<UUID> existingIds = new HashSet<>(DSL
          .using(JooqConfigProvider.create(readerConnection.get()))
          .select(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID)
          .from(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
          .where(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.in(actionSetIds))
          .fetchInto(UUID.class));

      // Because both sides are compared as sets, duplicates do not matter: [s1, s1, s2] is true
      // when s1 and s2 exist.
      return existingIds.containsAll(actionSetIds);
    }
  }

  /**
   * Issues a single DELETE outside any transaction and returns true if it removed a row, false if
   * the id was unknown.
   */
  public boolean deleteActionSet(final UUID actionSetId) {

    try (QuietClose<Connection> writerConnection = this.connectionPoolManager.getWriterConnection()) {

      return DSL.using(JooqConfigProvider.create(writerConnection.get()))
          .deleteFrom(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
          .where(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(actionSetId))
          .execute() > 0;
    }
  }

  /**
   * Actions of enabled workflows for the trigger whose action item is restricted to a schedule
   * containing one of the given schedule parts.
   */
  private SelectConditionStep<Record> scheduledActionsForTrigger(
      final DSLContext    dsl,
      final Integer        triggerTypeId,
      final List<Integer> schedulePartIds) {

    // The schedule-trigger join requires the item's schedule to be tied to the same trigger. The
    // schedule-part join then requires one of the given parts, and several matching parts repeat
    // rows that the caller's UNION removes.
    return dsl.select(
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.asterisk(),
            EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID,
            WORKFLOW_NAME,
            WORKFLOW_DESCRIPTION)
        .from(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER)
        .join(EtaWorkflowJooq.ETA_WORKFLOW)
        .on(EtaWorkflowJooq.ETA_WORKFLOW.ID.eq(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID))
        .join(EtaActionItemJooq.ETA_ACTION_ITEM)
        .on(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID.eq(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID))
        .join(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER)
        .on(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.TRIGGERID.eq(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID))
        .and(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.SCHEDULEID.eq(EtaActionItemJooq.ETA_ACTION_ITEM.SCHEDULEID))
        .join(EtaSchedulePart.ETA_SCHEDULE_PART)
        .on(EtaSchedulePart.ETA_SCHEDULE_PART.SCHEDULEID.eq(EtaActionItemJooq.ETA_ACTION_ITEM.SCHEDULEID))
        .join(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
        .on(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(EtaActionItemJooq.ETA_ACTION_ITEM.ACTIONSETID))
        .join(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
        .on(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID.eq(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID))
        .where(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(triggerTypeId))
        .and(EtaWorkflowJooq.ETA_WORKFLOW.ISENABLED.isTrue())
        .and(EtaSchedulePart.ETA_SCHEDULE_PART.ID.in(schedulePartIds));
  }

  /**
   * Actions of enabled workflows for the trigger whose action item has no schedule restriction.
   */
  private SelectConditionStep<Record> unconditionalActionsForTrigger(
      final DSLContext dsl,
      final Integer   triggerTypeId) {

    // Same joins and columns as scheduledActionsForTrigger but without schedule tables, so both
    // selects line up for the UNION.
    return dsl.select(
            com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.asterisk(),
            EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID,
            WORKFLOW_NAME,
            WORKFLOW_DESCRIPTION)
        .from(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER)
        .join(EtaWorkflowJooq.ETA_WORKFLOW)
        .on(EtaWorkflowJooq.ETA_WORKFLOW.ID.eq(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID))
        .join(EtaActionItemJooq.ETA_ACTION_ITEM)
        .on(EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID.eq(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID))
        .join(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET)
        .on(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID.eq(EtaActionItemJooq.ETA_ACTION_ITEM.ACTIONSETID))
        .join(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
        .on(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID.eq(com.melsalor.fusion.db.tables.EtaActionSetJooq.ETA_ACTION_SET.ID))
        .where(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID.eq(triggerTypeId))
        .and(EtaWorkflowJooq.ETA_WORKFLOW.ISENABLED.isTrue())
        .and(EtaActionItemJooq.ETA_ACTION_ITEM.SCHEDULEID.isNull());
  }

  /**
   * Shared by create and update. The early return for an empty list avoids running an empty batch.
   */
  private static void insertActions(final DSLContext ctx, final List<EtaActionJooq> actions) {

    if (actions.isEmpty()) {
      return;
    }

    List<Query> inserts = actions.stream()
        .<Query>map(action -> ctx.insertInto(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION)
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ID, action.getId() != null ? action.getId() : UUID.randomUUID())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.NAME, action.getName())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.DESCRIPTION, action.getDescription())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.METADATA, action.getMetadata())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.TYPE, action.getType())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.ACTIONSETID, action.getActionsetid())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.THROTTLEVALUEMS, action.getThrottlevaluems())
            .set(com.melsalor.fusion.db.tables.EtaActionJooq.ETA_ACTION.THROTTLESCOPE, action.getThrottlescope()))
        .toList();

    ctx.batch(inserts).execute();
  }

  /**
   * A left-joined set with no actions yields one row whose action columns are all null, so a null
   * id marks that placeholder row.
   */
  private static List<EtaActionJooq> filterPhantomActionRecords(final List<EtaActionJooq> actions) {

    return actions.stream()
        .filter(action -> action.getId() != null)
        .toList();
  }

  /**
   * Example: ids a and b become "a, b".
   */
  private static String formatIds(final List<UUID> actionIds) {

    return actionIds.stream().map(UUID::toString).collect(Collectors.joining(", "));
  }


  /**
   * The aliases keep the workflow's name and description apart from ETA_ACTION's own NAME and
   * DESCRIPTION in the same record. The grouping code reads them back through these same fields.
   */
  private static final Field<String> WORKFLOW_NAME        = EtaWorkflowJooq.ETA_WORKFLOW.NAME.as("workflow_name");
  private static final Field<String> WORKFLOW_DESCRIPTION = EtaWorkflowJooq.ETA_WORKFLOW.DESCRIPTION.as("workflow_description");

  static final class MessageStrings {
    private MessageStrings() { }
    public static String actionsModifiedDuringUpdate(final String actionIds) {
      // Fills the localized pattern for the given key with the comma-separated ids as its first
      // argument.
      return MessageFormat.format(
          Messages.getString("eta.action.set.update.modified"), actionIds);
    }
  }
}
