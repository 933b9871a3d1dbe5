/*
 * Holds an RTSP URL string together with a session id string.
 */
package com.melsalor.fusion.endpoints.dtos;

public record RtspInfoDto(
    String rtspUrl,
    String sessionId
) {}
