/*
 * Lists schedules together with the timestamp and revision of that list.
 */
package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

public record ScheduleConfig(long timestamp, Integer revision, List<Schedule> schedules) {}
