package com.melsalor.fusion.library.rclone.dto;

/**
 * Response for link
 */
public class PublicLinkResponse {
    /**
     * The shareable link that getVendorUrl returns to callers.
     */
    public String url;
}
