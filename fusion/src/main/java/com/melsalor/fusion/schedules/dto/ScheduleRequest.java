/*
 * Holds a schedule's name and integer time slots as sent by a client, and verifyUserInput rejects
 * the first broken rule by throwing BadRequestException with a localized message. The nested
 * MessageStrings class looks those messages up by key through Messages and fills placeholders with
 * MessageFormat.
 */
package com.melsalor.fusion.schedules.dto;

import com.google.api.client.util.Strings;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.time.TimeSlot;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleRequest {

    public String name;

    public List<TimeSlot<Integer>> timeSlots = new ArrayList<>();

    /**
     * Inclusive bounds for each slot's start and stop: 0 and 10079 pass, while -1 or 10080 is
     * rejected.
     */
    private static final int MIN_TIME_RANGE = 0;
    private static final int MAX_TIME_RANGE = 10079;

    /**
     * Checks run in a fixed order and stop at the first failure: null or empty name, then a name
     * longer than 100 characters, then each slot in list order with start checked before stop. An
     * empty slot list passes.
     */
    public void verifyUserInput() {
        if (Strings.isNullOrEmpty(name)) {
            throw new BadRequestException(MessageStrings.scheduleNameEmpty());
        } else if (name.length() > 100) {
            throw new BadRequestException(MessageStrings.nameLengthLimits(100));
        } else {
            for (var timeSlot : timeSlots) {
                // The null test must come first because the range comparisons below unbox the
                // Integer values.
                if (timeSlot.start == null || timeSlot.stop == null) {
                    throw new BadRequestException(MessageStrings.scheduleTimeNotSpecified());
                } else if (
                    timeSlot.start < MIN_TIME_RANGE ||
                    timeSlot.start > MAX_TIME_RANGE
                    ) {
                    // The rejected value itself goes into the message, e.g. a start of 20000 is
                    // reported as "20000".
                    throw new BadRequestException(
                        MessageStrings.scheduleOutsideValidRange(
                            timeSlot.start.toString()
                        )
                    );
                } else if (
                    timeSlot.stop < MIN_TIME_RANGE ||
                    timeSlot.stop > MAX_TIME_RANGE
                ) {
                    throw new BadRequestException(
                        MessageStrings.scheduleOutsideValidRange(
                            timeSlot.stop.toString()
                        )
                    );
                }
            }
        }
    }

    static final class MessageStrings {
        private MessageStrings() {
            // prevent instantiation of private constructor
        }

        public static String scheduleNameEmpty() {
            return Messages.getString("request.name.required");
        }

        public static String scheduleTimeNotSpecified() {
            return Messages.getString("schedule.time.not.specified");
        }

        public static String scheduleEmpty() {
            return Messages.getString("schedule.empty");
        }

        public static String scheduleOutsideValidRange(String time) {
            return MessageFormat.format(
                Messages.getString("schedule.invalid.time.range"),
                time
            );
        }

        /**
         * MessageFormat applies locale number formatting, so 100 appears as "100" but in an
         * English locale 1000 would appear as "1,000".
         */
        public static String nameLengthLimits(final int limit) {
            return MessageFormat.format(
                Messages.getString("request.name.limit"),
                limit
            );
        }
    }
}
