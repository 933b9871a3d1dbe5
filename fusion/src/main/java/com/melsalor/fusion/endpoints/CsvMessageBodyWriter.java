/*
 * Serializes JAX-RS response entities to text/csv for three container types, and logs a warning
 * and writes nothing for any other type. writeTo picks a path by the entity's runtime type. Camera
 * reports are written column by column through reflection, limited to the fields named in the
 * request's include query parameter. License responses go through OpenCSV's bean mapping, and
 * users are written with a fixed header and hand-built rows. Each static writer wraps the entity
 * stream in its own writer, closes it when done, and turns failures inside its try block into a
 * WebApplicationException with a localized message.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.CameraReport;
import com.melsalor.fusion.endpoints.filter.CameraReportField;
import com.melsalor.fusion.endpoints.responses.CameraReportContainer;
import com.melsalor.fusion.endpoints.responses.UserResponse;
import com.melsalor.fusion.endpoints.responses.UserResponseContainer;
import com.melsalor.fusion.license.dto.LicenseResponseContainer;
import com.opencsv.CSVWriter;
import com.opencsv.bean.StatefulBeanToCsv;
import com.opencsv.bean.StatefulBeanToCsvBuilder;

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
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Produces("text/csv")
@Provider
public class CsvMessageBodyWriter implements MessageBodyWriter<Object> {
    private static final Logger logger = LoggerFactory.getLogger(CsvMessageBodyWriter.class);

    /**
     * Injected per request by the JAX-RS runtime and read only on the camera report path, so
     * camera report columns depend on the request URL.
     */
    @Context
    public UriInfo uri;

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Accepts every type; writeTo decides what it can render and leaves the body empty for
        // anything it does not handle.
        return true;
    }

    @Override
    public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // -1 tells the JAX-RS runtime the length is not known in advance, since the CSV is
        // streamed.
        return -1;
    }

    @Override
    public void writeTo(Object obj, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
            throws IOException, WebApplicationException {
        // A null entity produces an empty body rather than an error.
        if (obj == null) {
            logger.trace("Nothing to write.");
            return;
        }

        if (obj instanceof CameraReportContainer cameraReportContainer) {

            // Only the first include value is used, so with ?include=a&include=b the second value
            // is ignored; splitting it into fields is left to
            // CameraReportField.collectFieldsFromQuery.
            String queryString = uri.getQueryParameters().getFirst("include");

            // A missing or empty include writes nothing, not even a header, yet the request still
            // completes without an exception.
            if (queryString == null) {
                logger.warn(CsvMessageBodyWriter.MessageStrings.includeParameterReportNotFound());
                return;
            }
            if (queryString.isEmpty()) {
                logger.warn(CsvMessageBodyWriter.MessageStrings.includeParameterReportIsEmpty());
                return;
            }

            List<CameraReportField> includeReportFields = CameraReportField.collectFieldsFromQuery(queryString);

            writeCameraReportListToCsv(cameraReportContainer.cameraReports(), includeReportFields, entityStream);

        } else if (obj instanceof LicenseResponseContainer licenseResponseContainer) {
            writeToCsv(licenseResponseContainer.licenseResponses(), entityStream);
        } else if (obj instanceof UserResponseContainer userResponseContainer) {
            writeToCsv(userResponseContainer, entityStream);
        } else {
            logger.warn("Cannot write object of type " + obj.getClass().getName() + " to CSV");
        }
    }

    /**
     * Writes a header row from each field's CSV header, then one row per report, with columns in
     * includeReportFields order; an empty report list still yields the header. Class.getField
     * finds only public fields, and an unknown name throws IllegalStateException before the writer
     * is opened, so that exception is outside the catch below and is not converted to a
     * WebApplicationException.
     */
    public static void writeCameraReportListToCsv(List<CameraReport> genericList, List<CameraReportField> includeReportFields, OutputStream entityStream) {
        logger.trace("Write " + genericList.size() + " CameraReports to CSV");

        List<Field> reflectFields = includeReportFields.stream()
                .map(reportField -> {
                    try {
                        return CameraReport.class.getField(reportField.getReportFieldName());
                    } catch (NoSuchFieldException e) {
                        throw new IllegalStateException("CameraReport has no field named " + reportField.getReportFieldName(), e);
                    }
                })
                .toList();

        try (Writer writer = new OutputStreamWriter(entityStream);
             CSVWriter csvWriter = new CSVWriter(writer)) {
            // Write header
            csvWriter.writeNext(includeReportFields.stream()
                    .map(CameraReportField::getCsvHeader)
                    .toArray(String[]::new));
            // Write data rows
            for (CameraReport cameraReport : genericList) {
                // Null values become empty cells and others use toString; values 7 and null give
                // the cells "7" and "" because CSVWriter quotes every field by default.
                String[] row = new String[reflectFields.size()];
                for (int i = 0; i < row.length; i++) {
                    // Field.get can throw IllegalAccessException, which the catch below turns into
                    // a WebApplicationException.
                    Object value = reflectFields.get(i).get(cameraReport);
                    row[i] = value == null ? "" : value.toString();
                }
                csvWriter.writeNext(row);
            }
        } catch (Exception e) {
            logger.warn("Error writing CameraReports to CSV: " + e.getMessage());
            // The message-and-cause constructor gives a 500 status and keeps the original
            // exception as the cause.
            throw new WebApplicationException(MessageStrings.exceptionGeneralException(), e);
        }
    }

    /**
     * Column names and order come from OpenCSV's bean mapping for the element class, not from this
     * code. Closing the writer flushes the output and also closes entityStream.
     */
    public static <T> void writeToCsv(List<T> genericList, OutputStream entityStream) {
        logger.trace("Write " + genericList.size() + " Objects to CSV");
        try (Writer writer = new OutputStreamWriter(entityStream)) {
            StatefulBeanToCsv<T> beanToCsv = new StatefulBeanToCsvBuilder<T>(writer)
                    .withSeparator(',')
                    .build();
            beanToCsv.write(genericList);
        } catch (Exception e) {
            logger.warn("Error writing Objects to CSV: " + e.getMessage());
            throw new WebApplicationException(MessageStrings.exceptionGeneralException(), e);
        }
    }

    /**
     * Writes six columns: id, username, email, the two flags as true/false, and all group names in
     * one cell. The CSVWriter is closed by the inner try, which flushes its rows, before the outer
     * writer closes the same stream.
     */
    public static void writeToCsv(UserResponseContainer userResponseContainer, OutputStream entityStream) {
        logger.trace("Write {} Objects to CSV", userResponseContainer.users().size());
        try (Writer writer = new OutputStreamWriter(entityStream)) {

            try (CSVWriter csvWriter = new CSVWriter(writer)) {

                csvWriter.writeNext(new String[] {"ID", "USERNAME", "EMAIL_ADDRESS", "ADMIN", "SUPER_USER", "GROUPS"});

                for (UserResponse userResponse : userResponseContainer.users()) {

                    // Users without a group list get an empty GROUPS cell.
                    String groupNames = "";

                    if (userResponse.groups != null) {
                        // Each name is wrapped in literal quotes and the names are joined by
                        // commas, so groups admins and ops become "admins","ops". CSVWriter then
                        // doubles those quotes inside the quoted cell, so the whole list stays in
                        // one column.
                        groupNames = userResponse.groups.stream().map(groupResponse -> {
                            return "\"" + groupResponse.name + "\"";
                        }).collect(Collectors.joining(","));
                    }

                    csvWriter.writeNext(new String[] {
                            userResponse.id.toString(),
                            userResponse.username,
                            userResponse.emailAddress,
                            Boolean.toString(userResponse.admin),
                            Boolean.toString(userResponse.superUser),
                            groupNames
                    });

                }
            }
        } catch (Exception e) {
            logger.warn("Error writing Objects to CSV: {}", e.getMessage());
            throw new WebApplicationException(MessageStrings.exceptionGeneralException(), e);
        }
    }

    /**
     * Looks up localized texts by message key each time one is needed.
     */
    static final class MessageStrings {
        private MessageStrings() { }

        public static String exceptionGeneralException() {
            return Messages.getString("csv.bodywriter.error.exception");
        }

        public static String includeParameterReportNotFound() {
            return Messages.getString("camera.report.param.not.found");
        }

        public static String includeParameterReportIsEmpty() {
            return Messages.getString("camera.report.param.is.empty");
        }
    }
}
