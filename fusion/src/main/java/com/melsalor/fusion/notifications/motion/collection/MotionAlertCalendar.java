package com.melsalor.fusion.notifications.motion.collection;

import com.melsalor.fusion.schedules.FusionSchedule;
import com.melsalor.fusion.time.TimeSlot;
import com.melsalor.fusion.time.TimeUtility;

import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;

import org.quartz.impl.calendar.BaseCalendar;

/**
 * A daily & weekly calendar based around minutes in the week.
 * Represents only active spaces and not just breaks.
 */
public class MotionAlertCalendar extends BaseCalendar {

    /**
     * Quartz calendars are serializable, so changing this value breaks reading back previously
     * serialized instances.
     */
    private static final long serialVersionUID = 78617861L;

    /**
     * Offset applied when turning an epoch into a minute of the week in local time.
     */
    private final Integer tzOffsetMinutes;

    // Represents times unavailable for an alert to be processed.
    private final TreeSet<Integer> breakSet;

    // Breaks down a user's schedule attribute into the active times of a calendar.
    // Represents times available for an alert to be processed.
    private final TreeSet<TimeSlot<Integer>> activeSlotSet;

    /**
     * The number of minutes per week.
     */
    public static final int MINUTE_CEILING = 7 * 24 * 60;

    public MotionAlertCalendar(FusionSchedule fusionSchedule, Integer tzOffsetMinutes) throws IllegalArgumentException {
        super();

        if (fusionSchedule.getTimeSlotList().isEmpty()) {
            // An empty schedule is rejected rather than treated as never active.
            throw new IllegalArgumentException("Motion Alert Calendars must have at least one start and one stop.");
        }

        if (tzOffsetMinutes == null) {
            throw new IllegalArgumentException("Motion Alert Calendars must have a value for time zone offset.");
        }

        breakSet = new TreeSet<>();
        activeSlotSet = new TreeSet<>();

        final var timeSlotList = fusionSchedule.getTimeSlotList();
        // A single slot whose start equals its stop covers the whole week, so no break is
        // recorded. An empty break set is what every query method treats as "always active".
        if (timeSlotList.size() == 1 && timeSlotList.get(0).getStart().equals(timeSlotList.get(0).getStop())) {
            activeSlotSet.add(timeSlotList.get(0)); // There's only one slot because it's all slot.
        } else {
            for (final var timeSlot : timeSlotList) {
                // Each slot's stop minute is a break, counted in minutes of the week (0 to 10079).
                breakSet.add(timeSlot.getStop());
                activeSlotSet.add(timeSlot);
            }
        }

        this.tzOffsetMinutes = tzOffsetMinutes;
    }

    /**
     * Finds the UTC milliseconds epoch that represents this calendar's next break.
     * <p>
     * The timestamp is trimmed to the minute before the break is looked up.
     */
    public long getNextBreak(long timeStamp) {
        if (breakSet.isEmpty()) {
            return Long.MAX_VALUE; // Without breaks there is no next break.
        }

        timeStamp = this.trimTimeStamp(timeStamp);
        final int localizedMinuteInWeek = TimeUtility.convertToLocalizedWeeklyMinutes(timeStamp, tzOffsetMinutes);
        // Strictly higher, so at a break minute itself the following break is returned.
        final var nextBreak = breakSet.higher(localizedMinuteInWeek);
        if (nextBreak != null) {
            return timeStamp + getMillisFromMinute(nextBreak - localizedMinuteInWeek);
        } else {
            // No later break this week, so wrap to the first one next week. With breaks {600} at
            // minute 10000: 10080 - 10000 + 600 = 680 minutes ahead.
            return timeStamp + getMillisFromMinute(MINUTE_CEILING - localizedMinuteInWeek + breakSet.first());
        }
    }

