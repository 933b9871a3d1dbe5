/*
 * Sync keeps only MotionAlertEmailAction models, leaving the stored one unchanged for anything
 * else, and get passes whatever is stored to the factory on every call; close has nothing to
 * release.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.MotionAlertEmailAction;
import com.melsalor.fusion.notifications.actions.MotionAlertEmailer;
import com.melsalor.fusion.notifications.actions.MotionAlertEmailerFactory;

/**
 * Holds the current MotionAlertEmailAction and creates a MotionAlertEmailer for it on request.
 */
public class MotionAlertEmailActionSession implements ActionSession {
  private final MotionAlertEmailerFactory factory;
  private MotionAlertEmailAction action;

  public MotionAlertEmailActionSession(final MotionAlertEmailerFactory factory, final MotionAlertEmailAction action) {
    // Calling sync before the factory is assigned works because sync never touches the factory.
    this.sync(action);
    this.factory = factory;
  }

  @Override
  public void sync(final BaseAction value) {
    if(value instanceof MotionAlertEmailAction) {
      this.action = (MotionAlertEmailAction)value;
    }
  }

  @Override
  public void close() {
  }

  @Override
  public MotionAlertEmailer get() {
    return this.factory.create(this.action);
  }
}
