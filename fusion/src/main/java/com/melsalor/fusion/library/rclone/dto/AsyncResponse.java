package com.melsalor.fusion.library.rclone.dto;

/**
 * A JobControl response
 */
public class AsyncResponse {
    /**
     * Job id, used later for job status, stats and stop calls.
     */
    public int jobid;
}
