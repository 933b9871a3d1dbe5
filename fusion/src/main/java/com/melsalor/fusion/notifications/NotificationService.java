/*
 * Runs the periodic notification check: a scheduled task reloads notifications from the
 * repository, keeps one NotificationSession per enabled notification, then asks each session to
 * check itself. Enabled notifications without a session get one from NotificationSessionFactory,
 * sessions whose notification is gone or disabled are closed, and the rest are synced with the
 * latest stored wrapper. Each add, sync, close and check is wrapped, so one failing notification
 * is logged and does not stop the others. The sessions map is touched only from the scheduled
 * check, which a fixed-rate executor does not run concurrently with itself.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationRepository.NotificationWrapper;
import com.melsalor.fusion.notifications.sessions.Session;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class NotificationService {
  public static final String NOTIFICATION_SERVICE_THREAD_NAME = "Notification Service Worker (%d)";

  private static final Logger logger = LoggerFactory.getLogger(NotificationService.class);

  private final NotificationRepository notificationRepository;
  private final NotificationSessionFactory notificationSessionFactory;
  private final ScheduledExecutorService executorService;
  private final Duration checkInterval;
  /**
   * Live sessions keyed by notification ID; a plain HashMap, read and written only inside check
   * and its helpers.
   */
  private final Map<UUID, NotificationSession> sessions;

  private boolean started;

  NotificationService(final NotificationRepository notificationRepository,
      final NotificationSessionFactory notificationSessionFactory,
      @Qualifier("notificationExecutorService") final ScheduledExecutorService executorService,
      final PropertiesProvider propertiesProvider) {
    this.notificationRepository = notificationRepository;
    this.notificationSessionFactory = notificationSessionFactory;
    this.executorService = executorService;
    this.checkInterval = propertiesProvider.getNotificationCheckInterval();
    this.sessions = new HashMap<>();
    this.started = false;
  }

  public void start() {
    if (started) {
      logger.warn(MessageStrings.alreadyStarted());
      return;
    }

    started = true;
    // The first check runs at once, then every interval. Only whole seconds are used, so 90.5 s
    // becomes a 90 s period. An interval under one second gives a period of 0, which
    // scheduleAtFixedRate rejects with IllegalArgumentException.
    executorService.scheduleAtFixedRate(this::check, 0, checkInterval.getSeconds(), TimeUnit.SECONDS);
    logger.info(MessageStrings.startedIntervals(Long.toString(checkInterval.getSeconds())));
  }

  public void stop() {
    if (!started) {
      logger.warn(MessageStrings.ignoreStop());
      return;
    }

    // shutdownNow interrupts a check that is running and drops any pending runs.
    executorService.shutdownNow();
    logger.info(MessageStrings.notificationsStopped());
  }

  private void syncWithRepo() {
    // Only enabled notifications are kept. Collectors.toMap throws IllegalStateException if two
    // carry the same ID; check catches it and skips that cycle.
    var current = notificationRepository.getNotifications().stream()
        .filter(wNotification -> IntegerBoolean.toBoolean(wNotification.notification.getIsenabled()))
        .collect(Collectors.toMap((wNotification) -> wNotification.notification.getId(), Function.identity()));

    var notificationsToAdd = SetOperations.difference(current, sessions);
    var notificationsToRemove = SetOperations.difference(sessions, current);
    var notificationsToSync = SetOperations.intersection(sessions, current);

    // Closing runs first, then adding, then syncing. For example, a notification disabled in the
    // repository is missing from current, lands in notificationsToRemove, and has its session
    // closed.
    for (UUID notificationId : notificationsToRemove) {
      safelyRemoveClose(notificationId);
    }

    for (UUID notificationId : notificationsToAdd) {
      safelyAdd(current.get(notificationId));
    }

    for (UUID notificationId : notificationsToSync) {
      safelySync(current.get(notificationId));
    }
  }

  private void safelyRemoveClose(final UUID notificationId) {
    // The entry leaves the map before closing, so even after a failed close the notification is
    // out of sessions and is not checked again.
    var session = sessions.remove(notificationId);
    try {
      Session.close(session);
    } catch (Exception ex) {
      logger.error(MessageStrings.errorClosing(session.getName(), notificationId.toString()), ex);
    }
  }

  private void safelyAdd(final NotificationWrapper wNotification) {
    var notificationId = wNotification.notification.getId();

    // If creating the session fails, nothing is stored. The notification still has no session on
    // the next cycle, so creation is tried again then.
    try {
      sessions.put(notificationId, notificationSessionFactory.from(wNotification));
    } catch (Exception ex) {
      logger.error(MessageStrings.errorAdding(wNotification.notification.getName(),
          notificationId.toString()), ex);
    }
  }

  private void safelySync(final NotificationWrapper wNotification) {
    boolean syncFailed = false;
    var notificationId = wNotification.notification.getId();

    try {
      sessions.get(notificationId).sync(wNotification);
    } catch (Exception ex) {
      logger.error(MessageStrings.errorSyncing(wNotification.notification.getName(),
          notificationId.toString()), ex);
      syncFailed = true;
    }

    /*
     * A sync failing here means that the session may have partially synced its actions/conditions
     * in an error state. It is better for safety to just close and remove in this case.
     */
    if (syncFailed) {
      // Once the session leaves the map, the next cycle sees the notification as new and builds a
      // fresh session from its stored state.
      safelyRemoveClose(notificationId);
    }
  }

  private void safelyCheck(final Map.Entry<UUID, NotificationSession> entry) {
    try {
      entry.getValue().check();
    } catch (Exception ex) {
      logger.error(MessageStrings.errorChecking(entry.getValue().getName(), entry.getKey().toString()), ex);
    }
  }

  private void check() {
    logger.debug(MessageStrings.checkStarted());

    // Exceptions must not escape this task: the executor suppresses all later runs of a fixed-rate
    // task once one run throws.
    try {
      syncWithRepo();
    } catch (Exception ex) {
      logger.error("Could not sync notifications with the repository; skipping this check.", ex);
      return;
    }
    logger.debug(MessageStrings.doneSync());

    // Every session is checked, including ones just synced or added above; safelyCheck keeps one
    // failure from stopping the loop.
    for (var session : sessions.entrySet()) {
      safelyCheck(session);
    }

    logger.debug(MessageStrings.checkFinish());
  }

  static final class MessageStrings {
    private MessageStrings() {
    }

    public static String alreadyStarted() {
      return Messages.getString("generic.service.already.started");
    }

    public static String startedIntervals(final String seconds) {
      return MessageFormat.format(Messages.getString("notification.service.interval.info"), seconds);
    }

    public static String ignoreStop() {
      return Messages.getString("notification.service.not.started");
    }

    public static String notificationsStopped() {
      return Messages.getString("notification.service.stopped.info");
    }

    public static String errorClosing(final String name, final String uuid) {
      return MessageFormat.format(Messages.getString("notification.close.error"), name, uuid);
    }

    public static String errorAdding(final String name, final String uuid) {
      return MessageFormat.format(Messages.getString("notification.add.error"), name, uuid);
    }

    public static String errorSyncing(final String name, final String uuid) {
      return MessageFormat.format(Messages.getString("notification.sync.error"), name, uuid);
    }

    public static String errorChecking(final String name, final String uuid) {
      return MessageFormat.format(Messages.getString("notification.check.error"), name, uuid);
    }

    public static String checkStarted() {
      return Messages.getString("notification.check.started.info");
    }

    public static String doneSync() {
      return Messages.getString("notification.sync.finished.info");
    }

    public static String checkFinish() {
      return Messages.getString("notification.check.finished.info");
    }
  }
}
