/*
 * Reply body of the camera listing: the camera array, the online and available counts, and the
 * href, with unknown properties ignored.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrchidCameras implements Serializable {
    public OrchidCamera[] cameras;
    public int online;
    public int available;
    public String href;
}
