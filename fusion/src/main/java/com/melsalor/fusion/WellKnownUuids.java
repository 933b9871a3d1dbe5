/*
 * Keeps one constant UUID, in string form, as a fixed identifier.
 */
package com.melsalor.fusion;

public final class WellKnownUuids
{
    // Root System User
    public final static String SUPER_USER_UUID_STR = "18e9ae23-4c3b-45a3-a979-cd1d486ca40c";
}
