package com.melsalor.fusion.websocket.message.dto;

/**
 * Trigger identifier and count of dropped notifications associated with it
 */
public record TriggerDropCount(Integer count, Long id) {}
