/*
 * Jackson reads each stream's status into this class: id, href, retry count and state string, and
 * it ignores any other properties.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
class OrchidStreamStatus
{
    public String href;
    public int id;
    public int retryCount;
    public String streamState;
}
