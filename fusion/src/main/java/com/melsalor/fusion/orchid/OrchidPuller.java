/*
 * Keeps a local record of a registered remote Orchid server in step with that server. The public
 * pull method lets only one pull per Orchid id run at a time, using a static map of futures. Its
 * worker, doPull, then fetches the version, time, discoverable resource, proxy routes, reserved
 * tags, rule attributes, event subscriptions and cameras, in that order, saving the Orchid and
 * firing events as it goes. Registration checks compatibility, creates a fresh HS256 key, sends it
 * to the remote and stores it as the shared secret. Remote cameras become Camera rows, with their
 * streams written as JSON. Connection and HTTP errors mark the Orchid and its cameras unavailable
 * rather than failing the caller.
 */
package com.melsalor.fusion.orchid;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.IncompatibleVersionException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.OrchidPullStatEvent;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.cache.OrchidCameraCache;
import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.CameraTagReserved;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.EventSubscriptionTag;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.ReservedTagDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.responses.OrchidEndpoints;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.proxy.IOrchidProxyWhitelistRegistry;
import com.melsalor.fusion.recorderdirectives.DirectiveItemResult;
import com.melsalor.fusion.recorderdirectives.DirectiveResultSummary;
import com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesSchema;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesStateResolver;
import com.melsalor.fusion.recorderdirectives.ResolvedDirectivesState;
import com.melsalor.fusion.recorderdirectives.ResourceType;
import com.melsalor.fusion.recorderdirectives.dto.AttributeDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesRevisionDTO;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.TimeOffset;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.OrchidHelper;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.PreviewCache;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.events.CameraAddedEvent;
import com.melsalor.fusion.utility.events.CameraModifiedEvent;
import com.melsalor.fusion.utility.events.CameraReservedTagsModifiedEvent;
import com.melsalor.fusion.utility.events.Event;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.OrchidModifiedEvent;
import com.melsalor.fusion.utility.events.OrchidTagModifiedEvent;
import com.melsalor.fusion.utility.events.Tag;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.fusion.websocket.WebsocketEtaService;
import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.api.DiscoverableApi;
import com.melsalor.orchid.client.api.EventApi;
import com.melsalor.orchid.client.api.ServerApi;
import com.melsalor.orchid.client.model.DirectiveStatus;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;
import com.melsalor.orchid.client.model.DiscoverableOrchidResourceRecorderDirectivesStatus;
import com.melsalor.orchid.client.model.LicenseSessionResourceState;
import com.melsalor.orchid.client.model.MetadataEventSubscriptionResponse;
import com.melsalor.orchid.client.model.MetadataEventSubscriptionResponseArray;
import com.melsalor.orchid.client.model.PatchServerRequestBody;
import com.melsalor.orchid.client.model.ReservedTagKeyObject;
import com.melsalor.orchid.client.model.RuleTagAttributesResource;
import com.melsalor.orchid.client.model.StreamStatusResource;
import com.melsalor.orchid.client.model.TypedTagsMapEntry;
import com.melsalor.orchid.client.model.VersionResource;

import io.jsonwebtoken.Jwts;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientResponseContext;
import jakarta.ws.rs.client.ClientResponseFilter;

import java.net.ConnectException;
import java.net.SocketException;
import java.security.Key;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.stream.Stream;

import javax.net.ssl.SSLException;

import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The collaborators are instance fields, but the pull lock map further down is static, so pulls
 * for one Orchid id are serialized across every instance of this class.
 */
public class OrchidPuller {
    private static final Logger LOGGER = LoggerFactory.getLogger(OrchidPuller.class);
    
    private final OrchidApi orchidApi;
    private final ICameraRepository cameraRepository;
    private final IOrchidRepository orchidRepository;
    private final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry;
    private final IEventService eventService;
    private final ISessionIdService sessionIdService;
    private final PreviewCache previewCache;
    /**
     * Sent as the id in the registration payload, so the remote Orchid records this application
     * under that id.
     */
    private final UUID applicationId;
    /**
     * Read once at construction; it only chooses the parentId sent during registration.
     */
    private final boolean enableHybridization;
    /**
     * Fallback JSON written when camera analytics are null, or when no primary stream can be found
     * or serialized.
     */
    private static final String EMPTY_JSON_VALUE = "{}";
    private static final String HYBRID_APP_ID = "hybrid";
    /**
     * Runs the preview refresh tasks from updatePreviews; if it rejects a task, that refresh is
     * skipped and only logged at debug level.
     */
    private final ExecutorService previewExecutor;
    private final WebsocketEtaService websocketEtaService;
    private final RecorderDirectivesService recorderDirectivesService;
    /**
     * Turns the status reported by the remote Orchid into the recorder directives state compared
     * in reconcileStateWithOrchid.
     */
    private final RecorderDirectivesStateResolver stateResolver;
    
    /**
     * The properties provider is consulted only for the hybridization flag and is not kept, so
     * later changes to that property do not affect this instance.
     */
    OrchidPuller(final OrchidApi orchidApi, final ICameraRepository cameraRepository, final IOrchidRepository orchidRepository, final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry, final IEventService eventService, final ISessionIdService sessionIdService, final PreviewCache previewCache, final PropertiesProvider propertiesProvider, final UUID applicationId, final ExecutorService previewExecutor, final WebsocketEtaService websocketEtaService, final RecorderDirectivesService recorderDirectivesService, final RecorderDirectivesStateResolver stateResolver) {
        this.orchidApi = orchidApi;
        this.cameraRepository = cameraRepository;
        this.orchidRepository = orchidRepository;
        this.orchidProxyWhitelistRegistry = orchidProxyWhitelistRegistry;
        this.eventService = eventService;
        this.sessionIdService = sessionIdService;
        this.previewCache = previewCache;
        // Captured here once, so a change to the property needs a new instance to take effect.
        this.enableHybridization = propertiesProvider.getWhetherHybridizationIsEnabled();
        this.applicationId = applicationId;
        this.previewExecutor = previewExecutor;
        this.websocketEtaService = websocketEtaService;
        this.recorderDirectivesService = recorderDirectivesService;
        this.stateResolver = stateResolver;
    }
    
    /**
     * Pairs the camera built during an update with the events the repository returned, so
     * pullCameras can gather events from every camera and fire them together at the end.
     */
    private class UpdateCameraResult {
        final Camera camera;
        final List<Event> events;

        public UpdateCameraResult(final Camera camera, final List<Event> events) {
            this.camera = camera;
            this.events = events;
        }
    }
    
    /**
     * Registered as a response filter on each remote call during one doPull. It adds up received
     * bytes into one stat event, which is begun in the constructor, flagged by markSuccess once
     * the cameras are pulled, and committed by complete in doPull's finally block. When the event
     * is disabled, every method returns at once.
     */
    private class OrchidPullStatCollector implements ClientResponseFilter {
        
        private OrchidPullStatEvent event = new OrchidPullStatEvent();
        /**
         * Field initializers run before the constructor body, so the event exists and its enabled
         * state is fixed before the constructor checks it.
         */
        private boolean isEnabled = event.isEnabled();
        
        public OrchidPullStatCollector(UUID orchidId) {
            if (!isEnabled) {
                return;
            }
            
            event.bytesReceived = 0;
            event.orchidUUID = orchidId.toString();
            event.successfulPull = false;
            event.begin();
        }

        public void filter(ClientRequestContext requestContext, ClientResponseContext responseContext) {
            if (!isEnabled) {
                return;
            }
            
            // JAX-RS reports -1 when the length is unknown, so only positive lengths are added;
            // for example, responses of 512 bytes and of unknown length add up to 512.
            int contentLength = responseContext.getLength();
            if (contentLength > 0) {
                event.bytesReceived += contentLength;
            }
        }
        
        public void markSuccess() {
            if (!isEnabled) {
                return;
            }
            
            event.successfulPull = true;
        }
        
        public void complete() {
            // The event is ended and committed only when enabled and when the event itself agrees
            // to commit; otherwise the measurement is dropped.
            if (isEnabled && event.shouldCommit()) {
                event.end();
                event.commit();
            }
        }
    }
    
