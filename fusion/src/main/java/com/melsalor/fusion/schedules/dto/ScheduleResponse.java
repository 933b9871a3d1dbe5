/*
 * Carries the same public name and time slots as ScheduleRequest, plus an id UUID.
 */
package com.melsalor.fusion.schedules.dto;

import java.util.UUID;

public class ScheduleResponse extends ScheduleRequest {

    public UUID id;
}
