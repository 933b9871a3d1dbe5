/*
 * Checks iCalendar text for ETA schedules with ical4j and reports the outcome as a
 * ValidationResult instead of throwing. The text is parsed with CalendarBuilder and checked with
 * ical4j's own validate. Every RRULE on each VEVENT must then name a FREQ that is daily or
 * coarser. Any exception during these steps becomes a failed result whose message starts with
 * "Parse failed: ".
 */
package com.melsalor.fusion.eta;

import java.io.StringReader;
import java.util.List;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.component.CalendarComponent;

import org.apache.commons.lang3.StringUtils;

public class IcalValidator {

    private IcalValidator() {}

    public static ValidationResult validateEtaScheduleRequest(String icalText) {
        // Blank input fails before parsing, with its own message.
        if (StringUtils.isBlank(icalText)) {
            return new ValidationResult(false, "Input is empty");
        }

        try {
            Calendar calendar = getCalendar(icalText);

            // ical4j's validate throws on structural problems, and the catch below turns that into
            // a failed result.
            calendar.validate();

            // Check minimum frequency (DAILY is fine, anything sub-daily is not)
            ValidationResult minFreqResult = validateMinimumFrequency(calendar);
            if (!minFreqResult.valid()) {
                return minFreqResult;
            }

        } catch (Exception e) {
            return new ValidationResult(false, "Parse failed: " + e.getMessage());
        }

        return new ValidationResult(true, "OK");
    }

    private static Calendar getCalendar(String icalText) throws Exception {
        CalendarBuilder builder = new CalendarBuilder();
        return builder.build(new StringReader(icalText));
    }

    private static ValidationResult validateMinimumFrequency(Calendar calendar) {
        // Only VEVENT components are inspected, and the first rejected RRULE ends the scan.
        for (CalendarComponent component : calendar.getComponents("VEVENT")) {
            List<Property> rrules = component.getProperties("RRULE");
            for (Property rrule : rrules) {
                String value = rrule.getValue();
                String freq = extractFreq(value);
                if (freq == null) {
                    return new ValidationResult(false, "RRULE must include FREQ");
                }

                // extractFreq uppercases its input, so "freq=hourly" becomes "HOURLY" and is
                // rejected. "FREQ=WEEKLY;BYDAY=MO" yields "WEEKLY" and passes.
                if ("SECONDLY".equals(freq) || "MINUTELY".equals(freq) || "HOURLY".equals(freq)) {
                    return new ValidationResult(false,
                            "Recurrence frequency '" + freq + "' is not supported. Minimum is DAILY.");
                }
            }
        }

        return new ValidationResult(true, "OK");
    }

    private static String extractFreq(String rruleValue) {
        if (rruleValue == null || rruleValue.isBlank()) {
            return null;
        }
        // Splits on ';' and returns the text after the first "FREQ=" part. "INTERVAL=2;COUNT=5"
        // has no such part, so it returns null.
        String[] parts = rruleValue.toUpperCase().split(";");
        for (String part : parts) {
            if (part.startsWith("FREQ=")) {
                return part.substring("FREQ=".length());
            }
        }
        return null;
    }
}
