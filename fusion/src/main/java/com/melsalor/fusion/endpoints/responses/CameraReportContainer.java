/*
 * Wraps camera reports so they serialize as an object holding a cameraReports array.
 */
package com.melsalor.fusion.endpoints.responses;

import com.melsalor.fusion.camera.CameraReport;

import java.util.List;

public record CameraReportContainer(List<CameraReport> cameraReports) {
}
