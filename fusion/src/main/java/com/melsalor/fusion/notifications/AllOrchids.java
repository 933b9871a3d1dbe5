package com.melsalor.fusion.notifications;

/**
 * Condition configuration base: when all is set, the condition covers every Orchid (or every
 * camera) rather than only the included ones. False unless set.
 */
public class AllOrchids {
  public boolean all;
}
