/*
 * Immutable key, value and type triple for one camera tag, ignoring extra JSON properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public record OrchidCameraTag(String key, String value, String type) {}
