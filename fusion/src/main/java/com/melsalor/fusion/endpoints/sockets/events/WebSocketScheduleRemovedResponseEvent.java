/*
 * Announces a removed schedule by pairing the fixed type SCHEDULE_REMOVED with a ScheduleResponse;
 * a null response throws NullPointerException at construction.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.schedules.dto.ScheduleResponse;

import java.util.Objects;

public class WebSocketScheduleRemovedResponseEvent extends WebSocketScheduleResponseEvent{
    public static final String TYPE = "SCHEDULE_REMOVED";
    public WebSocketScheduleRemovedResponseEvent(final ScheduleResponse scheduleResponse) {
        super(TYPE, Objects.requireNonNull(scheduleResponse));
    }
}
