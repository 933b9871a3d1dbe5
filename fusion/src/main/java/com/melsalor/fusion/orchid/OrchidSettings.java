/*
 * Serializable public-field holder for RTSP port, protocol and environment values read from JSON.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrchidSettings implements Serializable {
    /**
     * Stays 0 when the JSON omits it.
     */
    public int rtspPort;
    public String rtspProtocol;
    public String environment;
}
