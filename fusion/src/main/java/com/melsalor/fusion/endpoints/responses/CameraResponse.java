/*
 * Camera details for JSON replies: name, model, driver, network address, owning Orchid ID, raw
 * JSON configuration and stream data, retention, tags and permission flags for each action.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.annotation.JsonRawValue;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class CameraResponse {
    public String name;
    public String model;
    public String driver;
    public String hostName;
    public String ipAddress;
    public UUID orchidId;
    public Integer id;

    //These are actually raw json, not strings.
    @JsonRawValue
    public String configuration;
    @JsonRawValue
    public String primaryStream;

    public Integer defaultViewStreamId;
    @JsonRawValue
    public String capabilities;
    @JsonRawValue
    public String streams;
    @JsonRawValue
    public String secondaryStreams;

    public String lastStreamState;

    public long retention;
    @JsonRawValue
    public String features;
    @JsonRawValue
    public String analytics;
    /**
     * Both flags default to true when the caller does not set them.
     */
    public boolean active = true;
    public String connectionUri;
    public boolean verifySslCerts = true;
    public Permissions permissions;
    public Collection<TagResponse> tags;

    /**
     * Maps action names to Boolean flags.
     */
    public static class Permissions {
        public Map<String, Boolean> actions;
    }
}
