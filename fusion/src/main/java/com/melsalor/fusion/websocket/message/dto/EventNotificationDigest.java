package com.melsalor.fusion.websocket.message.dto;

import java.util.UUID;

/**
 * Digest DTO containing statistics about dropped event notifications.
 *
 * @param serverUuid               The server unique identifier
 * @param droppedNotificationStats The event notification statistics between a start time and stop time
 */
public record EventNotificationDigest(UUID serverUuid, DroppedNotificationStats droppedNotificationStats) {
        /**
         * Returns a copy with only the server UUID replaced. The same statistics object is reused,
         * not copied.
         */
        public EventNotificationDigest withServerUuid(UUID serverUuid) {
            return new EventNotificationDigest(serverUuid, this.droppedNotificationStats);
        }
}
