package com.melsalor.fusion.orchid.tagging;

/**
 * Status code of bulk tagging operation for a resource.
 */
public enum BulkTaggingResourceStatusCode {

	SUCCESS("200"),
	CANCELLED("410"),
	INVALID_ORCHID_VERSION("422"),
	ORCHID_UNAVAILABLE("408"),
	ERROR("500");

	private final String statusCode;

	BulkTaggingResourceStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}
}
