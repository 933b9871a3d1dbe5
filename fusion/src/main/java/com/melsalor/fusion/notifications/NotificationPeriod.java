/*
 * Adds two public int settings, threshold and refractory, to AllOrchids.
 */
package com.melsalor.fusion.notifications;

public class NotificationPeriod extends AllOrchids {
  public int threshold;
  public int refractory;
}
