/*
 * Rejects with 403 Forbidden any request to a resource class or method marked RequiresAdmin,
 * unless the caller's principal is a FusionPrincipal whose permissions report admin. Unmarked
 * resources pass untouched.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.utility.permissions.UserPermissions;

import java.io.IOException;
import java.security.Principal;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

@Provider
public class EnsureAdminFilter implements ContainerRequestFilter {
	/**
	 * Injected per request by the JAX-RS runtime, naming the matched resource class and method.
	 */
	@Context
	private ResourceInfo resourceInfo;

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		if (resourceInfo.getResourceClass().getAnnotation(RequiresAdmin.class) != null
				|| resourceInfo.getResourceMethod().getAnnotation(RequiresAdmin.class) != null) {
			final Principal principal = requestContext.getSecurityContext().getUserPrincipal();

			// Also rejects a request with no principal at all, since instanceof is false for null.
			if (principal instanceof FusionPrincipal == false)
				throw new ForbiddenException("Not a fusion principle");

			final UserPermissions userPermissions = ((FusionPrincipal) principal).getUserPermissions();
			if (userPermissions.isAdmin() == false)
				throw new ForbiddenException("Not a fusion admin");
		}
	}
}
