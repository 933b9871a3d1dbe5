/*
 * Groups a stored workflow row with its triggers and action items for the mapper.
 */
package com.melsalor.fusion.eta.workflows.domain;

import com.melsalor.fusion.db.tables.pojos.EtaWorkflowJooq;
import com.melsalor.fusion.eta.domain.ActionItems;
import com.melsalor.fusion.eta.domain.Triggers;

public record Workflow(EtaWorkflowJooq workflow, Triggers triggers, ActionItems actionItems) {
}
