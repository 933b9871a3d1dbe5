package com.melsalor.fusion.orchid.tagging;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Status of bulk tagging operation for a resource.
 *
 * @param resource         Resource ID.
 * @param status           Status code.
 * @param errorDescription Optional description of the non-success code, e.g. connection issues, or missing/invalid orchid version.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public record BulkTaggingResourceStatus(IResourceId resource, String status, String errorDescription) {

}
