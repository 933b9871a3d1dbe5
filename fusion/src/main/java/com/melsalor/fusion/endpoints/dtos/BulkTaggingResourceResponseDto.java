/*
 * Wraps the per-resource status results of a bulk tagging request.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.orchid.tagging.BulkTaggingResourceStatus;

import java.util.List;

public record BulkTaggingResourceResponseDto(List<BulkTaggingResourceStatus> results) {}
