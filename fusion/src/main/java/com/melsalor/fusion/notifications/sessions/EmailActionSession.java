/*
 * Holds the latest EmailAction model and asks the alert report emailer factory for an emailer for
 * it whenever get is called, so a sync takes effect on the next get.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.EmailAction;
import com.melsalor.fusion.notifications.actions.AlertReportEmailer;
import com.melsalor.fusion.notifications.actions.AlertReportEmailerFactory;

public class EmailActionSession implements ActionSession {

  private EmailAction action;
  private final AlertReportEmailerFactory alertReportEmailFactory;

  public EmailActionSession(final AlertReportEmailerFactory alertReportEmailFactory, final EmailAction action) {
    this.alertReportEmailFactory = alertReportEmailFactory;
    sync(action);
  }

  @Override
  public void sync(BaseAction bAction) {

    if (!(bAction instanceof EmailAction)) {
      // Ignore bad updates.
      return;
    }

    sync((EmailAction)bAction);
  }

  private void sync(final EmailAction emailAction) {
    this.action = emailAction;
  }

  @Override
  public void close() {
  }

  @Override
  public AlertReportEmailer get() {
    // No emailer is kept; each call goes to the factory with the action stored by the most recent
    // sync.
    return alertReportEmailFactory.from(this.action);
  }
}
