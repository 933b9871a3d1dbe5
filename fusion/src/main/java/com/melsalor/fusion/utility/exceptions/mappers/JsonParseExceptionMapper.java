/*
 * Maps Jackson processing failures to a logged 400 response. The reason is Jackson's original
 * message, without the location details that Jackson appends to getMessage().
 */
package com.melsalor.fusion.utility.exceptions.mappers;

import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;
import jakarta.ws.rs.ext.Provider;

@Provider
public class JsonParseExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<JsonProcessingException> {

    @Override
    public Response toResponse(final JsonProcessingException e) {
        return toResponse(Response.Status.BAD_REQUEST.getStatusCode(), e.getOriginalMessage(), e);
    }

}
