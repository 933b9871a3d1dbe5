package com.melsalor.fusion.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void greaterThanEqualComparesPartsInOrderAndDebugVersionsAlwaysPass() {
        assertTrue(Version.from("3.2.0").isGreaterThanEqual(Version.from("3.1.9")));
        assertFalse(Version.from("3.1.9").isGreaterThanEqual(Version.from("3.2.0")));
        assertTrue(Version.from("3.1.9").isGreaterThanEqual(Version.from("3.1.9")));
        assertFalse(Version.from("2.9.9").isGreaterThanEqual(Version.from("3.0.0")));
        assertTrue(Version.from("0.1.2").isDebug());
        assertTrue(Version.from("0.1.2").isGreaterThanEqual(Version.from("99.0.0")));
        assertTrue(Version.from("1.0.0").isGreaterThanEqual(Version.from("0.0.0")));
    }

    @Test
    void malformedVersionsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> Version.from("1.2"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("01.2.3"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("0.1.2.3"));
        assertThrows(IllegalArgumentException.class, () -> Version.from("1.2.3-beta"));
    }
}
