/*
 * Credentials that carry a session id and its source. The accept methods hand this object to the
 * dispatcher's session-id overloads for regular and admin access, and getWho reports the session
 * id's string form.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.session.SessionId;

/**
 * Credentials bearing a {@link SessionId}.
 */
public class SessionIdCredentials extends FusionCredentials {

    private final SessionId sessionId;

    /**
     * Constructor.
     *
     * @param sessionId session identifier
     * @param source    credential source
     */
    public SessionIdCredentials(final SessionId sessionId, final Credentials.Source source) {
        super(source);
        this.sessionId = sessionId;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    /**
     * Because this is typed as SessionIdCredentials, the dispatcher's session-id overload is
     * chosen.
     */
    @Override
    public FusionSubject accept(final AuthDispatcher dispatcher) {
        return dispatcher.dispatch(this);
    }

    @Override
    FusionSubject acceptAdmin(final AuthDispatcher dispatcher) {
        return dispatcher.dispatchAdmin(this);
    }

    @Override
    public String getWho() {
        return this.sessionId.toString();
    }
}
