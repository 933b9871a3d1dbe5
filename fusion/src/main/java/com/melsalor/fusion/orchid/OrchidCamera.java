/*
 * Maps one camera entry of a server's camera listing, including its streams, tags and
 * configuration, onto public fields, while ignoring JSON properties it does not declare.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.melsalor.fusion.utility.KeepAsJsonDeserializer;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrchidCamera extends ResourceIdentifier {
    /**
     * Starts true, so a camera whose JSON omits the active flag counts as active; verifySslCerts
     * defaults to true the same way.
     */
    public boolean active = true;
    public String name;
    public HashMap<String, Object> configuration;
    public String driver;
    public String connectionUri;
    public boolean verifySslCerts = true;

    public OrchidPrimaryStream primaryStream;
    public Integer defaultViewStreamId;
    public OrchidSecondaryStream[] secondaryStreams;
    public OrchidStream[] streams;

    public Long retention;
    /**
     * Capabilities, features and analytics are filled by KeepAsJsonDeserializer instead of
     * Jackson's default mapping, which is why they are typed as String.
     */
    @JsonDeserialize(using = KeepAsJsonDeserializer.class)
    public String capabilities;
    @JsonDeserialize(using = KeepAsJsonDeserializer.class)
    public String features;
    @JsonDeserialize(using = KeepAsJsonDeserializer.class)
    public String analytics;
    public OrchidCameraTag[] tags;
}
