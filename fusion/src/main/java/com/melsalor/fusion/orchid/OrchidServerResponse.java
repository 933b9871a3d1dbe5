/*
 * Public-field holder that Jackson fills from a JSON object.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Properties with no matching field are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OrchidServerResponse {
    public String href;
    public String name;
    public Integer id;
    public UUID uuid;
}
