package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.actions.Action;

/**
 * A ActionSession stores/refreshes an Action from a BaseAction model.
 */
public interface ActionSession extends Session<BaseAction> {

  /**
   * Implementations may return a stored Action or build a new one on each call.
   */
  Action get();

}
