/*
 * Error reply that carries one final reason string, set at construction.
 */
package com.melsalor.fusion.endpoints.responses;

public class FailureResponse {
    public final String reason;
    public FailureResponse(final String reason) { this.reason = reason; }
}
