package com.melsalor.fusion.websocket.message.dto;

/**
 * Time window for querying event notification statistics
 */
public record TimeWindow(Long startMs, Long stopMs) {}
