/*
 * Converts an uploaded stream of license import requests, given as CSV or JSON, into a list of
 * PostLicenseImportRequest beans. Each failure in either method ends as the checked
 * LicenseHelperException with a message from Messages, so callers handle a single exception type.
 */
package com.melsalor.fusion.license;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectReader;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.license.dto.PostLicenseImportRequest;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.opencsv.bean.CsvToBean;
import com.opencsv.bean.CsvToBeanBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LicenseHelper {

    private LicenseHelper() {
    }

    /**
     * DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY is enabled to accept list
     * when the request body is one single object
     */
    private static final ObjectReader requestListReader = MapperUtil.reader()
            .forType(new TypeReference<List<PostLicenseImportRequest>>() {
            })
            .with(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

    public static List<PostLicenseImportRequest> convertCsvToPostLicenseImportRequestList(final InputStream input)
        throws LicenseHelperException {

        // Try-with-resources closes the reader, which also closes the caller's input stream. The
        // reader decodes with the platform default charset.
        try (final InputStreamReader reader = new InputStreamReader(input)) {
            final  CsvToBean<PostLicenseImportRequest> listBean =
                new CsvToBeanBuilder<PostLicenseImportRequest>(reader)
                    .withType(PostLicenseImportRequest.class)
                    .withThrowExceptions(false)
                    .build();

            final List<PostLicenseImportRequest> postLicenseImportRequestList = listBean.parse();
            final List<CsvException> exceptions = listBean.getCapturedExceptions();
            if (!exceptions.isEmpty()) {
                // Only the first captured error is reported. This exception is then caught by the
                // catch below and wrapped again under the general message, so callers find it as
                // the cause.
                throw new LicenseHelperException(exceptions.get(0).getMessage(), exceptions.get(0));
            }
            return postLicenseImportRequestList;
        } catch (Exception e) {
            throw new LicenseHelperException(MessageStrings.exceptionGeneralException(), e);
        }
    }

    public static List<PostLicenseImportRequest> convertJsonToPostLicenseImportRequestList(final InputStream input)
        throws LicenseHelperException {
        try {
            return requestListReader.readValue(input);
        } catch (Exception e) {
            // The cause is dropped here, so only the fixed deserialization message reaches the
            // caller.
            throw new LicenseHelperException(MessageStrings.exceptionUnableToDeserializeJava());
        }
    }

    public static class LicenseHelperException extends Exception {
        public LicenseHelperException(final String message) {
            super(message);
        }

        public LicenseHelperException(final String message, final Throwable e) {
            super(message, e);
        }
    }

    static final class MessageStrings {

        private MessageStrings() {}

        public static String exceptionEmptyList() {
            return Messages.getString("license.helper.error.empty.list.provided");
        }

        public static String exceptionUnableToDeserializeJava() {
            return Messages.getString("license.helper.error.unable.to.deserialize");
        }

        public static String exceptionGeneralException() {
            return Messages.getString("license.helper.error.exception.was.thrown");
        }
    }
}
