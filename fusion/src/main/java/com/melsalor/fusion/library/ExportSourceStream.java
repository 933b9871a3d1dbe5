/*
 * Immutable description of one exportable camera stream and whether it supports dewarp.
 */
package com.melsalor.fusion.library;

import java.util.UUID;

public record ExportSourceStream(UUID cameraUuid, int cameraId, UUID orchidId, String name, int streamId,
                                 boolean dewarpEnabled) {
}
