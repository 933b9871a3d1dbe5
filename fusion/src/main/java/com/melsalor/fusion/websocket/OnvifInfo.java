/*
 * Record that ties a camera id to an ONVIF topic string for an event.
 */
package com.melsalor.fusion.websocket;

public record OnvifInfo(
        int cameraId,
        String onvifTopic
) {}
