/*
 * Fills in a default activity duration mode for object detection sources that omit one, rewriting
 * the DTOs in the given list in place. Other source types and a null list are left unchanged.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.eta.dto.ActivityDurationDTO;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.dto.ObjectDetectionSourceDTO;

import java.util.List;

/**
 * Translates API-supplied source values into their canonical form.
 * Mutates the supplied DTO graph in place.
 */
public final class EtaSourceNormalizer {

    private EtaSourceNormalizer() {
    }

    public static void normalizeSources(List<EventSourceDTO> sources) {
        if (sources == null) return;
        for (var source : sources) {
            if (source instanceof ObjectDetectionSourceDTO objectSource) {
                normalizeActivityDurationMode(objectSource);
            }
        }
    }

    private static void normalizeActivityDurationMode(ObjectDetectionSourceDTO source) {
        var activityDuration = source.getActivityDuration();
        // An explicit mode is kept, and a source without an activity duration does not get one.
        if (activityDuration == null || activityDuration.mode() != null) return;
        // The record is replaced, not mutated, and keeps minDurationMs and dropoutMs, so {null,
        // 5000, 200} becomes {OBJECT_PRESENCE value, 5000, 200}.
        source.setActivityDuration(new ActivityDurationDTO(
                ActivityDurationMode.OBJECT_PRESENCE.getValue(),
                activityDuration.minDurationMs(),
                activityDuration.dropoutMs()
        ));
    }
}
