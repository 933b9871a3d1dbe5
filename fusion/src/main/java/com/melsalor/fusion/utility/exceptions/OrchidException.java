/*
 * Wraps failed calls to a remote server in an unchecked exception that records the request URL, a
 * failure category and, for HTTP errors, the server's response. Instances come only from Builder,
 * whose type is required. The private constructor picks the message and, for
 * JSON_HTTP_RESPONSE_ERROR, parses the response body into an ErrorResponse at once.
 * convertToWebApplicationException later maps the category, the unwrapped cause, the URL path and
 * the HTTP status onto a JAX-RS exception with a localized message from MessageStrings. When no
 * rule matches, it falls back to InternalServerErrorException.
 */
package com.melsalor.fusion.utility.exceptions;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.orchid.client.ApiException;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.ServiceUnavailableException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class OrchidException extends RuntimeException
{
    /**
     * Setters return this so calls chain; each build call makes a new exception from the current
     * settings.
     */
    public static class Builder
    {
        // required
        private final Type type;

        // optional
        private String url;
        private Throwable cause;
        private String message;
        /**
         * Must be set before build when the type is JSON_HTTP_RESPONSE_ERROR, because the
         * constructor reads the entity and status from it.
         */
        private Response response;

        public Builder(
            final Type type)
        {
            this.type = type;
        }

        public Builder setUrl(
            final String url)
        {
            this.url = url;
            return this;
        }

        public Builder setCause(
            final Throwable cause)
        {
            this.cause = cause;
            return this;
        }

        public Builder setMessage(
            final String message)
        {
            this.message = message;
            return this;
        }

        public Builder setResponse(
            final Response response)
        {
            this.response = response;
            return this;
        }

        public OrchidException build()
        {
            return new OrchidException(this);
        }
    }

    /**
     * Only JSON_HTTP_RESPONSE_ERROR triggers body parsing. BINARY has no branch in
     * convertToWebApplicationException, so it always ends as InternalServerErrorException.
     */
    public enum Type
    {
        JSON_NO_RESPONSE,
        JSON_HTTP_RESPONSE_ERROR,
        JSON_PROCESS_RESPONSE_ERROR,
        BINARY
    }

    private final String url;
    private final Type type;
    private final Response response;
    /**
     * Set only for JSON_HTTP_RESPONSE_ERROR and null for every other type.
     */
    private final ErrorResponse errorResponse;

    private OrchidException(final Builder builder)
    {
        // An explicit message wins; otherwise the cause's message is used, and with neither the
        // message is null. For example, setCause with a SocketTimeoutException whose message is
        // Read timed out, and no setMessage, gives the message Read timed out.
        super(
            builder.message == null ?
                builder.cause == null ? null : builder.cause.getMessage() : // use the cause message since one was not supplied
                builder.message,
            builder.cause);

        this.url = builder.url;
        this.type = builder.type;
        this.response = builder.response;

        if(this.type == Type.JSON_HTTP_RESPONSE_ERROR)
        {
            ErrorResponse er = null;

            // Any exception thrown while parsing is caught, so a body that cannot be mapped still
            // yields an exception with a generic ErrorResponse.
            try
            {
                er = this.response.readEntity(ErrorResponse.class);
            }
            catch(final Exception ex)
            {
                // for whatever reason parsing failed
                // we'll create a generic response out of it
                er = new ErrorResponse();
                // The generic reason is the localized unknown-response text and the code is the
                // HTTP status; for example, a 502 with an HTML body yields code 502.
                er.reason = MessageStrings.unknownResponse(Branding.ORCHID_NAME);
                er.code = this.response.getStatus();
            }

            this.errorResponse = er;
        }
        else
        {
            this.errorResponse = null;
        }
    }

    public String getUrl()
    {
        return this.url;
    }

    /**
     * Keeps only the protocol, then ://, then the authority (host plus any user info and port),
     * dropping path, query and fragment; MessageStrings uses this shortened form in messages.
     */
    public String getOrchidUrl()
    {
        try
        {
            URL orchidUrl = new URL(this.url);
            return orchidUrl.getProtocol() + "://" + orchidUrl.getAuthority();
        }
        catch(final MalformedURLException mfue)
        {
            // A string that does not parse as a URL is returned whole.
            return this.url;
        }
    }

    public Type getType()
    {
        return this.type;
    }

    public Response getResponse()
    {
        return this.response;
    }

    /**
     * Converts the OrchidException into a {@link WebApplicationException}
     * 
     * @return an appropriate {@link WebApplicationException} based on the type of exception in the underlying orchid exception
     */
    public WebApplicationException convertToWebApplicationException()
    {
        // Filled by at most one branch below; any path that leaves it null gets the generic
        // internal-error exception at the end.
        WebApplicationException wae = null;

        switch(this.type)
        {
            case JSON_NO_RESPONSE:
                // deal with the fact that there was no response from the server
                // a ProcessingException wraps the actual cause, so unwrap it first

                Throwable cause = this.getCause();

                // Unwraps exactly one ProcessingException level. A cause that is not a
                // ProcessingException, or has no inner cause, is tested as it is.
                if(cause instanceof ProcessingException && cause.getCause() != null)
                {
                    cause = cause.getCause();
                }

                // The order of these checks matters because the JDK types nest: ConnectException
                // is a SocketException, so testing SocketException first would report refused
                // connections as resets. CertificateException is not an SSLException, so it needs
                // its own branch.
                if(cause instanceof UnknownHostException)
                {
                    // Unknown host, timeout, refused and reset all become NotFoundException and
                    // differ only in message.
                    wae =
                        new NotFoundException(
                            MessageStrings.unknownHost(this.getOrchidUrl()),
                            this);
                }
                else if(cause instanceof SocketTimeoutException)
                {
                    wae =
                        new NotFoundException(
                            MessageStrings.connectionTimeout(this.getOrchidUrl()),
                            this);
                }
                else if(cause instanceof ConnectException)
                {
                    wae =
                            new NotFoundException(
                                MessageStrings.connectionRefused(this.getOrchidUrl()),
                                this);
                }
                else if(cause instanceof SocketException)
                {
                    wae =
                        new NotFoundException(
                            MessageStrings.connectionReset(this.getOrchidUrl()),
                            this);
                }
                else if(cause instanceof CertificateException)
                {
                    wae =
                        new ServiceUnavailableException(
                            MessageStrings.sslCertificateError(this.getOrchidUrl()),
                            Response.status(Response.Status.SERVICE_UNAVAILABLE).build(),
                            this);
                }
                else if(cause instanceof SSLException)
                {
                    // Any SSLException, subclasses included, goes to the helper, which picks a
                    // more specific message.
                    wae =
                        buildWebApplicationExceptionForSSLErrors((SSLException)cause);
                }
                else if(cause instanceof ApiException && ((ApiException)cause).getCode() == 401)
                {
                    // the credentials were rejected
                    wae =
                        new NotAuthorizedException(
                            MessageStrings.credentialsInvalid(Branding.ORCHID_NAME, this.getOrchidUrl()),
                            Response.status(Response.Status.UNAUTHORIZED).build(),
                            this);
                }
                else
                {
                    // Any other cause becomes NotFoundException, whose message includes the
                    // cause's own message.
                    wae =
                        new NotFoundException(
                            MessageStrings.serverUnknown(this.getOrchidUrl(), Branding.ORCHID_NAME, cause.getMessage()),
                            this);
                }

                break;
            // Processing errors are mapped only for the version URL, reported as no server at that
            // address; every other URL falls through to the internal-error fallback.
            case JSON_PROCESS_RESPONSE_ERROR:
                // The match is a case-insensitive substring test anywhere in the URL, so
                // /Service/Version also triggers it.
                if(this.url.toLowerCase().indexOf("/service/version") != -1)
                {
                    wae =
                        new BadRequestException(
                            MessageStrings.noServerAtUrl(Branding.ORCHID_NAME, this.getOrchidUrl()),
                            this);
                }

                break;
            case JSON_HTTP_RESPONSE_ERROR:
                if(this.url.toLowerCase().indexOf("/service/version") != -1)
                {
                    wae =
                        new BadRequestException(
                            MessageStrings.noServerAtUrl(Branding.ORCHID_NAME, this.getOrchidUrl()),
                            this);
                }
                else if(url.toLowerCase().indexOf("/service/trusted/issuer?version=2") != -1)
                {
                    // For the trusted-issuer URL, only 400 and 403 get reason-specific handling;
                    // any other status leaves wae null and drops to the generic status mapping
                    // below.
                    switch(this.response.getStatus())
                    {
                        // A 400 whose reason equals the already-registered text, ignoring case,
                        // gets the localized message; any other 400 passes the server's reason
                        // through as is.
                        case 400:
                            // bad request
                            if(this.errorResponse.reason.equalsIgnoreCase("a trusted issuer is already registered"))
                            {
                                wae = new BadRequestException(
                                    MessageStrings.alreadyRegistered(Branding.ORCHID_NAME, this.getOrchidUrl()), this);
                            }
                            else
                            {
                                wae = new BadRequestException(this.errorResponse.reason, this);
                            }

                            break;
                        // 403 reasons are matched by lowercase prefix: first a license
                        // restriction, then a missing permission, otherwise the raw reason. These
                        // are built without an explicit Response, unlike the generic 403 below.
                        case 403:
                            // Not allowed feature
                            if(this.errorResponse.reason.toLowerCase().startsWith("this feature is not allowed with your current"))
                            {
                                wae = new ForbiddenException(
                                    MessageStrings.licenseIncompatible(Branding.ORCHID_NAME, this.getOrchidUrl(), Branding.FUSION_NAME), this);
                            }
                            else if(this.errorResponse.reason.toLowerCase().startsWith("does not contain"))
                            {
                                wae = new ForbiddenException(
                                        MessageStrings.credentialsUnauthorized(Branding.ORCHID_NAME, this.getOrchidUrl()), this);
                            }
                            else
                            {
                                wae = new ForbiddenException(this.errorResponse.reason, this);
                            }
                            break;
                    }
                }

                // Generic mapping for any HTTP error still unresolved, including a trusted-issuer
                // 401. Codes other than 401 and 403, such as 500, stay null and reach the
                // fallback.
                if(wae == null)
                {
                    switch(this.response.getStatus())
                    {
                        case 401:
                            wae = new NotAuthorizedException(
                                MessageStrings.credentialsInvalid(Branding.ORCHID_NAME, this.getOrchidUrl()),
                                Response.status(Response.Status.UNAUTHORIZED).build(),
                                this);
                            break;
                        case 403:
                            wae = new ForbiddenException(
                                MessageStrings.credentialsUnauthorized(Branding.ORCHID_NAME, this.getOrchidUrl()),
                                Response.status(Response.Status.FORBIDDEN).build(),
                                this);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

        // Catches BINARY, unmatched processing errors and unmapped statuses; for example, a 500
        // from a URL other than the version endpoint becomes InternalServerErrorException.
        if(wae == null)
        {
            wae = new InternalServerErrorException(
                MessageStrings.unknownError(Branding.ORCHID_NAME, Branding.FUSION_NAME, this.getOrchidUrl()), this);
        }

        return wae;
    }

    /**
     * Starts from the general SSL configuration message and replaces it when one of four
     * subclasses matches. Every result is a 503 ServiceUnavailableException with this exception as
     * its cause.
     */
    private WebApplicationException buildWebApplicationExceptionForSSLErrors(final SSLException causeOfException)
    {
        String errorMessage = MessageStrings.sslConfigError(this.getOrchidUrl());

        if(causeOfException instanceof SSLHandshakeException)
        {
            errorMessage = MessageStrings.sslConfigHandshakeError(this.getOrchidUrl());
        }
        else if(causeOfException instanceof SSLKeyException)
        {
            errorMessage = MessageStrings.sslConfigKeyError(this.getOrchidUrl());
        }
        else if(causeOfException instanceof SSLPeerUnverifiedException)
        {
            errorMessage = MessageStrings.sslConfigUnverifiedError(this.getOrchidUrl());
        }
        else if(causeOfException instanceof SSLProtocolException)
        {
            errorMessage = MessageStrings.sslConfigProtocolError(this.getOrchidUrl());
        }

        return new ServiceUnavailableException(
            errorMessage,
            Response.status(Response.Status.SERVICE_UNAVAILABLE).build(),
            this);
    }

    /**
     * Class to contain the message strings we can generate for our Orchid exceptions
     */
    static final class MessageStrings
    {
        // prevent instantiation
        private MessageStrings()
        {

        }

        /**
         * Each helper fetches a localized pattern by key and fills its placeholders in parameter
         * order, so the first argument becomes {0}. The orders differ between helpers:
         * serverUnknown takes the URL first, while unknownError takes it last.
         */
        public static String unknownResponse(final String orchidName)
        {
            return MessageFormat.format(Messages.getString("orchid.unknown.response"), orchidName);
        }

        public static String unknownHost(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.unknown.host"), orchidUrl);
        }

        public static String connectionTimeout(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.connection.time.out"), orchidUrl);
        }

        public static String connectionReset(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.connection.reset"), orchidUrl);
        }

        public static String connectionRefused(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.connection.refused"), orchidUrl);
        }

        public static String sslCertificateError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.certificate.error"), orchidUrl);
        }

        public static String sslConfigHandshakeError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.config.error.handshake"), orchidUrl);
        }

        public static String sslConfigKeyError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.config.error.key"), orchidUrl);
        }

        public static String sslConfigUnverifiedError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.config.error.unverified"), orchidUrl);
        }

        public static String sslConfigProtocolError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.config.error.protocol"), orchidUrl);
        }

        public static String sslConfigError(final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.ssl.config.error"), orchidUrl);
        }

        /**
         * MessageFormat renders a null message argument as the text null.
         */
        public static String serverUnknown(final String orchidUrl, final String orchidName, final String message)
        {
            return MessageFormat.format(Messages.getString("orchid.server.unknown"), orchidUrl, orchidName, message);
        }

        public static String noServerAtUrl(final String orchidName, final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.url.no.server"), orchidName, orchidUrl);
        }

        public static String alreadyRegistered(final String orchidName, final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.already.registered"), orchidName, orchidUrl);
        }

        public static String licenseIncompatible(final String orchidName, final String orchidUrl, final String fusionName)
        {
            return MessageFormat.format(Messages.getString("orchid.license.incompatible"), orchidName, orchidUrl, fusionName);
        }

        public static String credentialsInvalid(final String orchidName, final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.credentials.invalid"), orchidName, orchidUrl);
        }

        public static String unknownError(final String orchidName, final String fusionName, final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.unknown.error"), orchidName, fusionName, orchidUrl);
        }

        public static String credentialsUnauthorized(final String orchidName, final String orchidUrl)
        {
            return MessageFormat.format(Messages.getString("orchid.credentials.unauthorized"), orchidName, orchidUrl);
        }
    }
}
