/*
 * Deletes event notifications and digests received before a day-count cutoff, then deletes
 * throttle records older than a fixed retention, on a repeating Quartz schedule. startScheduler
 * registers EventNotificationCleanupJob with this service stored in its job data map, and a
 * trigger that fires at once and then every configured number of seconds. Each firing calls the
 * no-argument removeExpiredNotifications, which computes both cutoffs from the current time.
 * Database and other exceptions are logged and not rethrown, so a failed pass leaves the schedule
 * running.
 */
package com.melsalor.fusion.eta.event_notification;

import com.melsalor.fusion.Server;
import com.melsalor.fusion.eta.action.ActionThrottleSweepRepository;
import com.melsalor.fusion.eta.dto.ActionThrottleDTO;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Set;

import org.jooq.exception.DataAccessException;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Periodic job that deletes persisted event notification messages and aggregation
 * digests older than the cutoff retention period. It uses the Quartz
 * scheduler service {@link Scheduler} so that only one instance of the job
 * is run at at time.
 */
@Service
public class EventNotificationCleanupService {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventNotificationCleanupService.class);

    /**
     * Key under which the service stores itself in the job data map; the job reads it back with
     * the same constant.
     */
    public static final String SERVICE_KEY = "event_notification_cleanup_service";
    /**
     * Fixed job and trigger identities; combined with replace set to true in scheduleJob, a second
     * startScheduler call overwrites the existing job instead of adding one.
     */
    private static final String JOB_KEY = "event_notification_cleanup_job";

    private static final String TRIGGER_KEY = "event_notification_cleanup_trigger";

    // Retention for throttle records: MAX_INTERVAL plus one day of buffer.
    private static final Duration THROTTLE_RETENTION = ActionThrottleDTO.MAX_INTERVAL.plusDays(1);

    /**
     * Both periods are read once at construction, so later property changes do not affect this
     * instance.
     */
    private final int messageRetentionPeriodDays;
    private final int messageCleanupPeriodSeconds;

    private final EventNotificationRepository eventNotificationRepo;
    private final ActionThrottleSweepRepository actionThrottleSweepRepository;

    /**
     * Quartz scheduler selected by bean qualifier; startScheduler starts it only if it has not
     * been started yet.
     */
    private final Scheduler scheduler;

    public EventNotificationCleanupService(
            PropertiesProvider propertiesProvider,
            final EventNotificationRepository eventNotificationRepo,
            final ActionThrottleSweepRepository actionThrottleSweepRepository,
            final @Qualifier("defaultQuartzScheduler") Scheduler scheduler
    ) {
        messageRetentionPeriodDays = propertiesProvider.getMessageRetentionPeriodDays();
        messageCleanupPeriodSeconds = propertiesProvider.getMessageCleanupPeriodSeconds();
        this.eventNotificationRepo = eventNotificationRepo;
        this.actionThrottleSweepRepository = actionThrottleSweepRepository;
        this.scheduler = scheduler;
    }

    /**
     * Must be called once before any cleanup happens, because the constructor schedules nothing.
     */
    public void startScheduler() {
        LOGGER.info("Starting event notification cleanup service scheduler");

        try {
            // Start scheduler
            if (!scheduler.isStarted()) {
                scheduler.start();
            }

            // Build the job
            LOGGER.trace("Creating event notification cleanup job");
            // storeDurably keeps the job detail stored in Quartz even when no trigger points at
            // it.
            JobDetail job = JobBuilder.newJob(EventNotificationCleanupJob.class)
                    .withIdentity(JOB_KEY)
                    .storeDurably()
                    .build();

            // Add service object to the job so we can access it in the execute() method
            job.getJobDataMap().put(SERVICE_KEY, this);

            // Build the trigger
            LOGGER.trace(
                    "Creating event notification cleanup trigger with interval of {} seconds",
                    messageCleanupPeriodSeconds
            );
            // startNow plus repeatForever runs a pass immediately and then every
            // messageCleanupPeriodSeconds; for example, 3600 gives one pass per hour.
            Trigger trigger = TriggerBuilder.newTrigger()
                    .withIdentity(TRIGGER_KEY)
                    .startNow()
                    .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                            .withIntervalInSeconds(messageCleanupPeriodSeconds).repeatForever())
                    .build();

            // Tell Quartz to schedule the job using our trigger
            LOGGER.trace("Scheduling event notification cleanup job");
            // Replace any existing job and trigger with the same identity.
            scheduler.scheduleJob(job, Set.of(trigger), true);
            LOGGER.trace("Event notification cleanup job scheduled");
        } catch (SchedulerException e) {
            // Any SchedulerException is wrapped in Server.ServerAbortException and thrown to the
            // caller, so a failure to schedule surfaces during startup.
            throw new Server.ServerAbortException("Unable to start scheduler for event notification cleanup", e);
        }
    }

    /**
     * Deletes notifications first and then digests, both against the same epoch-millisecond
     * cutoff.
     */
    public void removeExpiredNotifications(long receivedTimeThresholdMs) {
        LOGGER.trace(
                "Event notification cleanup service started: removing notifications received before {}",
                Instant.ofEpochMilli(receivedTimeThresholdMs)
        );

        // Start time for the duration that the finally block logs, which runs whether or not the
        // deletes throw.
        long cleanupServiceStartTimeMs = Instant.now().toEpochMilli();

        try {
            // If this delete throws, the digest delete below is skipped for this pass; both run
            // again on the next firing with a fresh cutoff.
            int removedNotificationCount = eventNotificationRepo.removeExpiredNotifications(receivedTimeThresholdMs);
            if (removedNotificationCount > 0) {
                LOGGER.info("Event notification cleanup removed {} expired messages.", removedNotificationCount);
            }
            int removedDigestCount = eventNotificationRepo.removeExpiredDigests(receivedTimeThresholdMs);
            if (removedDigestCount > 0) {
                LOGGER.info("Event notification cleanup removed {} expired digests.", removedDigestCount);
            }
        } catch (DataAccessException ex) {
            // Only the message is logged at error level; the stack trace appears only when trace
            // logging is enabled.
            LOGGER.error("Failed to access postgres database for removing event notifications");
            LOGGER.trace("Stack trace: ", ex);
        } catch (Exception ex) {
            LOGGER.error("Error while cleaning up notification messages");
            LOGGER.trace("Stack trace: ", ex);
        } finally {
            long cleanupServiceStopTimeMs = Instant.now().toEpochMilli();
            LOGGER.trace("Event notification cleanup service ended in {} ms", (cleanupServiceStopTimeMs - cleanupServiceStartTimeMs));
        }
    }

    /**
     * Entry point used by the job. The throttle sweep still runs after a failed notification
     * cleanup, because the overload above catches its own exceptions.
     */
    public void removeExpiredNotifications() {
        // Cutoff is now minus the retention days; with 30 days and now at 5,000,000,000 ms, the
        // threshold is 5,000,000,000 − 2,592,000,000 = 2,408,000,000 ms.
        long receivedTimeThresholdMs = Instant.now().minus(messageRetentionPeriodDays, ChronoUnit.DAYS).toEpochMilli();
        removeExpiredNotifications(receivedTimeThresholdMs);
        removeStaleThrottles();
    }

    // Delete throttle records whose fired time is older than THROTTLE_RETENTION.
    private void removeStaleThrottles() {
        // This cutoff ignores messageRetentionPeriodDays and uses the fixed THROTTLE_RETENTION
        // duration instead, so changing the property leaves throttle retention unchanged.
        long firedTimeThresholdMs = Instant.now().minus(THROTTLE_RETENTION).toEpochMilli();
        try {
            // Failures here are logged the same way as the notification deletes and never reach
            // the job.
            int removed = actionThrottleSweepRepository.removeStaleThrottles(firedTimeThresholdMs);
            if (removed > 0) {
                LOGGER.info("Action throttle cleanup removed {} stale throttle records.", removed);
            }
        } catch (DataAccessException ex) {
            LOGGER.error("Failed to access postgres database for removing stale Action throttles");
            LOGGER.trace("Stack trace: ", ex);
        } catch (Exception ex) {
            LOGGER.error("Error while cleaning up stale Action throttles");
            LOGGER.trace("Stack trace: ", ex);
        }
    }
}
