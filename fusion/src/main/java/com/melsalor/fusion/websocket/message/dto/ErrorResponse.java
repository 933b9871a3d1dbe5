package com.melsalor.fusion.websocket.message.dto;

/**
 * An error response message
 */
public record ErrorResponse(String error) {}
