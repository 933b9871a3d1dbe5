/*
 * Wraps an SLF4J logger so every message carries its export id, formatted as "[export-id:<id>]:
 * <message>". Each level method passes the matching logger method reference to one of two log
 * helpers. One helper is plain, and the other passes a Throwable through to SLF4J so its stack
 * trace is logged.
 */
package com.melsalor.fusion.library;

import java.text.MessageFormat;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportLogger {
    private static final String EXPORT_ID_PREFIX = "[export-id:{0}]";
    /**
     * The message is inserted as argument {1}, so braces or quotes inside it are printed as they
     * are instead of being parsed as patterns; e.g. id X and message "done" give "[export-id:X]:
     * done".
     */
    private static final String EXPORT_ID_MESSAGE = EXPORT_ID_PREFIX + ": {1}";
    private final Logger logger;

    private ExportLogger(final Logger logger) {
        this.logger = logger;
    }

    public static ExportLogger create(final Class<?> clazz) {
        return new ExportLogger(LoggerFactory.getLogger(clazz));
    }

    /**
     * Adopts an existing SLF4J logger, whereas create makes a new one named after the given class.
     */
    public static ExportLogger from(final Logger logger) {
        return new ExportLogger(logger);
    }

    public Logger getLogger() {
        return logger;
    }

    public void error(final UUID exportId, final String message) {
        log(logger::error, exportId, message);
    }

    public void error(final UUID exportId, final String message, final Throwable t) {
        log(logger::error, exportId, message, t);
    }

    public void warn(final UUID exportId, final String message) {
        log(logger::warn, exportId, message);
    }

    public void warn(final UUID exportId, final String message, final Throwable t) {
        log(logger::warn, exportId, message, t);
    }

    public void info(final UUID exportId, final String message) {
        log(logger::info, exportId, message);
    }

    public void debug(final UUID exportId, final String message) {
        log(logger::debug, exportId, message);
    }

    public void trace(final UUID exportId, final String message) {
        log(logger::trace, exportId, message);
    }

    public void trace(final UUID exportId, final String message, final Throwable t) {
        log(logger::trace, exportId, message, t);
    }

    private void log(final Consumer<String> logger, final UUID exportId, final String message) {
        logger.accept(MessageFormat.format(EXPORT_ID_MESSAGE, exportId, message));
    }

    private void log(final BiConsumer<String, Throwable> logger, final UUID exportId, final String message, final Throwable t) {
        logger.accept(MessageFormat.format(EXPORT_ID_MESSAGE, exportId, message), t);
    }
}
