/*
 * Calls startScheduler on the event notification cleanup service once. The schedule and the
 * cleanup work itself live in that service.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.eta.event_notification.EventNotificationCleanupService;

public class Init22EventNotificationCleanupStarter implements Initializer {
  private final EventNotificationCleanupService cleanupService;

  public Init22EventNotificationCleanupStarter(EventNotificationCleanupService cleanupService) {
    this.cleanupService = cleanupService;
  }

  @Override
  public void execute() {
    cleanupService.startScheduler();
  }
}
