/*
 * Notification event typed NOTIFICATION_REMOVED; the base stores the wrapper passed in and rejects
 * null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.notifications.NotificationRepository;

public class NotificationRemovedEvent extends AbstractNotificationEvent {

	public static final String TYPE = "NOTIFICATION_REMOVED";

	public NotificationRemovedEvent(final NotificationRepository.NotificationWrapper alertWrapper) {
		super(TYPE, alertWrapper);
	}

}
