/*
 * Event of type RECORDER_DIRECTIVES_MODIFIED carrying an int revision number, exposed through
 * getRevisionNumber and serialized as revisionNumber.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketRecorderDirectivesModifiedEvent extends WebSocketResponseEvent{

    public final static String TYPE = "RECORDER_DIRECTIVES_MODIFIED";

    /**
     * Primitive int, so it can't be null, and the constructor applies no range check.
     */
    private final int revisionNumber;

    public WebSocketRecorderDirectivesModifiedEvent(int revisionNumber) {
        super(TYPE);
        this.revisionNumber = revisionNumber;
    }

    public int getRevisionNumber() {
        return revisionNumber;
    }
}
