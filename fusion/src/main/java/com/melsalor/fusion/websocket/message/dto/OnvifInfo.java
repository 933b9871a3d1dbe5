package com.melsalor.fusion.websocket.message.dto;

/**
 * Describes AlarmEventDetectionInfo in the case of ONVIF
 */
public record OnvifInfo(int cameraId, String topic) {}