    /**
     * Builds a new Camera from the remote data on every pull, rather than editing the stored one.
     * An existing camera's id is reused so the upsert hits the same row, and a new camera gets a
     * random UUID. The repository compares old and new and returns the events, which are not fired
     * here.
     */
    private UpdateCameraResult updateCameraStatus(final Orchid orchid, final OrchidCamera orchidCamera, final Camera existingCamera) throws JsonProcessingException, SQLException, DataAccessException {
        Camera camera = new Camera();
        if (existingCamera != null) {
            camera.setId(existingCamera.getId());
        } else {
            camera.setId(UUID.randomUUID());
        }
        
        camera.setOrchidid(orchid.getId());
        // The remote boolean is stored as 1 or 0.
        camera.setActive(orchidCamera.active ? 1 : 0);
        camera.setCameraid(orchidCamera.id);
        camera.setDefaultviewstreamid(orchidCamera.defaultViewStreamId);
        camera.setDriver(orchidCamera.driver);
        camera.setName(orchidCamera.name);
        camera.setRetention(orchidCamera.retention);
        camera.setConnectionuri(orchidCamera.connectionUri);
        // Stored as the integer form of the remote boolean.
        camera.setVerifysslcerts(IntegerBoolean.toInteger(orchidCamera.verifySslCerts));
        
        // Null analytics become "{}" so the stored column always holds valid JSON.
        if (orchidCamera.analytics != null) {
            camera.setAnalytics(orchidCamera.analytics);
        } else {
            LOGGER.debug("No Analytics for camera on {}({}). Setting default value.", Branding.ORCHID_NAME, orchid.getId());
            camera.setAnalytics(EMPTY_JSON_VALUE);
        }
        
        // if the configuration field is not a map, then things are malformed...
        if (HashMap.class.isInstance(orchidCamera.configuration)) {
            camera.setCapabilities(orchidCamera.capabilities);
            HashMap<String, Object> config = orchidCamera.configuration;
            // configuration
            camera.setConfiguration(MapperUtil.writeValueAsString(config));
            
            // model
            if (config.containsKey("Model")) {
                // The value is cast to String, so the remote must send these configuration entries
                // as strings.
                String model = (String) config.get("Model");
                camera.setModel(model);
            } else {
                // Placeholder used when the configuration has no Model entry.
                camera.setModel("Unknown");
            }

            // hostname
            if (config.containsKey("HostName")) {
                String hostName = (String) config.get("HostName");
                camera.setHostname(hostName);
            } else {
                camera.setHostname("Unknown host name");
            }
            
            // ip
            if (config.containsKey("IPAddress")) {
                String ipAddress = (String) config.get("IPAddress");
                camera.setIpaddress(ipAddress);
            } else {
                // The unknown-IP placeholder comes from the localized message bundle, unlike the
                // literal model and host name fallbacks above.
                camera.setIpaddress(MessageStrings.unknownIP());
            }
            
            // The whole stream array is serialized here; buildPrimaryStream and
            // buildSecondaryStreams store separate, trimmed views of the same data.
            camera.setStreams(MapperUtil.writeValueAsString(orchidCamera.streams));
            
            camera.setFeatures(orchidCamera.features);
        }
            
        // primary stream
        camera.setPrimarystream(buildPrimaryStream(orchidCamera));
        if (orchidCamera.primaryStream != null) {
            // The stream state is copied from the primary stream's status.
            camera.setLaststreamstate(orchidCamera.primaryStream.status.streamState);
        } else {
            // Without a primary stream the state is UNKNOWN.
            camera.setLaststreamstate(String.valueOf(StreamStatusResource.StreamStateEnum.UNKNOWN));
            // The error is logged only for a new camera or when the stored state was not already
            // UNKNOWN, so a camera that stays without a primary stream is reported once, not on
            // every pull.
            if ((existingCamera == null) || !existingCamera.getLaststreamstate().equals(String.valueOf(StreamStatusResource.StreamStateEnum.UNKNOWN))) {
                LOGGER.error(MessageStrings.noPrimaryStream(orchidCamera.name, Branding.ORCHID_NAME, orchid.getId()));
            }
        }

        // secondary streams
        camera.setSecondarystreams(buildSecondaryStreams(orchidCamera));
        
        // tags
        List<CameraTag> cameraTags;
        if (orchidCamera.tags != null) {
            // Each remote tag is stored under this camera's id; a tag with a null type gets the
            // MANUAL type value.
            cameraTags = Stream.of(orchidCamera.tags).map(
                    c -> new CameraTag(camera.getId(), c.key(), c.value(),
                            c.type() != null ? c.type() : TagTypeDto.MANUAL.getValue())
            ).toList();
        } else {
            // A null tag array becomes an empty list, so the repository gets an empty tag set for
            // this camera.
            cameraTags = Collections.emptyList();
        }
        
        // save camera and tags to repository
        List<Event> cameraEvents = this.cameraRepository.upsertCameraAndTags(existingCamera, camera, cameraTags);
        
        // let caller decide when to fire events
        
        return new UpdateCameraResult(camera, cameraEvents);
    }
    
    /**
     * Returns a JSON array of the secondary streams that match an entry in the camera's stream
     * array. For example, with streams 1 and 2 and secondaries 2 and 5, only stream 2 is written,
     * wrapped as a SecondaryStream; secondaries with no matching stream are dropped.
     */
    private static String buildSecondaryStreams(final OrchidCamera orchidCamera) {
        if ((orchidCamera.streams == null) || (orchidCamera.streams.length == 0)) {
            // emptyList().toString() is "[]", so a camera with no streams still stores a valid
            // empty JSON array.
            return Collections.<OrchidStream>emptyList().toString();
        }
        
        List<OrchidStream> secondaries = new ArrayList<OrchidStream>();
        if (orchidCamera.secondaryStreams != null) {
            for (OrchidSecondaryStream orchidSecondary : orchidCamera.secondaryStreams) {
                // The secondary's id is narrowed to int and then widened to long for the
                // comparison in findStream.
                OrchidStream orchidStream = findStream(orchidSecondary.id.intValue(), orchidCamera.streams);
                if (orchidStream != null) {
                    SecondaryStream secondary = new SecondaryStream(orchidStream, orchidSecondary);
                    secondaries.add(secondary);
                }
            }
        }
        return serialize(secondaries.toArray(new OrchidStream[0]));
    }
    
    /**
     * Linear search that returns the first stream with the given id, or null when none matches;
     * the caller has already checked that the array is not null.
     */
    private static OrchidStream findStream(final long streamId, final OrchidStream[] streams) {
        for (OrchidStream stream : streams) {
            if (stream.id == streamId) {
                return stream;
            }
        }
        
        return null;
    }
    
    private static String serialize(final OrchidStream[] orchidStreams) {
        // Serializing an empty array also gives "[]", the same value as the fallback below.
        try {
            return MapperUtil.writeValueAsString(orchidStreams);
        } catch (JsonProcessingException ex) {
            // move along, nothing to report
            return Collections.<OrchidStream>emptyList().toString();
        }
    }
    
    /**
     * Finds the stream whose id equals the primary stream id and copies only the configuration,
     * href, id, name, recording and dewarp fields into a fresh object. It returns "{}" when there
     * are no streams, no primary stream, or no matching id. The stream's name is assigned after
     * the camera's name, so the stored name is the stream's name.
     */
    private static String buildPrimaryStream(final OrchidCamera orchidCamera) {
        if (orchidCamera.streams == null) {
            return EMPTY_JSON_VALUE;
        }
        
        OrchidStream primary = new OrchidStream();
        OrchidStream primaryStream = null;
        for (OrchidStream stream : orchidCamera.streams) {
            // The null check is inside the loop, so a camera with streams but no primary stream
            // goes through every stream without a match and ends in the "{}" branch.
            if ((orchidCamera.primaryStream != null) && (stream.id == orchidCamera.primaryStream.id)) {
                primaryStream = stream;
                break;
            }
        }
        
        if (primaryStream != null) {
            primary.name = orchidCamera.name;
            primary.configuration = primaryStream.configuration;
            primary.href = primaryStream.href;
            primary.id = primaryStream.id;
            primary.name = primaryStream.name;
            primary.recordingConfiguration = primaryStream.recordingConfiguration;
            primary.dewarpConfiguration = primaryStream.dewarpConfiguration;
        } else {
            return EMPTY_JSON_VALUE;
        }
        
        try {
            return MapperUtil.writeValueAsString(primary);
        } catch (JsonProcessingException ex) {
            // A serialization failure is logged and stored as "{}" instead of being thrown.
            logError(MessageStrings.primaryStreamJson(orchidCamera.name), ex);
            return EMPTY_JSON_VALUE;
        }
    }
    
