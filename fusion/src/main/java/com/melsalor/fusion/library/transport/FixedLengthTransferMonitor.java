package com.melsalor.fusion.library.transport;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A transfer monitor that keeps track of the total bytes transferred
 */
public class FixedLengthTransferMonitor implements TransferMonitor {

    /**
     * Atomics so that transfer and the getters can be called from different threads.
     */
    private final AtomicLong sizeBytes = new AtomicLong(0);
    private final AtomicLong transferredBytes = new AtomicLong(0);

    private final BytesTransferredCallback callback;

    public FixedLengthTransferMonitor(final BytesTransferredCallback callback) {
        this.callback = callback;
    }

    /**
     * The size is only stored; transfer never checks the running total against it.
     */
    public void setSizeBytes(final long sizeBytes) {
        this.sizeBytes.set(sizeBytes);
    }

    public long getSizeBytes() {
        return sizeBytes.get();
    }

    public long getTransferredBytes() {
        return transferredBytes.get();
    }

    @Override
    public void transfer(final long bytes) {
        // bytes is an increment, not a total. The callback fires on every call, and any throttling
        // is left to the callback.
        transferredBytes.addAndGet(bytes);
        callback.invoke();
    }

    /**
     * A callback for when <code>bytes</code> have been transferred
     */
    @FunctionalInterface
    public interface BytesTransferredCallback {
        void invoke();
    }

    /**
     * A wrapper for a <code>BytesTransferredCallback</code> that is time based. The underlying
     * callback will only be invoked at most once per throttle duration.
     */
    public static class CallbackThrottler implements BytesTransferredCallback {

        private final Duration throttle;
        private final BytesTransferredCallback callback;
        private Instant timeToReportAgain;

        private CallbackThrottler(final Duration throttle, final BytesTransferredCallback callback) {
            this.throttle = throttle;
            this.callback = callback;
            // Starting at EPOCH makes the first invoke always reach the callback.
            timeToReportAgain = Instant.EPOCH;
        }

        /**
         * Construct a throttled callback
         *
         * @param throttle  the minimum time between successive invokes of the contained callback. If the contained
         *                  callback is invoked more frequently then it will only be called once per this time Duration.
         * @return          the throttled callback
         */
        public static BytesTransferredCallback create(final Duration throttle, final BytesTransferredCallback callback) {
            return new CallbackThrottler(throttle, callback);
        }

        @Override
        public void invoke() {
            final Instant now = Instant.now();
            // Strictly after. With a 1 s throttle and calls at 0, 0.5 and 1.2 s, the callback runs
            // at 0 and 1.2.
            if (now.isAfter(timeToReportAgain)) {
                timeToReportAgain = now.plus(throttle);
                callback.invoke();
            }
        }
    }
}
