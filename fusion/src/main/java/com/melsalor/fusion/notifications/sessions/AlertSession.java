package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.alerts.Alert;

/**
 * An AlertSession holds an Alert and keeps it in sync with a BaseCondition model.
 */
public interface AlertSession extends Session<BaseCondition> {

  /**
   * Returns the Alert this session keeps in step with its condition.
   */
  Alert get();

}
