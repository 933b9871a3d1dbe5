package com.melsalor.fusion.websocket.message.dto;

import java.util.List;
import java.util.UUID;

/**
 * Event notification DTO to pass to clients
 * @param id Notification id to be passed to accept/reject APIs
 * @param triggerId The numeric ID of the rule that generated this notification
 * @param serverUuid The server unique identifier
 * @param sourceType "event" if an event notification else "schedule" if a schedule near-miss notification
 * @param detectionInfo Optional information describing event-based notification detection
 * @param subscriptionInfo Optional information describing an event-based subscription
 * @param eventTime Time in epoch milliseconds when this notification was generated
 * @param receiveTime Time in epoch milliseconds when this notification was received at the fusion server
 * @param creationTime Optional time in epoch milliseconds when the actual event occurred that triggered the notification
 */
public record EventNotification(
        int id, 
        long triggerId, 
        UUID serverUuid,
        String sourceType, 
        DetectionInfo detectionInfo, 
        SubscriptionInfo subscriptionInfo,
        long eventTime,
        long receiveTime,
        Long creationTime,
        Boolean state,
        List<Integer> scheduleIds) {

        /**
         * Returns a copy in which only serverUuid is replaced and every other component is carried
         * over unchanged. Adding, removing or reordering a record component changes the canonical
         * constructor, so this call must be updated to match or it will not compile.
         */
        public EventNotification withServerUuid(UUID serverUuid) {
                return new EventNotification(this.id, this.triggerId, serverUuid, this.sourceType, this.detectionInfo, this.subscriptionInfo, this.eventTime, this.receiveTime, this.creationTime, this.state, this.scheduleIds);
        }
}
