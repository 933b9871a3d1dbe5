/*
 * Quartz job that reads the cleanup service from its job data map and runs one cleanup pass.
 */
package com.melsalor.fusion.eta.event_notification;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * Quartz will not start a second execution of this job while one is still running.
 */
@DisallowConcurrentExecution
public class EventNotificationCleanupJob implements Job {

    @Override
    public void execute(JobExecutionContext context) {
        EventNotificationCleanupService service = (EventNotificationCleanupService) context
                .getJobDetail()
                .getJobDataMap()
                .get(EventNotificationCleanupService.SERVICE_KEY);

        service.removeExpiredNotifications();
    }
}
