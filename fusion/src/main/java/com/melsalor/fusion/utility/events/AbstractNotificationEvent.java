/*
 * Base for notification added, modified and removed events, each carrying a notification wrapper
 * from the notification repository that is checked for null when the event is built.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.notifications.NotificationRepository;

import java.util.Objects;

public class AbstractNotificationEvent extends AbstractEvent {
	public final NotificationRepository.NotificationWrapper notificationWrapper;

	public AbstractNotificationEvent(final String eventType, final NotificationRepository.NotificationWrapper notificationWrapper) {
		super(eventType);
		this.notificationWrapper = Objects.requireNonNull(notificationWrapper);
	}
}
