/*
 * Reads and writes workflow rows and their link rows to triggers and action items through jOOQ.
 * Each public method borrows a reader or writer connection from the pool and returns it through
 * try-with-resources. saveWorkflow chooses insert or update by whether the workflow id is null.
 * Both paths write the workflow row and replace link rows inside one transaction, then re-read the
 * row through getWorkflow. getTriggersForWorkflows flattens a join into rows and regroups them by
 * workflow and then by trigger, collecting event source types.
 */
package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaWorkflowJooq;
import com.melsalor.fusion.db.tables.records.EtaWorkflowRecordJooq;
import com.melsalor.fusion.eta.workflows.domain.WorkflowTrigger;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class WorkflowRepository {
    /**
     * Supplies pooled reader and writer connections, wrapped in QuietClose so they can be closed
     * by try-with-resources.
     */
    private final ConnectionPoolManager connectionPoolManager;

    @Autowired
    public WorkflowRepository(ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Returns true when at least one row was deleted, and false for an id with no row.
     */
    public boolean deleteWorkflow(UUID id) {
      try (QuietClose<Connection> conn = this.connectionPoolManager.getWriterConnection()) {
          var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
          return dsl.deleteFrom(Tables.ETA_WORKFLOW)
              .where(Tables.ETA_WORKFLOW.ID.eq(id))
              .execute() > 0;
      }
    }

    /**
     * Ordered by id ascending so that callers see a stable order.
     */
    public List<EtaWorkflowJooq> getAllWorkflows() {
    try(QuietClose<Connection> conn = this.connectionPoolManager.getReaderConnection()) {
        var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
        return dsl.selectFrom(Tables.ETA_WORKFLOW)
            .orderBy(Tables.ETA_WORKFLOW.ID.asc())
            .fetchInto(EtaWorkflowJooq.class);
        }
    }

    /**
     * Ids with no row are simply absent from the result, which comes back in id order, not in the
     * order of the ids passed in.
     */
    public List<EtaWorkflowJooq> getWorkflows(List<UUID> ids) {
      try(QuietClose<Connection> conn = this.connectionPoolManager.getReaderConnection()) {
          var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
          return dsl.selectFrom(Tables.ETA_WORKFLOW)
              .where(Tables.ETA_WORKFLOW.ID.in(ids))
              .orderBy(Tables.ETA_WORKFLOW.ID.asc())
              .fetchInto(EtaWorkflowJooq.class);
      }
    }

    /**
     * Returns null when no row has this id.
     */
    public EtaWorkflowJooq getWorkflow(UUID id) {
      try(QuietClose<Connection> conn = this.connectionPoolManager.getReaderConnection()) {
          var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
          return dsl.selectFrom(Tables.ETA_WORKFLOW)
              .where(Tables.ETA_WORKFLOW.ID.eq(id))
              .fetchOneInto(EtaWorkflowJooq.class);
      }
    }

    /**
     * The inner join drops links to triggers that no longer exist. The left join keeps triggers
     * without event sources, with a null type, and a trigger with n sources yields n rows.
     * Workflows with no triggers are absent from the map rather than mapped to an empty list. Rows
     * are sorted by trigger id and grouped into LinkedHashMaps, so each list stays in trigger-id
     * order. Example: workflow W with trigger 3, which has no sources, and trigger 7 with sources
     * "b" and "a" maps to W -> [3 with [], 7 with ["a","b"]].
     */
    public Map<UUID, List<WorkflowTrigger>> getTriggersForWorkflows(Collection<UUID> workflowIds) {
      try(QuietClose<Connection> conn = this.connectionPoolManager.getReaderConnection()) {
          var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
          return dsl.select(
                  Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID,
                  Tables.ETA_TRIGGER.ID,
                  Tables.ETA_TRIGGER.NAME,
                  Tables.ETA_EVENT_SOURCE.EVENTSOURCETYPE
              )
              .from(Tables.ETA_WORKFLOW_TRIGGER)
              .join(Tables.ETA_TRIGGER)
              .on(Tables.ETA_TRIGGER.ID.eq(Tables.ETA_WORKFLOW_TRIGGER.TRIGGERID))
              .leftJoin(Tables.ETA_EVENT_SOURCE)
              .on(Tables.ETA_EVENT_SOURCE.TRIGGERID.eq(Tables.ETA_TRIGGER.ID))
              .where(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID.in(workflowIds))
              .orderBy(Tables.ETA_TRIGGER.ID.asc())
              .fetch(record -> new TriggerRow(
                  record.get(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID),
                  record.get(Tables.ETA_TRIGGER.ID),
                  record.get(Tables.ETA_TRIGGER.NAME),
                  record.get(Tables.ETA_EVENT_SOURCE.EVENTSOURCETYPE)
              ))
              .stream()
              .collect(Collectors.groupingBy(
                  TriggerRow::workflowId,
                  LinkedHashMap::new,
                  Collectors.collectingAndThen(Collectors.toList(), WorkflowRepository::toWorkflowTriggers)
              ));
      }
    }

    /**
     * Set.copyOf removes duplicate trigger ids, so [4, 4, 9] inserts two links, and it throws
     * NullPointerException if the list holds a null. A null list stays null so that an update
     * leaves existing trigger links alone.
     */
    public EtaWorkflowJooq saveWorkflow(EtaWorkflowJooq workflow, List<Integer> triggerIds, List<EtaActionItemJooq> actionItems) {
        Set<Integer> uniqueTriggerIds = (triggerIds == null) ? null : Set.copyOf(triggerIds);
        if(workflow.getId() == null) {
            return insertWorkflow(workflow, uniqueTriggerIds, actionItems);
        } else {
            return updateWorkflow(workflow, uniqueTriggerIds, actionItems);
        }
    }

    /**
     * The UUID is generated here and returning() reads the inserted row back. Trigger and
     * action-item links go in within the same transaction, so a failure in any insert rolls back
     * the whole workflow.
     */
    private EtaWorkflowJooq insertWorkflow(EtaWorkflowJooq workflow, Set<Integer> triggerIds, List<EtaActionItemJooq> actionItems) {
        try(QuietClose<Connection> conn = this.connectionPoolManager.getWriterConnection()) {
            var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            UUID createdId = dsl.transactionResult(ctx -> {
                var ctxDsl = ctx.dsl();

              EtaWorkflowJooq createdWorkflow = ctxDsl.insertInto(Tables.ETA_WORKFLOW)
                  .set(Tables.ETA_WORKFLOW.ID, UUID.randomUUID())
                  .set(Tables.ETA_WORKFLOW.NAME, workflow.getName())
                  .set(Tables.ETA_WORKFLOW.DESCRIPTION, workflow.getDescription())
                  .set(Tables.ETA_WORKFLOW.ISENABLED, workflow.getIsenabled())
                  .returning()
                  .fetchOneInto(EtaWorkflowJooq.class);

                insertTriggers(triggerIds, createdWorkflow.getId(), ctxDsl);
                insertActionItems(actionItems, createdWorkflow.getId(), ctxDsl);

                return createdWorkflow.getId();

            });

            // The result is read after the transaction commits, through getWorkflow, which borrows
            // its own reader connection while this writer connection is still held.
            return getWorkflow(createdId);
        }
    }

    /**
     * Performs a partial update: the workflow row gets only its non-null fields. Trigger links and
     * action items are each replaced wholesale when their argument is non-null, and kept when it
     * is null.
     */
    private EtaWorkflowJooq updateWorkflow(EtaWorkflowJooq workflow, Set<Integer> triggerIds, List<EtaActionItemJooq> actionItems) {
        try(QuietClose<Connection> conn = this.connectionPoolManager.getWriterConnection()) {
            var dsl = DSL.using(JooqConfigProvider.create(conn.get()));
            dsl.transaction(ctx -> {
                var ctxDsl = ctx.dsl();

                // Only non-null fields are marked as changed and written
                EtaWorkflowRecordJooq currentWorkflow = ctxDsl.newRecord(Tables.ETA_WORKFLOW);
                if(workflow.getName() != null) {
                    currentWorkflow.setName(workflow.getName());
                }
                if(workflow.getDescription() != null) {
                    currentWorkflow.setDescription(workflow.getDescription());
                }
                if(workflow.getIsenabled() != null) {
                    currentWorkflow.setIsenabled(workflow.getIsenabled());
                }

                // changed() is true only if one of the setters above ran, so a request with all
                // three fields null issues no UPDATE statement.
                if(currentWorkflow.changed()) {
                    ctxDsl.update(Tables.ETA_WORKFLOW)
                        .set(currentWorkflow)
                        .where(Tables.ETA_WORKFLOW.ID.eq(workflow.getId()))
                        .execute();
                }

                // A non-null set, even an empty one, deletes every existing link for this workflow
                // before inserting the new ones, so an empty set clears all trigger links.
                if(triggerIds != null) {
                    ctxDsl.deleteFrom(Tables.ETA_WORKFLOW_TRIGGER)
                        .where(Tables.ETA_WORKFLOW_TRIGGER.WORKFLOWID.eq(workflow.getId()))
                        .execute();

                    insertTriggers(triggerIds, workflow.getId(), ctxDsl);
                }

                // Same replace rule as triggers: an empty list removes every action item of the
                // workflow.
                if(actionItems != null) {
                    ctxDsl.deleteFrom(Tables.ETA_ACTION_ITEM)
                        .where(Tables.ETA_ACTION_ITEM.WORKFLOWID.eq(workflow.getId()))
                        .execute();

                    insertActionItems(actionItems, workflow.getId(), ctxDsl);
                }
            });
        }

        // This read happens after the writer connection is closed, and returns null if the id
        // matched no row.
        return getWorkflow(workflow.getId());
    }

    /**
     * Each trigger id becomes one link row with a fresh random id, sent as a single batch; a null
     * or empty set inserts nothing.
     */
    private void insertTriggers(Set<Integer> triggerIds, UUID workflowId, DSLContext ctxDsl) {
        if(triggerIds != null && !triggerIds.isEmpty()) {
            ctxDsl.batchInsert(
                    triggerIds.stream()
                            .map(id -> ctxDsl.newRecord(Tables.ETA_WORKFLOW_TRIGGER)
                                    .values(
                                            UUID.randomUUID(),
                                            workflowId,
                                            id))
                            .toList())
                    .execute();
        }
    }

    /**
     * The pojos' own id and workflow id are ignored; each row gets a fresh UUID and the given
     * workflow id, keeping only the schedule id and action set id.
     */
    private void insertActionItems(List<EtaActionItemJooq> actionItems, UUID workflowId, DSLContext ctxDsl) {
        if (actionItems != null && !actionItems.isEmpty()) {
            ctxDsl.batchInsert(
                    actionItems.stream()
                            .map(ai -> ctxDsl.newRecord(Tables.ETA_ACTION_ITEM)
                                    .values(
                                            UUID.randomUUID(),
                                            workflowId,
                                            ai.getScheduleid(),
                                            ai.getActionsetid()))
                            .toList()
            ).execute();
        }
    }

    /**
     * Rows for one workflow are regrouped by trigger id in first-seen order, which is ascending
     * trigger id from the query's ORDER BY.
     */
    private static List<WorkflowTrigger> toWorkflowTriggers(List<TriggerRow> rows) {
        return rows.stream()
            .collect(Collectors.groupingBy(TriggerRow::triggerId, LinkedHashMap::new, Collectors.toList()))
            .values()
            .stream()
            .map(WorkflowRepository::toWorkflowTrigger)
            .toList();
    }

    /**
     * Never gets an empty list, since groupingBy creates only non-empty groups. Name and id come
     * from the first row because every row of a group shares the trigger columns. Null types from
     * the left join are dropped, and duplicates are removed and sorted.
     */
    private static WorkflowTrigger toWorkflowTrigger(List<TriggerRow> rows) {
        TriggerRow first = rows.get(0);
        List<String> sourceTypes = rows.stream()
            .map(TriggerRow::sourceType)
            .filter(Objects::nonNull)
            .distinct()
            .sorted()
            .toList();
        return new WorkflowTrigger(first.triggerId(), first.triggerName(), sourceTypes);
    }

    /**
     * One joined result row: sourceType is null when the trigger has no event source.
     */
    private record TriggerRow(UUID workflowId, Integer triggerId, String triggerName, String sourceType) {}
}
