package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.time.TimeSlot;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.quartz.Calendar;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that classify a Quartz firing and split the span since the last run into query
 * windows that cover only active calendar periods.
 */
class MotionEventPullerHelper {

    private static final Logger logger = LoggerFactory.getLogger(MotionEventPullerHelper.class);

    /**
     * Caps how far back a recovering run queries.
     */
    private static final Duration RECOVERY_LIMIT = Duration.ofMinutes(10);

    private MotionEventPullerHelper() { }

    /**
     * With no previous fire the state is OPENING. A recovering run, or one with a pending
     * recovery_start_time, is RECOVERING. Otherwise the calendar breaks around the current fire
     * decide between OPENING, LAST_ACTIVE and NORMAL.
     */
    static ExecutionDetail.State getState(final JobExecutionContext context) {
        if (context.getPreviousFireTime() == null) {
            logger.trace("=========== STATE: OPENING");
            return ExecutionDetail.State.OPENING;
        }
        // getQueryTimes removes recovery_start_time from the map, so it forces RECOVERING only
        // until query times are computed for that run.
        if (!context.isRecovering() && (context.getJobDetail().getJobDataMap().get("recovery_start_time") == null)) {
            final Date previousFire = context.getPreviousFireTime();
            final Date currentFire = context.getScheduledFireTime();
            // If there is an intervening break between the previous fire and the current fire, trigger the current as an opening.
            final boolean breakBetweenPreviousFireAndCurrentFire = nextBreak(context.getCalendar(),
                                                                             previousFire.getTime()) < currentFire.getTime();
            if (breakBetweenPreviousFireAndCurrentFire) {
                logger.trace("=========== STATE: OPENING");
                return ExecutionDetail.State.OPENING;
            }
            // If there is no break between the current fire and the next fire, no need to be last active
            final Date nextFire = context.getNextFireTime();
            final long breakTimeBetweenCurrentFireAndNextFireMs = nextBreak(context.getCalendar(), currentFire.getTime());
            final boolean breakBetweenCurrentFireAndNextFire = breakTimeBetweenCurrentFireAndNextFireMs < nextFire.getTime();
            if (breakBetweenCurrentFireAndNextFire) {
                logger.trace("=========== STATE: LAST_ACTIVE");
                return ExecutionDetail.State.LAST_ACTIVE;
            }
            logger.trace("=========== STATE: NORMAL");
            logger.trace("==== Current fire: " + currentFire);
            logger.trace("======= Next fire: " + nextFire);
            logger.trace("====== Next break: " + Date.from(Instant.ofEpochMilli(breakTimeBetweenCurrentFireAndNextFireMs)));
            return ExecutionDetail.State.NORMAL;
        }
        logger.trace("=========== STATE: RECOVERING");
        return ExecutionDetail.State.RECOVERING;
    }

    static List<TimeSlot<Long>> getQueryTimes(final ExecutionDetail.State state, final JobExecutionContext context) {
        if (state.equals(ExecutionDetail.State.OPENING)) {
            // Skip querying on first open
            return Collections.emptyList();
        }
        Instant start = null;
        final Instant stop = context.getScheduledFireTime().toInstant();
        final JobDataMap dataMap = context.getJobDetail().getJobDataMap();
        if (state.equals(ExecutionDetail.State.RECOVERING)) {
            // remove consumes the recovery start so it applies once. A missing or non-Instant
            // value falls through to the previous fire time.
            final Object recoveryTime = dataMap.remove("recovery_start_time");
            if (recoveryTime instanceof Instant) {
                start = (Instant) recoveryTime;
                // max 10 minutes back
                if (Duration.between(start, stop).compareTo(RECOVERY_LIMIT) > 0) {
                    start = stop.minus(RECOVERY_LIMIT);
                }
            }
        }
        if (start == null) {
            // Query from previous
            start = context.getPreviousFireTime().toInstant();
        }
        return getQueryTimes(start, stop, context.getCalendar());
    }

    /**
     * Example: active periods 09:00–12:00 and 13:00–17:00, start 11:00, stop 14:00 give the
     * windows [11:00, 12:00] and [13:00, 14:00].
     */
    private static List<TimeSlot<Long>> getQueryTimes(final Instant minQueryStart, final Instant maxQueryStop, final Calendar calendar) {
        final List<TimeSlot<Long>> queryTimeList = new ArrayList<>();

        // Begin at minQueryStart if it lies in an active period, otherwise at the next active period start
        long activePeriodStart = isActiveTime(calendar, minQueryStart.toEpochMilli()) ? minQueryStart.toEpochMilli() :
                                     nextActive(calendar, minQueryStart.toEpochMilli());
        long breakPeriodStart = nextBreak(calendar, activePeriodStart);

        // The loop ends either when the next break lies at or past the stop, or when the next
        // active start reaches the stop.
        do {
            if (breakPeriodStart >= maxQueryStop.toEpochMilli()) {
                // Next break period is beyond our query limits:
                // Previous active start -> max query stop, and complete.
                queryTimeList.add(new TimeSlot<Long>(activePeriodStart, maxQueryStop.toEpochMilli()));
                break;
            } else if (activePeriodStart == breakPeriodStart) {
                // The previous active start as the next break start means we moved to next active and next break periods.
                // Bump the active start to the current next break (which is the next active),
                // and advance the break ahead to the next break.
                activePeriodStart = nextActive(calendar, breakPeriodStart);
                breakPeriodStart = nextBreak(calendar, activePeriodStart);
            } else {
                // Create a query for previous active start -> next break start
                queryTimeList.add(new TimeSlot<Long>(activePeriodStart, breakPeriodStart));
                // Bump the active start to the next active, advance the break ahead to the next break.
                activePeriodStart = nextActive(calendar, breakPeriodStart);
                breakPeriodStart = nextBreak(calendar, activePeriodStart);
            }
        }
        while  (activePeriodStart < maxQueryStop.toEpochMilli());
        return queryTimeList;
    }

    /**
     * These three helpers throw UnsupportedOperationException for any calendar that is not a
     * MotionAlertCalendar, null included.
     */
    private static long nextBreak(final Calendar calendar, final long timeStamp) {
        if (calendar instanceof MotionAlertCalendar) {
            return ((MotionAlertCalendar) calendar).getNextBreak(timeStamp);
        } else {
            throw new UnsupportedOperationException("Only MotionAlertCalendar types are supported");
        }
    }

    private static long nextActive(final Calendar calendar, final long timeStamp) {
        if (calendar instanceof MotionAlertCalendar) {
            return ((MotionAlertCalendar) calendar).getNextIncludedTime(timeStamp);
        } else {
            throw new UnsupportedOperationException("Only MotionAlertCalendar types are supported");
        }
    }

    private static boolean isActiveTime(final Calendar calendar, final long timeStamp) {
        if (calendar instanceof MotionAlertCalendar) {
            return ((MotionAlertCalendar) calendar).getActivePeriod(timeStamp).isPresent();
        } else {
            throw new UnsupportedOperationException("Only MotionAlertCalendar types are supported");
        }

    }

}
