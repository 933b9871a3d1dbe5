package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.Objects;

/**
 * Sent when a user logs out.
 */
public class UserLoggedOutEvent extends AbstractEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "USER_LOGGED_OUT";

    /**
     * The {@link FusionSubject.SubjectId} of the logged out user.
     */
    public final FusionSubject.SubjectId subjectId;

    /**
     * The {@link SessionId} of the logged out user session.
     */
    public final SessionId sessionId;

    /**
     * Constructor.
     *
     * @param subjectId The {@link FusionSubject.SubjectId} of the user that logged out.
     * @param sessionId The {@link SessionId} of the session that logged out.
     */
    public UserLoggedOutEvent(
        final FusionSubject.SubjectId subjectId,
        final SessionId sessionId)
    {
        super(TYPE);
        // Both ids are required; either null throws NullPointerException before the event exists.
        this.subjectId = Objects.requireNonNull(subjectId);
        // Checked separately, so a stack trace shows which of the two ids was missing.
        this.sessionId = Objects.requireNonNull(sessionId);
    }
}
