/*
 * Builds a PERMISSIONS_CHANGED event for one security group, with an optional list of user names,
 * and every construction raises a process-wide reauthentication flag. The flag is static and
 * shared by all instances. consumeReauthenticationPending reads and clears it in one atomic step,
 * so after any number of events only the first consumer sees true.
 */
package com.melsalor.fusion.utility.events;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionsChangedEvent extends AbstractEvent
{
    private static final AtomicBoolean REAUTHENTICATION_PENDING = new AtomicBoolean(false);

    public static final String TYPE = "PERMISSIONS_CHANGED";

    // the ID of the security group which has changed
    private final UUID securityGroupID;

    // list of existing users with set permissions of the changed type
    private List<String> existingUsers;

    public PermissionsChangedEvent(final UUID securityGroupID)
    {
        this(securityGroupID, null);
    }

    public PermissionsChangedEvent(
        final UUID securityGroupID,
        final List<String> existingUsers)
    {
        super(TYPE);
        this.securityGroupID = securityGroupID;
        this.existingUsers = existingUsers;
        markReauthenticationPending();
    }

    public UUID getChangedSecurityGroupID()
    {
        return securityGroupID;
    }

    public Optional<List<String>> getExistingUsers()
    {
        return Optional.ofNullable(existingUsers);
    }

    public static void markReauthenticationPending()
    {
        REAUTHENTICATION_PENDING.set(true);
    }

    public static boolean consumeReauthenticationPending()
    {
        // getAndSet makes read-and-clear indivisible, so two threads racing here cannot both get
        // true from a single mark.
        return REAUTHENTICATION_PENDING.getAndSet(false);
    }
}
