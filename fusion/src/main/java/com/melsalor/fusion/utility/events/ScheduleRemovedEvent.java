package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.schedules.FusionSchedule;

/**
 * Sent when a schedule is removed.
 */
public class ScheduleRemovedEvent extends AbstractScheduleEvent
{
    /**
     * Event type.
     */
    public final static String TYPE = "SCHEDULE_REMOVED";

    /**
     * Constructor.
     *
     * @param fusionSchedule the found schedule.
     */
    public ScheduleRemovedEvent(final FusionSchedule fusionSchedule)
    {
        // The type string and schedule go to the shared base unchecked for null.
        super(TYPE, fusionSchedule);
    }
}
