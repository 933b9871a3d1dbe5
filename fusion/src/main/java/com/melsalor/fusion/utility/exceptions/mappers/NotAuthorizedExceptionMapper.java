/*
 * Maps NotAuthorizedException to a quiet error body with no logging. The status comes from the
 * response the exception already carries, and the exception's message becomes the reason.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;

public class NotAuthorizedExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<NotAuthorizedException> {

    @Override
    public Response toResponse(final NotAuthorizedException exception) {
        return toQuietResponse(exception.getResponse().getStatus(), exception.getMessage());
    }

}
