/*
 * Lists the UUIDs of workflows connected to a trigger.
 */
package com.melsalor.fusion.eta.domain;

import java.util.List;
import java.util.UUID;

public record TriggerConnections(
        List<UUID> workflowIds
) {
}
