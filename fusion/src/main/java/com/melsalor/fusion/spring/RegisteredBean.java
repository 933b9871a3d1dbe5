/*
 * Marks a type with a configuration class, SpringConfig by default; SOURCE retention drops the
 * annotation at compile time, so reflection cannot see it.
 */
package com.melsalor.fusion.spring;

import com.melsalor.fusion.spring.config.SpringConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value=RetentionPolicy.SOURCE)
@Target(value={ElementType.TYPE})
public @interface RegisteredBean {
	Class<?> value() default SpringConfig.class;
}
