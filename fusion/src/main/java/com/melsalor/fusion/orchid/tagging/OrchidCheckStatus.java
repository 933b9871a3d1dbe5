package com.melsalor.fusion.orchid.tagging;

/**
 * Status code returned upon the completion of a bulk tagging orchid check task
 * If there was an error during the check, the appropriate status code and error
 * message will be included
 */

public record OrchidCheckStatus(BulkTaggingResourceStatusCode statusCode, String errorDescription) {
}
