/*
 * Notification event typed NOTIFICATION_ADDED; the base stores the wrapper passed in and rejects
 * null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.notifications.NotificationRepository;

public class NotificationAddedEvent extends AbstractNotificationEvent {
	public static final String TYPE = "NOTIFICATION_ADDED";

	public NotificationAddedEvent(final NotificationRepository.NotificationWrapper alertWrapper) {
		super(TYPE, alertWrapper);
	}
}
