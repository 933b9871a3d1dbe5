package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.schedules.FusionSchedule;

/**
 * Sent when a schedule is modified.
 */
public class ScheduleModifiedEvent extends AbstractScheduleEvent
{
    /**
     * Event type.
     */
    public final static String TYPE = "SCHEDULE_MODIFIED";

    /**
     * Constructor.
     *
     * @param fusionSchedule the newly modified schedule
     */
    public ScheduleModifiedEvent(final FusionSchedule fusionSchedule)
    {
        // The type string and schedule go to the shared base unchecked for null.
        super(TYPE, fusionSchedule);
    }
}
