/*
 * Announces a modified schedule by pairing the fixed type SCHEDULE_MODIFIED with a
 * ScheduleResponse, which the constructor rejects when null.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.schedules.dto.ScheduleResponse;

import java.util.Objects;

public class WebSocketScheduleModifiedResponseEvent extends WebSocketScheduleResponseEvent {
    public static final String TYPE = "SCHEDULE_MODIFIED";
    public WebSocketScheduleModifiedResponseEvent(final ScheduleResponse scheduleResponse) {
        super(TYPE, Objects.requireNonNull(scheduleResponse));
    }
}
