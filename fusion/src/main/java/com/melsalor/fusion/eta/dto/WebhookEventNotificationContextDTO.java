/*
 * Groups the trigger, schedule, orchid, subscription and camera records that the post template
 * carries next to its notification list.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record WebhookEventNotificationContextDTO(
        List<WebhookTriggerDTO> triggers,
        List<WebhookScheduleDTO> schedules,
        List<WebhookOrchidDTO> orchids,
        List<WebhookEventSubscriptionDTO> subscriptions,
        List<WebhookCameraDTO> cameras) {
}
