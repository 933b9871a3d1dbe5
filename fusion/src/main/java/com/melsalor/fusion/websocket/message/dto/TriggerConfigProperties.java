/*
 * Carries the maximum notification latency, in seconds, for trigger configuration.
 */
package com.melsalor.fusion.websocket.message.dto;

public record TriggerConfigProperties(long notificationMaxLatencySecs) {}
