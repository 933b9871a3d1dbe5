package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class OrchidStream extends ResourceIdentifier
{
    /**
     * These are plain Objects, so any JSON shape is accepted and kept as received. The different
     * stream kinds carry different configuration shapes.
     */
    public Object configuration;
    public Object recordingConfiguration;
    // Two of the kinds of OrchidStreamConfiguration we can find in the Orchid stream response:
    // BridgeStream, which does not use the dewarpConfiguration block
    // StreamConfiguration, which does use the dewarpConfiguration block
    public Object dewarpConfiguration;
    public String name;
    public boolean recordWhenSecondary;
}
