package com.melsalor.fusion.license.dto;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

/**
 * Wraps the licence list so the CSV writer can recognise it; as JSON it is the plain list.
 */
public record LicenseResponseContainer(@JsonValue List<LicenseResponse> licenseResponses) {
}
