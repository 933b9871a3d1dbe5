/*
 * Webhook action context: the shared type, id and throttle from ActionContextDto plus the webhook
 * execution data.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public class WebhookActionContextDTO extends ActionContextDto {

    public final WebhookActionExecutionDataDTO executionData;

    public WebhookActionContextDTO(
            String actionType,
            UUID actionId,
            ThrottleContextDTO throttle,
            WebhookActionExecutionDataDTO executionData) {
        // The base constructor is package-private, which keeps this subclass in the same package
        // and sets the shared fields before the execution data.
        super(actionType, actionId, throttle);
        this.executionData = executionData;
    }
}
