package com.melsalor.fusion.library.rclone.dto;

/**
 * ErrorResponse
 *
 * A common error response
 */
public class ErrorResponse {
    /**
     * Status code, message and request path from an rclone error reply.
     */
    public int status;
    public String error;
    public String path;
}
