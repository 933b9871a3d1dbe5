/*
 * Holds a trigger's integer id, its name and its source type strings.
 */
package com.melsalor.fusion.eta.workflows.domain;

import java.util.List;

public record WorkflowTrigger(Integer id, String name, List<String> sourceTypes) {
}
