/*
 * Notification event of type NOTIFICATION_REMOVED; WebSocketNotificationResponseEvent null-checks
 * the notification and stores it in the public notification field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.notifications.dtos.NotificationResponse;

public class WebSocketNotificationRemovedResponseEvent extends WebSocketNotificationResponseEvent {
    public final static String TYPE = "NOTIFICATION_REMOVED";

    public WebSocketNotificationRemovedResponseEvent(final NotificationResponse notificationResponse) {
        super(TYPE, notificationResponse);
    }
}
