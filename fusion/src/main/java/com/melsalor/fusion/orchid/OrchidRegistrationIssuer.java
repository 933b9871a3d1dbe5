/*
 * Maps a trusted-issuer record (id, uri, href, description) returned by registration, ignoring
 * extra JSON properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown=true)
class OrchidRegistrationIssuer {
    public String description;
    public String href;
    public UUID id;
    public String uri;
}
