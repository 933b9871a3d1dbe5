/*
 * Sends license activation and renewal requests to a fixed remote service as URL-encoded form
 * posts and maps each reply to a success or failure response object. Each call builds a new JAX-RS
 * client using the read and connect timeouts taken from PropertiesProvider at construction. It
 * then waits on the asynchronous submit and turns any non-2xx status into LicenseApiException. The
 * response type is chosen by searching the body for a success marker, and failure reasons are
 * stripped of HTML before being returned. Two static checks test the shape of activation and
 * renewal codes.
 */
package com.melsalor.fusion.license;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.glassfish.jersey.client.ClientProperties;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes the Spring context create a new instance each time this bean is requested.
 */
@Component
@Scope("prototype")
public class LicenseApi {

    /**
     * Four hyphen-separated groups of five letters or digits, for example
     * "AB12C-DE34F-GH56I-JK78L".
     */
    private static final String ACTIVATION_CODE_REGEX = "^[a-zA-Z0-9]{5}(?:-[a-zA-Z0-9]{5}){3}$";
    /**
     * Four hyphen-separated groups of four letters or digits, for example "AB12-CD34-EF56-GH78".
     */
    private static final String RENEWAL_CODE_REGEX =  "^[a-zA-Z0-9]{4}(?:-[a-zA-Z0-9]{4}){3}$";
    private static final String ACTIVATION_URL = "https://www.activation-service.example/activation/";
    private static final String RENEWAL_URL = "https://www.activation-service.example/activation?action=renew";
    /**
     * Matched as a raw substring, so a success body must contain exactly this text with no spaces
     * around the colon. Any other body is parsed as a failure.
     */
    private static final String STATUS_SUCCESS_STR = "\"status\":\"success\"";

    private final int readTimeoutMs;
    private final int connectTimeoutMs;

    /**
     * The timeouts are read once here, so later property changes reach only new instances.
     */
    LicenseApi(final PropertiesProvider propertiesProvider) {
        this.readTimeoutMs = propertiesProvider.getHttpClientReadTimeout();
        this.connectTimeoutMs = propertiesProvider.getHttpClientConnectTimeout();
    }
    public OrchidSecurityResponse getActivationLicenseKey(
            final String activationCode,
            final String machineId,
            final String location)
            throws LicenseApiException, InterruptedException {

        try {
            final Form requestForm = new Form()
                    .param("activation_code", activationCode)
                    .param("machine_id", machineId)
                    .param("location_description", location)
                    .param("headless", "1");

            final Future<Response> futureResponse = ClientBuilder.newClient()
                    .target(LicenseApi.ACTIVATION_URL)
                    .request(MediaType.APPLICATION_FORM_URLENCODED)
                    .accept(MediaType.TEXT_PLAIN)
                    .property(ClientProperties.READ_TIMEOUT, readTimeoutMs)
                    .property(ClientProperties.CONNECT_TIMEOUT, connectTimeoutMs)
                    .buildPost(Entity.form(requestForm))
                    .submit();

            // Blocks until the request completes. An interruption propagates as
            // InterruptedException, while a failure inside the request arrives as
            // ExecutionException and is caught below.
            final Response response = futureResponse.get();

            if (Response.Status.Family.familyOf(response.getStatus()) !=
                    Response.Status.Family.SUCCESSFUL) {
                // LicenseApiException is not among the caught types, so this server error passes
                // straight to the caller with the status code and reason phrase.
                throw new LicenseApiException(
                    MessageStrings.orchidSecurityServerError(response.getStatus(), response.getStatusInfo().getReasonPhrase()));
            }

            final String responseJsonString = response.readEntity(String.class);
            if (responseJsonString.contains(LicenseApi.STATUS_SUCCESS_STR)) {
                // MapperUtil.readValue can throw IOException, and the catch below turns that into
                // the generic read-response error.
                return MapperUtil.readValue(responseJsonString, OrchidSecuritySuccessResponse.class);
            }
            return MapperUtil.readValue(responseJsonString, OrchidSecurityFailureResponse.class).clean();

        } catch (final ProcessingException | IOException | ExecutionException e) {
            // Transport errors, unreadable bodies and failed futures all become one
            // LicenseApiException with the generic read message, with the original kept as the
            // cause.
            throw new LicenseApiException(MessageStrings.readResponseError(), e);
        }
    }

