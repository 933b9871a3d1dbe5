/*
 * Notification event of type NOTIFICATION_ADDED; WebSocketNotificationResponseEvent null-checks
 * the notification and stores it in the public notification field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.notifications.dtos.NotificationResponse;

public class WebSocketNotificationAddedResponseEvent extends WebSocketNotificationResponseEvent {
    public final static String TYPE = "NOTIFICATION_ADDED";

    public WebSocketNotificationAddedResponseEvent(final NotificationResponse notificationResponse) {
        super(TYPE, notificationResponse);
    }
}
