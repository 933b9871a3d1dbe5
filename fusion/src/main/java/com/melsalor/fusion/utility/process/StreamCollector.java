/*
 * Reads a whole stream into a UTF-8 string on its own daemon thread. start is the only way to
 * create one, so every collector's thread is already running. awaitResult joins that thread and
 * then either returns the text or rethrows the read error wrapped in ProcessExecutionException.
 */
package com.melsalor.fusion.utility.process;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamCollector {
    private final Thread thread;
    private volatile String result;
    private volatile IOException failure;

    private StreamCollector(final InputStream inputStream, final String name) {
        thread = new Thread(() -> {
            try (InputStream stream = inputStream) {
                // Reads to end of stream and keeps all bytes in memory, so output size is bounded
                // only by the heap.
                result = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // The error is stored rather than thrown, because it would otherwise be lost on
                // this thread; awaitResult rethrows it.
                failure = e;
            }
        }, name);
        thread.setDaemon(true);
    }

    public static StreamCollector start(final InputStream inputStream, final String name) {
        StreamCollector collector = new StreamCollector(inputStream, name);
        collector.thread.start();
        return collector;
    }

    public String awaitResult() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag before turning the interruption into an unchecked
            // exception.
            Thread.currentThread().interrupt();
            throw new ProcessExecutionException("Interrupted while reading process output", e);
        }

        // Once the join returns, exactly one of failure or result has been set by the reader
        // thread.
        if (failure != null) {
            throw new ProcessExecutionException("Failed to read process output", failure);
        }
        return result;
    }
}
