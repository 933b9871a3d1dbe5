/*
 * Builds one JAX-RS client with configured timeouts and Jackson mapping and sends every call
 * through a short pipeline. The JSON calls and get go to send, which adds the Authorization header
 * and checks the status, and then to read, which converts the body. The binary calls take their
 * own path with no Accept header and no credentials. Credentials are turned into an Authorization
 * header value by bearer or basic before send sees them.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.utility.exceptions.OrchidException;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.ClientResponseFilter;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.springframework.stereotype.Component;

/**
 * Direct HTTP calls to an Orchid. Every url is complete (Orchid URI, path and query). The callers
 * give IWebClient's arguments this meaning: after the url, one string is an admin JWT sent as a
 * bearer token, and two strings are a user name and password sent as basic credentials (the
 * interface calls them path and authToken). Failures are unchecked OrchidExceptions: no response
 * is JSON_NO_RESPONSE, an HTTP error status is JSON_HTTP_RESPONSE_ERROR carrying the response, an
 * unreadable body is JSON_PROCESS_RESPONSE_ERROR, and any failure of the binary calls is BINARY.
 */
@Component
public class WebClient implements IWebClient {
    /**
     * Built once in the constructor and shared by all calls; each call makes a fresh target and
     * request from it, so a per-call filter or header stays on that call only.
     */
    private final Client client;

    /**
     * Both timeouts are read from the properties provider as milliseconds and apply to every
     * request made through this client.
     */
    WebClient(final PropertiesProvider propertiesProvider) {
        this.client = ClientBuilder.newBuilder()
                .connectTimeout(propertiesProvider.getHttpClientConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(propertiesProvider.getHttpClientReadTimeout(), TimeUnit.MILLISECONDS)
                .register(JacksonFeature.class)
                .register(FusionClientObjectMapperProvider.class)
                .build();
    }

    @Override
    public <TPayload, TResponse> TResponse postJson(final String url, final String jwt, final TPayload payload, final Class<TResponse> type) {
        // The payload goes out as an application/json entity, and the reply is read as the given
        // type.
        return json(url, bearer(jwt), Optional.empty(), request -> request.post(Entity.json(payload)), type);
    }

    @Override
    public <TPayload, TResponse> TResponse postJson(final String url, final String userName, final String password, final TPayload payload, final Class<TResponse> type) {
        return json(url, basic(userName, password), Optional.empty(), request -> request.post(Entity.json(payload)), type);
    }

    @Override
    public void delete(final String url, final String jwt) {
        // Passing a null type makes json close the response without reading it, so a successful
        // delete returns nothing while an error status still throws from send.
        json(url, bearer(jwt), Optional.empty(), Invocation.Builder::delete, null);
    }

    @Override
    public <T> T getJson(final String url, final Class<T> type) {
        return getJson(url, type, Optional.empty());
    }

    @Override
    public <T> T getJson(final String url, final Class<T> type, final Optional<ClientResponseFilter> responseLogFilter) {
        // A null authorization means send adds no Authorization header at all.
        return json(url, null, responseLogFilter, Invocation.Builder::get, type);
    }

    @Override
    public <T> T getJson(final String url, final String userName, final String password, final Class<T> type) {
        return getJson(url, userName, password, type, Optional.empty());
    }

    @Override
    public <T> T getJson(final String url, final String userName, final String password, final Class<T> type, final Optional<ClientResponseFilter> responseLogFilter) {
        return json(url, basic(userName, password), responseLogFilter, Invocation.Builder::get, type);
    }

    @Override
    public <T> T getJson(final String url, final String jwt, final Class<T> type) {
        return getJson(url, jwt, type, Optional.empty());
    }

    @Override
    public <T> T getJson(final String url, final String jwt, final Class<T> type, final Optional<ClientResponseFilter> responseLogFilter) {
        return json(url, bearer(jwt), responseLogFilter, Invocation.Builder::get, type);
    }

    /**
     * A plain-text GET without credentials.
     */
    @Override
    public String get(final String url) {
        // No Accept type is passed, so the request carries no Accept header, but the status check
        // and the JSON_NO_RESPONSE and JSON_HTTP_RESPONSE_ERROR failures of send still apply.
        final Response response = send(url, null, Optional.empty(), null, Invocation.Builder::get);
        return read(url, response, String.class);
    }

    /**
     * The caller owns the stream and must close it.
     */
    @Override
    public InputStream getInputStream(final String url) {
        return binary(url, InputStream.class);
    }

    @Override
    public byte[] getBinary(final String url) {
        return binary(url, byte[].class);
    }

    private <T> T json(final String url, final String authorization, final Optional<ClientResponseFilter> responseFilter,
                       final Function<Invocation.Builder, Response> method, final Class<T> type) {
        final Response response = send(url, authorization, responseFilter, MediaType.APPLICATION_JSON_TYPE, method);
        // Only delete passes a null type here.
        if (type == null) {
            response.close();
            return null;
        }
        return read(url, response, type);
    }

    private Response send(final String url, final String authorization, final Optional<ClientResponseFilter> responseFilter,
                          final MediaType accept, final Function<Invocation.Builder, Response> method) {
        final Response response;
        try {
            WebTarget target = client.target(url);
            // The optional filter, such as a response logger, is registered on this target only,
            // not on the shared client.
            if (responseFilter.isPresent()) {
                target = target.register(responseFilter.get());
            }
            // A null accept, used by get, leaves out the Accept header; the json calls ask for
            // application/json.
            final Invocation.Builder request = accept == null ? target.request() : target.request(accept);
            if (authorization != null) {
                request.header(HttpHeaders.AUTHORIZATION, authorization);
            }
            // The function picks the verb, for example a GET or a POST with its entity; a
            // ProcessingException means no response arrived, such as on a timeout or a refused
            // connection.
            response = method.apply(request);
        } catch (final ProcessingException e) {
            throw new OrchidException.Builder(OrchidException.Type.JSON_NO_RESPONSE).setUrl(url).setCause(e).build();
        }
        // Any status outside 2xx fails here, and the response is passed to the exception without
        // being closed, unlike the binary path, which closes it first.
        if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
            throw new OrchidException.Builder(OrchidException.Type.JSON_HTTP_RESPONSE_ERROR).setUrl(url)
                    .setMessage(statusMessage(response)).setResponse(response).build();
        }
        return response;
    }

