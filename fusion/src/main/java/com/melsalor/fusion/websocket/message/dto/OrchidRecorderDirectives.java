package com.melsalor.fusion.websocket.message.dto;

import java.util.UUID;

/**
 * Orchid recorder directives payload for vaults
 * @param schemaVersion The version of the payload schema
 * @param id The id of the recorder directive export
 * @param timestamp The time at which the recorder directives were created
 * @param revision The revision of the recorder directives
 * @param user The fusion user that exported the recorder directives
 * @param directives The set of tag-based and event trigger recording rules
 */
public record OrchidRecorderDirectives(
        int schemaVersion,
        UUID id,
        long timestamp,
        Integer revision,
        RecorderDirectivesUser user,
        RecorderDirectivesSet directives) {}
