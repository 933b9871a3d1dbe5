/*
 * Parses Orchid version text into major, minor and patch numbers and compares versions. Text
 * reaches parse directly, or after a stored Orchid's version JSON is deserialized. Production text
 * has a nonzero major. Text whose first component is 0 is a debug build, and its minor and patch
 * are pinned to Integer.MAX_VALUE. Debug versions pass every isGreaterThanEqual check in either
 * direction, while getComparator ranks them below any production version.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.orchid.client.model.VersionResource;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {
    private static final Pattern productionPattern =
            Pattern.compile("^([1-9]\\d*)\\.(\\d+)\\.(\\d+)(?:\\.\\d+)?$");
    /**
     * Exactly three components with a first component of 0, such as "0.3.7". The digits after the
     * 0 are not parsed.
     */
    private static final Pattern debugPattern = Pattern.compile("^(0)(?:\\.\\d+){2}$");

    private final String versionString;
    private final int major;
    private final int minor;
    private final int patch;

    private Version(
            final String versionString,
            final int major, final int minor, final int patch) {
        this.versionString = versionString;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String malformedVersion(String name) {
            return MessageFormat.format(Messages.getString("version.malform"), name);
        }
    }

    public static Version from(final String orchidVersion) {
        return parse(orchidVersion);
    }

    public static Version from(final int major, final int minor, final int patch) {
        // There is no range check, so from(0, 2, 5) is a debug version that keeps 2 and 5, unlike
        // parsed debug text.
        return new Version(major + "." + minor + "." + patch, major, minor, patch);
    }

    public static Version from(final Orchid orchid) {
        final VersionResource version = (VersionResource) OrchidApi.deserialize(orchid.getVersion(), VersionResource.class);
        return from(version.getVersion());
    }

    /**
     * OrchidBasicInfo holds the plain "x.y.z" version number, not the version JSON.
     */
    public static Version from(final OrchidBasicInfo orchid) {
        return from(orchid.getVersionNum());
    }

    /**
     * Null for a null Orchid, a missing version or one that does not parse.
     */
    public static Version fromOrNull(final Orchid orchid) {
        if (orchid == null || orchid.getVersion() == null) {
            return null;
        }
        final VersionResource version = OrchidApi.deserialize(orchid.getVersion(), VersionResource.class);
        if (version == null || version.getVersion() == null) {
            return null;
        }
        try {
            // A numeral too large for an int makes parseInt throw NumberFormatException, which is
            // a subclass of IllegalArgumentException, so that case also yields null here.
            return parse(version.getVersion());
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Orders by major, then minor, then patch.
     */
    public static Comparator<Version> getComparator() {
        return Comparator.comparingInt(Version::getMajor)
                .thenComparingInt(Version::getMinor)
                .thenComparingInt(Version::getPatch);
    }
    
    public String getVersionString() {
        return versionString;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public boolean isDebug() { return major == 0; }

    /**
     * The version text as given, such as "26.11.0" (what -vv prints).
     */
    @Override
    public String toString() {
        return versionString;
    }

    public boolean isGreaterThanEqual(final Version otherVersion) {
        // If either side is debug, the result is true, so 0.1.0 >= 26.0.0 and 26.0.0 >= 0.1.0 both
        // hold.
        boolean compatible = isDebug() || otherVersion.isDebug();
        if (!compatible) {
            if (major > otherVersion.getMajor()) {
                compatible = true;
            } else if (major == otherVersion.getMajor()) {
                if (minor > otherVersion.getMinor()) {
                    compatible = true;
                } else if (minor == otherVersion.getMinor()) {
                    // This is only reached with equal major and minor, so 26.11.0 against 26.11.3
                    // gives false. A lower major or minor leaves compatible false.
                    compatible = patch >= otherVersion.getPatch();
                }
            }
        }

        return compatible;
    }

    private static Version parse(final String orchidVersion) {
        Matcher m = productionPattern.matcher(orchidVersion);
        // Production is tried first, and only text it rejects is checked against the debug
        // pattern. Text failing both throws with the version.malform message naming the Orchid
        // brand.
        if (!m.matches()) {
            m = debugPattern.matcher(orchidVersion);
            if (!m.matches()) {
                throw new IllegalArgumentException(MessageStrings.malformedVersion(Branding.ORCHID_NAME));
            }

            // MAX_VALUE for minor and patch places parsed debug builds after every other major-0
            // version in getComparator order.
            return new Version(orchidVersion, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        // Groups 1 to 3 are major, minor and patch; the optional fourth component has no group.
        return new Version(
                orchidVersion,
                Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }
}
