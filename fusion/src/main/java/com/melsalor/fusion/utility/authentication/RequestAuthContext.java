/*
 * Stores an AuthContext on a JAX-RS request as a named property and reads it back, so code
 * handling the same request shares one authentication result.
 */
package com.melsalor.fusion.utility.authentication;

import jakarta.ws.rs.container.ContainerRequestContext;

public final class RequestAuthContext {
    public static final String FUSION_AUTHCONTEXT_PROPERTY_NAME = "FusionAuthContext";

    private RequestAuthContext() {
    }

    public static void setAuthContext(final ContainerRequestContext containerRequest, final AuthContext authContext) {
        containerRequest.setProperty(FUSION_AUTHCONTEXT_PROPERTY_NAME, authContext);
    }

    public static AuthContext getAuthContext(final ContainerRequestContext containerRequest) {
        final Object authContext = containerRequest.getProperty(FUSION_AUTHCONTEXT_PROPERTY_NAME);
        // A missing property and a property of another type both yield null rather than an
        // exception.
        if (!(authContext instanceof AuthContext)) {
            return null;
        }
        return (AuthContext) authContext;
    }

    public static FusionSubject getSubject(final ContainerRequestContext containerRequest) {
        final AuthContext authContext = getAuthContext(containerRequest);
        // Null when no context was stored.
        return authContext == null ? null : authContext.getSubject();
    }
}
