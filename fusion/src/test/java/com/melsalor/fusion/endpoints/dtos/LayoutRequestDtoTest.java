/*
 * Deserialises PatchLayoutRequest with a plain Jackson ObjectMapper from a fixed base object plus
 * one extra field, then checks its two guards. verifyUserInput rejects any mention of
 * expiresInSec, even an explicit null. hasValidPlaybackStart accepts only an absent field or a
 * value equal to the stored start.
 */
package com.melsalor.fusion.endpoints.dtos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.BadRequestException;

/** A layout change may not touch its expiration and may only restate its playback start. */
class LayoutRequestDtoTest {
    /**
     * Left without its closing brace so that patch() can append one field before closing it.
     */
    private static final String BASE = "{\"name\":\"Wall\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[]";

    @Test
    void theExpirationCannotBeChanged() throws Exception {
        assertThrows(BadRequestException.class, () -> patch(",\"expiresInSec\":60").verifyUserInput());
        assertThrows(BadRequestException.class, () -> patch(",\"expiresInSec\":null").verifyUserInput());
        patch("").verifyUserInput();
    }

    @Test
    void thePlaybackStartCanOnlyBeRestated() throws Exception {
        assertTrue(patch("").hasValidPlaybackStart(Optional.of(5000L)));
        assertTrue(patch(",\"playbackStartTimeMs\":5000").hasValidPlaybackStart(Optional.of(5000L)));
        assertFalse(patch(",\"playbackStartTimeMs\":6000").hasValidPlaybackStart(Optional.of(5000L)));
        // Setting a start where none is stored fails, while an explicit null matches an empty
        // stored start but fails against a stored one.
        assertFalse(patch(",\"playbackStartTimeMs\":5000").hasValidPlaybackStart(Optional.empty()));
        assertTrue(patch(",\"playbackStartTimeMs\":null").hasValidPlaybackStart(Optional.empty()));
        assertFalse(patch(",\"playbackStartTimeMs\":null").hasValidPlaybackStart(Optional.of(5000L)));
        // A quoted number is refused even when its text equals the stored value.
        assertFalse(patch(",\"playbackStartTimeMs\":\"5000\"").hasValidPlaybackStart(Optional.of(5000L)));
    }

    private static LayoutRequestDto.PatchLayoutRequest patch(final String extra) throws Exception {
        return new ObjectMapper().readValue(BASE + extra + "}", LayoutRequestDto.PatchLayoutRequest.class);
    }
}
