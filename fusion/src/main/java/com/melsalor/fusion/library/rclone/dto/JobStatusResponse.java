package com.melsalor.fusion.library.rclone.dto;

/**
 * JobStatusResponse
 *
 * Example failure:
 * {
 *     "finished":true,
 *     "output":{"error":"operation/copyfile: Failed to copy: no space left on device"},
 *     "success":false,
 *     "error":"operation/copyfile: Failed to copy: no space left on device",
 *     "id":1,
 *     "group":"job/1"
 * }
 *
 * Example in-progress:
 * {
 *     "finished":false,
 *     "output":{},
 *     "success":false,
 *     "error":"",
 *     "id":1,
 *     "group":"job/1"
 * }
 */
public class JobStatusResponse {

    public int id;

    public String group;

    /**
     * The in-progress example shows success false, so success is only meaningful once finished is
     * true.
     */
    public boolean finished;
    public boolean success;

    public String startTime;
    public String endTime;

    public int duration;

    /**
     * Empty while running; holds the failure message when the job fails.
     */
    public String error;
}
