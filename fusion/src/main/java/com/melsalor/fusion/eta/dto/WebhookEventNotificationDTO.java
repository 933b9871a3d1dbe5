/*
 * Describes one event: trigger id, schedule ids, camera, subscription, associated cameras, stage
 * link, and event and receipt times in epoch milliseconds.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record WebhookEventNotificationDTO(
        Integer triggerId,
        List<Integer> scheduleIds,
        WebhookCameraDTO camera,
        WebhookEventSubscriptionDTO subscription,
        List<WebhookAssociatedCameraDTO> associatedCameraIds,
        String stageLink,
        Long eventTimeEpochMs,
        Long eventReceivedTimeEpochMs) {
}
