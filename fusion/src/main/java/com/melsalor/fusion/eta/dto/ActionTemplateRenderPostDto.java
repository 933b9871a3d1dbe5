/*
 * Request body for template rendering: the same event fields as ActionLookupPostDTO plus a list of
 * actions, each carrying the values extracted for its templates.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record ActionTemplateRenderPostDto(
        String sourceType,
        List<Integer> scheduleIds,
        UUID orchidId,
        Integer cameraId,
        List<Integer> associatedCameraIds,
        Integer eventSubscriptionId,
        Long eventTimeMs,
        Long eventReceiveTimeMs,
        List<ActionTemplateRenderItemDto> actions) {

}
