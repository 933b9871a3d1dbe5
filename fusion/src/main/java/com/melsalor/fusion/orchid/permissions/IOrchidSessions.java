/*
 * Per-subject store of Orchid session ids; refreshSessionIds returns a wait in milliseconds before
 * the next call.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.UUID;

public interface IOrchidSessions
{
    FusionSubject getSubject();

    long refreshSessionIds();

    void deleteSessionIds();

    void deleteSessionIds( final UUID orchidUuid );

    String getSessionId( final UUID orchidUuid );

    void setSessionIdRequest( final UUID orchidUuid, final OrchidApi.SessionIdRequest request );
}
