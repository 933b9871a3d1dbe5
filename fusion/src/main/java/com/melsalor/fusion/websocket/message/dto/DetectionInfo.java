package com.melsalor.fusion.websocket.message.dto;

/**
 * Describes an optional event-based notification's detection information
 */
public record DetectionInfo(int cameraId) {}
