/*
 * Describes a preview row without a camera id whose image files are to be deleted; either path may
 * be absent.
 */
package com.melsalor.fusion.camera.previews;

import java.util.Optional;
import java.util.UUID;

public record PreviewDeleteWorkItem(UUID cameraPreviewId, Optional<String> smallPath, Optional<String> largePath) {
    
}
