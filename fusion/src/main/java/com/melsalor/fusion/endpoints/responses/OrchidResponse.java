/*
 * Orchid server details for JSON replies: identity, availability checks, time offset and timezone,
 * camera counts, cameras, raw version JSON, compatibility and session permissions.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.annotation.JsonRawValue;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class OrchidResponse {
    public UUID id;
    public String name;
    public String uri;
    public boolean isAvailable;
    public Instant lastAvailable;
    public Instant lastChecked;
    public String failureReason;
    public Long timeOffset;
    public int camerasOnline;
    public int camerasAvailable;
    /**
     * Starts as an immutable empty list, so callers must assign a new list rather than add to this
     * one.
     */
    public List<CameraResponse> cameras = Collections.emptyList();
    /**
     * This field and discoverableOrchid hold JSON text that is written unescaped.
     */
    @JsonRawValue
    public String version;
    @JsonRawValue
    public String discoverableOrchid;
    public boolean isCompatibleVersion;
    public Permissions permissions;

    public Integer tzOffset;
    public String tzString;
    public String tzIANA;

    /**
     * Carries a session ID string.
     */
    public static class Permissions {
        public String sessionId;
    }
}
