/*
 * Wraps an SLF4J logger so motion alert messages carry a uniform prefix naming the orchid and,
 * where given, the stream or a full camera and recipient context. Each public method chooses a
 * level by passing the matching logger method reference to a private log overload. That overload
 * fills one of three MessageFormat patterns and hands the finished string, plus any Throwable, to
 * the reference. Formatting happens before the call, so the text is built even when that level is
 * disabled.
 */
package com.melsalor.fusion.notifications.motion;

import java.text.MessageFormat;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MotionAlertLogger {

    /**
     * Stream-scoped prefix: {0} is the orchid id, {1} the stream id and {2} the message, so stream
     * 2 with message "started" ends in "[stream: 2]: started".
     */
    private static final String ORCHID_STREAM_LOG_PREFIX = "[orchid: {0}][stream: {1}]: {2}";
    /**
     * Full alert context with eight slots, filled in order by the eight-argument log overload;
     * recipients arrive already joined and latency as text.
     */
    private static final String ORCHID_ALERT_LOG_PREFIX = "[orchid id: {0} name: {1}][camera id: {2} name: {3} stream: {4}][recipients: {5}][latency: {6}]: {7}";
    private static final String ORCHID_LOG_PREFIX = "[orchid: {0}]: {1}";

    private final Logger logger;

    private MotionAlertLogger(final Logger logger) {
        this.logger = logger;
    }

    /**
     * Builds a wrapper around a logger named after the given class; from wraps an existing logger
     * instead.
     */
    public static MotionAlertLogger create(final Class<?> clazz) {
        return new MotionAlertLogger(LoggerFactory.getLogger(clazz));
    }

    public static MotionAlertLogger from(final Logger logger) {
        return new MotionAlertLogger(logger);
    }

    /**
     * Exposes the wrapped logger so callers can log without these prefixes or query enabled
     * levels.
     */
    public Logger getLogger() {
        return logger;
    }

    public void error(final UUID orchidId, final int streamId, final String message) {
        log(logger::error, orchidId, streamId, message);
    }

    public void error(
            final UUID orchidId,
            final int streamId,
            final String message,
            final Throwable t
    ) {
        log(logger::error, orchidId, streamId, message, t);
    }

    public void warn(final UUID orchidId, final int streamId, final String message) {
        log(logger::warn, orchidId, streamId, message);
    }

    public void warn(
            final UUID orchidId,
            final int streamId,
            final String message,
            final Throwable t
    ) {
        log(logger::warn, orchidId, streamId, message, t);
    }

    public void info(final UUID orchidId, final int streamId, final String message) {
        log(logger::info, orchidId, streamId, message);
    }

    public void debug(final UUID orchidId, final int streamId, final String message) {
        log(logger::debug, orchidId, streamId, message);
    }

    public void debug(
            final UUID orchidId,
            final String orchidName,
            final int cameraId,
            final String cameraName,
            final int streamId,
            final Set<String> recipients,
            final String latency,
            final String message
    ) {
        // Recipients are joined with comma and space, so a set of a and b logs as "a, b" in the
        // set's iteration order; an empty set gives an empty field, while a null set throws
        // NullPointerException.
        log(
                logger::debug,
                orchidId,
                orchidName,
                cameraId,
                cameraName,
                streamId,
                recipients.isEmpty() ? "" : String.join(", ", recipients),
                latency,
                message
        );
    }

    public void debug(
            final UUID orchidId,
            final int streamId,
            final String message,
            final Throwable t
    ) {
        log(logger::debug, orchidId, streamId, message, t);
    }

    public void trace(final UUID orchidId, final int streamId, final String message) {
        log(logger::trace, orchidId, streamId, message);
    }

    public void error(final UUID orchidId, final String message) {
        log(logger::error, orchidId, message);
    }

    public void error(final UUID orchidId, final String message, final Throwable t) {
        log(logger::error, orchidId, message, t);
    }

    public void warn(final UUID orchidId, final String message) {
        log(logger::warn, orchidId, message);
    }

    public void warn(final UUID orchidId, final String message, final Throwable t) {
        log(logger::warn, orchidId, message, t);
    }

    public void info(final UUID orchidId, final String message) {
        log(logger::info, orchidId, message);
    }

    public void debug(final UUID orchidId, final String message) {
        log(logger::debug, orchidId, message);
    }

    public void debug(final UUID orchidId, final String message, final Throwable t) {
        log(logger::debug, orchidId, message, t);
    }

    public void trace(final UUID orchidId, final String message) {
        log(logger::trace, orchidId, message);
    }

    private void log(
            final Consumer<String> logMessageHandler,
            final UUID orchidId,
            final int streamId,
            final String message
    ) {
        // MessageFormat renders int arguments with the default locale's number format, so stream
        // 1234 appears as "1,234" in an English locale, and a null orchid id prints as "null".
        logMessageHandler.accept(MessageFormat.format(ORCHID_STREAM_LOG_PREFIX, orchidId, streamId, message));
    }

    private void log(
            final Consumer<String> logMessageHandler,
            final UUID orchidId,
            final String orchidName,
            final int cameraId,
            final String cameraName,
            final int streamId,
            final String recipients,
            final String latency,
            final String message
    ) {
        logMessageHandler.accept(MessageFormat.format(
                ORCHID_ALERT_LOG_PREFIX,
                orchidId,
                orchidName,
                cameraId,
                cameraName,
                streamId,
                recipients,
                latency,
                message
        ));
    }

    private void log(
            final BiConsumer<String, Throwable> logMessageHandler,
            final UUID orchidId,
            final int streamId,
            final String message,
            final Throwable t
    ) {
        // The Throwable goes to SLF4J as its own argument rather than into the pattern, so its
        // stack trace is logged after the prefixed text.
        logMessageHandler.accept(MessageFormat.format(ORCHID_STREAM_LOG_PREFIX, orchidId, streamId, message), t);
    }

    private void log(
            final Consumer<String> logMessageHandler,
            final UUID orchidId,
            final String message
    ) {
        // Orchid-only form for messages not tied to a stream, using the two-slot prefix.
        logMessageHandler.accept(MessageFormat.format(ORCHID_LOG_PREFIX, orchidId, message));
    }

    private void log(
            final BiConsumer<String, Throwable> logMessageHandler,
            final UUID orchidId,
            final String message,
            final Throwable t
    ) {
        logMessageHandler.accept(MessageFormat.format(ORCHID_LOG_PREFIX, orchidId, message), t);
    }
}
