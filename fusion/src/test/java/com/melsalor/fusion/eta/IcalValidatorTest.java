/*
 * Checks IcalValidator.validateEtaScheduleRequest on a one-event calendar whose only varying line
 * is the recurrence rule: daily and weekly rules pass, while hourly and minutely rules, plain text
 * and blank input are refused.
 */
package com.melsalor.fusion.eta;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IcalValidatorTest {

    /**
     * Lines are joined with CRLF as iCalendar requires, and the trailing empty string adds the
     * final CRLF; the event runs from 22:00 to 06:00 the next day in UTC.
     */
    private static String calendar(String rrule) {
        return String.join("\r\n",
                "BEGIN:VCALENDAR",
                "VERSION:2.0",
                "PRODID:-//test//schedule//EN",
                "BEGIN:VEVENT",
                "UID:night-1",
                "DTSTAMP:20240101T000000Z",
                "DTSTART:20240101T220000Z",
                "DTEND:20240102T060000Z",
                rrule,
                "END:VEVENT",
                "END:VCALENDAR", "");
    }

    @Test
    void acceptsADailyOrWeeklySchedule() {
        assertTrue(IcalValidator.validateEtaScheduleRequest(calendar("RRULE:FREQ=DAILY")).valid());
        assertTrue(IcalValidator.validateEtaScheduleRequest(calendar("RRULE:FREQ=WEEKLY;BYDAY=MO,TU")).valid());
    }

    @Test
    void refusesSubDailyRecurrenceAndText() {
        assertFalse(IcalValidator.validateEtaScheduleRequest(calendar("RRULE:FREQ=HOURLY;INTERVAL=2")).valid());
        assertFalse(IcalValidator.validateEtaScheduleRequest(calendar("RRULE:FREQ=MINUTELY")).valid());
        assertFalse(IcalValidator.validateEtaScheduleRequest("not a calendar").valid());
        assertFalse(IcalValidator.validateEtaScheduleRequest(" ").valid());
    }
}
