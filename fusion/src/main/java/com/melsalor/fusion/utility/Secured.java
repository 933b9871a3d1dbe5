package com.melsalor.fusion.utility;

import jakarta.ws.rs.NameBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Secured method filter, handled by {@link SessionTokenFilter} and {@link SessionTokenFilterStrict}.<br>
 * <br>
 * If {@code @Secured} is used with the {@link #strict()} parameter false,
 * any invalid token is resolved to a session with {@link SessionType#ANONYMOUS}.<br>
 * <br>
 * If, {@link #strict()} is set to true, only valid tokens will uniquely resolve to {@link SessionType#MEMBER} sessions.
 * All other session types are regjected.
 * 
 * @see SessionTokenFilter
 * @see SessionTokenFilterStrict
 */
@NameBinding
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Secured {
	/**
	 * Strict flag. If set to {@code true}, only valid tokens will uniquely resolve to {@link SessionType#MEMBER} sessions
	 * and all other session types are regjected.
	 * 
	 * @return strict flag, default is true
	 */
	boolean strict() default true;

	/**
	 * Require admin flag attribute.  Indicates that administrator access is required.
	 * 
	 * @return flag, true if the user must be admin, false otherwise - default is false
	 * @see EntityProvider#isAdmin()
	 */
	boolean requiresAdmin() default false;

	/**
	 * Indicates the user must have one of the specified roles assigned.  Roles are additive, so if a user has any of the specified roles
	 * they will have access.  If no roles are specified, no role checks are done.  Role checks are always done after the requiresAdmin
	 * check (if specified) and the user doesn't have to be an Admin to pass the role checks.
	 * 
	 * @return list of allowed roles for the user - default is an empty list
	 * @see EntityProvider#getRole()
	 */
	String[] allowedRoles() default {};
}
