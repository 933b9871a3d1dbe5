/*
 * Holds an error's numeric code and reason as public, mutable fields.
 */
package com.melsalor.fusion.utility;

public class ErrorResponse {
    public int code;
    public String reason;
}
