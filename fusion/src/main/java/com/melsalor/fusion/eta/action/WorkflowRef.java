/*
 * Identifies a workflow by UUID, with its name and description.
 */
package com.melsalor.fusion.eta.action;

import java.util.UUID;

public record WorkflowRef(UUID id, String name, String description) {}
