/*
 * Subject email settings plus the time of day a digest goes out, written as "HH:mm", and the zone
 * that time is read in.
 */
package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalTime;
import java.time.ZoneId;

public class EmailDigestActionConfiguration extends SubjectEmailActionConfiguration
{
            @JsonFormat(pattern = "HH:mm")
            public LocalTime digestAt;
            /**
             * Stays the JVM's default zone when the configuration does not set one.
             */
            public ZoneId timeZone = ZoneId.systemDefault();

}
