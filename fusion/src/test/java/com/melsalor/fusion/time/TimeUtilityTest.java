/*
 * Checks TimeUtility.verifyOverlap over a list of slots and TimeUtility.timeSlotsIntersect over a
 * pair. This includes slots whose stop is below their start and slots whose start equals their
 * stop.
 */
package com.melsalor.fusion.time;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The overlap rule a weekly schedule's minute-of-week slots must pass. */
class TimeUtilityTest {

    @Test
    void slotsThatOnlyTouchDoNotOverlap() {
        // Slots that share only an end point do not overlap, and an empty list has no overlap.
        assertFalse(TimeUtility.verifyOverlap(List.of(slot(0, 60), slot(60, 120), slot(200, 300))));
        // (0,60) and (59,120) share the minute 59 to 60, and are found even though another slot
        // lies between them in the list.
        assertTrue(TimeUtility.verifyOverlap(List.of(slot(0, 60), slot(200, 300), slot(59, 120))));
        assertFalse(TimeUtility.verifyOverlap(List.of()));
    }

    @Test
    void aSlotPastTheWeeksEndWrapsToMonday() {
        // (10000,50) has its stop below its start and counts as running past the week's end into
        // minutes 0 to 50. So it meets (20,30) in either order of arguments.
        assertTrue(TimeUtility.timeSlotsIntersect(slot(10000, 50), slot(20, 30)));
        assertTrue(TimeUtility.timeSlotsIntersect(slot(20, 30), slot(10000, 50)));
        // It also meets slots after its own start, such as (10050,10070).
        assertTrue(TimeUtility.timeSlotsIntersect(slot(10050, 10070), slot(10000, 50)));
        // (100,200) lies beyond minute 50 and before 10000, so neither order meets.
        assertFalse(TimeUtility.timeSlotsIntersect(slot(10000, 50), slot(100, 200)));
        assertFalse(TimeUtility.timeSlotsIntersect(slot(100, 200), slot(10000, 50)));
        // Two slots that both wrap, (10000,50) and (9000,100), meet.
        assertTrue(TimeUtility.timeSlotsIntersect(slot(10000, 50), slot(9000, 100)));
    }

    @Test
    void aSlotStartingWhereItStopsIsAlwaysOn() {
        // A slot whose start equals its stop covers the whole week, so it meets any other slot in
        // either order.
        assertTrue(TimeUtility.timeSlotsIntersect(slot(500, 500), slot(2000, 2100)));
        assertTrue(TimeUtility.timeSlotsIntersect(slot(2000, 2100), slot(500, 500)));
    }

    private static TimeSlot<Integer> slot(final int start, final int stop) {
        return new TimeSlot<>(start, stop);
    }
}
