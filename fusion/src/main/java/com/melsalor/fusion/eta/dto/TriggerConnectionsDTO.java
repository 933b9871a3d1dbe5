/*
 * Lists the workflow ids connected to a trigger.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record TriggerConnectionsDTO(List<UUID> workflowIds) {}
