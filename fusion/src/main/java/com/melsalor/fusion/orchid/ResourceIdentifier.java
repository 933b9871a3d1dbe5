/*
 * Serializable base that Jackson fills, with an int id and an href; OrchidStream and its
 * subclasses inherit both.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties( ignoreUnknown = true )
public class ResourceIdentifier implements Serializable
{
    public int id;
    public String href;
}
