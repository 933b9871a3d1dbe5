/*
 * Status of a primary stream, carried as the raw streamState string.
 */
package com.melsalor.fusion.orchid;

public class OrchidPrimaryStreamStatus extends ResourceIdentifier {
    public String streamState;
}
