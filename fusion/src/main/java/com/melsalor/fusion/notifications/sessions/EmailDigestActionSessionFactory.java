/*
 * Spring component that builds EmailDigestActionSessions from shared collaborators, adding the
 * HTML directory path read from PropertiesProvider once at construction. Each call to from yields
 * a new session. Since the session schedules its digest job in its constructor, calling from is
 * what puts the job on the scheduler.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.notifications.EmailDigestAction;
import com.melsalor.fusion.notifications.NotificationHelper;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.notifications.actions.AlertDigesterFactory;
import com.melsalor.fusion.scheduler.DefaultScheduler;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class EmailDigestActionSessionFactory {

  private final AlertDigesterFactory digestFactory;
  private final DefaultScheduler defaultScheduler;
  private final NotificationHelper notificationHelper;
  private final NotificationRepository notificationRepository;
  private final String htmlPathDirString;

  EmailDigestActionSessionFactory(final AlertDigesterFactory digesterFactory, final NotificationHelper notificationHelper, final NotificationRepository notificationRepository,
      final DefaultScheduler defaultScheduler, final PropertiesProvider propertiesProvider) {
    this.digestFactory = digesterFactory;
    this.notificationHelper = notificationHelper;
    this.notificationRepository = notificationRepository;
    this.defaultScheduler = defaultScheduler;
    this.htmlPathDirString = propertiesProvider.getHTMLDirPath();
  }


  /**
   * The notification id becomes the new session's scheduler job key, so it must identify the
   * notification this action belongs to.
   */
  public EmailDigestActionSession from(final EmailDigestAction emailDigestAction, final UUID notificationId) {
    return new EmailDigestActionSession(this.digestFactory, this.notificationHelper, this.notificationRepository, this.defaultScheduler, emailDigestAction,
        this.htmlPathDirString, notificationId);
  }

}
