/*
 * Catch-all mapper for any Throwable that has no closer mapper, and every branch returns a logged
 * body. It checks only the direct cause. An SQLite busy error becomes a retryable 503, and any
 * other SQLite error becomes a 500 with a fixed message. Everything else first logs a warning that
 * this catch-all was used, then becomes a 500 whose reason is the throwable's own message.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sqlite.SQLiteErrorCode;
import org.sqlite.SQLiteException;

@Provider
public class ThrowableExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<Throwable> {

    // ----------< class members >----------

    private static final Logger logger = LoggerFactory.getLogger(ThrowableExceptionMapper.class);


    // ----------< public methods >----------

    @Override
    public Response toResponse(final Throwable t) {
        final Throwable cause = t.getCause();
        // Only the immediate cause is checked, so an SQLiteException nested deeper falls through
        // to the generic branch.
        if (cause instanceof SQLiteException) {
            final SQLiteErrorCode resultCode = ((SQLiteException) cause).getResultCode();
            if ((SQLiteErrorCode.SQLITE_BUSY == resultCode) || (SQLiteErrorCode.SQLITE_BUSY_SNAPSHOT == resultCode)) {
                final Response serviceUnavailable = toResponse(Response.Status.SERVICE_UNAVAILABLE.getStatusCode(), ThrowableExceptionMapper.MessageStrings.serviceUnavailable(), t);
                // A Retry-After of 1 tells clients to try again after one second, because a busy
                // result means the database lock was contended rather than the operation failing.
                serviceUnavailable.getHeaders().add("Retry-After", 1);
                return serviceUnavailable;
            }
            else {
                // Other SQLite errors get a fixed reason instead of the driver's message.
                return toResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), ThrowableExceptionMapper.MessageStrings.internalError(), t);
            }
        }

        logger.warn(ThrowableExceptionMapper.MessageStrings.typeUsed(this.getClass().getName(), t.getClass().getName()));
        String reason = t.getMessage();
        // A throwable with no message falls back to its class name; for example, a bare
        // NullPointerException gives the reason java.lang.NullPointerException.
        if (reason == null) {
            reason = t.getClass().getCanonicalName();
        }

        return toResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), reason, t);
    }


    // ----------< inner classes >----------

    /**
     * Container class for error message strings.
     *
     */
    static final class MessageStrings {
        private MessageStrings() {}

        public static String serviceUnavailable() {
            return Messages.getString("throwable.exception.service.unavailable");
        }

        public static String internalError() {
            return Messages.getString("throwable.exception.internal.error");
        }

        public static String typeUsed(final String className, final String throwableName) {
            return MessageFormat.format(Messages.getString("throwable.exception.type.used"), className, throwableName);
        }
    }

}
