package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.notifications.alerts.MotionAlert.MotionEventResult;
import com.melsalor.fusion.notifications.motion.MotionAlertConfig;
import com.melsalor.fusion.notifications.motion.MotionAlertLogger;

import jakarta.annotation.PostConstruct;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the utility class that wraps a Scheduler dependency.
 */
public class MotionEventCollector {

    private static final Logger logger = LoggerFactory.getLogger(MotionEventCollector.class);
    private static final MotionAlertLogger motionLogger = MotionAlertLogger.from(logger);

    // Holds motion event results that have yet to be retrieved.
    private static final ConcurrentHashMap<UUID, ArrayList<MotionEventResult.Context>> orchidIdAndResultMap =
            new ConcurrentHashMap<>();

    private final Scheduler scheduler;
    private final MotionEventPullerContext.Factory contextFactory;

    /**
     * Configure an event collector with a scheduler and an api for pulling events.
     * Collected events are handed to this collector by the pullers' contexts.
     */
    MotionEventCollector(final Scheduler scheduler, final OrchidMotionEventApi orchidMotionEventApi) {
        this.scheduler = scheduler;
        // Pullers' contexts hand fetched data back through collect, which fills the shared result
        // map.
        this.contextFactory = new MotionEventPullerContext.Factory(orchidMotionEventApi, this::collect);
    }

    @PostConstruct
    private void start() {
        try {
            // A scheduler that fails to start is only logged. Its jobs will not fire until it is
            // started.
            if (!scheduler.isStarted()) {
                scheduler.start();
            }
        } catch (SchedulerException e) {
            logger.error("Error while starting up scheduler: " + e.getMessage());
        }
    }

    /**
     * <p>
     * Given an orchidId, add a new job to the underlying scheduler.
     * This loads the job into the scheduler and leaves it unactive.
     *
     * @see #scheduleJob(UUID, MotionAlertConfig) for how to finalize a build.
     * <p>
     * Given a {@link UUID} of some Orchid and a {@link MotionAlertConfig}, this method realizes a
     * motion event puller that queries the motion service API for the object identified by {@param orchidId}.
     *
     * @return True if a puller was added to the collector's scheduler, false if puller for {@param orchidId} already
     * exists.
     * @throws SchedulerException if there was an error using the API as specified by the {@link Scheduler}
     *                            interface.
     */
    public boolean addJob(final UUID orchidId, final MotionAlertConfig config) throws SchedulerException {
        // The orchid UUID string is the name of the job, its trigger and its calendar alike.
        if (!scheduler.checkExists(new JobKey(orchidId.toString()))) {
            // The map is static and shared by all collectors. collect discards data for orchids
            // without an entry, so the list is created before the job can run.
            orchidIdAndResultMap.put(orchidId, new ArrayList<>());
            final MotionEventPullerContext context = contextFactory.create(orchidId, config);
            final JobDetail job = JobBuilder.newJob(MotionEventPuller.class)
                    .withIdentity(orchidId.toString()).storeDurably().build();
            job.getJobDataMap().put("job_context", context);
            scheduler.addJob(job, false);
            motionLogger.trace(orchidId, "Successfully registered job to the Scheduler");
            return true;
        } else {
            motionLogger.trace(orchidId, "Orchid has already been registered as a job to the Scheduler");
            return false;
        }
    }

    /**
     * For a given {@link UUID orchidId}, link the existing job identified by orchidId to the
     * alert associated with {@param config}.
     * Queries the Orchid Motion service every minute the schedule is active.
     *
     * @return true if associated job was successfully scheduled.
     * @see MotionEventCollector#addJob
     */
    public boolean scheduleJob(final UUID orchidId, final MotionAlertConfig config) throws SchedulerException {

        JobKey jobKey = JobKey.jobKey(orchidId.toString());
        if (scheduler.checkExists(jobKey)) {
            TriggerKey triggerKey = TriggerKey.triggerKey(orchidId.toString());
            // Quartz rejects a trigger whose key already exists, so the old trigger is removed
            // before the new one is scheduled.
            if (scheduler.checkExists(triggerKey)) {   // Remove any existing trigger.
                scheduler.unscheduleJob(TriggerKey.triggerKey(orchidId.toString()));
            }
            Trigger trigger = buildTrigger(orchidId, config);
            if (trigger != null) {
                scheduler.scheduleJob(trigger);
                motionLogger.trace(orchidId, "Successfully scheduled job. Job will execute.");
                return true;
            } else {
                return false;
            }
        } else {
            motionLogger.trace(orchidId, "Unregistered Orchid. Unable to schedule job.");
            return false;
        }
    }

    /**
     * @return true if job exists for orchidId
     * @throws SchedulerException if JobKey lookup threw an exception (for whatever reason)
     */
    public boolean jobExists(final UUID orchidId) throws SchedulerException {
        return scheduler.checkExists(new JobKey(orchidId.toString()));
    }

