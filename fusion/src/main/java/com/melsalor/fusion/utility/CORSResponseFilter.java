/*
 * Adds CORS headers to each response it filters. The request's Origin header is echoed back only
 * when it matches the scheme and authority of the request's base URI. The fixed allowed-methods,
 * credentials and allowed-headers entries are appended every time, from a static read-only map
 * that getCORSHeaders also hands out.
 */
package com.melsalor.fusion.utility;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MultivaluedMap;

public class CORSResponseFilter implements ContainerResponseFilter {
    @Context
    private HttpServletRequest request;

    private static final Map<String, String> CORS_HEADERS_MAP;
    static {
        Map<String, String> modifiableHeadersMap = new HashMap<>();
        modifiableHeadersMap.put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, PATCH, PURGE");
        modifiableHeadersMap.put("Access-Control-Allow-Credentials", "true");
        modifiableHeadersMap.put("Access-Control-Allow-Headers", "Authorization, Content-Type, Cache-Control, Pragma, Accept, OrchidId, Referer");
        // The read-only wrapper stops callers of getCORSHeaders from changing the header set
        // shared by every response.
        CORS_HEADERS_MAP = Collections.unmodifiableMap(modifiableHeadersMap);
    }

    @Override
    public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext)
    throws IOException {
        final MultivaluedMap<String, Object> headers = responseContext.getHeaders();
        final String origin = requestContext.getHeaderString("Origin");
        final URI baseUri = requestContext.getUriInfo().getBaseUri();

        // Credentials are allowed, so only the server's own origin is echoed: a page of another
        // site gets no Allow-Origin and its browser keeps the answer from it.
        if (origin != null && origin.equalsIgnoreCase(baseUri.getScheme() + "://" + baseUri.getRawAuthority())) {
            headers.add("Access-Control-Allow-Origin", origin);
        }

        // These headers are added whether or not the origin matched, and add keeps any values
        // already set.
        for(Map.Entry<String, String> entry : CORS_HEADERS_MAP.entrySet()) {
            headers.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the same shared read-only map, not a copy.
     */
    public static Map<String, String> getCORSHeaders() {
        return CORS_HEADERS_MAP;
    }
}
