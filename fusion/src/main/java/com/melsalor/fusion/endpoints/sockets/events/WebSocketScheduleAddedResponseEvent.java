/*
 * Schedule event of type SCHEDULE_ADDED; a null schedule throws NullPointerException before the
 * WebSocketScheduleResponseEvent constructor runs.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.schedules.dto.ScheduleResponse;

import java.util.Objects;

public class WebSocketScheduleAddedResponseEvent extends WebSocketScheduleResponseEvent {
    public final static String TYPE = "SCHEDULE_ADDED";

    public WebSocketScheduleAddedResponseEvent(final ScheduleResponse scheduleResponse) {
        super(TYPE, Objects.requireNonNull(scheduleResponse));
    }
}
