/*
 * Answers a QuietWebApplicationException with an unlogged body built from the status and message
 * of the exception it wraps.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import com.melsalor.fusion.utility.exceptions.QuietWebApplicationException;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;

public class QuietWebApplicationExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<QuietWebApplicationException> {

    @Override
    public Response toResponse(final QuietWebApplicationException e) {
        // The cause must be a WebApplicationException; a cause of another type, or a null cause,
        // throws here or on the next line.
        final WebApplicationException cause = (WebApplicationException) e.getCause();
        return toQuietResponse(cause.getResponse().getStatus(), cause.getMessage());
    }

}
