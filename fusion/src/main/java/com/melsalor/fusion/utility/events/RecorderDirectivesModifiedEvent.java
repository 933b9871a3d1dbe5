package com.melsalor.fusion.utility.events;

/**
 * Carries only the directive revision number, identified by its TYPE string.
 */
public class RecorderDirectivesModifiedEvent extends AbstractEvent
{
    public final static String TYPE = "RECORDER_DIRECTIVES_MODIFIED";

    private final int revisionNumber;

    /**
     * Constructor.
     *
     * @param revisionNumber the new revision number
     */
    public RecorderDirectivesModifiedEvent(int revisionNumber)
    {
        super(TYPE);
        // Stored as given, with no range or ordering check.
        this.revisionNumber = revisionNumber;
    }

    /**
     * Returns the directive revision number.
     *
     * @return the directive revision number
     */
    public int getRevisionNumber()
    {
        return revisionNumber;
    }
}
