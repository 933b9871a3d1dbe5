/*
 * Keeps one motion-alert job in the motion event collector's scheduler in step with a motion
 * condition for one orchid. The constructor builds a MotionAlertConfig whose suppliers read the
 * current condition each time they are called. It then runs init, which adds and schedules the job
 * and sets a retry flag when either step does not succeed. Each sync stores a changed condition
 * and asks updateSchedule whether a retry is pending, the schedule's time slots changed, or the
 * orchid's time zone offset changed; if so, it re-adds a missing job and reschedules it. close
 * removes the job, and get returns the single MotionAlert, which pulls results from the collector
 * for this orchid.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.MotionEventCondition;
import com.melsalor.fusion.notifications.alerts.Alert;
import com.melsalor.fusion.notifications.alerts.MotionAlert;
import com.melsalor.fusion.notifications.motion.MotionAlertConfig;
import com.melsalor.fusion.notifications.motion.MotionAlertLogger;
import com.melsalor.fusion.notifications.motion.collection.MotionEventCollector;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.schedules.FusionSchedule;
import com.melsalor.fusion.schedules.ScheduleRepository;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.quartz.SchedulerException;

public class MotionEventConditionSession implements AlertSession {
    private final IOrchidRepository orchidRepository;
    private final ICameraRepository cameraRepository;
    private final ScheduleRepository scheduleRepository;
    private final MotionEventCollector motionEventCollector;

    /**
     * True when the last add or schedule attempt did not succeed; updateSchedule treats it as
     * enough reason to reschedule on the next sync.
     */
    private final AtomicBoolean markForRetry;

    /**
     * Not final because sync replaces it; the config suppliers and the alert's lambda read this
     * field when they are called, so they pick up the replacement.
     */
    private MotionEventCondition motionCondition;
    private final MotionAlertConfig config;
    /**
     * Offset the job was last scheduled with; null until init or updateSchedule reads one from the
     * orchid info.
     */
    private final AtomicReference<Integer> timeZoneOffset;
    private MotionAlert motionAlert;

    private final static MotionAlertLogger logger = MotionAlertLogger.create(MotionEventConditionSession.class);

    public MotionEventConditionSession(
            final IOrchidRepository orchidRepository,
            final ICameraRepository cameraRepository,
            final ScheduleRepository scheduleRepository,
            final MotionEventCondition motionCondition,
            final MotionEventCollector motionEventCollector) {
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.scheduleRepository = scheduleRepository;
        this.motionEventCollector = motionEventCollector;

        this.motionCondition = motionCondition;
        // Must come after motionCondition is assigned, because generateConfiguration looks up the
        // schedule from the condition's scheduleId straight away.
        this.config = generateConfiguration();
        this.motionAlert = new MotionAlert(
                () -> this.motionEventCollector.getMotionAlertResults(this.motionCondition.orchidId)
        );
        this.markForRetry = new AtomicBoolean();
        this.timeZoneOffset = new AtomicReference<>();

        // Runs last because it uses markForRetry and timeZoneOffset, which are created only just
        // above.
        init();
    }

    private void init() {
        boolean jobAdded = false;
        boolean jobScheduled = false;
        try {
            jobAdded = motionEventCollector.addJob(motionCondition.orchidId, config);
        } catch (SchedulerException e) {
            logger.error(motionCondition.orchidId, "Failed to register new job: " + e.getMessage());
        }

        OrchidBasicInfo orchidBasicInfo = config.getOrchidBasicInfo();
        // The job is scheduled only once the orchid reports a time zone offset. Without one,
        // jobScheduled stays false and the session is marked for retry.
        if (orchidBasicInfo != null && orchidBasicInfo.getTzoffset() != null) {
            timeZoneOffset.set(orchidBasicInfo.getTzoffset());
            try {
                jobScheduled = motionEventCollector.scheduleJob(motionCondition.orchidId, config);
            } catch (SchedulerException e) {
                logger.error(motionCondition.orchidId, "Failed to start new job: " + e.getMessage());
            }
        }

        // Both steps must succeed to clear the flag; for example, a successful add followed by a
        // scheduling exception leaves it true.
        markForRetry.set(!jobAdded || !jobScheduled);

        if (logger.getLogger().isTraceEnabled() && markForRetry.get()) {
            logger.trace(motionCondition.orchidId, "Marked to retry scheduling job during the next notification cycle");
        }
    }

    @Override
    public void sync(final BaseCondition updatedCondition) {
        if (!(updatedCondition instanceof MotionEventCondition)) {
            return;
        }

        // Only a condition that differs by equals replaces the stored one; the schedule check
        // below runs either way.
        if (!Objects.equals(motionCondition, (MotionEventCondition) updatedCondition)) {
            this.motionCondition = (MotionEventCondition) updatedCondition;
            logger.trace(motionCondition.orchidId, "Updated condition");
        }

        if (updateSchedule()) {
            try {
                // A failed init may have left no job registered, so it is added before being
                // scheduled.
                if (!motionEventCollector.jobExists(motionCondition.orchidId)) {
                    motionEventCollector.addJob(motionCondition.orchidId, config);
                }

                boolean expected = markForRetry.get();
                // The flag becomes the negation of scheduleJob's result: false when scheduling
                // reports success, true when it reports failure.
                markForRetry.compareAndSet(expected, !motionEventCollector.scheduleJob(motionCondition.orchidId, config));

            } catch (SchedulerException e) {
                logger.error(motionCondition.orchidId, "Failed to reschedule job: " + e.getMessage());
                // Any scheduler exception leaves the flag set, so the next sync tries again.
                markForRetry.set(true);
            }
        }

        if (logger.getLogger().isTraceEnabled() && markForRetry.get()) {
            logger.trace(motionCondition.orchidId, "Marked to retry scheduling job during the next notification cycle");
        }
    }

    @Override
    public void close() {
        try {
            // Uses the current condition's orchidId, which is the id the job was registered under.
            motionEventCollector.removeJob(motionCondition.orchidId);
        } catch (SchedulerException e) {
            logger.error(motionCondition.orchidId, "Failed to remove job: " + e.getMessage());
        }
    }

    @Override
    public Alert get() {
        return motionAlert;
    }

    private MotionAlertConfig generateConfiguration() {
        // Lambdas are evaluated on each call, so a condition swapped in by sync reaches the config
        // without rebuilding it. The schedule, in contrast, is fetched once here and later
        // replaced through config.setSchedule.
        Supplier<OrchidBasicInfo> orchidBasicInfoSupplier = () -> orchidRepository.getBasicInfo(motionCondition.orchidId);
        Supplier<List<CameraBasicInfo>> cameraBasicInfoSupplier = () -> cameraRepository.getBasicInfo(motionCondition.orchidId, motionCondition.cameraIds);
        FusionSchedule schedule = motionCondition.scheduleId == null ? null : scheduleRepository.getSingleSchedule(motionCondition.scheduleId);
        Supplier<Duration> refractoryPerCameraSupplier = () -> Duration.ofSeconds(motionCondition.configuration.throttlePerCameraSec);

        Supplier<Duration> minEventDurationSupplier = () -> Duration.ofSeconds(motionCondition.configuration.minEventDurationSec);
        Supplier<Duration> maxExportDurationSupplier = () -> Duration.ofSeconds(motionCondition.configuration.maxExportDurationSec);

        return new MotionAlertConfig(
                orchidBasicInfoSupplier,
                cameraBasicInfoSupplier,
                refractoryPerCameraSupplier,
                minEventDurationSupplier,
                maxExportDurationSupplier,
                schedule
        );
    }

    /**
     * Determine if the job scheduler needs to be updated. This is true
     * if: (a) there was a previous attempt that failed, or (b) the schedule
     * has been updated, or (c) the time zone offset has changed.
     *
     * @return True if the schedule for this job needs to be updated. False otherwise.
     */
    private boolean updateSchedule() {
        // A pending retry returns at once, so on this call the schedule and offset checks below
        // are skipped.
        if (markForRetry.get()) {
            logger.trace(motionCondition.orchidId, "This job requires a schedule update: Marked for retry during previous attempt");
            return true;
        }

        FusionSchedule existingSchedule = config.getSchedule();
        FusionSchedule updatedSchedule = motionCondition.scheduleId == null ? null : scheduleRepository.getSingleSchedule(motionCondition.scheduleId);
        if (!sameTimeSlots(existingSchedule, updatedSchedule)) {
            // The new schedule is stored in the config so that the reschedule in sync uses it and
            // the next comparison starts from it.
            config.setSchedule(updatedSchedule);
            logger.trace(motionCondition.orchidId, "This job requires a schedule update: Schedule has been updated in the database");
            return true;
        }

        Integer existingOrchidTimeZoneOffset = timeZoneOffset.get();
        OrchidBasicInfo latestOrchidBasicInfo = config.getOrchidBasicInfo();
        // Missing orchid info skips this check. For example, a stored null offset and a reported
        // offset of 60 differ, so 60 is stored and an update is requested.
        if (latestOrchidBasicInfo != null && !Objects.equals(existingOrchidTimeZoneOffset, latestOrchidBasicInfo.getTzoffset())) {
            timeZoneOffset.set(latestOrchidBasicInfo.getTzoffset());
            logger.trace(motionCondition.orchidId, "This job requires a schedule update: Orchid's time zone has changed");
            return true;
        }

        logger.trace(motionCondition.orchidId, "This job does not require a schedule update");
        return false; // the schedules did not change, so no need to re-schedule the job trigger
    }

    private boolean sameTimeSlots(final FusionSchedule fs1, final FusionSchedule fs2) {
        // Two nulls count as the same; exactly one null counts as different.
        if (fs1 == null || fs2 == null) {
            return fs1 == fs2;
        }
        // Compares time slots as sets, ignoring order and repeats, so [A, B] and [B, A, A] match.
        return new HashSet<>(fs1.getTimeSlotList()).equals(new HashSet<>(fs2.getTimeSlotList()));
    }
}
