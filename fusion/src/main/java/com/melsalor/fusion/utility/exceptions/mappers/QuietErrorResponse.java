/*
 * Error body of status code and reason, with no log id; ErrorResponse extends it.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

public class QuietErrorResponse {

    public final int code;
    public final String reason;

    public QuietErrorResponse(final int code, final String reason) {
        this.code = code;
        this.reason = reason;
    }

}
