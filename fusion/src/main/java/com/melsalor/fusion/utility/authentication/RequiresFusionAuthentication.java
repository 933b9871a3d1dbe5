/*
 * Runtime marker allowed only on methods; EnsureFusionFilter looks for it on each matched resource
 * method.
 */
package com.melsalor.fusion.utility.authentication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresFusionAuthentication {
}
