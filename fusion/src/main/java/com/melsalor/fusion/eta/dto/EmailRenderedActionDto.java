/*
 * Rendered email action: the ids and type from RenderedActionDto, plus the email data filled in
 * for one workflow.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public class EmailRenderedActionDto extends RenderedActionDto {
    public final EmailActionExecutionDataDTO executionData;

    public EmailRenderedActionDto(
            UUID actionId, UUID workflowId, String actionType, EmailActionExecutionDataDTO executionData) {
        super(actionId, workflowId, actionType);
        this.executionData = executionData;
    }
}
