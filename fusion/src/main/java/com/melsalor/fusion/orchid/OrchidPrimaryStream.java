/*
 * Primary stream of a camera, adding only its status to the inherited identifier.
 */
package com.melsalor.fusion.orchid;

public class OrchidPrimaryStream extends ResourceIdentifier {
    public OrchidPrimaryStreamStatus status;
}
