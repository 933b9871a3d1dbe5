package com.melsalor.fusion.notifications;

/**
 * Adds a single integer throttle field, 0 unless set.
 */
public class NotificationThrottle extends AllOrchids {
  public int throttle;
}