    /**
     * For non-stream types readEntity reads the body fully and closes it, so a successful read
     * leaves nothing open; a failed read is closed here before wrapping.
     */
    private static <T> T read(final String url, final Response response, final Class<T> type) {
        try {
            return response.readEntity(type);
        } catch (final ProcessingException | IllegalStateException e) {
            response.close();
            throw new OrchidException.Builder(OrchidException.Type.JSON_PROCESS_RESPONSE_ERROR).setUrl(url).setCause(e).build();
        }
    }

    private <T> T binary(final String url, final Class<T> type) {
        final Response response;
        try {
            // Binary downloads send no Accept header, no credentials and no response filter.
            response = client.target(url).request().get();
        } catch (final ProcessingException e) {
            throw new OrchidException.Builder(OrchidException.Type.BINARY).setUrl(url).setCause(e).build();
        }
        if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
            response.close();
            throw new OrchidException.Builder(OrchidException.Type.BINARY).setUrl(url)
                    .setMessage(statusMessage(response)).setResponse(response).build();
        }
        try {
            // For InputStream, readEntity leaves the body open, which is why the caller of
            // getInputStream must close it; for byte[] the body is read fully.
            return response.readEntity(type);
        } catch (final ProcessingException e) {
            response.close();
            throw new OrchidException.Builder(OrchidException.Type.BINARY).setUrl(url).setCause(e).build();
        }
    }

    /**
     * Joins the numeric status and its reason phrase, for example a 404 gives "404 Not Found".
     */
    private static String statusMessage(final Response response) {
        return response.getStatus() + " " + response.getStatusInfo().getReasonPhrase();
    }

    private static String bearer(final String jwt) {
        return "Bearer " + jwt;
    }

    private static String basic(final String userName, final String password) {
        // Encodes "user:password" as UTF-8, then Base64; for example user "abc" and password "de"
        // give "Basic YWJjOmRl".
        return "Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
