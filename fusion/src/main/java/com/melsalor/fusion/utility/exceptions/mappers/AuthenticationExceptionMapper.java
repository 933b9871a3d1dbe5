package com.melsalor.fusion.utility.exceptions.mappers;

import com.melsalor.fusion.utility.authentication.AuthenticationException;

import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ExceptionMapper;

/**
 * An {@link ExceptionMapper} implementation that treats exceptions of type {@link AuthenticationException} as quiet errors
 * and converts them into appropriate outbound HTTP responses.
 * @see ExceptionMapper
 * @see AuthenticationException
 *
 */
public class AuthenticationExceptionMapper extends AbstractExceptionMapper implements ExceptionMapper<AuthenticationException> {

    /**
     * Always returns 401 with the masked message instead of getMessage. It is quiet, so nothing is
     * logged and no logId is returned.
     */
    @Override
    public Response toResponse(final AuthenticationException exception) {
        return toQuietResponse(Response.Status.UNAUTHORIZED.getStatusCode(), exception.getMaskedMessage());
    }

}
