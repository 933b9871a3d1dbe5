package com.melsalor.fusion.utility;

/**
 *  Secured roles.  Used to identify pre-defined roles that are checked with the SecuredEntityFilter using the allowedRoles property.
 *
 */

public class SecuredRoles {
	
	/**
	 * Role for services, users with this role can access the usual monitoring webservices.
	 */
	public static final String MONITOR_ROLE = "monitor";
	
	/**
	 * Role for servcies used to administer things.  Can perform most administration api calls.
	 */
	public static final String ADMIN_ROLE = "admin";
}
