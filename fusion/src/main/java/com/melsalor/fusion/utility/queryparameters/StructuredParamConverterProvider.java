/*
 * Hands JAX-RS a new StructuredParamConverter for parameters whose raw type is exactly
 * StructuredParam, and returns null for every other type so other providers can supply one.
 */
package com.melsalor.fusion.utility.queryparameters;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jakarta.ws.rs.ext.ParamConverter;
import jakarta.ws.rs.ext.ParamConverterProvider;
import jakarta.ws.rs.ext.Provider;

/**
 * Lets resources take {@link StructuredParam} query parameters ("key:value").
 */
@Provider
public class StructuredParamConverterProvider implements ParamConverterProvider {

    @SuppressWarnings("unchecked")
    @Override
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        // Identity comparison, so subclasses of StructuredParam get no converter here.
        if (rawType == StructuredParam.class) {
            // The cast holds because T is StructuredParam on this branch.
            return (ParamConverter<T>) new StructuredParamConverter();
        }
        return null;
    }
}
