package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.User;

import java.util.Objects;

/**
 * Sent when a user gets updated.
 */
public class UserModifiedEvent extends AbstractEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "USER_MODIFIED";

    /**
     * The updated {@link User}.
     */
    public final User user;

    /**
     * The {@link User} before the update.
     */
    public final User oldUser;

    /**
     * Constructor.
     *
     * @param user The modified user.
     * @param oldUser The user before modification.
     */
    public UserModifiedEvent(
        final User user,
        final User oldUser)
    {
        super(TYPE);
        this.user = Objects.requireNonNull(user);
        // Both states are required, so listeners can always compare before and after.
        this.oldUser = Objects.requireNonNull(oldUser);
    }
}
