/*
 * Checks PluginVersion through create, compareTo and getVersionString: versions order by their
 * numeric parts, and malformed or null text is refused with IllegalArgumentException.
 */
package com.melsalor.fusion.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PluginVersionTest {

    @Test
    void versionsCompareNumberByNumber() {
        // PluginRegistry keeps the highest of several copies of one app: 1.0, 2.0 and 1.5 keep 2.0.
        assertTrue(PluginVersion.create("2.0").compareTo(PluginVersion.create("1.5")) > 0);
        assertTrue(PluginVersion.create("1.5").compareTo(PluginVersion.create("1.0")) > 0);
        // Parts compare as numbers, not as text, so 1.10 is above 1.9 even though "1.10" sorts
        // before "1.9" as a string.
        assertTrue(PluginVersion.create("1.10").compareTo(PluginVersion.create("1.9")) > 0);
        // The results here match comparing a shorter version as if it were padded with zeros: 1.2
        // acts as 1.2.0, which is below 1.2.1, and 1.0 equals 1.0.0.
        assertTrue(PluginVersion.create("1.2").compareTo(PluginVersion.create("1.2.1")) < 0);
        assertEquals(0, PluginVersion.create("1.0").compareTo(PluginVersion.create("1.0.0")));
        assertEquals("1.0.0", PluginVersion.create("1.0.0").getVersionString());
    }

    @Test
    void malformedVersionsAreRefused() {
        // Each bad string is also the assertion message, so a failure names it. The last one has a
        // part beyond int range, which must be refused too.
        for (String bad : new String[] {"", "1.", ".1", "1.x", "v1.0", "1..0", "-1", "99999999999"}) {
            assertThrows(IllegalArgumentException.class, () -> PluginVersion.create(bad), bad);
        }
        assertThrows(IllegalArgumentException.class, () -> PluginVersion.create(null));
    }
}
