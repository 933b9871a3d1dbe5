/*
 * Jackson reads a list of stream statuses into this class; streams stays null if the reply has
 * none.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
class OrchidStreamStatuses
{
    public String href;
    public OrchidStreamStatus[] streams;
}
