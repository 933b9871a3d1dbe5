package com.melsalor.fusion.utility;

import jakarta.ws.rs.NameBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Service secured method filter, handled by {@link ServiceSessionTokenFilter}.<br>
 * <br>
 * The service is authenticated with the service id property service.access.tokens.
 * To apply: add this annoitation to rest annotation within the fusion jersey resource stanza
 * 
 * @see Secured
 */
@NameBinding
@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceSecured {
	
}
