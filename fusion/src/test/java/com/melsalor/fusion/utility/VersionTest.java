/*
 * Checks the Version utility: parsing of version text, numeric ordering through getComparator,
 * isGreaterThanEqual with its debug exception, and fromOrNull, which reads the version out of an
 * Orchid's stored JSON.
 */
package com.melsalor.fusion.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void theComparatorOrdersByNumberNotByText() {
        final List<Version> versions = new ArrayList<>(List.of(Version.from("1.10.0"), Version.from("1.9.12"),
            Version.from("2.0.0"), Version.from("1.9.2.7")));
        versions.sort(Version.getComparator());
        assertEquals("[1.9.2.7, 1.9.12, 1.10.0, 2.0.0]", versions.toString());
    }

    @Test
    void greaterThanEqualComparesPartsInOrderAndDebugVersionsAlwaysPass() {
        assertTrue(Version.from("3.2.0").isGreaterThanEqual(Version.from("3.1.9")));
        // Parts are compared in order, and the first unequal one decides: 2.9.9 is below 3.0.0
        // despite its larger later parts.
        assertFalse(Version.from("3.1.9").isGreaterThanEqual(Version.from("3.2.0")));
        assertTrue(Version.from("3.1.9").isGreaterThanEqual(Version.from("3.1.9")));
        assertFalse(Version.from("2.9.9").isGreaterThanEqual(Version.from("3.0.0")));
        // 0.1.2 counts as a debug version.
        assertTrue(Version.from("0.1.2").isDebug());
        // A debug version passes against any higher version, here 99.0.0.
        assertTrue(Version.from("0.1.2").isGreaterThanEqual(Version.from("99.0.0")));
        // 0.0.0 as the argument is a plain lower bound, and 1.0.0 passes against it.
        assertTrue(Version.from("1.0.0").isGreaterThanEqual(Version.from("0.0.0")));
    }

    @Test
    void malformedVersionsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> Version.from("1.2"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("01.2.3"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("0.1.2.3"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("1.2.3-beta"));
    }

    @Test
    void fromOrNullReadsTheStoredVersionJsonAndGivesNullForWhatItCannotRead() {
        final Orchid orchid = new Orchid();
        // fromOrNull gives null for a null Orchid and for an Orchid with no version text.
        assertNull(Version.fromOrNull(null));
        assertNull(Version.fromOrNull(orchid));
        // JSON without a version field, or one with a version field that does not parse, also
        // gives null rather than throwing.
        orchid.setVersion("{\"buildDate\":\"2026-11-01\"}");
        assertNull(Version.fromOrNull(orchid));
        orchid.setVersion("{\"version\":\"latest\"}");
        assertNull(Version.fromOrNull(orchid));
        orchid.setVersion("{\"version\":\"26.11.0\",\"buildDate\":\"2026-11-01\"}");
        // Other fields such as buildDate are ignored, and the version field alone yields major 26
        // and minor 11.
        assertEquals(26, Version.fromOrNull(orchid).getMajor());
        assertEquals(11, Version.fromOrNull(orchid).getMinor());
    }
}
