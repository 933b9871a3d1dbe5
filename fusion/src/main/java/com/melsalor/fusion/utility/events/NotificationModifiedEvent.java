/*
 * Notification event typed NOTIFICATION_MODIFIED; the base stores the wrapper passed in and
 * rejects null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.notifications.NotificationRepository;

public class NotificationModifiedEvent extends AbstractNotificationEvent {

	public static final String TYPE = "NOTIFICATION_MODIFIED";

	public NotificationModifiedEvent(final NotificationRepository.NotificationWrapper alertWrapper) {
		super(TYPE, alertWrapper);
	}
}
