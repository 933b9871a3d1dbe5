/*
 * Schedules a daily digest job for one notification and exposes the digester built for it. The
 * first EmailDigestAction passed in, normally the constructor's, sets the action, creates the
 * digester from the notification id and adds a scheduler job keyed by that id. Close removes the
 * job under the same key. Scheduler failures on both add and remove are logged, not thrown.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.email.DailyDigest;
import com.melsalor.fusion.email.EmailClientFactory;
import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.EmailDigestAction;
import com.melsalor.fusion.notifications.NotificationHelper;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.notifications.actions.Action;
import com.melsalor.fusion.notifications.actions.AlertDigester;
import com.melsalor.fusion.notifications.actions.AlertDigesterFactory;
import com.melsalor.fusion.scheduler.DefaultScheduler;

import java.text.MessageFormat;
import java.util.UUID;

import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailDigestActionSession implements ActionSession {

  private final AlertDigesterFactory digestFactory;
  /**
   * Its string form is the scheduler job key, so schedule and close must use the same id.
   */
  private final UUID notificationId;
  private final DefaultScheduler defaultScheduler;
  private final NotificationHelper notificationHelper;
  private final NotificationRepository notificationRepository;
  private final String htmlDirPathString;

  /**
   * Created once from the notification id in the first sync; stays null until then.
   */
  private AlertDigester alertDigestReportEmailer;
  private EmailDigestAction action;

  private final static Logger logger = LoggerFactory.getLogger(EmailDigestActionSession.class);

  public EmailDigestActionSession(final AlertDigesterFactory digesterFactory, final NotificationHelper notificationHelper, final NotificationRepository notificationRepository,
      final DefaultScheduler defaultScheduler, final EmailDigestAction action, final String htmlDirPathString, final UUID notificationId) {
    this.digestFactory = digesterFactory;
    this.notificationId = notificationId;
    this.defaultScheduler = defaultScheduler;
    this.notificationHelper = notificationHelper;
    this.notificationRepository = notificationRepository;
    this.htmlDirPathString = htmlDirPathString;
    sync(action);
  }

  @Override
  public void sync(BaseAction bAction) {

    if (!(bAction instanceof EmailDigestAction)) {
      // Ignore bad updates.
      return;
    }

    sync((EmailDigestAction)bAction);
  }

  /**
   * Returns null if the constructor was given a null action, since then no sync stored one.
   */
  @Override
  public Action get() {
    // This will be a digester
    return this.alertDigestReportEmailer;
  }

  @Override
  public void close() {
    try {
      this.defaultScheduler.removeJob(this.notificationId.toString());
    } catch(SchedulerException scEx) {
      logger.error(MessageStrings.removeDigest(notificationId.toString()), scEx);
    }
  }


  private void sync(EmailDigestAction emailDigestAction) {
    // Because action is set before scheduling, an action whose addJob failed still counts as the
    // first one, and a later sync does not schedule again.
    if (this.action != null) {
      // Only the first action is scheduled; later updates are ignored.
      return;
    }

    action = emailDigestAction;
    alertDigestReportEmailer = digestFactory.from(notificationId);

    schedule();
  }



  private void schedule() {
    try {
      // The job runs DailyDigest with the action's configuration and receives the action, helpers,
      // a new EmailClientFactory and the HTML directory as its context objects.
      defaultScheduler.addJob(DailyDigest.class, notificationId.toString(), action.configuration,
          new DailyDigest.ContextObjects(action, notificationHelper, notificationRepository, new EmailClientFactory(), htmlDirPathString));
    } catch(Exception ex) {
      logger.error(MessageStrings.addDigest(notificationId.toString()), ex);
    }
  }

  final static class MessageStrings {

    private MessageStrings() {
    }

    public static String addDigest(final String uuid) {
      return MessageFormat.format(Messages.getString("notification.digest.add.error"), uuid);
    }

    public static String removeDigest(final String uuid) {
      return MessageFormat.format(Messages.getString("notification.digest.remove.error"), uuid);
    }

  }
}
