/*
 * Error body for logged errors: the quiet body plus the id written to the error log.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

public class ErrorResponse extends QuietErrorResponse {

    public final long logId;

    public ErrorResponse(final int code, final String reason, final long logId) {
        super(code, reason);
        this.logId = logId;
    }

}
