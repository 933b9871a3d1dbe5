/*
 * One report row per Orchid id, holding its name, version, directives revision, availability,
 * state, the matching timestamps and a list of error strings.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

public record OrchidRecorderDirectivesReportItemDTO(
    UUID orchidId,
    String name,
    String version,
    Integer recorderDirectivesRevision,
    Boolean isAvailable,
    Instant lastAvailable,
    String state,
    Instant lastUpdated,
    List<String> errors
) {}
