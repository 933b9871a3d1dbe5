/*
 * Lists the workflows, triggers and action sets connected to a schedule: workflow and action-set
 * ids are UUIDs, trigger ids are Integers.
 */
package com.melsalor.fusion.eta.domain;

import java.util.List;
import java.util.UUID;

public record ScheduleConnections(
        List<UUID> workflowIds,
        List<Integer> triggerIds,
        List<UUID> actionSetIds
) {
}
