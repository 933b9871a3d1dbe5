/*
 * Decides whether an Orchid version meets the minimum version and attaches a localized message
 * describing the result. check(Orchid) derives a Version from the record and hands it to
 * check(Version). That method compares against the minimum with isGreaterThanEqual and returns a
 * Status holding the flag and a deferred message. MessageStrings fills a localized pattern with
 * the two product names, the checked version string and the minimum version string.
 */
package com.melsalor.fusion.orchid;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.utility.Version;

import java.text.MessageFormat;
import java.util.function.Supplier;

/***
 * Provides a {@link #check(Orchid)} method for determining if Orchid is compatible with
 *   The current version of Fusion
 */
public final class CompatibleOrchidApi {
    /**
     * The bound is inclusive: a version equal to this one counts as compatible.
     */
    public static final Version ORCHID_MINIMUM_VERSION = Version.from("2.8.0");

    /**
     * Result of a check. The supplier is not cached, so each getMessage call looks up and formats
     * the message again.
     */
    public static class Status {
        private final boolean compatible;
        private final Supplier<String> message;

        private Status (final boolean compatible, final Supplier<String> message) {
            this.compatible = compatible;
            this.message = message;
        }

        public boolean isCompatible() {
            return this.compatible;
        }

        public String getMessage() {
            return this.message.get();
        }
    }

    public static Status check(final Version version) {
        boolean compatible = version.isGreaterThanEqual(ORCHID_MINIMUM_VERSION);
        // The message is only looked up and formatted when it is requested.
        Supplier<String> statusString = compatible ? () -> MessageStrings.compatibleVersion(version.getVersionString()) :
                                                                () -> MessageStrings.incompatibleVersion(version.getVersionString());
        return new Status(compatible, statusString);
    }

    public static Status check(final Orchid orchid) {
        return check(Version.from(orchid));
    }

    static final class MessageStrings {
        // Disallow instantiation
        private MessageStrings(){}
        public static String compatibleVersion(final String versionString) {
            // MessageFormat arguments are positional: {0} is the Fusion name, {1} the Orchid name,
            // {2} the checked version and {3} the minimum version. Both message methods pass them
            // in this same order, so both resource patterns use the same placeholders.
            return MessageFormat.format(
                    Messages.getString("orchid.version.compatible"),
                    Branding.FUSION_NAME,
                    Branding.ORCHID_NAME,
                    versionString,
                    ORCHID_MINIMUM_VERSION.getVersionString());
        }

        public static String incompatibleVersion(final String versionString) {
            return MessageFormat.format(
                    Messages.getString("orchid.version.incompatible"),
                    Branding.FUSION_NAME,
                    Branding.ORCHID_NAME,
                    versionString,
                    ORCHID_MINIMUM_VERSION.getVersionString());
        }
    }
}
