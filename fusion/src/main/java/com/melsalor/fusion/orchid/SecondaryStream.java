/*
 * Joins a stream's fields with the recording flag of its secondary entry. The constructor copies
 * configuration, dewarp and recording configuration, name, href and id from the OrchidStream, and
 * the flag from the OrchidSecondaryStream.
 */
package com.melsalor.fusion.orchid;

public class SecondaryStream extends OrchidStream
{
    public boolean recording;

    SecondaryStream( final OrchidStream stream, final OrchidSecondaryStream secondaryStream )
    {
        configuration = stream.configuration;
        dewarpConfiguration = stream.dewarpConfiguration;
        recordingConfiguration = stream.recordingConfiguration;
        name = stream.name;
        href = stream.href;
        id = stream.id;
        // The Boolean is unboxed here, so a null recording throws NullPointerException.
        recording = secondaryStream.recording;
    }
}
