/*
 * One report row per orchid: its identity, name, version, directives revision, availability, state
 * with its last update time, and error text.
 */
package com.melsalor.fusion.recorderdirectives;

import java.time.LocalDateTime;
import java.util.UUID;

public record OrchidRecorderDirectivesReportItem(UUID orchidId, String name, String version, Integer recorderDirectivesRevision,
                                            Boolean isAvailable, LocalDateTime lastAvailable, String state,
                                            LocalDateTime lastUpdated, String error) {
}
