/*
 * Wraps calls to an Orchid server's /service HTTP endpoints, either directly through WebClient
 * with URLs built by string concatenation, or through the generated client's ApiClient and its
 * per-resource API classes. Most calls take a stored Orchid, mint an admin JWT for it through
 * TokenProvider and send that token with the request. Registration and the lookups for
 * unregistered servers use basic credentials instead, and the time, version and time-extended
 * calls send no token. ApiClient instances are built fresh on each call with the configured
 * timeouts; a caller picks the factory that matches its credentials and then wraps the client with
 * one of the get*Api methods. The static serialize and deserialize helpers route JSON through the
 * generated client's own mapping.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.responses.OrchidEndpoints;
import com.melsalor.fusion.jwt.OrchidJwt;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.WebClient;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.JSON;
import com.melsalor.orchid.client.api.CameraApi;
import com.melsalor.orchid.client.api.DiscoverableApi;
import com.melsalor.orchid.client.api.EventApi;
import com.melsalor.orchid.client.api.LicenseSessionApi;
import com.melsalor.orchid.client.api.ServerApi;
import com.melsalor.orchid.client.api.StreamApi;
import com.melsalor.orchid.client.api.VersionApi;
import com.melsalor.orchid.client.model.CameraResource;
import com.melsalor.orchid.client.model.CamerasResponse;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;
import com.melsalor.orchid.client.model.ServerEventResponse;
import com.melsalor.orchid.client.model.VersionResource;

import jakarta.ws.rs.client.ClientResponseFilter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import shadow.com.squareup.okhttp.OkHttpClient;

/**
 * Prototype scope gives each injection point its own instance, which holds only its injected
 * collaborators and the two timeouts fixed at construction.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class OrchidApi {
    private static final Logger LOGGER = LoggerFactory.getLogger(OrchidApi.class);
    private final TokenProvider tokenProvider;
    private final WebClient webClient;
    /**
     * Both timeouts are read once from properties and used in this class only by
     * getApiClientNoAuth, which applies them in milliseconds to each OkHttpClient it builds.
     */
    private final int connectTimeout;
    private final int readTimeout;

    OrchidApi(
            final TokenProvider tokenProvider,
            final WebClient webClient,
            final PropertiesProvider propertiesProvider) {

        this.tokenProvider = tokenProvider;
        this.webClient = webClient;
        this.connectTimeout = propertiesProvider.getHttpClientConnectTimeout();
        this.readTimeout = propertiesProvider.getHttpClientReadTimeout();
    }

    /**
     * Posts the registration payload to the trusted-issuer endpoint (version 2) with basic
     * credentials and returns the parsed reply; unregister later deletes the same issuer path,
     * authenticated by an admin JWT built from the stored Orchid.
     */
    public OrchidRegistrationResponse register(final Orchid orchid, final String userName, final String password,
            final OrchidRegistrationRequest payload) {
        final var response = webClient.postJson(
                orchid.getUri() + "/service/trusted/issuer?version=2", userName, password, payload,
                OrchidRegistrationResponse.class);
        return response;
    }

    /**
     * Lists cameras on a server that is not yet stored by wrapping its URI in a transient Orchid,
     * so the basic-auth ApiClient builder can be reused. Only cameras whose active flag is true
     * are returned, under the original href; any ApiException is logged and rethrown unchecked.
     */
    public CamerasResponse getCamerasForUnregisteredOrchid(final String orchidURI, final String userName, final String password) {
        final var unregisteredOrchid = new Orchid();
        unregisteredOrchid.setUri(orchidURI);
        final var apiClient = getApiClientBasicAuth(unregisteredOrchid, userName, password);
        try {
            // The three nulls leave the optional query parameters of the generated call unset.
            final CamerasResponse orchidCameras = getCameraApi(apiClient).getCameras(null, null, null);

            final var filteredCameras = new CamerasResponse();
            filteredCameras.setHref(orchidCameras.getHref());
            // Stream.toList yields an unmodifiable list; a reply with 3 cameras, 1 of them
            // inactive, gives a response holding 2.
            filteredCameras.setCameras(orchidCameras.getCameras().stream().filter(CameraResource::isActive).toList());

            return filteredCameras;
        } catch (final ApiException ex) {
            LOGGER.error("Unable to retrieve cameras from Orchid at '{}'.", orchidURI, ex);
            throw new RuntimeException(ex);
        }
    }

    public UUID getOrchidIDForUnregisteredOrchid(final String orchidURI, final String userName, final String password) {
        final var unregisteredOrchid = new Orchid();
        unregisteredOrchid.setUri(orchidURI);
        final var apiClient = getApiClientBasicAuth(unregisteredOrchid, userName, password);
        try {
            // Takes the UUID of the first server listed; an empty server list throws
            // IndexOutOfBoundsException rather than ApiException, so it propagates without the log
            // entry below.
            return getServerApi(apiClient).getServers(null, null).getServers().get(0).getUuid();
        } catch (final ApiException ex) {
            LOGGER.error("Unable to retrieve Orchid ID from Orchid at '{}'.", orchidURI, ex);
            throw new RuntimeException(ex);
        }
    }

    public void unregister(final Orchid orchid) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        webClient.delete(orchid.getUri() + "/service/trusted/issuer", orchidJwt.get());
    }

    /**
     * Reads the server clock without a token; the body is parsed as epoch milliseconds, so "1000"
     * becomes one second after the epoch, and a non-numeric body throws NumberFormatException.
     */
    public Instant getTime(final Orchid orchid) {
        final var timeResult = webClient.get(orchid.getUri() + "/service/time");
        final var orchidMillis = Long.parseLong(timeResult);
        return Instant.ofEpochMilli(orchidMillis);
    }

    public OrchidCameras getCameras(final Orchid orchid) {
        return getCameras(orchid, Optional.empty());
    }

    /**
     * The optional response filter is handed through to WebClient unchanged; the one-argument
     * overload passes an empty Optional.
     */
    public OrchidCameras getCameras(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        return webClient.getJson(orchid.getUri() + "/service/cameras", orchidJwt.get(), OrchidCameras.class, responseFilterOpt);
    }

    /**
     * Opens a stream to one frame of the given stream, scaled to width by height. The admin JWT is
     * built from the raw time offset and shared secret, so no stored Orchid is needed, and it
     * travels as the jwt query parameter.
     */
    public InputStream getThumbnailInputStream(
            final long orchidTimeoffset, final String orchidSharedSecret, final Integer primaryStreamId,
            final int width, final int height, final String orchidURI) throws IOException {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret);
        return webClient.getInputStream(orchidURI + "/service/streams/" + primaryStreamId + "/frame?"
                + "width=" + width + "&height=" + height + "&jwt=" + orchidJwt.get());
    }

    public byte[] getThumbnail(
            final long orchidTimeoffset, final String orchidSharedSecret, final Integer primaryStreamId,
            final int width, final int height, final String orchidURI) throws IOException {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret);
        // Same URL as getThumbnailInputStream, but the whole body is read into a byte array.
        final byte[] thumbnail = webClient.getBinary(orchidURI + "/service/streams/" + primaryStreamId + "/frame?"
                + "width=" + width + "&height=" + height + "&jwt=" + orchidJwt.get());
        return thumbnail;
    }


    /**
     * Fetches server events between the range's start and stop, sent as epoch milliseconds and
     * limited to the two listed event types. The body is taken as a String and parsed by
     * deserialize, so the generated model is filled by the generated client's JSON mapping rather
     * than by WebClient's.
     */
    public ServerEventResponse getServerDegradedAndStartEvents(final Orchid orchid, final Range<OrchidTime> range) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        final String serverEventResponse = webClient.getJson(orchid.getUri() + "/service/events/server"
                        + "?start=" + range.start.toEpochMilli()
                        + "&stop=" + range.stop.toEpochMilli()
                        + "&eventType=IPC_ENTER_DEGRADED,IPC_SERVER_START",
                orchidJwt.get(), String.class);
        return deserialize(serverEventResponse, ServerEventResponse.class);
    }

    public OrchidStreamStatuses getStreamStatuses(final Orchid orchid) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        // live=1 is sent as a query flag, and the reply maps directly onto OrchidStreamStatuses.
        final OrchidStreamStatuses orchidStreamStatuses =  webClient.getJson(orchid.getUri() + "/service/streams/status?live=1",
                orchidJwt.get(), OrchidStreamStatuses.class);
        return orchidStreamStatuses;
    }

    public Version getVersion(final Orchid orchid) { return getVersion(orchid, Optional.empty()); }

    /**
     * Sends no token; only the version field of the reply is kept and handed to Version.from.
     */
    public Version getVersion(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final OrchidVersionResponse orchidVersion = webClient.getJson(orchid.getUri() + "/service/version",
                OrchidVersionResponse.class, responseFilterOpt);
        return Version.from(orchidVersion.version);
    }

    public VersionResource getFullVersion(final Orchid orchid) { return getFullVersion(orchid, Optional.empty()); }

    /**
     * Asks for all version details with an admin JWT and parses the raw body into the generated
     * VersionResource.
     */
    public VersionResource getFullVersion(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        String versionResourceString = webClient.getJson(orchid.getUri() + "/service/version?all=true",
                orchidJwt.get(), String.class, responseFilterOpt);
        return OrchidApi.deserialize(versionResourceString, VersionResource.class);
    }

    public OrchidEndpoints getEndpoints(final Orchid orchid) {
        return getEndpoints(orchid, Optional.empty());
    }

    public OrchidEndpoints getEndpoints(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        OrchidEndpoints orchidEndpoints = webClient.getJson(orchid.getUri() + "/service/endpoints",
                orchidJwt.get(), OrchidEndpoints.class, responseFilterOpt);
        return orchidEndpoints;
    }

    /**
     * Hits the same path as getDiscoverableOrchid, which ends in the fixed segment 1, but parses
     * the body into the generated DiscoverableOrchidResource.
     */
    public DiscoverableOrchidResource getDiscoverableOrchidJson(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        String discoverableOrchidString = webClient.getJson(orchid.getUri() + "/service/discoverable/orchids/1",
                orchidJwt.get(), String.class, responseFilterOpt);
        return OrchidApi.deserialize(discoverableOrchidString, DiscoverableOrchidResource.class);
    }

    public OrchidTimeExtendedResponse getTimeExtended(final Orchid orchid) {
        return getTimeExtended(orchid, Optional.empty());
    }

    /**
     * Like getVersion, this call sends no token.
     */
    public OrchidTimeExtendedResponse getTimeExtended(final Orchid orchid, Optional<ClientResponseFilter> responseFilterOpt) {
        final var orchidTimeExtended = webClient.getJson(orchid.getUri() + "/service/time-extended",
                OrchidTimeExtendedResponse.class, responseFilterOpt);
        return orchidTimeExtended;
    }

    /**
     * Returns the raw JSON body; this overload authenticates with basic credentials, and the next
     * one with an admin JWT built from the stored Orchid.
     */
    public String getDiscoverableOrchid(final Orchid orchid, final String userName, final String password) {
        return webClient.getJson(orchid.getUri() + "/service/discoverable/orchids/1", userName, password, String.class);
    }
    public String getDiscoverableOrchid(final Orchid orchid) {
        OrchidJwt adminOrchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        return webClient.getJson(orchid.getUri() + "/service/discoverable/orchids/1", adminOrchidJwt.get(), String.class);
    }

    private ApiClient getApiClientNoAuth(final Orchid orchid) {
        return getApiClientNoAuth(orchid.getUri());
    }

    /**
     * Each call builds a new OkHttpClient and ApiClient, so credentials set on one returned client
     * never reach another. The base path appends /service, so a URI X becomes X/service and
     * generated API paths resolve beneath it.
     */
    private ApiClient getApiClientNoAuth(final String orchidUri) {
        final var apiClient = new ApiClient();
        final OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        okHttpClient.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        apiClient.setHttpClient(okHttpClient);
        apiClient.setBasePath(orchidUri + "/service");
        return apiClient;
    }

    public ApiClient getApiClientBasicAuth(final Orchid orchid, final String username, final String password) {
        final var apiClient = getApiClientNoAuth(orchid);
        apiClient.setUsername(username);
        apiClient.setPassword(password);
        return apiClient;
    }

    public ApiClient getApiClientJWTAuth(final Orchid orchid) {
        // Unboxes the stored time offset, which throws NullPointerException when it is null.
        return getApiClientJWTAuth(orchid.getUri(), orchid.getSharedsecret(), orchid.getTimeoffset().longValue());
    }

    /**
     * The JWT is minted once here and stored as the access token, so the returned client keeps
     * sending that same token for as long as it is used.
     */
    public ApiClient getApiClientJWTAuth(final String orchidUri, final String orchidSharedSecret, final long orchidTimeoffset) {
        final var apiClient = getApiClientNoAuth(orchidUri);
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchidTimeoffset, orchidSharedSecret);
        apiClient.setAccessToken(orchidJwt.get());
        return apiClient;
    }

    /**
     * A remote session id, such as one returned by postSessionId, goes into the access-token slot
     * in place of a JWT.
     */
    public ApiClient getApiClientSessionAuth(final String orchidUri, final String sessionId) {
        final var apiClient = getApiClientNoAuth(orchidUri);
        apiClient.setAccessToken(sessionId);
        return apiClient;
    }

    /**
     * Deserialize the given JSON {@code String} to an {@code Object} of the specified {@code Type}.
     *
     * @param <T>  the type being deserialized to
     * @param body The JSON {@code String} body
     * @param type The {@code Type} of the target object
     * @return The deserialized object
     */
    public static <T> T deserialize(final String body, final Type type) {
        // A throwaway ApiClient supplies the generated client's JSON configuration, so results
        // match what the generated APIs would parse.
        return new ApiClient().<T>getJSON().<T>deserialize(body, type);
    }

    /**
     * Serializes the given object to JSON.
     * @param object Object to serialize
     * @return String of JSON representing the object
     */
    public static String serialize(final Object object) {
        // Uses a fresh generated-client JSON instance, making it the counterpart of deserialize.
        return new JSON().serialize(object);
    }

    /**
     * Each get*Api factory wraps the caller's ApiClient, so that client's base path, timeouts and
     * credentials apply to every call made through the returned API.
     */
    public DiscoverableApi getDiscoverableApi(final ApiClient apiClient) {
        return new DiscoverableApi(apiClient);
    }

    public ServerApi getServerApi(final ApiClient apiClient) {
        return new ServerApi(apiClient);
    }

    public EventApi getEventApi(final ApiClient apiClient) {
        return new EventApi(apiClient);
    }

    public VersionApi getVersionApi(final ApiClient apiClient) {
        return new VersionApi(apiClient);
    }

    public LicenseSessionApi getLicenseSessionApi(final ApiClient apiClient) {
        return new LicenseSessionApi(apiClient);
    }

    public StreamApi getStreamApi(final ApiClient apiClient) {
        return new StreamApi(apiClient);
    }

    public CameraApi getCameraApi(final ApiClient apiClient) {
        return new CameraApi(apiClient);
    }

    /**
     * Request body for postSessionId, carrying a base scope list and per-camera scope lists, the
     * target user, a name, the auth provider and a lifetime in expiresIn. Every list and the
     * nested Scope start as empty objects rather than null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SessionIdRequest {
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Scope {
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class PermissionsCamera {
                public int id;
                public List<String> scope = new ArrayList<>();
            }
            public List<PermissionsCamera> cameraScopes = new ArrayList<>();
            public List<String> baseScope = new ArrayList<>();
        }
        public Scope scope = new Scope();
        public UUID userId;
        public String name;
        public String authProvider;
        public long expiresIn;

        /**
         * Serializes through MapperUtil; equals and hashCode both rely on this JSON form.
         */
        private String toJson() throws JsonProcessingException {
            return MapperUtil.writeValueAsString(this);
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) return false;
            if (obj == this) return true;
            // Two requests are equal when their JSON strings match, so lists holding the same
            // entries in a different order are unequal. A serialization failure is logged and
            // treated as unequal.
            if (!(obj instanceof final SessionIdRequest other)) return false;
            try {
                final String json = this.toJson();
                final String otherJson = other.toJson();
                return json.equals(otherJson);
            } catch (final JsonProcessingException e) {
                LOGGER.error(e.getMessage(), e);
                return false;
            }
        }

        @Override
        public int hashCode() {
            try {
                // Hashing the same JSON keeps hashCode consistent with equals; if serialization
                // fails, it falls back to the identity hash.
                return this.toJson().hashCode();
            } catch (final JsonProcessingException e) {
                LOGGER.error(e.getMessage(), e);
                return super.hashCode();
            }
        }
    }

    /**
     * Reply from the session endpoint, adding the session id to the request fields; its expiresIn
     * hides the inherited field of the same name.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SessionIdResponse extends SessionIdRequest {
        public String id;
        public long expiresIn;
    }

    /**
     * Creates a remote session authorized by an admin JWT; the returned id can feed
     * getApiClientSessionAuth and can later be removed by deleteSessionId.
     */
    public SessionIdResponse postSessionId(final Orchid orchid, final SessionIdRequest sessionIdRequest) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        final var response = webClient.postJson(
                orchid.getUri() + "/service/sessions/remote", orchidJwt.get(), sessionIdRequest,
                SessionIdResponse.class);
        return response;
    }

    public void deleteSessionId(final Orchid orchid, final String sessionId) {
        final OrchidJwt orchidJwt = tokenProvider.createAdminOrchidJwt(orchid);
        // The session id is appended to the path exactly as given.
        webClient.delete(orchid.getUri() + "/service/sessions/" + sessionId, orchidJwt.get());
    }
}
