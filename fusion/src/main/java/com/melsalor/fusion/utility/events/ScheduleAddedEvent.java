package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.schedules.FusionSchedule;

/**
 * Sent when a schedule is added.
 */
public class ScheduleAddedEvent extends AbstractScheduleEvent
{
    /**
     * Event type.
     */
    public final static String TYPE = "SCHEDULE_ADDED";

    /**
     * Constructor.
     *
     * @param fusionSchedule the newly added schedule
     */
    public ScheduleAddedEvent(final FusionSchedule fusionSchedule)
    {
        // The type string and schedule go to the shared base unchecked for null.
        super(TYPE, fusionSchedule);
    }
}