    /**
     * Unschedules and deletes the job identified by {@code orchidId}, if it exists.
     *
     * @param orchidId the {@link UUID} of the job to remove.
     * @return true if jobKey was removed, false otherwise
     * @see Scheduler#unscheduleJob(TriggerKey)
     * @see Scheduler#deleteJob(JobKey)
     */
    public boolean removeJob(final UUID orchidId) throws SchedulerException {
        final JobKey jobKey = JobKey.jobKey(orchidId.toString());

        if (scheduler.checkExists(jobKey)) {
            // Unscheduling a job that has no trigger just returns false, so this also works for
            // jobs added but never scheduled.
            scheduler.unscheduleJob(TriggerKey.triggerKey(orchidId.toString()));
            scheduler.deleteJob(jobKey);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a list of {@link MotionEventResult.Context} from processing an Orchid's motion
     * with the key {@link UUID orchidId} and depletes the collector of that specific UUID's events.
     * <p>
     * If no results are held for {@code orchidId}, an empty list is returned.
     * <p>
     * We depend on the caller to use the correct UUID.
     */
    public List<MotionEventResult.Context> getMotionAlertResults(final UUID orchidId) {
        final ArrayList<MotionEventResult.Context> results = orchidIdAndResultMap.get(orchidId);
        if (results != null) {
            // Return a defensive copy of the results and clear the originals.
            synchronized (results) {
                logger.trace("Retrieving " + results.size() + " motion event results");
                try {
                    // The copy is taken before the finally block clears the shared list, so the
                    // returned events survive.
                    return Collections.unmodifiableList(new ArrayList<>(results));
                } finally {
                    results.clear();
                }
            }
        } else {
            logger.trace("No motion event results available");
            return Collections.emptyList();
        }
    }

    private Trigger buildTrigger(final UUID orchidId, final MotionAlertConfig config) throws SchedulerException {

        final boolean hasSchedule = config.getSchedule() != null;
        if (hasSchedule) {
            try {
                // The calendar constructor throws IllegalArgumentException for an empty schedule
                // or a null offset. That exception is caught below and yields no trigger.
                final var motionAlertCalendar = new MotionAlertCalendar(config.getSchedule(), config.getOrchidBasicInfo().getTzoffset());
                // Replaces any calendar of the same name and updates the triggers that reference
                // it.
                scheduler.addCalendar(orchidId.toString(), motionAlertCalendar, true, true);


                final var now = Instant.now();
                final var nextDate = Instant.ofEpochMilli(motionAlertCalendar.getNextIncludedTime(now.toEpochMilli()));
                final var nextWaitDuration = Duration.ofMillis(nextDate.toEpochMilli() - now.toEpochMilli());
                final Date startAt;
                // A one-millisecond wait means "now" is already active. The first firing then
                // moves to the next whole minute, e.g. 42.3 s into a minute starts at the
                // following minute.
                if (nextWaitDuration.compareTo(Duration.ofMillis(1)) <= 0) {
                    // Push ultra-small waits to the start of the next minute.
                    startAt = Date.from(nextDate.truncatedTo(ChronoUnit.MINUTES).plus(1, ChronoUnit.MINUTES));
                } else {
                    startAt = Date.from(nextDate);
                }

                // Fires every minute while the calendar includes the time. After a misfire, the
                // missed firings are skipped and the trigger resumes at its next scheduled time.
                final Trigger trigger = TriggerBuilder.newTrigger().withIdentity(orchidId.toString())
                        .forJob(orchidId.toString()).startAt(startAt)
                        .withSchedule(
                                SimpleScheduleBuilder.repeatMinutelyForever()
                                        .withMisfireHandlingInstructionNextWithRemainingCount()
                        )
                        .modifiedByCalendar(orchidId.toString()).build();
                return trigger;
            } catch (IllegalArgumentException ex) {
                motionLogger.debug(orchidId, "Unable to create Trigger: " + ex.getMessage());
                return null;
            }
        } else {
            motionLogger.debug(orchidId, "No schedule attached to motion alert. Alert will not be built.");
            return null;
        }
    }

    private void collect(OrchidMotionEventData data) {
        final ArrayList<MotionEventResult.Context> results = orchidIdAndResultMap.get(data.getOrchidId());
        if (results != null) {
            synchronized (results) {
                final int ogSize = results.size();
                // Results are appended in the order the data provides them.
                for (final OrchidMotionEventData.ProcessedEvent evt : data.getOrderedEvents()) {
                    results.add(new MotionEventResult.Context(
                            data.getOrchidBasicInfoSupplier(),
                            evt.getStreamId(),
                            evt.getName(),
                            evt.getCameraId(),
                            evt.getExportStartMs(),
                            evt.getExportStopMs()));
                }
                int newSize = results.size();
                motionLogger.trace(data.getOrchidId(),
                        "Added " + (newSize - ogSize) + " results." +
                                " There are currently " + newSize + " results for this orchid."
                );
            }
        } else {
            motionLogger.debug(data.getOrchidId(), "Throwing away motion event results");
        }
    }
}
