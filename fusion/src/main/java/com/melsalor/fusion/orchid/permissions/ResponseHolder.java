/*
 * Wraps one session id response and fixes its expiry and refresh times when it is built. expiresIn
 * is multiplied by 1000 to give milliseconds. The refresh time is set at three quarters of that
 * span. For example, expiresIn 600 expires at now+600000 and refreshes at now+450000.
 * millisToNeedsRefresh clamps to 0 once that time has passed. The Clock can be injected, and the
 * one-argument constructor uses UTC system time.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.orchid.OrchidApi;

import java.time.Clock;

public class ResponseHolder
{
    private final Clock clock;
    private final String sessionId;
    private final long expiresAtFusionTimeMillis;
    private final long refreshAtFusionTimeMillis;

    public ResponseHolder( final OrchidApi.SessionIdResponse response )
    {
        this( Clock.systemUTC(), response );
    }

    public ResponseHolder( final Clock clock, final OrchidApi.SessionIdResponse response )
    {
        this.clock = clock;
        sessionId = response.id;
        long now = clock.millis();
        long timeToExpireMillis = response.expiresIn * 1000L;
        long timeToRefreshMillis = ( response.expiresIn * 1000L ) * 3 / 4;
        expiresAtFusionTimeMillis = now + timeToExpireMillis;
        refreshAtFusionTimeMillis = now + timeToRefreshMillis;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public boolean isExpired()
    {
        long now = clock.millis();
        return now >= expiresAtFusionTimeMillis;
    }

    public long millisToNeedsRefresh()
    {
        long now = clock.millis();
        return Math.max( refreshAtFusionTimeMillis - now, 0 );
    }
}
