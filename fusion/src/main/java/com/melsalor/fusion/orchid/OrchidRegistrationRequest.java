/*
 * Registration payload posted by OrchidApi.register, holding the parent id, issuer id, access
 * token, key, description and URI; access_token keeps its underscore so the serialized name
 * matches the field name.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown=true)
class OrchidRegistrationRequest {
    public String parentId;
    public UUID id;
    public String access_token;
    public OrchidRegistrationKey key;
    public String description;
    public String uri;
}
