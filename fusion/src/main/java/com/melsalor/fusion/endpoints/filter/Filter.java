package com.melsalor.fusion.endpoints.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to denote whether an HTTP response should have the {@link com.melsalor.fusion.endpoints.responses.CameraResponse}
 * information filtered, based on the presence of one of the following query parameters:
 * <ul>
 *  <li>exclude - The camera {@link com.fasterxml.jackson.annotation.JsonProperty} values to exclude from the response</li>
 *  <li>include - The camera {@link com.fasterxml.jackson.annotation.JsonProperty} values to include in the response</li>
 * </ul>
 * <p>
 * @see OrchidResponseFilter
 * @see FilterType
 * @see OrchidResponseField
 * @see CameraResponseField
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Filter {
}
