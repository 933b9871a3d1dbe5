/*
 * Immutable record for looking up actions for one event: trigger id, source type, schedule part
 * ids, camera and subscription ids, and millisecond timestamps.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record ActionLookupDTO(
        Integer triggerId,
        String sourceType,
        List<Integer> schedulePartIds,
        UUID orchidId,
        Integer cameraId,
        List<Integer> associatedCameraIds,
        Integer eventSubscriptionId,
        Long eventTimeMs,
        Long eventReceiveTimeMs) {}
