package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.Strings;

import java.util.Objects;

/**
 * Abstract chain of responsibility pattern
 *
 * @param <T> input type to execute the chain on
 * @param <R> output type
 */
public interface Chain<T, R> {
    /**
     * Links run in order, and the first that handles or fails ends the chain. If every link skips,
     * or there are no links, the result is a skip.
     */
    @SafeVarargs
    static <T, R> Chain<T, R> build(final Chain<T, R>... chains) {
        return value -> {
            for (var chain : chains) {
                final var result = chain.execute(value);
                if (result.isHandled() || result.isFailed()) {
                    return result;
                }
            }
            return ChainResult.skip();
        };
    }

    ChainResult<R> execute(final T value);

    /**
     * Three states: handled (value set), failed (error set) or skipped (neither). The factories
     * never set both.
     */
    class ChainResult<R> {
        private final String error;
        private final R value;

        private ChainResult(final String error, final R value) {
            this.error = error;
            this.value = value;
        }

        /**
         * Constructs new chain result with the processed value
         *
         * @param value processed value
         */
        public static <R> ChainResult<R> success(final R value) {
            // A null value would be indistinguishable from a skip, so it is rejected.
            Objects.requireNonNull(value);
            return new ChainResult<>(null, value);
        }

        /**
         * Constructs new chain result with the error message describing failure
         *
         * @param error error describing failure
         */
        public static <R> ChainResult<R> failure(final String error) {
            // An empty error is rejected, so every failure carries a message.
            return new ChainResult<>(Strings.requireNonEmpty(error, MessageStrings::emptyError), null);
        }

        /**
         * Constructs new empty chain result
         */
        public static <R> ChainResult<R> skip() {
            return new ChainResult<>(null, null);
        }

        /**
         * Result text error
         *
         * @return error message or null, note that null does not necessarily mean success
         */
        public String getError() {
            return error;
        }

        /**
         * Get the actual processed value
         *
         * @return value or null
         */
        public R getValue() {
            return value;
        }

        /**
         * Check if this result was successfully handled by the chain
         *
         * @return true if value is not null
         */
        public boolean isHandled() {
            return value != null;
        }

        /**
         * Check if this result failed
         *
         * @return true if error is not null
         */
        public boolean isFailed() {
            return error != null;
        }

        /**
         * Check if this result was neither handled nor failed by the chain (skip it to next link)
         *
         * @return true if both value and error are null
         */
        public boolean isSkipped() {
            return value == null && error == null;
        }

        static final class MessageStrings {
            private MessageStrings() {
            }

            public static String emptyError() { return Messages.getString("result.error.empty"); }
        }
    }
}
