/*
 * Converts each OrchidException to a WebApplicationException and passes it to
 * WebApplicationExceptionMapper, so these errors take the logged path with a log id.
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import com.melsalor.fusion.utility.exceptions.OrchidException;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

@Provider
public class OrchidExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<OrchidException> {

    @Override
    public Response toResponse(final OrchidException e) {
        return new WebApplicationExceptionMapper().toResponse(e.convertToWebApplicationException());
    }

}
