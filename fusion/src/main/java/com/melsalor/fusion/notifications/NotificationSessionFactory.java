/*
 * Spring bean that builds NotificationSession instances for NotificationService. It holds the four
 * factories each session needs, so the service has to pass only the stored notification wrapper.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.notifications.NotificationRepository.NotificationWrapper;
import com.melsalor.fusion.notifications.sessions.ActionSessionFactory;
import com.melsalor.fusion.notifications.sessions.AlertSessionFactory;

import org.springframework.stereotype.Component;

@Component
public class NotificationSessionFactory {
  private final AlertSessionFactory alertSessionFactory;
  private final ActionSessionFactory actionSessionFactory;
  private final ActionFactory actionFactory;
  private final ConditionFactory conditionFactory;

  NotificationSessionFactory(final AlertSessionFactory alertSessionFactory,
      final ActionSessionFactory actionSessionFactory, final ActionFactory actionFactory,
      final ConditionFactory conditionFactory) {
    this.alertSessionFactory = alertSessionFactory;
    this.actionSessionFactory = actionSessionFactory;
    this.actionFactory = actionFactory;
    this.conditionFactory = conditionFactory;
  }

  /**
   * Each call creates a new session whose constructor syncs the wrapper at once. Any failure there
   * is thrown from this call, after the partly built sessions are closed.
   */
  public NotificationSession from(final NotificationWrapper wNotification) {
    return new NotificationSession(wNotification, alertSessionFactory, actionSessionFactory, actionFactory,
        conditionFactory);
  }
}
