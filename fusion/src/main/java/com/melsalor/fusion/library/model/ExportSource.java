/*
 * Identifies one export source by orchid UUID and stream number.
 */
package com.melsalor.fusion.library.model;

import java.util.UUID;

public record ExportSource(UUID orchidId, int streamId) {
}
