package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.User;

import java.util.Objects;

/**
 * Sent when a user gets deleted.
 */
public class UserDeletedEvent extends AbstractEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "USER_DELETED";

    /**
     * The deleted {@link User}.
     */
    public final User user;

    /**
     * Constructor.
     *
     * @param user The deleted user.
     */
    public UserDeletedEvent(final User user)
    {
        super(TYPE);
        // A null user throws NullPointerException here, so listeners never see a null field.
        this.user = Objects.requireNonNull(user);
    }
}
