package com.melsalor.fusion.endpoints.filter;

import com.melsalor.fusion.endpoints.responses.OrchidResponse;

import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.UriInfo;
import jakarta.ws.rs.ext.MessageBodyWriter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message body writer for filtering the response body if the request URI contains specific query parameters (exclude or include)
 */
@Provider
@Produces(MediaType.APPLICATION_JSON)
public class OrchidResponseFilterMessageBodyWriter implements MessageBodyWriter<List<OrchidResponse>> {

    private static final Logger logger = LoggerFactory.getLogger(OrchidResponseFilterMessageBodyWriter.class);
    private static final String EXCLUDE_QUERY_PARAM = "exclude";
    private static final String INCLUDE_QUERY_PARAM = "include";

    /**
     * Injected by the JAX-RS runtime for the current request; both isWriteable and writeTo read
     * the query from it.
     */
    @Context
    private UriInfo uri;

    /*
       Method to determine whether this MessageBodyWriter will be applied to write an HTTP response.

        Notes:
            - If the {@link Filter} annotation is absent, no filter will be applied, regardless of the query parameter values present in the URI (if any).
            - If both the include and exclude query string values are present, no filter will be applied

        Returns true if the following conditions are met:
            - The method returning this call has the `@Filter` annotation applied
            - The request URI does NOT contain both include and exclude query parameters and at least one of them is present.
     */
    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        if (Arrays.stream(annotations).anyMatch(a -> a.annotationType() == Filter.class)) {
            // A @Filter method whose include or exclude names no known field also gets false here,
            // so the response goes to the default writer unfiltered.
            OrchidResponseFilter.FieldHelper filterHelper = getHelper(uri);
            if (filterHelper.getFilterType() == FilterType.DEFAULT) {
                return false;
            }
            logger.trace("Request made to the following URI path is eligible for response filtering: " + uri.getPath());
            return true;
        }
        return false;
    }

    /*
        Method must return -1 for chunked output
    */
    @Override
    public long getSize(List<OrchidResponse> t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return -1;
    }

    @Override
    public void writeTo(List<OrchidResponse> t, Class<?> type, Type genericType,
                        Annotation[] annotations, MediaType mediaType,
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
            throws IOException, WebApplicationException {
            // The helper is rebuilt from the same URI as in isWriteable, so the filter type here
            // matches the one that accepted the response.
            OrchidResponseFilter.FieldHelper helper = getHelper(uri);
            switch (helper.getFilterType()) {
                case INCLUDE -> OrchidResponseFilter.filterOutAllExcept(helper.getOrchidFields(), helper.getCameraFields(), t, entityStream);
                case EXCLUDE -> OrchidResponseFilter.serializeAllExcept(helper.getOrchidFields(), helper.getCameraFields(), t, entityStream);
                // DEFAULT should not reach here because isWriteable rejects it. Empty exclude sets
                // write every field.
                default ->  {
                    logger.error("Unexpected filter type when serializing response. Response will be returned unfiltered.");
                    OrchidResponseFilter.serializeAllExcept(Set.of(), Set.of(), t, entityStream);
                }
            }
    }

    //Gets FieldHelper based on the presence of include and exclude query parameters in the request URI
    private static OrchidResponseFilter.FieldHelper getHelper(UriInfo uri) {
        // A missing or blank parameter counts as absent, so ?exclude= with no value does not
        // trigger filtering.
        String excludeString =  uri.getQueryParameters().getFirst(EXCLUDE_QUERY_PARAM) == null ? "" : uri.getQueryParameters().getFirst(EXCLUDE_QUERY_PARAM);
        String includeString =  uri.getQueryParameters().getFirst(INCLUDE_QUERY_PARAM) == null ? "" : uri.getQueryParameters().getFirst(INCLUDE_QUERY_PARAM);
        boolean exclude = !excludeString.isBlank();
        boolean include = !includeString.isBlank();

        //Only filter if exactly one of them is present. Otherwise, no filter is applied
        if(exclude && !include){
           return new OrchidResponseFilter.FieldHelper(excludeString, FilterType.EXCLUDE);
        }
        else if(!exclude && include){
            return new OrchidResponseFilter.FieldHelper(includeString, FilterType.INCLUDE);
        }
        // Both present or both absent: the empty string parses to no fields, which keeps the type
        // DEFAULT.
        return new OrchidResponseFilter.FieldHelper("", FilterType.DEFAULT);
    }
}
