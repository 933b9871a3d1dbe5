/*
 * Holds the version and build date strings from a Jackson-read reply; it ignores other properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
class OrchidVersionResponse
{
    public String buildDate;
    public String version;
}