    /**
     * Returns a {@link TimeSlot} consisting of the start and stop of this calendar's active periods
     * relative to the given reference epoch milliseconds.
     * The given epoch is trimmed to the minute.
     */
    public Optional<TimeSlot<Long>> getActivePeriod(long timeStamp) {
        if (breakSet.isEmpty()) {
            // Always active, so the period spans the whole timeline.
            return Optional.of(new TimeSlot<>(0L, Long.MAX_VALUE));
        }

        timeStamp = this.trimTimeStamp(timeStamp);
        final int localizedMinuteInWeek = TimeUtility.convertToLocalizedWeeklyMinutes(timeStamp, tzOffsetMinutes);

        TimeSlot<Integer> subSelectedActiveSlot =
                activeSlotSet.floor(new TimeSlot<>(localizedMinuteInWeek, Integer.MAX_VALUE));

        // A minute before the earliest slot falls in the last slot, which may run on from the
        // previous week.
        if (subSelectedActiveSlot == null) { // We're early in time, pick the last one.
            subSelectedActiveSlot = activeSlotSet.last();
        }
        final var optDurationDifference = TimeUtility.getDurationDifference(subSelectedActiveSlot, localizedMinuteInWeek);
        if (optDurationDifference.isPresent()) {
            return Optional.of(new TimeSlot<>(
                    timeStamp - optDurationDifference.get().getStart().toMillis(),
                    timeStamp + optDurationDifference.get().getStop().toMillis()));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Returns true if the minute of the week containing {@code timeStamp} falls within an active slot,
     * including a last slot that wraps around the end of the week.
     */
    @Override
    public boolean isTimeIncluded(long timeStamp) {

        if (breakSet.isEmpty()) {
            return true;
        }

        timeStamp = this.trimTimeStamp(timeStamp);
        final int localizedMinuteInWeek = TimeUtility.convertToLocalizedWeeklyMinutes(timeStamp, tzOffsetMinutes);

        for (final var activeSlot : activeSlotSet) {
            // Both ends are inclusive, so a slot's stop minute, which is also a break, still
            // counts as included.
            if (localizedMinuteInWeek >= activeSlot.getStart() &&
                    localizedMinuteInWeek <= activeSlot.getStop()) {
                return true;
            }
        }

        // Does the last active slot wrap its start to stop around the week crossover. That is, stop must be before start?
        if (activeSlotSet.last().getStop() < activeSlotSet.last().getStart()) {
            return localizedMinuteInWeek >= activeSlotSet.last().getStart() ||
                    localizedMinuteInWeek <= activeSlotSet.last().getStop();
        }

        return false;
    }

    /**
     * Returns the timestamp of the first active time after timestamp.
     * <ol>
     * <li>if between two active slots, return the start of the next slot
     * <li>if outside all slots before the week crossover, return the start of the first slot of the next week
     * <li>otherwise (or with no breaks) return {@code timeStamp + 1}
     * </ol>
     */
    @Override
    public long getNextIncludedTime(final long timeStamp) {

        if (activeSlotSet.isEmpty() || breakSet.isEmpty()) {
            return timeStamp + 1;
        }

        // Jumps are measured from the minute boundary, so returned start times fall on whole
        // minutes. The "+ 1" results keep the untrimmed timestamp.
        final var trimmedTimeStamp = trimTimeStamp(timeStamp);
        final var currentMinuteInWeek = TimeUtility.convertToLocalizedWeeklyMinutes(trimmedTimeStamp, tzOffsetMinutes);
        final var activeSlotFloor =
                activeSlotSet.floor(new TimeSlot<>(currentMinuteInWeek, Integer.MAX_VALUE));
        final var activeSlotCieling =
                activeSlotSet.ceiling(new TimeSlot<>(currentMinuteInWeek, 0));

        if (activeSlotFloor != null && activeSlotCieling != null) {
            // The minute lies after the previous slot's stop and before the next slot's start.
            // With a stop at 600, a start at 700 and minute 650, the result is 50 minutes ahead.
            if (currentMinuteInWeek >= activeSlotFloor.getStop() &&
                    currentMinuteInWeek < activeSlotCieling.getStart()) {
                return trimmedTimeStamp + getMillisFromMinute(activeSlotCieling.getStart() - currentMinuteInWeek);
            }
            // Inside the floor slot, so the time is already included and only one millisecond is
            // added.
            return timeStamp + 1;
        }
        // In the end cases we only need to ask if our aim is greater than our direction's final destinations.
        // This reduces cross week complications.
        else if (activeSlotFloor == null) {// not cieling null
            // The last slot may wrap past the week crossover and still cover the current minute.
            if (activeSlotSet.last().getStop() <= activeSlotSet.last().getStart() &&
                    activeSlotSet.last().getStop() > currentMinuteInWeek) {
                return timeStamp + 1;
            } else {
                return trimmedTimeStamp + getMillisFromMinute(activeSlotSet.first().getStart() - currentMinuteInWeek);
            }
        } else if (activeSlotCieling == null) {// not floor null
            if (activeSlotSet.last().getStop() > activeSlotSet.last().getStart() &&
                    activeSlotSet.last().getStop() <= currentMinuteInWeek) {
                // The minute lies after the last, non-wrapping slot, so wrap to the first start
                // next week. At minute 10000 with a first start of 60: 10080 - 10000 + 60 = 140
                // minutes ahead.
                return trimmedTimeStamp + getMillisFromMinute(MINUTE_CEILING - currentMinuteInWeek + activeSlotSet.first().getStart());
            } else {
                return timeStamp + 1;
            }
        }
        return timeStamp + 1; // not used
    }

    /**
     * Converts a number of minutes to milliseconds.
     */
    private long getMillisFromMinute(final int minute) {
        // The long literal keeps the product from overflowing int. trimTimeStamp passes
        // whole-epoch minutes, which are far above the roughly 35791 minutes an int product can
        // hold.
        return (60000L * minute);
    }

    private long trimTimeStamp(long timeStamp) {
        // Integer division truncates toward zero, so timestamps before 1970 round up rather than
        // down. Math.toIntExact throws ArithmeticException once the epoch minutes exceed the int
        // range.
        final int minutes = Math.toIntExact(timeStamp / 60000);
        return this.getMillisFromMinute(minutes);
    }
}
