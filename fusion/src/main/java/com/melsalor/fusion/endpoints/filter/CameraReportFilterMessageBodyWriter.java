/*
 * Writes a CameraReportContainer as JSON from its camera reports, keeping only the properties that
 * the request names in its include query parameter. Each write reads that parameter from the
 * injected UriInfo, resolves it to declared report field names through CameraReportField, and
 * serializes with a Jackson property filter built for that set.
 */
package com.melsalor.fusion.endpoints.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.melsalor.fusion.camera.CameraReport;
import com.melsalor.fusion.endpoints.responses.CameraReportContainer;
import com.melsalor.fusion.utility.serialization.FusionObjectMapper;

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
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Produces(MediaType.APPLICATION_JSON)
public class CameraReportFilterMessageBodyWriter implements MessageBodyWriter<CameraReportContainer> {
    /**
     * One static mapper with the CameraReport mix-in registered; each request's filter goes to its
     * own writer call, so no request state is held on the mapper.
     */
    private static final ObjectMapper mapper = FusionObjectMapper.copy()
            .addMixIn(CameraReport.class, CameraReportMixIn.class);
    private static final Logger logger = LoggerFactory.getLogger(CameraReportFilterMessageBodyWriter.class);
    private static final String INCLUDE_QUERY_PARAM = "include";

    @Context
    private UriInfo uri;

    @Override
    public boolean isWriteable(Class<?> type, Type genericType,
                               Annotation[] annotations, MediaType mediaType) {
        return true;
    }

    /**
     * -1 tells JAX-RS the length is not known in advance.
     */
    @Override
    public long getSize(CameraReportContainer t, Class<?> type, Type genericType,
                        Annotation[] annotations, MediaType mediaType) {
        return -1;
    }

    @Override
    public void writeTo(CameraReportContainer filters, Class<?> type, Type genericType, Annotation[] annotations,
                        MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
            throws IOException, WebApplicationException {
        Set<String> includedFields = getFields(uri);
        filterOutAllExcept(filters, includedFields, entityStream);
    }

    /**
     * Jackson applies the filter to beans whose filter id is CameraReportFilter, dropping every
     * property outside includedFields; an empty set drops them all. I/O failures are logged and
     * then rethrown unchanged.
     */
    public static void filterOutAllExcept(CameraReportContainer container, Set<String> includedFields, OutputStream entityStream) throws IOException, WebApplicationException {
        FilterProvider filterProvider = new SimpleFilterProvider()
                .addFilter("CameraReportFilter", SimpleBeanPropertyFilter.filterOutAllExcept(includedFields));

        try {
            mapper.writer(filterProvider).writeValue(entityStream, container.cameraReports());
        }
        catch (IOException e) {
            logger.error(e.toString());
            throw e;
        }
    }

    /**
     * Only the first include value is read. Names match case-insensitively and are mapped back to
     * their declared spelling, e.g. include=AIMODE, tags gives {aiMode, tags}, which is the form
     * the property filter compares against.
     */
    private static Set<String> getFields(UriInfo uri) {
        String include = uri.getQueryParameters().getFirst(INCLUDE_QUERY_PARAM);
        return CameraReportField.collectFieldsFromQuery(include).stream()
                .map(CameraReportField::getReportFieldName)
                .collect(Collectors.toSet());
    }
}
