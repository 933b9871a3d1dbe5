/*
 * Lists the workflow ids connected to an action set.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record ActionSetConnectionsDTO(List<UUID> workflowIds) {}
