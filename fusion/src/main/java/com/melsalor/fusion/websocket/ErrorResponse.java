/*
 * Record carrying one error string, the payload of both error message types.
 */
package com.melsalor.fusion.websocket;

public record ErrorResponse(String error) { }
