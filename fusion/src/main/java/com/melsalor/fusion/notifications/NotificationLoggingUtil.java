/*
 * Static helpers that write notification log lines through one shared SLF4J logger. Each line is
 * prefixed with a trace UUID, rendered through a message-bundle pattern. A caller creates a trace
 * with createActionTrace and passes it to the level methods, to logNotificationContext or to
 * logActionExecution, so every line about one action run carries the same prefix. The nested
 * MessageStrings class holds the bundle lookups and MessageFormat calls.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.notifications.conditions.Condition;

import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationLoggingUtil {
  private NotificationLoggingUtil() {}

  /**
   * Public so other classes, such as NotificationSession, can log directly to this same logger.
   */
  public static final Logger LOGGER = LoggerFactory.getLogger(NotificationLoggingUtil.class);

  public static UUID createActionTrace() {
    return UUID.randomUUID();
  }

  public static void logErrorWithActionTrace(final UUID actionTraceId, final String message) {
    // The level check skips the bundle lookup and MessageFormat call behind the prefix when the
    // level is off; the methods below repeat this pattern.
    if (LOGGER.isErrorEnabled()) {
      LOGGER.error("{} {}", MessageStrings.formattedActionTrace(actionTraceId), message);
    }
  }

  public static void logWarnWithActionTrace(final UUID actionTraceId, final String message) {
    if (LOGGER.isWarnEnabled()) {
      LOGGER.warn("{} {}", MessageStrings.formattedActionTrace(actionTraceId), message);
    }
  }

  public static void logDebugWithActionTrace(final UUID actionTraceId, final String message) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("{} {}", MessageStrings.formattedActionTrace(actionTraceId), message);
    }
  }

  public static void logTraceWithActionTrace(final UUID actionTraceId, final String message) {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("{} {}", MessageStrings.formattedActionTrace(actionTraceId), message);
    }
  }

  public static void logNotificationContext(final UUID actionTraceId, final List<Condition.Result> results) {
    // Returns before NotificationContext is asked for the condition messages, so that work is done
    // only when debug output is on; each returned message becomes its own prefixed debug line.
    if (!LOGGER.isDebugEnabled()) {
      return;
    }

    var messages = NotificationContext.get().getConditionResults(actionTraceId, results);
    for (var message : messages) {
      logDebugWithActionTrace(actionTraceId, message);
    }
  }

  public static void logActionExecution(final UUID actionTraceId, final String actionName) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(MessageStrings.actionExecution(actionTraceId, actionName));
    }
  }

  static final class MessageStrings {
    private MessageStrings() {}

    public static String formattedActionTrace(final UUID actionTraceId) {
      return MessageFormat.format(Messages.getString("notification.action.formatted.trace.id"), actionTraceId);
    }

    public static String actionExecution(final UUID actionTraceId, final String actionName) {
      return MessageFormat.format(Messages.getString("notification.action.execution"),
          formattedActionTrace(actionTraceId), actionName);
    }
  }
}
