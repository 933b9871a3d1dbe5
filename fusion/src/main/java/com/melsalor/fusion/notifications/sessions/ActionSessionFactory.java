/*
 * Turns a stored action model into the ActionSession that serves it, picking the session type by
 * the model's runtime class. Motion-alert and plain email actions get sessions built here around
 * the matching emailer factory. Digest actions are handed to the digest session factory together
 * with the owning notification's id. Any action that matches none of the supported classes fails
 * with a RuntimeException carrying a localized message.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Notification;
import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.BaseEmailAction;
import com.melsalor.fusion.notifications.EmailAction;
import com.melsalor.fusion.notifications.EmailDigestAction;
import com.melsalor.fusion.notifications.MotionAlertEmailAction;
import com.melsalor.fusion.notifications.actions.AlertReportEmailerFactory;
import com.melsalor.fusion.notifications.actions.MotionAlertEmailerFactory;

import java.text.MessageFormat;

import org.springframework.stereotype.Component;

@Component
public class ActionSessionFactory {
  private final AlertReportEmailerFactory alertReportEmailerFactory;
  private final EmailDigestActionSessionFactory emailDigestActionSessionFactory;
  private final MotionAlertEmailerFactory motionAlertEmailerFactory;

  ActionSessionFactory(final AlertReportEmailerFactory alertReportEmailerFactory,
      final EmailDigestActionSessionFactory emailDigestActionSessionFactory,
      final MotionAlertEmailerFactory motionAlertEmailerFactory) {
    this.alertReportEmailerFactory = alertReportEmailerFactory;
    this.emailDigestActionSessionFactory = emailDigestActionSessionFactory;
    this.motionAlertEmailerFactory = motionAlertEmailerFactory;
  }

  /**
   * The checks run in a fixed order, so a model matching more than one of these classes takes the
   * first branch. The notification is only read for digest actions, whose session needs its id.
   */
  public ActionSession fromAction(final BaseAction bAction, final Notification notification) {
    if (bAction instanceof BaseEmailAction) {
      if (bAction instanceof MotionAlertEmailAction) {
        return new MotionAlertEmailActionSession(motionAlertEmailerFactory, (MotionAlertEmailAction)bAction);
      }
      else if (bAction instanceof EmailDigestAction) {
        return emailDigestActionSessionFactory.from((EmailDigestAction)bAction, notification.getId());
      }
      else if(bAction instanceof EmailAction) {
        return new EmailActionSession(alertReportEmailerFactory, (EmailAction) bAction);
      }

      throw new RuntimeException(MessageStrings.actionNotSupported(bAction.actionType));
    }

    throw new RuntimeException(MessageStrings.actionNotSupported(bAction.actionType));
  }

  final static class MessageStrings {

    private MessageStrings() {
    }

    /**
     * Fills the action type into the localized "notification.action.type.invalid" pattern through
     * MessageFormat.
     */
    public static String actionNotSupported(final String actionType) {
      return MessageFormat.format(Messages.getString("notification.action.type.invalid"), actionType);
    }

  }

}
