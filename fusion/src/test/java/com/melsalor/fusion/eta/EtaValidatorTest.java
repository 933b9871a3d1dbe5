/*
 * Checks EtaValidator.validate against post and patch trigger DTOs without a server or database.
 * valid() and invalid() wrap the given sources in a post DTO whose name is "t", whose third
 * argument is true and which carries the camera tags and an empty list. Each of those cases
 * therefore varies only the sources. The last test builds the DTOs directly so it can vary the
 * name, the third argument and the tags. It also calls the two-argument form that takes a patch
 * together with the stored sources.
 */
package com.melsalor.fusion.eta;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.dto.ActivityDurationDTO;
import com.melsalor.fusion.eta.dto.CameraTagsDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPostDTO;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.dto.EventSubscriptionTagsDTO;
import com.melsalor.fusion.eta.dto.MotionDetectionSourceDTO;
import com.melsalor.fusion.eta.dto.ObjectDetectionSourceDTO;
import com.melsalor.fusion.eta.dto.OnvifMetadataSourceDTO;
import com.melsalor.fusion.eta.dto.SearchItemDTO;
import com.melsalor.fusion.eta.exception.IllegalTriggerArgumentException;

/** The rules a trigger's sources, activity durations and tags must meet. */
class EtaValidatorTest {
    /**
     * A single zone=lobby camera tag, the tag kind these tests accept alongside a motion-detection
     * source.
     */
    private static final CameraTagsDTO CAMERA_TAGS = new CameraTagsDTO(List.of(new GenericTagDto("zone", "lobby")));
    private final EtaValidator validator = new EtaValidator(null);

    /**
     * An object-detection source that searches for "person" with a true flag and the given
     * activity duration, where null means none.
     */
    private static ObjectDetectionSourceDTO person(final ActivityDurationDTO duration) {
        return new ObjectDetectionSourceDTO(new SearchItemDTO("person", true), duration);
    }

    private void valid(final EventSourceDTO... sources) {
        // List.of over the varargs means that calling with no sources produces an empty source
        // list.
        assertDoesNotThrow(() -> validator.validate(new EtaTriggerPostDTO("t", null, true, List.of(sources), CAMERA_TAGS, List.of())));
    }

    private void invalid(final EventSourceDTO... sources) {
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPostDTO("t", null, true, List.of(sources), CAMERA_TAGS, List.of())));
    }

    @Test
    void sourcesMustBeKnownMatchingAndOnlyObjectDetectionMayRepeat() {
        // Two object-detection sources may appear together, and the second search item's flag may
        // be null.
        valid(person(null), new ObjectDetectionSourceDTO(new SearchItemDTO("vehicle", null)));
        valid(new MotionDetectionSourceDTO());
        // Rejected cases: no sources at all, an ONVIF metadata source, an unknown or blank type, a
        // bare "object-detection" base DTO, two motion sources, an object source mixed with a
        // motion source, an object source with no search item, and one with an empty label.
        invalid();
        invalid(new OnvifMetadataSourceDTO());
        invalid(new EventSourceDTO("smoke"));
        invalid(new EventSourceDTO(" "));
        invalid(new EventSourceDTO("object-detection"));
        invalid(new MotionDetectionSourceDTO(), new MotionDetectionSourceDTO());
        invalid(person(null), new MotionDetectionSourceDTO());
        invalid(new ObjectDetectionSourceDTO());
        invalid(new ObjectDetectionSourceDTO(new SearchItemDTO("", true)));
    }

    @Test
    void activityDurationsKeepTheirModesAndRanges() {
        // 8 * 3_600_000 = 28_800_000 ms (eight hours) is accepted as the first value and 600_000
        // ms (ten minutes) as the second, so both limits are inclusive; object-track may have 0 ms
        // with no second value, and a motion source may have a null mode.
        valid(person(new ActivityDurationDTO("object-presence", 8 * 3_600_000L, 600_000L)));
        valid(person(new ActivityDurationDTO("object-track", 0L, null)));
        valid(new MotionDetectionSourceDTO(new ActivityDurationDTO(null, 1_000L, 0L)));
        // Rejected cases: object-track with a second value, the unknown mode "lingering",
        // 28_800_001 ms, a negative first value, a null first value with a second one, a motion
        // second value of 600_001 ms, and a motion source with the object-presence mode.
        invalid(person(new ActivityDurationDTO("object-track", 1_000L, 0L)));
        invalid(person(new ActivityDurationDTO("lingering", 1_000L, null)));
        invalid(person(new ActivityDurationDTO(null, 8 * 3_600_000L + 1, null)));
        invalid(person(new ActivityDurationDTO(null, -1L, null)));
        invalid(person(new ActivityDurationDTO(null, null, 1_000L)));
        invalid(new MotionDetectionSourceDTO(new ActivityDurationDTO(null, 1_000L, 600_001L)));
        invalid(new MotionDetectionSourceDTO(new ActivityDurationDTO("object-presence", 1_000L, null)));
    }

    @Test
    void nameAnyTimeAndTagsThatFitTheSourcesAreRequired() {
        final List<EventSourceDTO> motion = List.of(new MotionDetectionSourceDTO());
        // A blank name is rejected.
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPostDTO(" ", null, true, motion, CAMERA_TAGS, null)));
        // Leaving the third argument null is rejected.
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPostDTO("t", null, null, motion, CAMERA_TAGS, null)));
        // Leaving the tags null is rejected.
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPostDTO("t", null, true, motion, null, null)));
        // Event-subscription tags are refused with a motion source, while the camera tags above
        // are accepted with it.
        final var subscriptionTags = new EventSubscriptionTagsDTO(List.of(new GenericTagDto("zone", "lobby")));
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPostDTO("t", null, true, motion, subscriptionTags, null)));
        // A patch that leaves the sources as stored checks new tags against the stored ones.
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPatchDTO(1, null, null, null, null, subscriptionTags, null), motion));
        assertDoesNotThrow(() -> validator.validate(new EtaTriggerPatchDTO(1, null, null, null, null, CAMERA_TAGS, null), motion));
        // A patch whose first argument is null is rejected even when it only sets a name.
        assertThrows(IllegalTriggerArgumentException.class,
            () -> validator.validate(new EtaTriggerPatchDTO(null, "t", null, null, null, null, null), motion));
    }
}
