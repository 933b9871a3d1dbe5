package com.melsalor.fusion.library.rclone.dto;

import java.util.List;

/**
 * ListRemotesResponse
 *
 * {"remotes": []}
 * {"remotes": ["gcs-1"]}
 */
public class ListRemotesResponse {
    /**
     * An empty list means no remotes are configured.
     */
    public List<String> remotes;
}
