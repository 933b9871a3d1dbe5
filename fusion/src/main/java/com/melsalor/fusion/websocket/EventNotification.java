/*
 * Record of one event: ids, camera ONVIF info, two times, and a state that may be null.
 */
package com.melsalor.fusion.websocket;

public record EventNotification(
        int id,
        int triggerId,
        OnvifInfo onvifInfo,
        int eventTime,
        int receiveTime,
        Boolean state
) {}
