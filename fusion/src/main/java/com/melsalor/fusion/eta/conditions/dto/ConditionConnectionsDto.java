/*
 * Lists the UUIDs of workflows connected to a condition.
 */
package com.melsalor.fusion.eta.conditions.dto;

import java.util.List;
import java.util.UUID;

public record ConditionConnectionsDto(
        List<UUID> workflowIds
) {
}
