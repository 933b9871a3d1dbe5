/*
 * Forms a top-level webhook body from the workflow, the action, the shared context records, the
 * event notification list and an optional string map under ai, which Jackson leaves out when
 * empty.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

public record WebhookPostTemplateDTO(
        WebhookWorkflowDTO workflow,
        WebhookActionDTO action,
        WebhookEventNotificationContextDTO eventNotificationContext,
        List<WebhookEventNotificationDTO> eventNotifications,
        @JsonInclude(JsonInclude.Include.NON_EMPTY) Map<String, String> ai) {

    /**
     * Callers without ai data get an immutable empty map here, which NON_EMPTY then drops from the
     * JSON output.
     */
    public WebhookPostTemplateDTO(
            WebhookWorkflowDTO workflow,
            WebhookActionDTO action,
            WebhookEventNotificationContextDTO eventNotificationContext,
            List<WebhookEventNotificationDTO> eventNotifications
    ) {
        this(workflow, action, eventNotificationContext, eventNotifications, Map.of());
    }

}
