/*
 * Defines a check that maps an input to a Result, along with the Result family used by all the
 * conditions: one shared false value, and true results that are dispatched to a ConditionVisitor.
 * Each true result reports a server id and, where it applies, a camera name; the false value
 * reports null for both. The nested MessageStrings formats localized log messages used by the
 * conditions.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;
import java.time.Instant;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface Condition<T> {

    Result evaluate(final T input);

    interface Result {
        /**
         * A shared singleton that conditions return for every negative outcome instead of creating
         * new instances.
         */
        Result FALSE = new False();

        boolean value();

        void accept(ConditionVisitor visitor);

        UUID getOrchidId();
        String getCameraName();

        class False implements Result {
            private static final Logger logger = LoggerFactory.getLogger(Result.False.class);

            @Override
            public boolean value() {
                return false;
            }

            @Override
            public void accept(final ConditionVisitor visitor) {
                // A false result has nothing to report, so visiting it only logs a warning and
                // never calls the visitor.
                logger.warn(MessageStrings.falseVisit());
            }

            @Override
            public UUID getOrchidId() {
                return null;
            }

            @Override
            public String getCameraName() {
                return null;
            }
        }

        /**
         * Base for positive results; subclasses still supply accept and the id accessors.
         */
        abstract class True implements Result {
            @Override
            public boolean value() {
                return true;
            }
        }
    }

    final class MessageStrings {
        private MessageStrings() {
        }

        public static String apiError(final Class exceptionClass, final String message) {
            // Uses the exception's simple class name, not its fully qualified name, together with
            // its message.
            return MessageFormat.format(
                    Messages.getString("notification.server.api.error"),
                    exceptionClass.getSimpleName(),
                    message
            );
        }

        public static String falseVisit() {
            return Messages.getString("notification.condition.false.visit.invalid");
        }

        public static String rangeError(final Instant lastEvaluate, final Instant now) {
            return MessageFormat.format(
                    Messages.getString("time.range.exception.detailed"),
                    lastEvaluate,
                    now
            );
        }
    }
}
