/*
 * Maps any WebApplicationException to a logged error body, keeping the status of the response it
 * already carries and using its message as the reason.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

@Provider
public class WebApplicationExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<WebApplicationException> {

    @Override
    public Response toResponse(final WebApplicationException e) {
        return toResponse(e.getResponse().getStatus(), e.getMessage(), e);
    }

}
