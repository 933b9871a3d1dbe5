/*
 * Immutable pairing of an identifier with a revision number.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.UUID;

public record RecorderDirectivesRevisionDTO(UUID id, Integer revision) {
}
