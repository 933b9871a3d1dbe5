package com.melsalor.fusion.library.transport;

/**
 * A transfer monitor that ignores all transfers and always reports zero bytes
 */
public class ZeroTransferMonitor extends FixedLengthTransferMonitor {

    /**
     * Passes an empty callback, and the overrides store nothing. The getters always return 0,
     * whatever transfer receives.
     */
    public ZeroTransferMonitor() {
        super(() -> {});
    }

    @Override
    public void setSizeBytes(final long sizeBytes) {
        // Discard
    }

    @Override
    public long getSizeBytes() {
        return 0;
    }

    @Override
    public long getTransferredBytes() {
        return 0;
    }

    @Override
    public void transfer(final long bytes) {
        // Discard
    }
}
