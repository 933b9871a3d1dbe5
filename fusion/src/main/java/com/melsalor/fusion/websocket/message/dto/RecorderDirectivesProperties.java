package com.melsalor.fusion.websocket.message.dto;

/**
 * Top-level client-tunable properties carried in a {@code recorder-directives} message.
 *
 * @param notificationMaxLatencySecs Maximum age, in seconds, of events Orchid should still attempt
 *                                   to send to Fusion.
 */
public record RecorderDirectivesProperties(long notificationMaxLatencySecs) {}
