/*
 * Builds websocket added, modified and removed events for a schedule, each wrapping the
 * ScheduleResponse that buildEventBody makes from the schedule's id, name and time slots.
 */
package com.melsalor.fusion.endpoints.sockets.events.utility;

import com.melsalor.fusion.endpoints.sockets.events.WebSocketScheduleAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketScheduleModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketScheduleRemovedResponseEvent;
import com.melsalor.fusion.schedules.FusionSchedule;
import com.melsalor.fusion.schedules.dto.ScheduleResponse;

public class ScheduleEventHelper {
    private ScheduleEventHelper() {
        // Hide Default Constructor
    }

    public static WebSocketScheduleAddedResponseEvent buildAddedEvent(final FusionSchedule schedule) {
        var eventBody = buildEventBody(schedule);
        return new WebSocketScheduleAddedResponseEvent(eventBody);
    }

    public static WebSocketScheduleModifiedResponseEvent buildModifiedEvent(final FusionSchedule schedule) {
        var eventBody = buildEventBody(schedule);
        return new WebSocketScheduleModifiedResponseEvent(eventBody);
    }

    public static WebSocketScheduleRemovedResponseEvent buildRemovedEvent(final FusionSchedule schedule) {
        var eventBody = buildEventBody(schedule);
        return new WebSocketScheduleRemovedResponseEvent(eventBody);
    }

    /**
     * The body depends only on the schedule and takes no subject or permission input. timeSlots is
     * assigned whatever list getTimeSlotList returns.
     */
    private static ScheduleResponse buildEventBody(final FusionSchedule schedule) {
        var scheduleResponse = new ScheduleResponse();
        scheduleResponse.id = schedule.getScheduleID();
        scheduleResponse.name = schedule.getName();
        scheduleResponse.timeSlots = schedule.getTimeSlotList();
        return scheduleResponse;
    }
}
