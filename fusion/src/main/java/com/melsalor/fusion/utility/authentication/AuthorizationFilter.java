package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.ServiceSecured;

import jakarta.annotation.Priority;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.Priorities;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.ext.Provider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * For each annotation, one on the method wins over one on the class.
 */
@Provider
@Priority(Priorities.AUTHORIZATION)
@Secured
public class AuthorizationFilter implements ContainerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(AuthorizationFilter.class);
    @Autowired
    private Auth<HttpServletRequest> requestAuth;
    @Context
    private ResourceInfo resourceInfo;
    @Context
    private HttpServletRequest servletRequest;

    @Override
    public void filter(final ContainerRequestContext requestContext) {

        // skip processing if we're endpoint method
        // that's service secured
        var serviceSecured = resourceInfo.getResourceMethod().getAnnotation(ServiceSecured.class);

        if (null == serviceSecured) {
            // check service secured from class
            serviceSecured = resourceInfo.getResourceClass().getAnnotation(ServiceSecured.class);
        }

        // skip elevated auth checks for service-secured methods and classes
        if (null != serviceSecured) {
            // Service-secured endpoints leave this filter before any check, so no AuthContext is
            // set for them.
            return;
        }

        // These defaults apply only when neither the method nor the class has @Secured: strict,
        // admin-only.
        var authRequired = true;  // default of "strict" is true
        var requiresAdmin = true; // default of "requiresAdmin" is true
        var allowedRoles = new HashSet<>(List.of("admin")); // default of "allowedRoles" is "admin"

        // authorize based on method annotation
        var secured = resourceInfo.getResourceMethod().getAnnotation(Secured.class);

        // authorize based on class annotation
        if (null == secured) {
            secured = resourceInfo.getResourceClass().getAnnotation(Secured.class);
        }

        if (null != secured) {
            authRequired = secured.strict();
            requiresAdmin = secured.requiresAdmin();
            allowedRoles = new HashSet<>(Arrays.asList(secured.allowedRoles()));
        }

        // A non-empty role list takes precedence, and requiresAdmin is then ignored. Without
        // @Secured the default list {"admin"} is non-empty, so this branch is taken.
        if (!allowedRoles.isEmpty()) {
            // allowed roles filter is applied when any roles are listed
            RequestAuthContext.setAuthContext(requestContext, authenticate(servletRequest, authRequired, allowedRoles));
        } else {
            // otherwise the admin filter is applied
            RequestAuthContext.setAuthContext(requestContext, authenticate(servletRequest, authRequired, requiresAdmin));
        }

    }

    /**
     * Admin mode uses the admin authentication path and also requires the admin permission on the
     * subject.
     */
    private AuthContext authenticate(final HttpServletRequest request, final boolean authRequired, final boolean requiresAdmin) {
        final var result = requiresAdmin ?
                requestAuth.authenticateAdmin(request) :
                requestAuth.authenticate(request);

        // throw not admin exception when authenticated but not admin
        if (result.isAuthenticated() && requiresAdmin) {
            final var principal = result.getAuthContext().getSubject();
            if (!principal.getPermissions().isAdmin()) {
                throw new ForbiddenException(MessageStrings.notAdmin());
            }
        }

        // throw authentication exception when authentication failed
        // and either auth or admin access is required
        if (!result.isAuthenticated() && (authRequired || requiresAdmin)) {
            final var error = result.getError();
            AuthLogger.log(logger, error);
            throw error.getException();
        }

        return result.getAuthContext();
    }

    /**
     * A successful admin authentication returns at once, without the role check below.
     */
    private AuthContext authenticate(final HttpServletRequest request, final boolean authRequired, final Set<String> allowedRoles) {
        // Try authenticating as admin first
        Auth.AuthResult authResult;
        try {
            authResult = requestAuth.authenticateAdmin(request);
            if (authResult.isAuthenticated()) {
                return authResult.getAuthContext();
            }
        } catch (ForbiddenException e) {
            // admin authentication failed, try regular authentication
            authResult = requestAuth.authenticate(request);
        }

        // authentication failed, but auth required
        if (!authResult.isAuthenticated() && authRequired) {
            final var error = authResult.getError();
            AuthLogger.log(logger, error);
            throw error.getException();
        }

        var authSubject = authResult.getAuthContext().getSubject();

        // allow the subject through only if monitor is allowed and the subject is a monitor
        boolean isMonitor = authSubject.getPermissions().isMonitor();
        // "monitor" is the only role recognized here. Any other listed role, including "admin",
        // can pass only through the admin path above.
        if (allowedRoles.contains("monitor") && isMonitor) {
            return authResult.getAuthContext();
        }

        throw new ForbiddenException(MessageStrings.roleNotAllowed());
    }

    static final class MessageStrings {
        private MessageStrings() {
        }
        public static String notAdmin() { return Messages.getString("authorization.not.admin"); }
        public static String roleNotAllowed() { return Messages.getString("authorization.role.not.allowed"); }
    }
}
