/*
 * Carries the ScheduleResponse payload for the schedule events: the type string chosen by the
 * subclass goes to the base event, and the payload is stored in a public final field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.schedules.dto.ScheduleResponse;

import java.util.Objects;

/**
 * Base class for all Schedule related websocket response events
 */
public class WebSocketScheduleResponseEvent extends WebSocketResponseEvent {
    public final ScheduleResponse scheduleResponse;
    public WebSocketScheduleResponseEvent(String eventType, ScheduleResponse scheduleResponse) {
        super(eventType);
        this.scheduleResponse = Objects.requireNonNull(scheduleResponse);
    }
}
