package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.utility.Version;

/**
 * Recorder directives schema information.
 *
 * The integer {@link #VERSION} identifies the schema revision. The semantic
 * {@link #MIN_ORCHID_VERSION} is the lowest Orchid software version able to apply
 * this schema; an Orchid older than that cannot apply the directives.
 */
public final class RecorderDirectivesSchema {

    /**
     * The current schema version.
     */
    public static final int VERSION = 2;

    /**
     * The lowest Orchid software version able to apply the current schema.
     */
    public static final Version MIN_ORCHID_VERSION = Version.from(26, 9, 0);

    /**
     * Holds constants only, so no instances exist.
     */
    private RecorderDirectivesSchema() {
    }

    /**
     * @param orchidVersion the Orchid's reported semantic version
     * @return {@code true} if an Orchid on {@code orchidVersion} is able to apply
     *         the current schema; {@code false} if it is outdated and must be
     *         treated as {@link OrchidRecorderDirectivesStateStatus#SCHEMA_OUTDATED}.
     */
    public static boolean canBeAppliedBy(final Version orchidVersion) {
        // The check is inclusive, so an Orchid exactly on MIN_ORCHID_VERSION can apply the schema.
        // A null version throws here, so callers must check for null first.
        return orchidVersion.isGreaterThanEqual(MIN_ORCHID_VERSION);
    }
}
