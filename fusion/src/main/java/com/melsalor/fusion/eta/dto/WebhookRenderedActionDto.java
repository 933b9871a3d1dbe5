/*
 * Extends the base rendered action with the concrete webhook request data, passing the action id,
 * workflow id and type to the parent constructor.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public class WebhookRenderedActionDto extends RenderedActionDto {
    public final WebhookActionExecutionDataDTO executionData;

    public WebhookRenderedActionDto(UUID actionId, UUID workflowId, String actionType, WebhookActionExecutionDataDTO executionData) {
        super(actionId, workflowId, actionType);
        this.executionData = executionData;
    }
}
