/*
 * Base for notification events that stores the DTO in the public field notification; it is not
 * abstract, so it can be built directly with any eventType.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.notifications.dtos.NotificationResponse;

import java.util.Objects;

public class WebSocketNotificationResponseEvent extends WebSocketResponseEvent {
    public final NotificationResponse notification;

    public WebSocketNotificationResponseEvent(final String eventType,
                                              final NotificationResponse notificationResponse) {
        super(eventType);
        // A null notification throws NullPointerException.
        this.notification = Objects.requireNonNull(notificationResponse);
    }
}