    /**
     * Changes the given object in place and returns the same instance; nothing is saved here. The
     * available and checked times get the same local timestamp, and the failure reason is cleared
     * to an empty string.
     */
    public Orchid markAvailable(final Orchid orchid) {
        final LocalDateTime now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
        orchid.setIsavailable(1);
        orchid.setLastavailable(now);
        orchid.setLastchecked(now);
        orchid.setFailurereason("");
        return orchid;
    }

    /**
     * Leaves lastavailable untouched, so it still shows the last successful check. The repository
     * marks this Orchid's cameras unavailable and returns their events, which are fired
     * asynchronously here. The Orchid itself is not saved; each caller saves it afterwards.
     */
    private Orchid markUnavailable(final Orchid orchid, final String reason) {
        orchid.setIsavailable(0);
        orchid.setLastchecked(LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()));
        orchid.setFailurereason(reason);

        // once we mark an orchid unavailable, mark the cameras attached to the orchid unavailable
        List<CameraModifiedEvent> events = cameraRepository.markUnavailable(orchid.getId());
        for (CameraModifiedEvent event : events) {
            eventService.fireAsyncEvent(event);
        }

        return orchid;
    }
    
    /**
     * Checks whether the Orchid reachable at the given base uri is the given Orchid.
     * 
     * @param baseUriToTest the base uri with no path ("https://host" not "https://host/orchid"). The service path is appended here.
     * @param orchid the Orchid to test against
     * @return true if the Orchid at baseUriToTest has the same id as the given Orchid, or false otherwise.
     * @throws OrchidException if the discoverable resource could not be pulled
     */
    public boolean isSameOrchid(final String baseUriToTest, final Orchid orchid) throws OrchidException {
        // Builds the JWT-authenticated client for this Orchid and then changes only its base path,
        // so the credentials stay the same while a different host is tested.
        ApiClient apiClient = orchidApi.getApiClientJWTAuth(orchid);
        apiClient.setBasePath(baseUriToTest + "/service");
        
        return isSameOrchid(apiClient, orchid.getId(), baseUriToTest);
    }
    
    /**
     * Same check with username and password on a new client, for callers that have credentials
     * instead of a stored Orchid.
     */
    public boolean isSameOrchid(final String baseUriToTest, final UUID orchidId, final String username, final String password) throws OrchidException {
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath(baseUriToTest + "/service");
        apiClient.setUsername(username);
        apiClient.setPassword(password);
        return isSameOrchid(apiClient, orchidId, baseUriToTest);
    }
    
    /**
     * The check is an exact string comparison between the remote uuid and orchidId.toString(),
     * which Java writes in lowercase. An ApiException is logged at debug level and turned into a
     * JSON_NO_RESPONSE OrchidException that carries the tested base uri and the response body.
     */
    private boolean isSameOrchid(final ApiClient apiClient, final UUID orchidId, final String baseUriToTest) throws OrchidException {
        try {
            DiscoverableApi discoverableApi = orchidApi.getDiscoverableApi(apiClient);
            DiscoverableOrchidResource discoverableOrchidResource = discoverableApi.getDiscoverableOrchid(
                    1,
                    null,
                    null);
            return discoverableOrchidResource.getUuid().equals(orchidId.toString());
        } catch (ApiException e) {
            LOGGER.debug("{} (Cause: {})", MessageStrings.couldNotPullDiscoverableOrchid(Branding.ORCHID_NAME, orchidId), e.toString());
            LOGGER.trace(MessageStrings.genericTrace(), e);
            throw new OrchidException.Builder(OrchidException.Type.JSON_NO_RESPONSE).setUrl(baseUriToTest).setCause(e).setMessage(e.getResponseBody()).build();
        }
    }

    public Version getVersion(final Orchid orchid) {
        return orchidApi.getVersion(orchid);
    }
    
    /**
     * Returns false without a network call when OrchidHelper does not consider the Orchid
     * authenticated. Otherwise it is true only if the endpoints request succeeds, and any
     * OrchidException, whatever its cause, counts as not registered.
     */
    public boolean isAlreadyRegisteredToMe(final Orchid orchid) {
        if (!OrchidHelper.isAuthenticated(orchid)) {
            return false;
        }
        try {
            orchidApi.getEndpoints(orchid);
            return true;
        } catch (OrchidException e) {
            return false;
        }
    }

    /**
     * Same as register, except that it skips the check for an Orchid with the same uuid already
     * stored, so an existing registration can be set up again.
     */
    public Orchid recover(final Orchid orchid, final String userName, final String password, final String description, final String fusionUri, final String accessToken) {
        return registerImpl(orchid, userName, password, description, fusionUri, accessToken, true);
    }

    public Orchid register(final Orchid orchid, final String userName, final String password, final String description, final String fusionUri, final String accessToken) {
        return registerImpl(orchid, userName, password, description, fusionUri, accessToken, false);
    }

    /**
     * Steps run in this order: version compatibility check, discoverable lookup over basic auth,
     * optional duplicate check, license status check, key generation, time offset, remote
     * registration, shared secret, full version and available mark. The returned object carries
     * all of these changes but is not saved here.
     */
    private Orchid registerImpl(final Orchid orchid, final String userName, final String password, final String description, final String fusionUri, final String accessToken, final boolean recoverMode) {
        final Version orchidVersion = orchidApi.getVersion(orchid);
        final CompatibleOrchidApi.Status compatibilityStatus = CompatibleOrchidApi.check(orchidVersion);
        // An incompatible version stops registration before any other request is made.
        if (!compatibilityStatus.isCompatible()) {
            throw new IncompatibleVersionException(compatibilityStatus.getMessage());
        }
        
        // Only ApiException is caught in this block. The BadRequestException and
        // ForbiddenException thrown inside it still reach the caller, but a failed discoverable
        // request is only logged and registration goes on.
        try {
            // We check to make sure we don't already exist
            ApiClient apiClient = orchidApi.getApiClientBasicAuth(orchid, userName, password);
            DiscoverableApi discoverableApi = orchidApi.getDiscoverableApi(apiClient);
            DiscoverableOrchidResource discoverableOrchidResource
                    = discoverableApi.getDiscoverableOrchid(1,
                                                            null,
                                                            null);
            if (!recoverMode) {
                // UUID.fromString throws IllegalArgumentException if the remote uuid is not a
                // valid UUID.
                Orchid existingOrchid = orchidRepository.getOrchid(UUID.fromString(discoverableOrchidResource.getUuid()));
                if (existingOrchid != null) {
                    throw new BadRequestException(MessageStrings.alreadyRegistered(existingOrchid.getName(), existingOrchid.getUri()));
                }
            }
            orchid.setDiscoverableorchid(OrchidApi.serialize(discoverableOrchidResource));
            LicenseSessionResourceState licenseSessionState = discoverableOrchidResource.getLicenseSession().getState();
            // Any license status other than NORMAL ends registration with a 403.
            if(licenseSessionState.getStatus() != LicenseSessionResourceState.StatusEnum.NORMAL) {
                throw new ForbiddenException(MessageStrings.licenseType(Branding.ORCHID_NAME, licenseSessionState.getStatus().toString()));
            }
        } catch (ApiException e) {
            logError(MessageStrings.couldNotPullDiscoverableOrchid(Branding.ORCHID_NAME, orchid.getId()), e);
        }
        
        // A new random HMAC-SHA256 key is made for each registration. The same bytes are encoded
        // twice: URL-safe Base64 for the remote, in a key object whose "oct" type is the JWK type
        // for symmetric keys, and standard Base64 for the local shared secret.
        final Key key = Jwts.SIG.HS256.key().build();
        final String base64UrlencodedKey = Base64.getUrlEncoder().encodeToString(key.getEncoded());
        final String base64EncodedKey = Base64.getEncoder().encodeToString(key.getEncoded());
        final OrchidRegistrationRequest payload = new OrchidRegistrationRequest();
        payload.id = applicationId;
        payload.key = new OrchidRegistrationKey("oct", base64UrlencodedKey);
        payload.description = description;
        payload.uri = fusionUri;
        payload.access_token = accessToken;
        // The hybrid parent id replaces the branding app id only when hybridization was enabled at
        // construction.
        payload.parentId = enableHybridization ? HYBRID_APP_ID : Branding.APP_ID;
        
        // calculate initial offset
        TimeOffset timeOffset = TimeOffset.calculate(new OrchidTime(orchidApi.getTime(orchid)), FusionTime.now());
        orchid.setTimeoffset(timeOffset.get().toMillis());
        
        try {
            // The id returned by the remote replaces the Orchid's id. A failure becomes a
            // WebApplicationException before the shared secret is set, so a failed registration
            // leaves no secret on the object.
            OrchidRegistrationResponse response = orchidApi.register(orchid, userName, password, payload);
            orchid.setId(response.orchid);
        } catch (OrchidException ex) {
            throw ex.convertToWebApplicationException();
        }
        orchid.setSharedsecret(base64EncodedKey);

        // store the full version
        pullVersion(orchid, Optional.empty());
        
        // update last available flag
        markAvailable(orchid);
        
        return orchid;
    }

    /**
     * The websocket channel is closed before the remote unregister call, so no notifications
     * arrive for an Orchid that is being removed.
     */
    public void unregister(final Orchid orchid) {
        // close websocket channel if exists
        websocketEtaService.closeChannel(orchid.getId());

        orchidApi.unregister(orchid);
    }

    /**
     * An entry exists only while a pull for that Orchid id is running, and its future receives
     * that pull's result or exception. The map is static and every access synchronizes on the map
     * itself.
     */
    private static final HashMap<String, CompletableFuture<Orchid>> pullLocksByOrchidId = new HashMap<String, CompletableFuture<Orchid>>();
    
    /**
     * lockAcquired tells the caller whether it owns the future and must release it, or only waits
     * on another pull's future.
     */
    private class OrchidFutureWrapper {
        final CompletableFuture<Orchid> orchidFuture;
        final boolean lockAcquired;

        public OrchidFutureWrapper(final CompletableFuture<Orchid> orchidFuture, final boolean lockAcquired) {
            this.orchidFuture = orchidFuture;
            this.lockAcquired = lockAcquired;
        }
    }
    
    /**
     * Check and insert happen under one lock, so only one caller per id gets lockAcquired true.
     * For example, thread A inserts a new future; thread B, arriving during A's pull, gets A's
     * future with lockAcquired false.
     */
    private OrchidFutureWrapper acquirePullLock(final String orchidId) {
        synchronized (pullLocksByOrchidId) {
            if (pullLocksByOrchidId.containsKey(orchidId)) {
                // did not acquire lock.
                return new OrchidFutureWrapper(pullLocksByOrchidId.get(orchidId), false);
            } else {
                CompletableFuture<Orchid> orchidFuture = new CompletableFuture<Orchid>();
                pullLocksByOrchidId.put(orchidId, orchidFuture);
                
                // acquired lock. Caller must hold onto orchidFuture.
                return new OrchidFutureWrapper(orchidFuture, true);
            }
        }
    }
    
    /**
     * Removing the entry and completing the future both happen inside the synchronized block.
     * Waiters get the result, and a caller that acquires afterwards starts a new pull instead of
     * reading a finished future.
     */
    private static void releasePullLock(final String orchidId, final Orchid orchid) {
        synchronized (pullLocksByOrchidId) {
            CompletableFuture<Orchid> futureOrchid = pullLocksByOrchidId.remove(orchidId);
            if (futureOrchid == null) {
                // An IllegalStateException here means the lock was released without being held.
                throw new IllegalStateException(MessageStrings.releaseLockOrchid(orchidId));
            }
            futureOrchid.complete(orchid);
        }
    }
    
    /**
     * Same removal as releasePullLock, but the waiting callers get the exception from their get
     * call.
     */
    private static void releasePullLockExceptionally(final String orchidId, final Exception ex) {
        synchronized (pullLocksByOrchidId) {
            CompletableFuture<Orchid> futureOrchid = pullLocksByOrchidId.remove(orchidId);
            if (futureOrchid == null) {
                throw new IllegalStateException(MessageStrings.releaseLockOrchid(orchidId));
            }
            futureOrchid.completeExceptionally(ex);
        }
    }
    
    /**
     * Without forceRefresh, a caller that finds a pull already running shares that pull's result,
     * or its failure as an ExecutionException. With forceRefresh, it waits for the running pull,
     * ignores how that pull ended, and tries again until it holds the lock, so it always runs a
     * pull of its own. For example, if A is pulling, a forced B waits for A and then pulls again,
     * and a plain C arriving during B's pull shares B's result.
     */
    public Orchid pull(final UUID orchidId, boolean forceRefresh) throws Exception {
        OrchidFutureWrapper orchidFutureWrapper = acquirePullLock(orchidId.toString());
        
        if (!orchidFutureWrapper.lockAcquired && !forceRefresh) {
            // Another thread is currently pulling this orchid. Let's wait.
            return orchidFutureWrapper.orchidFuture.get();
        }
        
        while (!orchidFutureWrapper.lockAcquired && forceRefresh) {
            try {
                // wait for another thread's run to finish before continuing
                orchidFutureWrapper.orchidFuture.get();
            }
            // doesn't matter if the saved execution fails
            catch (Exception e) {}
            
            // acquire lock, until we hold it
            orchidFutureWrapper = acquirePullLock(orchidId.toString());
        }
        
        // We have the lock. We are now running exclusively from other
        // threads. However, we still have to proceed carefully. If an
        // exception occurs during pull, we need to let other threads know.
        try {
            Orchid pulledOrchid = doPull(orchidId);
            // The lock is released with the result before returning, so waiting callers receive
            // the same Orchid instance.
            releasePullLock(orchidId.toString(), pulledOrchid);
            return pulledOrchid;
        } 
        
        // In case of an exceptional condition, we need to tell other threads
        // about it. Make sure we tell the others about the exception, and
        // DO NOT FORGET TO RELEASE THE LOCK.
        catch (Exception ex) {
            // The exception goes to the waiting callers and is also thrown again to this caller;
            // without the release, later pulls for this id would wait forever.
            releasePullLockExceptionally(orchidId.toString(), ex);
            throw ex;
        }
    }
    
    /**
     * Runs one full refresh while pull holds the lock. Only OrchidException is turned into an
     * unavailable, saved Orchid. Other exceptions and a missing registration reach pull, and
     * doPull returns normally after an incompatible version or a handled OrchidException.
     */
    private Orchid doPull(UUID orchidId) throws Exception {
        // Created before the repository lookup so that its timing covers the whole pull.
        OrchidPullStatCollector orchidPullStatCollector = new OrchidPullStatCollector(orchidId);

        Orchid orchid = this.orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            throw new Exception(MessageStrings.pullFailedOrchidNotRegistered(Branding.ORCHID_NAME, orchidId));
        }
        
        try {
            boolean persistUri = false;
            Version orchidVersion = null;
            try {
                orchidVersion = orchidApi.getVersion(orchid, Optional.of(orchidPullStatCollector));
            }
            catch (OrchidException e) {
                /*
                 * The remote Orchid may have switched between http and https. On a connection problem, the
                 * saved URI is tried with the other protocol, and only if that URI points to this same Orchid
                 * is it used and saved for all future communication.
                 */

                Throwable cause = e.getCause();

                // Jersey *may* wrap the exceptions in a ProcessingException. If it is a processingException,
                // the docs say there may by an underlying cause.
                if (cause instanceof ProcessingException && cause.getCause() != null) {
                    cause = cause.getCause();
                }

                // Only socket, connect and SSL failures, unwrapped by at most one
                // ProcessingException level, trigger the other-protocol attempt; any other failure
                // is thrown again at once.
                if (!((cause instanceof SocketException) || (cause instanceof ConnectException) || (cause instanceof SSLException))) {
                    throw e;
                }

                final String oldProtocol = isOrchidHttp(orchid) ? "http://" : "https://";
                final String newProtocol = oldProtocol.equals("https://") ? "http://" : "https://";
                final String oldUri = orchid.getUri();
                final String newUri = oldUri.toLowerCase().replaceFirst(oldProtocol, newProtocol); // ONLY the replaceFirst!
                try {
                    // The other-protocol URI is used only if it reaches an Orchid with the same
                    // uuid. Both a mismatch and a failed check throw the original connection
                    // error, so the caller sees the first failure.
                    if (!isSameOrchid(newUri, orchid)) {
                        throw e;
                    }
                }
                catch (Exception ex) {
                    throw e;
                }

                // newUri points back to this Orchid, so swap out the URI. If something goes wrong, restore the original URI.
                try {

                    // The URI is switched on the object before the version request so that the
                    // request uses the new protocol.
                    orchid.setUri(newUri);
                    orchidVersion = orchidApi.getVersion(orchid, Optional.of(orchidPullStatCollector));
                    // persistUri keeps the new URI in the record saved later; without it the URI
                    // is nulled before the save.
                    persistUri = true;
                    LOGGER.info(MessageStrings.urlChange(Branding.FUSION_NAME, Branding.ORCHID_NAME, orchidId, oldUri, newUri));
                }
                catch(Exception nested) {
                    // On failure the original URI is put back and the first connection error is
                    // thrown.
                    orchid.setUri(oldUri);
                    throw e;
                }
            }
            
            // The version string currently stored on the record, compared with the one the remote
            // just reported.
            String orchidVersionString = OrchidHelper.getVersionString(orchid);
            // update fullversion if necessary
            if (!orchidVersion.getVersionString().equals(orchidVersionString)) {
                // reaching this point will result in an extra request to the orchid, if we already need to detect a version upgrade
                // the alternative solution is to add properties to this computation that we want to extract from the full version
                // in order to avoid making unnecessary http calls.
                orchid = pullVersion(orchid, Optional.of(orchidPullStatCollector));
                orchidVersionString = OrchidHelper.getVersionString(orchid);
            }
            // ensure compatibility
            final CompatibleOrchidApi.Status compatibilityStatus = CompatibleOrchidApi.check(orchidVersion);
            // An incompatible version is saved as unavailable with the compatibility message, and
            // none of the later steps run.
            if (!compatibilityStatus.isCompatible()) {
                markUnavailable(orchid, compatibilityStatus.getMessage());
                return saveOrchid(orchid);
            }
            
            // onto our time
            OrchidTimeExtendedResponse timeExtendedResponse = orchidApi.getTimeExtended(orchid, Optional.of(orchidPullStatCollector));
            // The remote time is read as a string of epoch milliseconds.
            Instant orchidTime = Instant.ofEpochMilli(Long.parseLong(timeExtendedResponse.time));
            orchid.setTzstring(timeExtendedResponse.tz);
            orchid.setTziana(timeExtendedResponse.tzIANA);
            // calculate offset from fusion time
            TimeOffset timeOffset = TimeOffset.calculate(new OrchidTime(orchidTime), FusionTime.now());
            orchid.setTimeoffset(timeOffset.get().toMillis());
            orchid.setTzoffset(timeExtendedResponse.tzOffset);
            
            // discoverable resource
            orchid = pullDiscoverableOrchid(orchid, Optional.of(orchidPullStatCollector));
            
            // Add new routes if any
            if (!orchidProxyWhitelistRegistry.containsVersion(orchidVersionString)) {
                // Get list of routes
                final OrchidEndpoints orchidEndpoints = orchidApi.getEndpoints(orchid, Optional.of(orchidPullStatCollector));
                if (orchidEndpoints.getRoutes().isEmpty()) {
                    LOGGER.warn(MessageStrings.routesListEmpty(Branding.ORCHID_NAME, orchidId, orchidVersionString));
                } else {
                    // Add to cache
                    orchidProxyWhitelistRegistry.add(orchidVersionString, orchidEndpoints.getRoutes());
                }
            }

            // The Orchid is marked available before saving, so the saved record shows this
            // successful check even if a later step fails.
            markAvailable(orchid);
            // clear secure properties that should not be saved
            orchid.setSharedsecret(null);
            // The shared secret, name and, unless the protocol changed, URI are nulled on this
            // object before saving. If the save fails, saveOrchid returns this same object, and
            // later steps see these fields as null.
            orchid.setName(null);
            if(!persistUri) {
                orchid.setUri(null);
            }
            orchid = saveOrchid(orchid);

            // firing tagmodified event once most of the update process is done
            boolean tagsChanged = orchidRepository.syncDiscoverableToTagsTable(orchidId);
            if (tagsChanged) {
                List<Tag> tags = orchidRepository.getOrchidTags(orchidId).stream()
                        .map(t -> new Tag(t.getTagkey(), t.getTagvalue(), null)).toList();
                eventService.fireAsyncEvent(new OrchidTagModifiedEvent(orchid.getId(), tags));
            }
            
            // Reserved tags are fetched only for versions that support them and whose version
            // number has no stored reserved tags yet.
            boolean reservedTagsUpdateNeeded = isCameraReservedKeysNeedUpdate(orchid.getVersionnum());
            if (reservedTagsUpdateNeeded) {
                try {
                    LOGGER.info("{}({}) reserved tags require update.", Branding.ORCHID_NAME, orchidId);

                    // Tags for this version are stored first, then old ones are cleaned, and the
                    // merged set is read back for the event. A failure is only logged, and the
                    // pull goes on.
                    List<ReservedTagDto> tags = pullCameraReservedTags(orchid);
                    String finalOrchidVersionNum = orchid.getVersionnum();
                    cameraRepository.createReservedTags(tags.stream()
                            .map(tag -> new CameraTagReserved(finalOrchidVersionNum, tag.key(), tag.type().getValue()))
                            .toList());
                    
                    cameraRepository.cleanOldReservedTags();

                    List<ReservedTagDto> updatedTags = recorderDirectivesService.getReservedCameraTags();
                    LOGGER.debug("Firing 'CameraReservedTagsModifiedEvent'");
                    eventService.fireAsyncEvent(new CameraReservedTagsModifiedEvent(updatedTags));
                } catch (Exception ex) {
                    LOGGER.error("Failed to update reserved tags for {}({}). Cause: {}", 
                            Branding.ORCHID_NAME, orchidId, ex.toString());
                    LOGGER.trace(MessageStrings.genericTrace(), ex);
                }
            }

            // Handle resource attributes
            processResourceAttributesUpdate(orchid);
            processEventSubscriptions(orchid);

            // cameras
            orchid = pullCameras(orchid, Optional.of(orchidPullStatCollector));

            // Reached only if no OrchidException was thrown earlier, so a pull that ends up in the
            // catch block below is never recorded as successful.
            orchidPullStatCollector.markSuccess();

            // The version is read from the record after the cameras are pulled, so it reflects any
            // full-version refresh above.
            Version currentOrchidVersion = Version.from(orchid);
            // Check if we can upgrade a websocket connection to the orchid
            if (OrchidVersionRegistry.NOTIFICATION_WEBSOCKET.isSupportedBy(currentOrchidVersion)) {
                // A websocket connection is opened before recorder directives are processed, and
                // both only for versions that support notification websockets.
                createWebSocketConnection(orchid);
                processRecorderDirectives(orchid, currentOrchidVersion);
            }

            // Update server name
            if (OrchidVersionRegistry.UPDATE_SERVER_NAME.isSupportedBy(currentOrchidVersion)) {
                updateServerName(orchid);
            }

            return orchid;
        } catch (OrchidException e) {
            switch (e.getType()) {
            case JSON_HTTP_RESPONSE_ERROR:
                // On a 401 the stored shared secret is dropped and cached session tokens for this
                // Orchid are cleared; the object returned by the repository replaces the local one
                // before it is marked unavailable.
                if (e.getResponse().getStatus() == 401) {
                    try {
                        // Forget the shared secret.
                        orchid = orchidRepository.forgetSharedSecret(orchid);
                        // Purge any JWTs associated with this Orchid from our caches.
                        sessionIdService.clearOrchidSessionTokens(orchid.getId());
                    } catch (Exception nested) {
                        // A failure while forgetting the secret is only logged, so the Orchid is
                        // still marked unavailable and saved.
                        logError(MessageStrings.couldNotSave(Branding.ORCHID_NAME, orchid.getId()), nested);
                    }
                }
                break;
            default:
                break;
            }
            
            final WebApplicationException webApplicationException = e.convertToWebApplicationException();
            final String message = webApplicationException.getMessage();
            LOGGER.debug(MessageStrings.couldNotPullEndpoint(Branding.ORCHID_NAME, orchid.getUri(), webApplicationException.getMessage(), e.getUrl(), orchid.getId()));
            LOGGER.trace(MessageStrings.genericTrace(), e);
            // The converted exception's message becomes the failure reason stored with the
            // unavailable mark.
            markUnavailable(orchid, message);
            return saveOrchid(orchid);
        } finally {
            LOGGER.debug(MessageStrings.doneWithRegister(Branding.ORCHID_NAME, orchid.getId()));

            // Runs on every path out of the try block, so the stat event is completed whether the
            // pull succeeded, returned early or was handled as a failure.
            orchidPullStatCollector.complete();
        }
    }

    /**
     * Returns false without a repository query when the version does not support reserved tags;
     * otherwise true only when no reserved tags are stored for this exact version number.
     */
    private boolean isCameraReservedKeysNeedUpdate(String orchidVersionNum) {
        if (!OrchidVersionRegistry.RESERVED_TAGS.isSupportedBy(
                Version.from(orchidVersionNum))) {
            LOGGER.debug("Orchid version doesn't support 'reservedTags'.");
            return false;
        }

        return !cameraRepository.reservedTagsContainsOrchidVersionNum(orchidVersionNum);
    }

    /**
     * The local name wins: if the remote server's name differs, including when either side is
     * null, the remote is patched to the local name. Any failure is logged at error level and not
     * thrown, so a pull never fails here.
     */
    private void updateServerName(Orchid orchid) {
        try {
            ServerApi serverApi = orchidApi.getServerApi(orchidApi.getApiClientJWTAuth(orchid));
            String orchidName = serverApi.getServer(1, null, null).getName();
            if (!Objects.equals(orchidName, orchid.getName())) {
                serverApi.patchServer(
                        new PatchServerRequestBody().name(orchid.getName()), 1, null, null);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to update server with its name for {} with id: {}. Cause: {}",
                    Branding.ORCHID_NAME, orchid.getId(), e.toString());
            LOGGER.trace(MessageStrings.genericTrace(), e);
        }
    }

    private void createWebSocketConnection(Orchid orchid) {
        // A connection is created only when none exists for this id; a failed attempt is only
        // logged at info level and will be tried again on the next pull.
        if (!websocketEtaService.connectionExists(orchid.getId())) {
            if (websocketEtaService.createConnection(orchid)) {
                LOGGER.info("Websocket connection created for {} ({})", Branding.ORCHID_NAME, orchid.getId());
            } else {
                LOGGER.info("Websocket connection failed for {} ({})", Branding.ORCHID_NAME, orchid.getId());
            }
        }
    }

    /**
     * Compares the revision the remote reported, set in pullDiscoverableOrchid, with the latest
     * stored revision. It reads the stored state for that latest revision, treating an
     * unrecognized stored value as null. It then sends directives when needed and, if the
     * revisions match, reconciles the stored state with what the remote reports.
     */
    private void processRecorderDirectives(Orchid orchid, Version currentOrchidVersion) {
        RecorderDirectivesRevisionDTO latest = recorderDirectivesService.getLatestRecorderDirectivesRevision();
        Integer latestRevision = latest.revision();
        boolean revisionsMatch = Objects.equals(orchid.getRecorderdirectivesrevision(), latestRevision);

        OrchidRecorderDirectivesStateStatus storedState = OrchidRecorderDirectivesStateStatus
                .fromPersistedValue(
                        recorderDirectivesService.getOrchidRecorderDirectivesReportItem(orchid.getId(), latest.id())
                                .state()
                )
                .orElse(null);

        if (shouldSendDirectives(revisionsMatch, storedState, currentOrchidVersion)) {
            recorderDirectivesService.sendRecorderDirectivesToOrchid(orchid.getId());
        }

        if (revisionsMatch) {
            reconcileStateWithOrchid(orchid, currentOrchidVersion, latestRevision, storedState);
        }
    }

    /**
     * Returns true when the revisions differ or the stored state is PENDING. With matching
     * revisions and any other state, it is true only for SCHEMA_OUTDATED when this version can
     * apply the schema. A null stored state with matching revisions gives false.
     */
    private static boolean shouldSendDirectives(
            final boolean revisionsMatch, final OrchidRecorderDirectivesStateStatus storedState,
            final Version currentOrchidVersion
    ) {
        if (revisionsMatch && storedState != OrchidRecorderDirectivesStateStatus.PENDING) {
            return storedState == OrchidRecorderDirectivesStateStatus.SCHEMA_OUTDATED
                    && RecorderDirectivesSchema.canBeAppliedBy(currentOrchidVersion);
        } else {
            return true;
        }
    }

    /**
     * Makes a second discoverable request to read the directives status. Nothing changes when that
     * status is missing or carries neither a status nor per-directive entries. The resolved state
     * is saved, with the latest revision, only when it differs from the stored state, and the
     * error list is empty when there is no error text.
     */
    private void reconcileStateWithOrchid(
            final Orchid orchid, final Version currentOrchidVersion, final Integer latestRevision,
            final OrchidRecorderDirectivesStateStatus storedState
    ) {
        DiscoverableOrchidResourceRecorderDirectivesStatus remoteStatus = getOrchidDirectivesStatus(orchid);
        if (remoteStatus == null) {
            return;
        }
        List<DirectiveStatus> perDirectiveStatuses = remoteStatus.getDirectiveStatuses();
        String reportedStatus = remoteStatus.getStatus() == null ? null : remoteStatus.getStatus().getValue();
        if (reportedStatus == null && perDirectiveStatuses == null) {
            return;
        }
        ResolvedDirectivesState resolved = stateResolver.resolve(
                currentOrchidVersion,
                OrchidVersionRegistry.RECORDER_DIRECTIVES_STATUS_DISCOVERABLE.isSupportedBy(currentOrchidVersion),
                reportedStatus,
                toSummary(perDirectiveStatuses));
        if (resolved.status() != storedState) {
            recorderDirectivesService.saveOrchidRecorderDirectivesStates(
                    orchid.getId(), resolved.status(), latestRevision,
                    resolved.errorText() == null ? List.of() : List.of(resolved.errorText()));
        }
    }

    /**
     * A null list counts as empty, and entries whose applied flag is null are dropped. For
     * example, three statuses with applied true, null and false give a summary of two items.
     */
    private static DirectiveResultSummary toSummary(final List<DirectiveStatus> perDirectiveStatuses) {
        List<DirectiveItemResult> items = Optional.ofNullable(perDirectiveStatuses).orElseGet(List::of).stream()
                .filter(status -> status.isApplied() != null)
                .map(status -> new DirectiveItemResult(status.getName(), status.isApplied(), status.getErrors()))
                .toList();
        return new DirectiveResultSummary(true, null, items);
    }

    /**
     * Returns null both when no discoverable API is available and when the request fails; the
     * caller treats either case as no remote status.
     */
    private DiscoverableOrchidResourceRecorderDirectivesStatus getOrchidDirectivesStatus(Orchid orchid) {
        DiscoverableApi discoverableApi = orchidApi.getDiscoverableApi(orchidApi.getApiClientJWTAuth(orchid));
        if (discoverableApi != null) {
            try {

                return discoverableApi.getDiscoverableOrchid(
                        1, null, null).getRecorderDirectivesStatus();
            } catch (ApiException e) {
                LOGGER.warn("{} (Cause: {})",
                        MessageStrings.couldNotPullDiscoverableOrchid(Branding.ORCHID_NAME, orchid.getId()),
                        e.toString());
                LOGGER.trace(MessageStrings.genericTrace(), e);
                return null;
            }
        }

        return null;
    }

    /**
     * Only versions with notification websocket support are asked for rule tag attributes; server
     * attributes are updated before camera attributes.
     */
    private void processResourceAttributesUpdate(Orchid orchid) {
        if (!OrchidVersionRegistry.NOTIFICATION_WEBSOCKET.isSupportedBy(Version.from(orchid))) {
            LOGGER.debug("{} version with Id {} doesn't support 'RuleTagAttributes'.", Branding.ORCHID_NAME,
                    orchid.getId());
            return;
        }


        updateResourceAttributes(ResourceType.SERVER, orchid);
        updateResourceAttributes(ResourceType.CAMERA, orchid);
    }

    private void processEventSubscriptions(Orchid orchid) {
        if (!OrchidVersionRegistry.NOTIFICATION_WEBSOCKET.isSupportedBy(Version.from(orchid))) {
            LOGGER.debug("{} version with Id {} doesn't support 'EventSubscriptions'.", Branding.ORCHID_NAME,
                    orchid.getId());
            return;
        }
        replaceEventSubscriptions(orchid);
    }

    /**
     * Fetches every metadata event subscription and hands the whole list to the repository for
     * this Orchid. A null response is handled as an empty list. Only ApiException is caught and
     * logged here.
     */
    private void replaceEventSubscriptions(Orchid orchid) {
        try {
            EventApi eventApi = orchidApi.getEventApi(orchidApi.getApiClientJWTAuth(orchid));
            if (eventApi == null) {
                LOGGER.debug("Event API unavailable for {}({}); skipping event subscription sync.",
                        Branding.ORCHID_NAME, orchid.getId());
                return;
            }

            MetadataEventSubscriptionResponseArray response = eventApi.getMetadataEventSubscriptions(null, null,
                    null);
            List<MetadataEventSubscriptionResponse> subscriptions = Optional.ofNullable(response)
                    .map(MetadataEventSubscriptionResponseArray::getSubscriptions)
                    .orElse(Collections.emptyList());
            List<EventSubscriptionWithTags> subscriptionsToUpsert = subscriptions.stream()
                    .map(subscription -> toEventSubscriptionWithTags(orchid.getId(), subscription))
                    .toList();
            LOGGER.debug("Fetched {} event subscriptions for {}({})",
                    subscriptions.size(), Branding.ORCHID_NAME, orchid.getId());
            orchidRepository.createOrReplaceEventSubscriptions(orchid.getId(), subscriptionsToUpsert);
        } catch (ApiException e) {
            LOGGER.error("Failed to fetch event subscriptions for {}({}). Cause: {}",
                    Branding.ORCHID_NAME, orchid.getId(), e.toString());
            LOGGER.trace(MessageStrings.genericTrace(), e);
        }
    }

    /**
     * A new random local id is made on every pull and used to link the subscription to its tags,
     * so local ids are not stable between pulls. A null subscription type is stored as null, and a
     * null tag list gives no tags.
     */
    private EventSubscriptionWithTags toEventSubscriptionWithTags(UUID orchidId,
            MetadataEventSubscriptionResponse subscription) {
        UUID fusionId = UUID.randomUUID();

        EventSubscription eventSubscription = new EventSubscription(
                fusionId,
                orchidId,
                subscription.getId(),
                subscription.getName(),
                subscription.getType() == null ? null : subscription.getType().getValue(),
                subscription.getCategoryId());

        List<TypedTagsMapEntry> tags = Optional.ofNullable(subscription.getTags())
                .orElse(Collections.emptyList());
        List<EventSubscriptionTag> eventSubscriptionTags = tags.stream()
                .map(tag -> new EventSubscriptionTag(fusionId, tag.getKey(), tag.getValue(),
                        tag.getType().getValue()))
                .toList();

        return new EventSubscriptionWithTags(eventSubscription, eventSubscriptionTags);
    }

    /**
     * Fetching and storing are in separate try blocks: a failed fetch leaves attributes null, so
     * nothing is stored, and a failed store is logged on its own. Attributes are fetched only when
     * the service says this resource type and version number need them.
     */
    private void updateResourceAttributes(ResourceType resourceType, Orchid orchid) {
        // for updating we need "tag rule" response, which is different from module to module
        // check if we already have the attributes by resourceType and version
        if (recorderDirectivesService.isResourceAttributesNeedUpdate(resourceType, orchid.getVersionnum())) {
            List<AttributeDTO> attributes = null;
            try {
                attributes = getRuleTagAttributesResource(resourceType, orchid).getAttributes().stream()
                        .map(ruleTagAttributeObject -> new AttributeDTO(
                                ruleTagAttributeObject.getAttribute(),
                                ruleTagAttributeObject.getSupportedOperators(),
                                ruleTagAttributeObject.getValueValidator()))
                        .toList();
            } catch (Exception e) {
                LOGGER.error("Failed to retrieve attributes for resourceType({}) from {}({}). Cause: {}",
                        resourceType, Branding.ORCHID_NAME, orchid.getId(), e.toString());
                LOGGER.trace(MessageStrings.genericTrace(), e);
            }

            try {
                if (attributes != null) {
                    recorderDirectivesService.updateResourceAttributes(
                            resourceType, orchid.getVersionnum(), attributes);
                }
            } catch (Exception e) {
                LOGGER.error("Failed to update attributes for resourceType({}) from {}({}). Cause: {}",
                        resourceType, Branding.ORCHID_NAME, orchid.getId(), e.toString());
                LOGGER.trace(MessageStrings.genericTrace(), e);
            }

        } else {
            LOGGER.debug("Attributes for resourceType({}) already exist for {} Version ({})",
                    resourceType, Branding.ORCHID_NAME, orchid.getVersionnum());
        }
    }

    /**
     * The switch expression covers every ResourceType constant without a default, so adding a
     * constant will not compile until it is handled here. EVENT_SUBSCRIPTION yields null.
     */
    private RuleTagAttributesResource getRuleTagAttributesResource(ResourceType resourceType, Orchid orchid)
            throws ApiException {
        RuleTagAttributesResource cameraRuleTagAttributes = switch (resourceType) {
            case CAMERA ->
                    orchidApi.getCameraApi(orchidApi.getApiClientJWTAuth(orchid))
                            .getCameraRuleTagAttributes(null, null);

            case SERVER ->
                    orchidApi.getServerApi(orchidApi.getApiClientJWTAuth(orchid))
                            .getServerRuleTagAttributes(null, null);

            case EVENT_SUBSCRIPTION -> null;
        };

        return cameraRuleTagAttributes;
    }

    /**
     * Tags of RULE type are left out, and each remaining type is mapped to TagTypeDto by its
     * string value.
     */
    private List<ReservedTagDto> pullCameraReservedTags(Orchid orchid)
            throws ApiException {
        return orchidApi.getCameraApi(orchidApi.getApiClientJWTAuth(orchid)).getReservedCameraTagKeys(null, null)
                .getReservedTagKeys().stream()
                .filter(tag -> !ReservedTagKeyObject.TypeEnum.RULE.equals(tag.getType()))
                .map(tag  -> new ReservedTagDto(tag.getKey(), TagTypeDto.getByValue(tag.getType().toString())))
                .toList();
    }

    /**
     * A failed save is logged, and the unsaved in-memory object is returned, so callers carry on
     * with local values.
     */
    private Orchid saveOrchid(final Orchid orchid) {
        try {
            return orchidRepository.updateOrchid(orchid);
        } catch (Exception e) {
            logError(MessageStrings.couldNotSave(Branding.ORCHID_NAME, orchid.getId()), e);
        }
        return orchid;
    }

    /**
     * Stores the serialized discoverable resource and its recorder directives revision, or clears
     * the revision to null when the remote reports none. Any failure is logged, and the object is
     * returned as it stood before the failing call.
     */
    private Orchid pullDiscoverableOrchid(final Orchid orchid, Optional<ClientResponseFilter> clientResponseFilterOpt) {
        try {
            DiscoverableOrchidResource discoverableOrchidResource;
            discoverableOrchidResource = orchidApi.getDiscoverableOrchidJson(orchid, clientResponseFilterOpt);
            
            orchid.setDiscoverableorchid(OrchidApi.serialize(discoverableOrchidResource));
            if ((discoverableOrchidResource.getRecorderDirectivesStatus() != null) &&
                    (discoverableOrchidResource.getRecorderDirectivesStatus().getRevision() != null)) {
                orchid.setRecorderdirectivesrevision(discoverableOrchidResource.getRecorderDirectivesStatus().getRevision().intValue());
            } else {
                orchid.setRecorderdirectivesrevision(null);
            }
        } catch (Exception e) {
            logError(MessageStrings.couldNotPullDiscoverableOrchid(Branding.ORCHID_NAME, orchid.getId()), e);
        }
        return orchid;
    }

    /**
     * The eula and change log are removed before the full version is serialized into the record,
     * and the version number is copied out for the version checks. Failures are logged, and the
     * previous values stay.
     */
    private Orchid pullVersion(final Orchid orchid, Optional<ClientResponseFilter> clientResponseFilterOpt) {
        try {
            VersionResource versionResource = orchidApi.getFullVersion(orchid, clientResponseFilterOpt);
            
            // full version has a lot of unnecessary data, remove eula and change log!
            versionResource.setEula(null);
            versionResource.setChangeLog(null);

            orchid.setVersion(OrchidApi.serialize(versionResource));
            orchid.setVersionnum(versionResource.getVersion());
        } catch (Exception e) {
            logError(MessageStrings.couldNotPullVersion(Branding.ORCHID_NAME, orchid.getId()), e);
        }
        return orchid;
    }
    
    /**
     * Existing local cameras are indexed by remote camera id, and each one is taken out of the map
     * when a remote camera matches it, so the cameras left are those gone from the remote and are
     * removed. For example, local {1,2,3} and remote {2,3,4} update 2 and 3, add 4 and remove 1. A
     * remote id repeated in the list finds no entry the second time and is treated as new.
     */
    private Orchid pullCameras(final Orchid orchid, Optional<ClientResponseFilter> clientResponseFilterOpt) {
        List<Event> cameraAndTagEvents = new ArrayList<>();
        try {
            // cameras
            LOGGER.debug(MessageStrings.retrieveCamera(orchid.getName(), orchid.getUri()));
            OrchidCameras orchidCameras = orchidApi.getCameras(orchid, clientResponseFilterOpt);
            Map<Integer, Camera> fusionCamerasByOrchidCameraIdMap = new HashMap<Integer, Camera>();
            for (Camera fusionCamera : cameraRepository.query(orchid.getId())) {
                fusionCamerasByOrchidCameraIdMap.put(fusionCamera.getCameraid(), fusionCamera);
            }

            // update with new configuration
            if (orchidCameras.cameras != null) {
                for (OrchidCamera orchidCamera : orchidCameras.cameras) {
                    // A failed update is logged, and the loop moves on; that camera has already
                    // left the map, so it is not removed as unused.
                    try {
                        // Update the camera if it exists. Save the returned entity for later use.
                        Camera existingCamera = fusionCamerasByOrchidCameraIdMap.remove(orchidCamera.id);
                        UpdateCameraResult updateCameraResult = updateCameraStatus(orchid, orchidCamera, existingCamera);
                        if (updateCameraResult.events != null) {
                            cameraAndTagEvents.addAll(updateCameraResult.events);
                        }
                    } catch (JsonProcessingException | SQLException | DataAccessException e) {
                        // Camera Update Failed
                        logError(MessageStrings.cameraStatus((orchidCamera == null) ? "(camera not found)" : orchidCamera.name, Branding.ORCHID_NAME, orchid.getId()), e);
                    }
                }
            } else {
                // Camera Not Configured
                LOGGER.debug(MessageStrings.noCameras(orchid.getName(), Branding.ORCHID_NAME, orchid.getId()));
            }

            LOGGER.debug("Check {} {} (Id: {}) to see if there are any new cameras.", Branding.ORCHID_NAME, orchid.getName(), orchid.getId());
            // Placeholder previews are created from CameraAddedEvents before the stale-preview
            // check, so new cameras have a preview record from the start.
            createPlaceHolderPreviewsForNewCameras(cameraAndTagEvents);
            // refresh stale previews

            updatePreviews(orchid);
            // remove all remaining unused cameras
            cameraAndTagEvents.addAll(cameraRepository.removeCameras(fusionCamerasByOrchidCameraIdMap.values()));
        } finally {
            // Runs even when a step above throws, so events already gathered are still fired
            // before the exception moves on. The camera cache is refreshed first, then each camera
            // event is fired, then one OrchidModifiedEvent; with no events, nothing is fired.
            if (!cameraAndTagEvents.isEmpty()) {
                List<TaggedCamera> cams = cameraRepository.getTaggedCameras(orchid.getId());
                if (cams != null) {
                    OrchidCameraCache.updateCameras(orchid.getId(), cams);
                }
                for (Event cameraEvent : cameraAndTagEvents) {
                    eventService.fireAsyncEvent(cameraEvent);
                }
                eventService.fireAsyncEvent(new OrchidModifiedEvent(orchid));
            }                
        }
        return orchid;
    }

    private void createPlaceHolderPreviewsForNewCameras(List<Event> events) {
        //Set placeholder preview for newly added cameras.
        for (Event event : events) {
            if (event instanceof CameraAddedEvent) {
                CameraAddedEvent cameraEvent = (CameraAddedEvent) event;
                LOGGER.debug("Adding preview record for new camera added to an orchid");
                previewCache.addPlaceholderCameraPreview(cameraEvent.camera.getId());
            }
        }
    }

    /**
     * The refresh runs on the preview executor instead of blocking the pull. A rejected task is
     * only logged, and stale previews are checked again on the next pull.
     */
    private void updatePreviews(Orchid orchid) {
        LOGGER.debug("Check if we have expired previews for {}({})", Branding.ORCHID_NAME, orchid.getId());
        if (previewCache.containsStalePreviews(orchid.getId(), Version.from(orchid))) {
            LOGGER.debug("{} {} has expired previews. Attempt to grab a thread and update these previews.", Branding.ORCHID_NAME, orchid.getName());

            try {
                previewExecutor.execute(new PreviewImageRefreshRunnable(orchid));
            } catch (RejectedExecutionException ex) {
                LOGGER.debug("PreviewCacheExecutorService failed to accept a new task for {}: {}. Cause: {}", Branding.ORCHID_NAME, orchid.getName(), ex.toString());
                LOGGER.trace(MessageStrings.genericTrace(), ex);
            }
        }        
    }

    private static boolean isOrchidHttp(final Orchid orchid) {
        return orchid.getUri().toLowerCase().startsWith("http://");
    }

    /**
     * The error log holds only the message and the exception's toString; the full stack trace is
     * logged at trace level.
     */
    private static void logError(final String message, final Throwable ex) {
        LOGGER.error("{} (Cause: {})", message, ex.toString());
        LOGGER.trace(MessageStrings.genericTrace(), ex);
    }

    /**
     * Keeps the Orchid object passed by updatePreviews and refreshes that Orchid's camera previews
     * on the executor thread, using its version.
     */
    private class PreviewImageRefreshRunnable implements Runnable {

        private final Orchid orchid;

        PreviewImageRefreshRunnable(Orchid orchid) {
            this.orchid = orchid;
        }

        @Override
        public void run() {
            LOGGER.debug("Begin work for PreviewImageRefreshRunnable on {}: {} (Id: {})", Branding.ORCHID_NAME, orchid.getName(), orchid.getId()); 
            previewCache.updateCameraPreviews(orchid.getId(), Version.from(orchid));
        }
    }

    /**
     * Each method looks up a localized bundle key and fills its placeholders in the given argument
     * order with MessageFormat.
     */
    static final class MessageStrings {
        private MessageStrings() { /* not instantiable */ }

        public static String unknownIP() {
            return Messages.getString("generic.ip.unknown");
        }

        public static String alreadyRegistered(final String name, final String uri) {
            return MessageFormat.format(Messages.getString("orchid.name.not.unique"), name, uri);
        }

        public static String releaseLockOrchid(final String orchidId) {
            return MessageFormat.format(Messages.getString("orchid.lock.released"), orchidId);
        }

        public static String noPrimaryStream(final String name, final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("camera.primary.stream.missing"), name, orchidName, orchidId);
        }

        public static String primaryStreamJson(final String cameraName) {
            return MessageFormat.format(Messages.getString("camera.primary.json.write.fail"), cameraName);
        }

        public static String couldNotPullDiscoverableOrchid(final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("orchid.discoverable.pull.failed"), orchidName, orchidId);
        }

        public static String licenseType(final String orchidName, final String type) {
            return MessageFormat.format(Messages.getString("orchid.license.type"), orchidName, type);
        }

        public static String couldNotPull(final String orchidName, final String id) {
            return MessageFormat.format(Messages.getString("orchid.pull.failed"), orchidName, id);
        }

        public static String releaseLockCamera(final String cameraId) {
            return MessageFormat.format(Messages.getString("orchid.camera.lock.released"), cameraId);
        }

        public static String errorThumbnail() {
            return Messages.getString("camera.thumbnail.pull.failed");
        }

        public static String urlChange(final String fusionName, final String orchidName, final UUID orchidId, final String oldUri, final String newUri) {
            return MessageFormat.format(Messages.getString("orchid.url.changed"), fusionName, orchidName, orchidId, oldUri, newUri);
        }

        public static String couldNotSave(final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("orchid.save.failed"), orchidName, orchidId);
        }

        public static String couldNotPullEndpoint(final String orchidName, final String uri, final String message, final String url, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("orchid.endpoint.pull.failed"), orchidName, uri, message, url, orchidId);
        }

        public static String genericError() {
            return Messages.getString("generic.error");
        }

        public static String genericTrace() {
            return Messages.getString("generic.trace");
        }

        public static String doneWithRegister(final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("orchid.register.done.info"), orchidName, orchidId);
        }

        public static String couldNotPullVersion(final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("orchid.version.pull.fail"), orchidName, orchidId);
        }

        public static String retrieveCamera(final String name, final String uri) {
            return MessageFormat.format(Messages.getString("camera.retrieve.info"), name, uri);
        }

        public static String cameraStatus(final String cameraName, final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("camera.status.update.failed"), cameraName, orchidName, orchidId);
        }

        public static String noCameras(final String name, final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("camera.not.configured"), name, orchidName, orchidId);
        }

        public static String routesListEmpty(final String orchidName, final UUID orchidId, final String orchidVersion) {
            return MessageFormat.format(Messages.getString("routes.list.empty"), orchidName, orchidId, orchidVersion);
        }
        
        public static String pullFailedOrchidNotRegistered(final String orchidName, final UUID orchidId) {
            return MessageFormat.format(Messages.getString("puller.orchid.not.registered.failed"), orchidName, orchidId);
        }
    }
}
