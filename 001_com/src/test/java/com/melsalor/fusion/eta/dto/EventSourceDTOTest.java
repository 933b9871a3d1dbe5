package com.melsalor.fusion.eta.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.melsalor.fusion.utility.serialization.MapperUtil;

import org.junit.jupiter.api.Test;

/**
 * Trigger sources are stored as this JSON and read back by type, so a source must keep its class
 * and fields through a round trip.
 */
class EventSourceDTOTest {

    @Test
    void readsEachSourceTypeAsItsClassAndBack() throws Exception {
        ObjectDetectionSourceDTO objectSource = new ObjectDetectionSourceDTO(new SearchItemDTO("person", true),
                new ActivityDurationDTO("object-track", 500L, null));
        EventSourceDTO read = MapperUtil.readValue(MapperUtil.writeValueAsString(objectSource), EventSourceDTO.class);
        assertInstanceOf(ObjectDetectionSourceDTO.class, read);
        assertEquals(objectSource, read);

        assertInstanceOf(MotionDetectionSourceDTO.class,
                MapperUtil.readValue("{\"type\":\"motion-detection\"}", EventSourceDTO.class));
        assertInstanceOf(GenericMetadataSourceDTO.class,
                MapperUtil.readValue("{\"type\":\"generic-metadata\"}", EventSourceDTO.class));
        EventSourceDTO onvif = MapperUtil.readValue("{\"type\":\"onvif-metadata\",\"onvifTopic\":\"tns1:Door\"}", EventSourceDTO.class);
        assertEquals(new OnvifMetadataSourceDTO("tns1:Door"), onvif);
    }

    @Test
    void keepsAnUnknownOrMissingTypeForTheValidator() throws Exception {
        EventSourceDTO unknown = MapperUtil.readValue("{\"type\":\"audio\"}", EventSourceDTO.class);
        assertEquals(EventSourceDTO.class, unknown.getClass());
        assertEquals("audio", unknown.getType());
        assertNull(MapperUtil.readValue("{}", EventSourceDTO.class).getType());
    }

    @Test
    void aPlainSourceNeverEqualsATypedOneOfTheSameType() {
        assertNotEquals(new EventSourceDTO("generic-metadata"), new GenericMetadataSourceDTO());
        assertEquals(new GenericMetadataSourceDTO(), new GenericMetadataSourceDTO());
    }
}
