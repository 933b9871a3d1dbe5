/*
 * Runs before each matched resource method and, when that method carries
 * RequiresFusionAuthentication, builds AuthenticationSettings with default builder values and
 * calls ensureFusionAuthentication on them.
 */
package com.melsalor.fusion.utility.authentication;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

@Provider
public class EnsureFusionFilter implements ContainerRequestFilter {

    @Context
    private ResourceInfo resourceInfo;

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        final Method resourceMethod = resourceInfo.getResourceMethod();
        // Only the method's own annotation is read, so an annotation on the resource class is
        // never seen here.
        if (resourceMethod.getAnnotation(RequiresFusionAuthentication.class) != null) {
            new AuthenticationSettings.Builder().build().ensureFusionAuthentication();
        }
    }
}
