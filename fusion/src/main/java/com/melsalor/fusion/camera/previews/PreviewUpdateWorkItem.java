/*
 * Built by constructUpdateWorkItem only for previews that still have a camera id; both relative
 * paths are named cameraId_millis_Small.jpg and cameraId_millis_Large.jpg, with one shared
 * millisecond time.
 */
package com.melsalor.fusion.camera.previews;

import java.util.UUID;

public record PreviewUpdateWorkItem(UUID cameraPreviewId,
                                    UUID orchidId,
                                    UUID cameraId,
                                    String smallRelativePathString,
                                    String largeRelativePathString) {}
