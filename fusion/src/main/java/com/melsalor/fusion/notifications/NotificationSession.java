/*
 * Keeps the live state of one notification: an AlertSession per condition and an ActionSession per
 * action, keyed by their IDs, and runs them on each check. sync reconciles both maps with a new
 * wrapper, closing sessions whose entries are gone, creating sessions for new entries and
 * resyncing the rest; close shuts them all down. check gathers the active results from every
 * condition and, when any exist, executes every action with them under a fresh trace ID.
 * NotificationService creates it through NotificationSessionFactory and calls check and sync on
 * its scheduled cycles.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.NotificationRepository.ActionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.ConditionWrapper;
import com.melsalor.fusion.notifications.NotificationRepository.NotificationWrapper;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.sessions.ActionSession;
import com.melsalor.fusion.notifications.sessions.ActionSessionFactory;
import com.melsalor.fusion.notifications.sessions.AlertSession;
import com.melsalor.fusion.notifications.sessions.AlertSessionFactory;
import com.melsalor.fusion.notifications.sessions.Session;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

class NotificationSession implements Session<NotificationWrapper> {
  /**
   * Replaced on every sync; getName and syncActions read the notification row from it.
   */
  private NotificationWrapper wNotification;

  private final AlertSessionFactory alertSessionFactory;
  private final ActionSessionFactory actionSessionFactory;
  private final ActionFactory actionFactory;
  private final ConditionFactory conditionFactory;

  private final Map<UUID, AlertSession> conditions;
  private final Map<UUID, ActionSession> actions;

  public NotificationSession(final NotificationWrapper wNotification,
      final AlertSessionFactory alertSessionFactory, final ActionSessionFactory actionSessionFactory,
      final ActionFactory actionFactory, final ConditionFactory conditionFactory) {
    this.alertSessionFactory = alertSessionFactory;
    this.actionSessionFactory = actionSessionFactory;
    this.actionFactory = actionFactory;
    this.conditionFactory = conditionFactory;

    this.conditions = new HashMap<>();
    this.actions = new HashMap<>();

    // The maps start empty, so this first sync creates sessions for every condition and action.
    // On any exception, the sessions created so far are closed and the exception propagates to
    // the caller.
    try {
      sync(wNotification);
    } catch (RuntimeException | Error ex) {
      try {
        close();
      } catch (RuntimeException closeEx) {
        ex.addSuppressed(closeEx);
      }
      throw ex;
    }
  }

  public void check() {
    List<Condition.Result> activeConditions = new ArrayList<>();

    /*
     * Every condition is checked regardless of whether any of the others are active (no
     * short-circuiting), so the actions receive all active conditions.
     */
    for (var condition : conditions.entrySet()) {
      // Exceptions from a condition are not caught here. They end the whole check and reach
      // NotificationService.safelyCheck before any action runs.
      activeConditions.addAll(condition.getValue().get().check());
    }
    
    NotificationLoggingUtil.LOGGER.debug("evaluated {} conditions; {} found to be active.", conditions.size(),
        activeConditions.size());

    /*
     * Every action is executed on each check while at least one condition is active.
     */
    if (!activeConditions.isEmpty()) {
      for (var action : actions.entrySet()) {
        // A fresh trace ID per action ties its context lines, its own logging and any error line
        // together; for example, two actions on one check get two different IDs.
        var actionTraceId = NotificationLoggingUtil.createActionTrace();

        // The try is per action, so an action that throws is logged at error level with its action
        // ID and the loop moves on to the next one; the stack trace is logged only at trace level.
        try {
          NotificationLoggingUtil.logNotificationContext(actionTraceId, activeConditions);
          action.getValue().get().execute(activeConditions, actionTraceId);
        } catch (Exception ex) {
          NotificationLoggingUtil.logErrorWithActionTrace(
              actionTraceId,
              MessageStrings.notificationError(action.getKey(), ex.toString()));
          NotificationLoggingUtil.LOGGER.trace("Stack trace: ", ex);
        }
      }
    }
  }

  public String getName() {
    return wNotification.notification.getName();
  }

  @Override
  public void sync(final NotificationWrapper wNotification) {
    // Stored before the maps are synced, because syncActions reads wNotification.notification when
    // it creates new action sessions.
    this.wNotification = wNotification;

    syncConditions();
    syncActions();
  }

  @Override
  public void close() {
    for (var entry : conditions.entrySet()) {
      entry.getValue().close();
    }
    conditions.clear();

    for (var entry : actions.entrySet()) {
      entry.getValue().close();
    }
    actions.clear();
  }

  private void syncConditions() {
    // Collectors.toMap throws IllegalStateException if two conditions share an ID, before any
    // session is touched.
    Map<UUID, ConditionWrapper> current = wNotification.conditions.stream()
        .collect(Collectors.toMap((wCondition) -> wCondition.condition.getId(), Function.identity()));

    var conditionsToAdd = SetOperations.difference(current, conditions);
    var conditionsToRemove = SetOperations.difference(conditions, current);
    var conditionsToSync = SetOperations.intersection(conditions, current);

    // Removed entries are closed, new ones get sessions from alertSessionFactory, and kept ones
    // are resynced with a freshly converted condition, so an edit to a condition in the wrapper
    // reaches its existing session.
    for (var conditionId : conditionsToRemove) {
      Session.close(conditions.remove(conditionId));
    }

    for (var conditionId : conditionsToAdd) {
      var baseCondition = convertWrapper(current.get(conditionId));
      var session = alertSessionFactory.fromCondition(baseCondition);
      conditions.put(conditionId, session);
    }

    for (var conditionId : conditionsToSync) {
      var baseCondition = convertWrapper(current.get(conditionId));
      conditions.get(conditionId).sync(baseCondition);
    }
  }

  private void syncActions() {
    Map<UUID, ActionWrapper> current = wNotification.actions.stream()
        .collect(Collectors.toMap((wAction) -> wAction.action.getId(), Function.identity()));

    var actionsToAdd = SetOperations.difference(current, actions);
    var actionsToRemove = SetOperations.difference(actions, current);
    var actionsToSync = SetOperations.intersection(actions, current);

    for (var actionId : actionsToRemove) {
      Session.close(actions.remove(actionId));
    }

    for (var actionId : actionsToAdd) {
      var baseAction = convertWrapper(current.get(actionId));
      // New action sessions also receive the notification row, while existing ones are synced with
      // the converted action only.
      var session = actionSessionFactory.fromAction(baseAction, wNotification.notification);
      actions.put(actionId, session);
    }

    for (var actionId : actionsToSync) {
      var baseAction = convertWrapper(current.get(actionId));
      actions.get(actionId).sync(baseAction);
    }
  }

  private BaseCondition convertWrapper(final ConditionWrapper wrapper) {
    return conditionFactory.getCondition(wrapper);
  }

  private BaseAction convertWrapper(final ActionWrapper wrapper) {
    return actionFactory.getAction(wrapper);
  }

  static final class MessageStrings {
    private MessageStrings() {}

    public static String notificationError(final UUID actionId, final String reason) {
      return MessageFormat.format(Messages.getString("notification.execute.error"), actionId, reason);
    }
  }
}
