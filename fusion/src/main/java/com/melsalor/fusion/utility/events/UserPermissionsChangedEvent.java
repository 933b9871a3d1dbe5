package com.melsalor.fusion.utility.events;

import java.util.Objects;
import java.util.UUID;

/**
 * Sent when a users permissions change.
 */
public class UserPermissionsChangedEvent extends AbstractEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "USER_PERMISSIONS_CHANGED";

    /**
     * The {@link UUID} of the user that was changed.
     */
    public final UUID id;

    /**
     * Constructor.
     *
     *  @param id The {@link UUID} of the user that was changed.
     */
    public UserPermissionsChangedEvent(final UUID id)
    {
        super(TYPE);
        // A null id throws NullPointerException here, so the public field is never null.
        this.id = Objects.requireNonNull(id);
    }
}
