/*
 * Lists the workflows, triggers and action sets connected to a schedule.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record ScheduleConnectionsDTO(List<UUID> workflowIds, List<Integer> triggerIds, List<UUID> actionSetIds) {}
