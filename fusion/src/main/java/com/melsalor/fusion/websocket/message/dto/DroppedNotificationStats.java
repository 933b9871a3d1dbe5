package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

/**
 * Event notification statistics between a start time and stop time
 */
public record DroppedNotificationStats(TimeWindow timeWindow, List<TriggerDropCount> triggers) {}