    /**
     * Follows the same flow as activation, but sends the renewal code and no machine or location
     * fields. The renewal URL already carries its action as a query parameter.
     */
    public OrchidSecurityResponse getRenewalLicenseKey(
            final String activationCode,
            final String renewalCode) throws LicenseApiException, InterruptedException {

        try {
            final Form requestForm = new Form()
                    .param("renewal_code", renewalCode)
                    .param("activation_code", activationCode)
                    .param("headless", "1");

            final Future<Response> futureResponse = ClientBuilder.newClient()
                    .target(LicenseApi.RENEWAL_URL)
                    .request(MediaType.APPLICATION_FORM_URLENCODED)
                    .accept(MediaType.TEXT_PLAIN)
                    .property(ClientProperties.READ_TIMEOUT, readTimeoutMs)
                    .property(ClientProperties.CONNECT_TIMEOUT, connectTimeoutMs)
                    .buildPost(Entity.form(requestForm))
                    .submit();

            final Response response = futureResponse.get();

            if (Response.Status.Family.familyOf(response.getStatus()) !=
                    Response.Status.Family.SUCCESSFUL) {
                throw new LicenseApiException(
                        MessageStrings.orchidSecurityServerError(response.getStatus(), response.getStatusInfo().getReasonPhrase()));
            }

            final String responseJsonString = response.readEntity(String.class);

            if (responseJsonString.contains(LicenseApi.STATUS_SUCCESS_STR)) {
                return MapperUtil.readValue(responseJsonString, OrchidSecuritySuccessResponse.class);
            }
            return MapperUtil.readValue(responseJsonString, OrchidSecurityFailureResponse.class).clean();

        } catch (final ProcessingException | IOException | ExecutionException e) {
            throw new LicenseApiException(MessageStrings.readResponseError(), e);
        }
    }

    public static boolean matchActivationCode(final String applyCode) {
        // Pattern.matches compiles the expression on every call and requires the whole string to
        // match.
        return Pattern.matches(LicenseApi.ACTIVATION_CODE_REGEX, applyCode);
    }

    public static boolean matchRenewalCode(final String applyCode) {
        return Pattern.matches(LicenseApi.RENEWAL_CODE_REGEX, applyCode);
    }


    public abstract static class OrchidSecurityResponse {
        public String status;
    }

    public static class OrchidSecuritySuccessResponse extends OrchidSecurityResponse {
        public String license;
        public String error;
    }

    public static class OrchidSecurityFailureResponse extends OrchidSecurityResponse {
        public String reason;

        public OrchidSecurityFailureResponse() { }
        /**
         * Builds a failure response locally with status "failure", without any server reply.
         */
        public OrchidSecurityFailureResponse(final String reason) {
            this.status = "failure";
            this.reason = reason;
        }

        public OrchidSecurityFailureResponse clean() {
            // Safelist.none() strips all HTML tags and keeps only the text, so markup in a server
            // reason is not passed on.
            this.reason = Jsoup.clean(this.reason, Safelist.none());
            return this;
        }
    }

    public static class LicenseApiException extends Exception {
        public LicenseApiException(String message, Throwable e) {
            super(message, e);
        }

        public LicenseApiException(String message) {
            super(message);
        }
    }

    static final class MessageStrings {

        public static String orchidSecurityServerError(final int statusCode, final String reason) {
            return MessageFormat.format(
                    Messages.getString("license.api.server.error"),
                    statusCode, reason);
        }

        public static String readResponseError() {
            return Messages.getString("license.api.read.response.error");
        }
    }
}
