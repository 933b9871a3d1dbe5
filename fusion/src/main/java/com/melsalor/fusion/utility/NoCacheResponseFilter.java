package com.melsalor.fusion.utility;

import java.io.IOException;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.core.MultivaluedMap;

/**
 * Marks every API response as not cacheable, with the same headers the web server puts on the
 * entry page.
 */
public class NoCacheResponseFilter implements ContainerResponseFilter {

    @Override
    public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext)
    throws IOException {
        final MultivaluedMap<String, Object> headers = responseContext.getHeaders();

        headers.putSingle("Cache-Control", "no-cache, no-store, must-revalidate");
        headers.putSingle("Pragma", "no-cache");
        headers.putSingle("Expires", "0");
    }
}
