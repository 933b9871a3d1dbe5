/*
 * Contract for session tokens per user and Orchid. A token can be fetched directly, read from
 * cache as an Optional, or fetched blocking with or without a timeout. It can also be refreshed.
 * Tokens can be cleared by Orchid, or by user given as a subject, UUID or String, and cached
 * permissions can be cleared for an Orchid's users.
 */
package com.melsalor.fusion.orchid.permissions;

import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.Optional;
import java.util.UUID;

public interface ISessionIdService
{
    String getSessionToken( final FusionSubject fusionSubject, final UUID orchidUuid );

    Optional<String> getCachedSessionToken( final FusionSubject fusionSubject, final UUID orchidUuid );

    String getSessionTokenBlocking( final FusionSubject fusionSubject, final UUID orchidUuid, final long timeoutMs );

    String getSessionTokenBlocking( final FusionSubject fusionSubject, final UUID orchidUuid );

    void refreshSessionToken( final FusionSubject fusionSubject, final UUID orchidUuid );

    void clearOrchidSessionTokens( final UUID orchidUuid );

    void clearUserSessionTokens( final FusionSubject fusionSubject);

    void clearUserSessionTokens(final UUID userID);

    void clearUserSessionTokens(final String userID);

    void clearCachedPermissionsForOrchidUsers( final UUID orchidUuid);
}
