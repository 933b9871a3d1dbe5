package com.melsalor.fusion.endpoints.filter;

import com.fasterxml.jackson.annotation.JsonFilter;

/**
 * JsonFilter interface for writing JSON information for a CameraResponse
 */
@JsonFilter("CameraResponseFilter")
public interface CameraResponseMixIn {
}
