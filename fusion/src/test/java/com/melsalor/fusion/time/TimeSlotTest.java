/*
 * Checks TimeSlot as a value type: its order inside a TreeSet, its equality and hashing in a
 * HashSet, and its JSON form through a plain Jackson ObjectMapper with start and stop fields.
 */
package com.melsalor.fusion.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class TimeSlotTest {

    @Test
    void slotsAreOrderedByStartThenStop() {
        final TreeSet<TimeSlot<Integer>> slots = new TreeSet<>(List.of(
                new TimeSlot<>(600, 900), new TimeSlot<>(100, 300), new TimeSlot<>(100, 200)));
        // Slots sort by start, and equal starts sort by stop, so (100,200) comes before (100,300).
        assertEquals(List.of(new TimeSlot<>(100, 200), new TimeSlot<>(100, 300), new TimeSlot<>(600, 900)),
                List.copyOf(slots));
    }

    @Test
    void floorAndCeilingFindTheSlotAroundAMinuteAsTheMotionCalendarAsks() {
        final TreeSet<TimeSlot<Integer>> slots = new TreeSet<>(List.of(new TimeSlot<>(100, 300), new TimeSlot<>(600, 900)));
        // floor with a probe whose stop is Integer.MAX_VALUE gives the last slot starting at or
        // before the probe's start. The slot starting exactly at 100 is found.
        assertEquals(new TimeSlot<>(100, 300), slots.floor(new TimeSlot<>(100, Integer.MAX_VALUE)));
        // Minute 400 gives (100,300) although 400 lies outside it. floor only finds the nearest
        // earlier start, and the caller decides whether the slot contains the minute.
        assertEquals(new TimeSlot<>(100, 300), slots.floor(new TimeSlot<>(400, Integer.MAX_VALUE)));
        // ceiling with a probe stop of 0 gives the first slot starting at or after the minute: 400
        // gives (600,900).
        assertEquals(new TimeSlot<>(600, 900), slots.ceiling(new TimeSlot<>(400, 0)));
        // No slot starts at or before minute 99, so floor gives null.
        assertNull(slots.floor(new TimeSlot<>(99, Integer.MAX_VALUE)));
    }

    @Test
    void equalSlotsAreOneSetMember() {
        // MotionEventConditionSession compares two schedules' slots as sets.
        assertEquals(new HashSet<>(List.of(new TimeSlot<>(1, 2), new TimeSlot<>(3, 4))),
                new HashSet<>(List.of(new TimeSlot<>(3, 4), new TimeSlot<>(1, 2))));
    }

    @Test
    void readsAndWritesTheScheduleJsonStartAndStop() throws Exception {
        final ObjectMapper mapper = new ObjectMapper();
        // The second element has no stop field.
        final List<TimeSlot<Integer>> read = mapper.readValue("[{\"start\":1980,\"stop\":2460},{\"start\":5}]",
                new TypeReference<List<TimeSlot<Integer>>>() {});
        assertEquals(new TimeSlot<>(1980, 2460), read.get(0));
        // ScheduleRequest refuses a slot without a stop, so a missing value must read as null.
        assertNull(read.get(1).stop);
        // Written JSON holds just start and then stop.
        assertEquals("{\"start\":1980,\"stop\":2460}", mapper.writeValueAsString(new TimeSlot<>(1980, 2460)));
    }
}
