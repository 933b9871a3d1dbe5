/*
 * Jackson reads a time reply into this class: time and zone strings plus an int tzOffset, and it
 * skips unknown properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
class OrchidTimeExtendedResponse
{
    public String time;
    public String tz;
    public String tzIANA;
    public int tzOffset;
}
