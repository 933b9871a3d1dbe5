/*
 * The outcome of a preview work item: deletes read previewId and updates read cameraId.
 */
package com.melsalor.fusion.camera.previews;

import java.util.Optional;
import java.util.UUID;

public record PreviewWorkItemResult(UUID previewId, UUID cameraId, Optional<String> smallPath, Optional<String> largePath) {}
