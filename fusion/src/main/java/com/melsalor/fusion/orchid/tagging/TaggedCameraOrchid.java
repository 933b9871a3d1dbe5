/*
 * Pairs a camera orchid identifier with one generic tag that belongs to it.
 */
package com.melsalor.fusion.orchid.tagging;

import com.melsalor.fusion.camera.CameraOrchid;

public record TaggedCameraOrchid(CameraOrchid cameraOrchid, GenericTag tag) {}
