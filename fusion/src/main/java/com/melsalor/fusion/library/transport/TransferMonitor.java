package com.melsalor.fusion.library.transport;

/**
 * A callback when bytes have been transferred
 */
public interface TransferMonitor {

    /**
     * A no-op monitor for callers that do not track progress.
     */
    TransferMonitor NONE = transfer -> {};

    void transfer(final long bytes);
}
