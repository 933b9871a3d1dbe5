/*
 * Writes trace and debug log lines about the outcome of sending a WebSocketResponseEvent, tagging
 * each line with the event's type and id. Prototype scope gives each injection point its own
 * instance. Callers pass in their own logger, so the lines appear under the caller's logging
 * category.
 */
package com.melsalor.fusion.endpoints.sockets;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(SCOPE_PROTOTYPE)
public class WebSocketResponseEventCallbackLogUtil {

    WebSocketResponseEventCallbackLogUtil() {
        // package protected
    }

    /**
     * Logged only when trace is on, so a successful send costs only the level check otherwise.
     */
    void logOnComplete(final Logger logger, final WebSocketResponseEvent event) {
        if (logger.isTraceEnabled()) {
            logger.trace(LogMessageProvider.onCompleteMessage(event));
        }
    }

    /**
     * At trace the full stack trace is logged; at debug only the throwable's message is appended
     * to the text. With neither level on, nothing is written.
     */
    void logOnError(final Logger logger, final WebSocketResponseEvent event, final Throwable t) {
        if (logger.isTraceEnabled()) {
            logger.trace(LogMessageProvider.onErrorMessage(event), t);
        } else if (logger.isDebugEnabled()) {
            logger.debug(LogMessageProvider.onErrorSimpleMessage(event, t));
        }
    }

    static class LogMessageProvider {

        /**
         * Example: an event of type PROXY_FAILED with id 7 and the completion text gives "[EVENT:
         * PROXY_FAILED][ID: 7]: Message transmission for event is complete".
         */
        private static final String LOG_MESSAGE_TEMPLATE = "[EVENT: {0}][ID: {1}]: {2}";

        // this message will only be invoked when Trace is on...
        private static final String COMPLETE_MESSAGE = "Message transmission for event is complete";

        // this message will only be invoked when Trace is on...
        private static final String ERROR_MESSAGE = "Error occurred during transmission of message for event";

        // this message will only be invoked when Debug is on and Trace is off...
        private static final String ERROR_MESSAGE_TMPL = ERROR_MESSAGE + ": {0}";

        static String onCompleteMessage(final WebSocketResponseEvent event) {
            return buildFormattedLogMessage(event, COMPLETE_MESSAGE);
        }

        static String onErrorMessage(final WebSocketResponseEvent event) {
            return buildFormattedLogMessage(event, ERROR_MESSAGE);
        }

        static String onErrorSimpleMessage(final WebSocketResponseEvent event, final Throwable t) {
            return buildFormattedLogMessage(event, MessageFormat.format(ERROR_MESSAGE_TMPL, t.getMessage()));
        }

        private static String buildFormattedLogMessage(final WebSocketResponseEvent event, final String message) {
            // A null event is still logged, with UNKNOWN in both the type and the id slots.
            if (event == null) {
                return MessageFormat.format(LOG_MESSAGE_TEMPLATE, "UNKNOWN", "UNKNOWN", message);
            }

            return MessageFormat.format(LOG_MESSAGE_TEMPLATE, event.eventType, event.getEventId(), message);
        }

    }

}
