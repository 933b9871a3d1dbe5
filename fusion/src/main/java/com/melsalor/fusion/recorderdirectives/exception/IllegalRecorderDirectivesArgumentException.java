package com.melsalor.fusion.recorderdirectives.exception;

/**
 * Exception thrown when the revision number of the incoming Recorder
 * Directives patch does not exactly match the revision number of the currently
 * active set of Recorder Directives.
 */
public class IllegalRecorderDirectivesArgumentException extends Exception {
    /**
     * Both revisions are boxed; a null one prints as "null" in the message rather than failing the
     * format.
     */
    private final Integer patchRevision;
    private final Integer currentRevision;

    /**
     * This is a checked exception, unlike the tag exceptions, so callers must declare or handle
     * it.
     */
    public IllegalRecorderDirectivesArgumentException(final Integer patchRevision, final Integer currentRevision) {
        super(String.format("Revision out of sync: patchRevision=%d, currentRevision=%d", patchRevision, currentRevision));
        this.patchRevision = patchRevision;
        this.currentRevision = currentRevision;
    }

    public Integer getPatchRevision() {
        return patchRevision;
    }

    public Integer getCurrentRevision() {
        return currentRevision;
    }
}
