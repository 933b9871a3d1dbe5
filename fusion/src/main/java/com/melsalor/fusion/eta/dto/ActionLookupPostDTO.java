/*
 * Request body for action lookup: the event fields of ActionLookupDTO, with schedule ids in place
 * of part ids and no trigger id.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record ActionLookupPostDTO(
        String sourceType,
        List<Integer> scheduleIds,
        UUID orchidId,
        Integer cameraId,
        List<Integer> associatedCameraIds,
        Integer eventSubscriptionId,
        Long eventTimeMs,
        Long eventReceiveTimeMs) {}
