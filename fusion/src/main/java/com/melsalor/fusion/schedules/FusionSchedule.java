/*
 * Immutable holder of a schedule's UUID, name and time slots; ScheduleRepository stores it as a
 * schedule row plus one weekly-minute range row per slot.
 */
package com.melsalor.fusion.schedules;

import com.melsalor.fusion.time.TimeSlot;

import java.util.List;
import java.util.UUID;

public class FusionSchedule {
    private final UUID scheduleID;
    private final String name;
    /**
     * Kept as the list that was passed in, and returned unchanged by the getter.
     */
    private final List<TimeSlot<Integer>> timeSlotList;

    public FusionSchedule(final UUID scheduleID, final String name, final List<TimeSlot<Integer>> timeSlotList) {
        this.scheduleID = scheduleID;
        this.name = name;
        this.timeSlotList = timeSlotList;
    }

    public UUID getScheduleID() {
        return scheduleID;
    }

    public String getName() {
        return name;
    }

    public List<TimeSlot<Integer>> getTimeSlotList() {
        return timeSlotList;
    }
}
