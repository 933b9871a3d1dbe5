/*
 * Builds the JSON error bodies the exception mappers return, in two forms: a logged form whose
 * body carries a log id matching an error-log entry, and a quiet form that logs nothing and
 * carries only the code and reason. Subclasses choose one form per exception type and supply the
 * HTTP status.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.core.Response;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractExceptionMapper {

    // ----------< class members >----------

    private static final Logger logger = LoggerFactory.getLogger(AbstractExceptionMapper.class);


    // ----------< public methods >----------

    public Response toResponse(final int code, final String reason, final Throwable t) {
        // The same value goes into both the log line and the response body, so an error a client
        // reports can be matched to its log entry.
        final long logId = System.nanoTime();
        final ErrorResponse entity = new ErrorResponse(code, reason, logId);

        try {
            logger.error(MapperUtil.writeValueAsString(entity));
            logger.debug(AbstractExceptionMapper.MessageStrings.error(), t);
        }
        catch (JsonProcessingException e) {
            // If the body cannot be serialized, the id and the throwable's message are logged as
            // plain text instead.
            logger.error(AbstractExceptionMapper.MessageStrings.exceptionInfo(Long.toString(logId), t.getMessage()));
            logger.debug(AbstractExceptionMapper.MessageStrings.error(), t);
        }

        return Response.status(code).entity(entity).build();
    }

    public Response toQuietResponse(final int code, final String reason) {
        final QuietErrorResponse entity = new QuietErrorResponse(code, reason);

        return Response.status(code).entity(entity).build();
    }


    // ----------< utility classes >----------

    /**
     * Container class for error message strings.
     *
     */
    static final class MessageStrings {

        private MessageStrings() {}

        public static String exceptionInfo(final String id, final String message) {
            return MessageFormat.format(Messages.getString("abstract.exception.info"), id, message);
        }

        public static String error() {
            return Messages.getString("generic.error");
        }
    }

}
