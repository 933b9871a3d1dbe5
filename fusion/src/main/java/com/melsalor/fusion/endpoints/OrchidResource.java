/*
 * Serves the REST endpoints under "orchids": listing, registering, updating, recovering and
 * deleting orchids, and reading their cameras, previews, session tokens, tags, reports and RTSP
 * details. Each endpoint first checks the caller's Permissions, taken from the authenticated
 * FusionSubject, and answers 403 or 404 before touching any data. It then reads or writes through
 * the repositories and uses OrchidPuller to register, recover, unregister or pull an orchid.
 * Responses are built through Mapper; buildOrchidResponse and buildCameraResource keep only the
 * cameras the caller may see and count the available and online ones. Session tokens come from
 * ISessionIdService and are cleared whenever an orchid is recovered, replaced or deleted.
 */
package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.CameraAccess;
import com.melsalor.fusion.camera.CameraReport;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.camera.cameralite.CameraLite2;
import com.melsalor.fusion.camera.previews.PreviewSize;
import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.BulkTaggingResourceResponseDto;
import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;
import com.melsalor.fusion.endpoints.dtos.CameraReportFieldResponseDto;
import com.melsalor.fusion.endpoints.dtos.DetailedCameraTagResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedEventSubscriptionTagResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedRecorderTagResponse;
import com.melsalor.fusion.endpoints.dtos.OrchidAiObjectDto;
import com.melsalor.fusion.endpoints.dtos.OrchidManagerPermissionGroupResponse;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportDTO;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportItemDTO;
import com.melsalor.fusion.endpoints.dtos.ReservedTagsResponse;
import com.melsalor.fusion.endpoints.dtos.RtspInfoDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsCamerasDto;
import com.melsalor.fusion.endpoints.dtos.TagsOrchidsDto;
import com.melsalor.fusion.endpoints.dtos.TagsResponse;
import com.melsalor.fusion.endpoints.filter.CameraReportField;
import com.melsalor.fusion.endpoints.filter.CameraReportMetadata;
import com.melsalor.fusion.endpoints.filter.Filter;
import com.melsalor.fusion.endpoints.paging.PagingConstants;
import com.melsalor.fusion.endpoints.requests.PatchOrchidRequest;
import com.melsalor.fusion.endpoints.requests.PostOrchidRequest;
import com.melsalor.fusion.endpoints.responses.AdvancedRecoveryErrorResponse;
import com.melsalor.fusion.endpoints.responses.CameraReportContainer;
import com.melsalor.fusion.endpoints.responses.CameraResponse;
import com.melsalor.fusion.endpoints.responses.OrchidResponse;
import com.melsalor.fusion.endpoints.responses.OrchidSessionResponse;
import com.melsalor.fusion.layout.LayoutRepository;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidPuller;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.orchidlite.OrchidCameraLiteService;
import com.melsalor.fusion.orchid.orchidlite.OrchidLite1;
import com.melsalor.fusion.orchid.orchidlite.OrchidLite2;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.proxy.OrchidProxyService;
import com.melsalor.fusion.orchid.tagging.BulkTaggingService;
import com.melsalor.fusion.orchid.tagging.exception.IllegalBulkTaggingArgumentException;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.time.FusionTime;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.TimeOffset;
import com.melsalor.fusion.time.TimeUtility;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.Mapper;
import com.melsalor.fusion.utility.OrchidHelper;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.PreviewCache;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.fusion.utility.exceptions.QuietWebApplicationException;
import com.melsalor.fusion.utility.permissions.FusionAbility;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;
import com.melsalor.orchid.client.api.ServerApi;
import com.melsalor.orchid.client.model.CamerasResponse;
import com.melsalor.orchid.client.model.PatchServerRequestBody;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.ServiceUnavailableException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * /orchids
 **/
@Path("orchids")
@Secured
public class OrchidResource {
    private static final Logger logger = LoggerFactory.getLogger(OrchidResource.class);
    /**
     * Upper bound, in milliseconds (30 seconds), that postOrchidSession waits for
     * getSessionTokenBlocking before it gives up and answers 503.
     */
    private static final long SESSION_ID_TIMEOUT_MS = 30_000;
    /**
     * Response header names used by postOrchidSession, so a client can read the session id and the
     * orchid URI without parsing the JSON body.
     */
    private static final String ORCHID_SESSION_ID_HEADER = "orchid-session-id";
    private static final String ORCHID_URI_HEADER = "orchid-uri";
    private final LayoutRepository layoutRepository;

    private final OrchidRepository orchidRepository;
    private final BulkTaggingService bulkTaggingService;

    private final OrchidCameraLiteService orchidCameraLiteService;

    private final OrchidProxyService orchidProxyService;
    private final ICameraRepository cameraRepository;
    private final SecurityGroupRepository securityGroupRepository;
    private final OrchidPuller orchidPuller;
    private final ISessionIdService sessionIdService;
    private final PreviewCache previewCache;
    /**
     * Copied from the properties provider once, at construction, and passed to the request
     * validators of POST and PATCH. Later changes to that property are not seen by this instance.
     */
    private final String httpListeningProtocol;
    /**
     * Refresh period for previews. getPreview and the legacy preview path use it to compute how
     * long a served image stays valid.
     */
    private final Duration previewRefreshPeriod;


    private final RecorderDirectivesService recorderDirectivesService;
    private final PropertiesProvider propertiesProvider;
    private final CameraAccessService cameraAccessService;
    private final OrchidApi orchidApi;

    /**
     * Spring builds the resource through this constructor and injects the puller qualified as
     * "priorityOrchidPuller". The listening protocol and preview refresh period are read here
     * once. The provider itself is also kept, because the camera access table switch is read again
     * on every request.
     */
    @Autowired
    OrchidResource(final OrchidRepository orchidRepository,
        final ICameraRepository cameraRepository,
        final SecurityGroupRepository securityGroupRepository,
        @Qualifier("priorityOrchidPuller") final OrchidPuller orchidPuller,
        final ISessionIdService sessionIdService,
        final PreviewCache previewCache,
        final PropertiesProvider propertiesProvider,
        final OrchidApi orchidApi,
        final LayoutRepository layoutRepository,
        final BulkTaggingService bulkTaggingService,
        final OrchidCameraLiteService orchidCameraLiteService,
        final OrchidProxyService orchidProxyService,
        final RecorderDirectivesService recorderDirectivesService,
        final CameraAccessService cameraAccessService) {
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.orchidPuller = orchidPuller;
        this.sessionIdService = sessionIdService;
        this.previewCache = previewCache;
        this.httpListeningProtocol = propertiesProvider.getListeningProtocol();
        this.previewRefreshPeriod = propertiesProvider.getPreviewRefreshPeriod();
        this.orchidApi = orchidApi;
        this.layoutRepository = layoutRepository;
        this.bulkTaggingService = bulkTaggingService;
        this.orchidCameraLiteService = orchidCameraLiteService;
        this.orchidProxyService = orchidProxyService;
        this.recorderDirectivesService = recorderDirectivesService;
        this.propertiesProvider = propertiesProvider;
        this.cameraAccessService = cameraAccessService;
    }

    /**
     * Collects per-orchid time entries that are all computed from the single FusionTime passed in,
     * so every entry in one response refers to the same moment. build returns the internal list
     * itself, not a copy, so any add after build also shows up in the returned list.
     */
    public static class OrchidTimeResponseBuilder {
        private final FusionTime fusionTime;
        private List<OrchidTimeResponse> orchids;

        public OrchidTimeResponseBuilder(final FusionTime fusionTime) {
            this.fusionTime = fusionTime;
            this.orchids = new ArrayList<>();
        }

        public List<OrchidTimeResponse> build() {
            return orchids;
        }

        /**
         * Applies the offset that TimeOffset.from derives from this orchid to the shared fusion
         * time, then stores the orchid together with the resulting local time.
         */
        public void add(Orchid orchid) {
            TimeOffset timeOffset = TimeOffset.from(orchid);
            OrchidTime orchidTime = timeOffset.apply(fusionTime);
            orchids.add(new OrchidTimeResponse(orchid, orchidTime));
        }

        /**
         * JSON element returned by the time endpoint. Its getters expose the orchid id, the
         * adjusted time and the three time-zone fields exactly as they are stored on the orchid
         * row.
         */
        public static class OrchidTimeResponse {
            private final Orchid orchid;
            private final OrchidTime time;

            public OrchidTimeResponse(Orchid orchid, OrchidTime time) {
                this.orchid = orchid;
                this.time = time;
            }

            public UUID getId() {
                return orchid.getId();
            }

            /**
             * Epoch milliseconds of the orchid-adjusted time, not of the raw FusionTime.
             */
            public long getTime() {
                return time.toEpochMilli();
            }

            public Integer getTzOffset() {
                return orchid.getTzoffset();
            }

            public String getTz() {
                return orchid.getTzstring();
            }

            public String getTzIANA() {
                return orchid.getTziana();
            }
        }
    }

    /**
     * Loads orchids together with their tagged cameras in a single repository call, then maps each
     * one to a response carrying a session id, camera counts and the visible cameras.
     * onlyManagedOrchids picks the managed query or the permitted query. Paging applies as soon as
     * offset or limit is non-null, so both must be null to get the unpaged variant.
     */
    private List<OrchidResponse> getOrchidsFromDbUsingJoin(
            final FusionSubject fusionPrincipal,
            final boolean generateMissingSessionIds,
            final boolean onlyManagedOrchids,
            final Integer offset,
            final Integer limit) {
        List<OrchidResponse> returnList = new ArrayList<>();

        Map<Orchid, List<TaggedCamera>> orchids;
        if (offset == null && limit == null) {
            orchids = onlyManagedOrchids
                    ? orchidRepository.getManagedOrchidsWithCameras(fusionPrincipal)
                    : orchidRepository.getPermittedOrchidsWithCameras(fusionPrincipal);
        } else {
            orchids = onlyManagedOrchids
                    ? orchidRepository.getManagedOrchidsWithCameras(fusionPrincipal, offset, limit)
                    : orchidRepository.getPermittedOrchidsWithCameras(fusionPrincipal, offset, limit);
        }

        for (Map.Entry<Orchid, List<TaggedCamera>> orchid : orchids.entrySet()) {
            // With generateMissingSessionIds the service is asked for a token through
            // getSessionToken. Otherwise only a token already cached for this user and orchid is
            // used, and the response's session id stays null when there is none.
            String sessionId = generateMissingSessionIds
                    ? sessionIdService.getSessionToken(fusionPrincipal, orchid.getKey().getId())
                    : sessionIdService.getCachedSessionToken(fusionPrincipal, orchid.getKey().getId())
                            .orElse(null);

            Mapper.OrchidWrapper orchidWrapper = new Mapper.OrchidWrapper(orchid.getKey(), sessionId);
            OrchidResponse response = Mapper.convertOrchidWrapperToResponse.apply(orchidWrapper);

            // Plain camera rows for counting. The counts and the camera list below start from the
            // same tagged list, so they apply the same visibility rule (a non-empty permission
            // set, or the monitor role). The counts also require the camera to be active.
            List<Camera> cameras = orchid.getValue().stream()
                    .map(taggedCamera -> taggedCamera.camera())
                    .collect(Collectors.toList());

            setAvailableCameraCounts(response, cameras, fusionPrincipal);
            // Unlike the public buildOrchidResponse, this path attaches cameras every time and
            // never loads cameras a second time, because they came with the join.
            response.cameras = buildCameraResource(orchid.getValue(), fusionPrincipal);
            returnList.add(response);
        }

        return returnList;
    }

    /**
     * current time of each permitted orchid
     */
    @Secured
    @GET
    @Path("/time")
    @Produces(MediaType.APPLICATION_JSON)
    public List<OrchidTimeResponseBuilder.OrchidTimeResponse> getTimeForEachOrchid(
            final @AuthenticatedSubject FusionSubject subject) {
        // Queries every orchid and drops those for which the caller holds no permission at all.
        // The filtering happens here, in memory, and not in the repository query.
        Permissions userPermissions = subject.getPermissions();

        List<Orchid> allOrchids = orchidRepository.query();
        // The current fusion time is captured once before the loop, so all entries in the response
        // share it.
        OrchidTimeResponseBuilder responseBuilder =
            new OrchidTimeResponseBuilder(FusionTime.now());

        for (Orchid orchid : allOrchids) {
            if (userPermissions.getOrchidPermissions(orchid).isEmpty()) {
                continue;
            }

            responseBuilder.add(orchid);
        }

        return responseBuilder.build();
    }

    /**
     * all orchids
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Filter
    public List<OrchidResponse> getOrchids(
            final @AuthenticatedSubject FusionSubject fusionPrincipal,
            final @DefaultValue("true") @QueryParam("generateMissingSessionIds") boolean generateMissingSessionIds,
            final @QueryParam("manager") String managerFlag,
            final @QueryParam("offset") Integer offset,
            final @QueryParam("limit") Integer limit) {
        // Null offset or limit means "not given". A given offset must be at least 0 and a given
        // limit at least 1; for example limit=0 or offset=-1 is answered with 400 before any query
        // runs.
        if (offset != null && offset < 0) {
            throw new BadRequestException(PagingConstants.MessageStrings.invalidOffset(offset));
        }
        if (limit != null && limit < 1) {
            throw new BadRequestException(PagingConstants.MessageStrings.invalidLimit(limit));
        }

        // Any value of the manager parameter, even an empty one, selects managed orchids only.
        // Only its absence returns every permitted orchid.
        return getOrchidsFromDbUsingJoin(fusionPrincipal, generateMissingSessionIds, managerFlag != null, offset, limit);
    }

    /**
     * report on cameras of all orchids
     */
    @GET
    @Path("/camera-report")
    @Produces({"text/csv", MediaType.APPLICATION_JSON})
    public CameraReportContainer getCamerasReport(
        @Context final UriInfo uriInfo,
        final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Nobody but mgmt can read across all cameras on all orchids
        Permissions permissions = fusionPrincipal.getPermissions();
        // Only admin, monitor or manager roles may read the cross-orchid report. Any other caller
        // gets 403 before the query parameters are looked at.
        if (!permissions.isAdmin() && !permissions.isMonitor() && !permissions.isManager()) {
            throw new ForbiddenException(MessageStrings.notAdminMonitorManager());
        }

        // The include value is read from the raw query map instead of a @QueryParam, so an absent
        // parameter (null) and an empty one ("") can be told apart. Each gets its own 400 message.
        String includeString = uriInfo.getQueryParameters().getFirst("include");

        // 400 if not present
        if (includeString == null) {
            throw new BadRequestException(MessageStrings.includeParameterReportNotFound());
        }

        // 400 if empty string
        if (includeString.isEmpty()) {
            throw new BadRequestException(MessageStrings.includeParameterReportIsEmpty());
        }

        // Turns the include string into the list of report fields to gather.
        List<CameraReportField> fieldsToGather = CameraReportField.collectFieldsFromQuery(includeString);
        // Admins and monitors pass true. A manager-only caller passes false together with its
        // identity id, and the repository uses both when it builds the report rows.
        Boolean isAdminOrMonitor = true;
        if (!(permissions.isAdmin() || permissions.isMonitor())) {
            isAdminOrMonitor = false;
        }
        List<CameraReport> cameraReports = cameraRepository.getCameraReport(fieldsToGather, fusionPrincipal.getIdentity().getId(), isAdminOrMonitor);

        return new CameraReportContainer(cameraReports);
    }

    @GET
    @Path("/camera-report/fields")
    @Produces(MediaType.APPLICATION_JSON)
    public List<CameraReportFieldResponseDto> getCameraReportFields() {
        // Builds one DTO per CameraReportField constant, in enum declaration order. Each DTO
        // carries the field's report name plus the category, label and default flag from its
        // metadata, so clients can discover valid include values.
        return Arrays.stream(CameraReportField.values())
            .map(d -> {
                CameraReportMetadata metaData = d.getMetaData();
                return new CameraReportFieldResponseDto(d.getReportFieldName(), metaData.getCategory(), metaData.getLabel(), metaData.isDefault());
            })
            .collect(Collectors.toList());
    }

    /**
     * Get one orchid by ID
     */
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public OrchidResponse getOrchidById(
            final @PathParam("id") UUID id,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // An empty permission set for this id gives 403 before any lookup. getOrchidResponse
        // repeats that check and itself throws 404 when the orchid row is missing.
        Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.getOrchidPermissions(id).isEmpty()) {
            throw new ForbiddenException(MessageStrings.invalidOrchidAccessPermissions());
        }

        OrchidResponse response = getOrchidResponse(id, fusionPrincipal);
        if (response == null) {
            throw new NotFoundException();
        }

        return response;
    }

    /**
     * Get list of Orchid Manager Permission Groups by Id
     */
    @GET
    @Path("/{id}/management-groups")
    @Produces(MediaType.APPLICATION_JSON)
    public List<OrchidManagerPermissionGroupResponse> getOrchidManagementGroupsById(
            @PathParam("id") final UUID orchidId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // A caller needs MANAGE_ORCHID or MONITOR_ORCHID to read the management groups at all. An
        // unknown orchid then gives 404, and only after that is per-orchid management checked.
        Set<FusionAbility> abilitiesSet = fusionPrincipal.getPermissions().getAbilitiesSet();
        if (!abilitiesSet.contains(FusionAbility.MANAGE_ORCHID) && !abilitiesSet.contains(FusionAbility.MONITOR_ORCHID)) {
            throw new ForbiddenException(MessageStrings.invalidOrchidManagementAccessPermissions());
        }
        Orchid orchid = orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
        }
        // Admins and monitors get every manager group of the orchid. Other callers must manage
        // this particular orchid, and they receive only the groups the repository returns for
        // their identity.
        if (!(fusionPrincipal.getPermissions().isAdmin() || fusionPrincipal.getPermissions().isMonitor())) {
            if (!fusionPrincipal.getPermissions().isManager(orchidId)) {
                throw new ForbiddenException(MessageStrings.invalidOrchidManagementAccessPermissions());
            }
            // filter Orchid Manager Groups not available to request user
            return securityGroupRepository.getOrchidManagerSecurityGroupsForOrchid(orchidId, fusionPrincipal.getIdentity())
                    .stream()
                    .map(Mapper::toOrchidManagerPermissionGroupResponse)
                    .toList();
        }

        return securityGroupRepository.getOrchidManagerSecurityGroupsForOrchid(orchidId)
                .stream()
                .map(Mapper::toOrchidManagerPermissionGroupResponse)
                .toList();
    }

    /**
     * create an orchid
     */
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response postOrchid(final PostOrchidRequest request,
                               final @AuthenticatedSubject FusionSubject fusionPrincipal,
                               final @Context UriInfo uriInfo) throws Exception {

        // Orchid/camera registration is optionally allowed for some
        if (!fusionPrincipal.getPermissions().getAbilitiesSet().contains(FusionAbility.REGISTER_ORCHID)) {
            // Registering requires the REGISTER_ORCHID ability, checked before the request body is
            // validated.
            throw new ForbiddenException(MessageStrings.invalidOrchidRegisterPermissions());
        }

        // new orchid params
        request.verifyUserInput(fusionPrincipal, securityGroupRepository, orchidRepository, httpListeningProtocol);

        // build DB object
        Orchid orchid = new Orchid();
        orchid.setName(request.name);
        orchid.setUri(request.uri);
        // One timestamp, in the system default zone, is used for both the created and last-updated
        // fields, so a new orchid starts with the two equal.
        LocalDateTime nowTimestamp =
            LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
        orchid.setCreatedon(nowTimestamp);
        orchid.setCreatedby(fusionPrincipal.getId().getInfo());
        orchid.setLastupdatedon(nowTimestamp);
        orchid.setLastupdatedby(fusionPrincipal.getId().getInfo());
        orchid.setSharedsecret("");
        // starts out unavailable; it has not been registered or pulled yet
        orchid.setIsavailable(0);
        orchid.setDiscoverableorchid("");

        // ISO-8601 instant of this registration, built into the description sent with the register
        // call together with the local host name.
        String sDate = DateTimeFormatter.ISO_INSTANT.format(Instant.now());

        String description = MessageStrings.successfullyRegistered(
            getMachineName(), sDate);

        // The orchid returned by register replaces the local object. The id used from here on
        // comes from that result.
        orchid = orchidPuller.register(orchid, request.username,
            request.password, description, "", "");
        UUID id = orchid.getId();
        // When a row with the returned id already exists, it is updated instead of inserted. Any
        // Throwable from that update becomes a 500.
        Orchid existingOrchid = orchidRepository.getOrchid(id);
        // an orchid with this id is already stored: update it instead of inserting
        if (existingOrchid != null) {
            try {
                orchidRepository.updateOrchid(orchid);
            } catch (Throwable e) {
                throw new InternalServerErrorException(e);
            }
        } else {
            try {
                // When the insert fails, the registration made on the orchid is undone with
                // unregister. If unregister also fails, that failure is only logged, and the
                // insert error is still what the client receives as 500.
                orchidRepository.addOrchid(orchid);
            } catch (Exception e) {
                try {
                    // "Roll back"
                    orchidPuller.unregister(orchid);
                } catch (OrchidException ex) {
                    logger.warn(MessageStrings.unregisterReason(Branding.ORCHID_NAME,
                        orchid.getUri(), ex.convertToWebApplicationException().getMessage()), ex);
                }
                throw new InternalServerErrorException(e);
            }
        }

        // An orchid whose version lacks notification websocket support gets an error entry written
        // through the recorder directives service. Registration still goes ahead.
        if (!OrchidVersionRegistry.NOTIFICATION_WEBSOCKET.isSupportedBy(Version.from(orchid))) {
            recorderDirectivesService.writeErrorForUnsupportedOrchid(orchid.getId());
        }

        // pull cameras
        orchid = orchidPuller.pull(orchid.getId(), true);

        // Manager groups are written only for a non-empty list. On POST an empty list writes
        // nothing, whereas PATCH passes even an empty list through.
        if (request.groupIds != null && !request.groupIds.isEmpty()) {
            securityGroupRepository.updateOrchidManagerSecurityGroupsForOrchid(request.groupIds, orchid.getId());
        }

        // The Location of the 201 response is the request path with the new orchid id appended.
        // The body is the full response, cameras included.
        UriBuilder builder = uriInfo.getAbsolutePathBuilder().path(orchid.getId().toString());

        OrchidResponse response = buildOrchidResponse(orchid, true, fusionPrincipal);
        return Response.created(builder.build()).entity(response).build();
    }

    /**
     * update an orchid
     */
    @PATCH
    @Path("/{id}")
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public OrchidResponse patchOrchid(
            @PathParam("id") final UUID id,
            final PatchOrchidRequest request,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {

        // Orchid/camera modifications are optionally allowed for some
        if (!fusionPrincipal.getPermissions().getAbilitiesSet().contains(FusionAbility.MANAGE_ORCHID)) {
            // Requires the MANAGE_ORCHID ability first. Because the lookup comes next, an unknown
            // id gives 404 to holders of that ability, and only a known orchid is then checked for
            // per-orchid management.
            throw new ForbiddenException(MessageStrings.invalidOrchidModifyPermissions());
        }

        Orchid orchid = orchidRepository.getOrchid(id);

        if (orchid == null) {
            throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
        }

        if (!fusionPrincipal.getPermissions().isManager(orchid.getId())) {
            throw new ForbiddenException(MessageStrings.invalidOrchidModifyPermissions());
        }

        // Checks the request fields against the listening protocol before any change is applied to
        // the loaded row.
        request.verifyUserInput(httpListeningProtocol);

        // name change? Verify it is valid (nonempty and different from others)
        if (request.name != null) {
            // A new name is checked against the current orchid and the other stored orchids, then
            // set on the row. The remote rename below runs before the row is saved.
            request.verifyOrchidName(orchid, orchidRepository);
            orchid.setName(request.name);

            // fire and forget, failures are only logged
            if (OrchidVersionRegistry.UPDATE_SERVER_NAME.isSupportedBy(Version.from(orchid))) {
                // Renaming the orchid on its own side is attempted only when its version supports
                // it. updateServerName swallows every failure, so the PATCH goes on regardless.
                updateServerName(fusionPrincipal, orchid);
            }
        }

        // group changes? verify the new ids
        request.verifyGroupIds(fusionPrincipal, securityGroupRepository);

        // Set only when the URI changes. It decides whether the orchid is pulled after the row is
        // saved.
        boolean pullOrchid = false;

        // New URI: the same orchid is recovered, a different one goes through advanced recovery
        if (request.uri != null) {

            try {
                // Probes the new URI with a throwaway Orchid that carries only that URI. An
                // OrchidException from this probe, or from any step below, reaches the catch at
                // the end of this block.
                Orchid versionCheckOrchid = new Orchid();
                versionCheckOrchid.setUri(request.uri);
                orchidPuller.getVersion(versionCheckOrchid);

                // The same orchid at a new address keeps its id. If it is not registered to this
                // instance, cached session tokens are cleared and recover registers it here.
                // Otherwise it is only marked available.
                if (orchidPuller.isSameOrchid(request.uri, orchid.getId(), request.username, request.password)) {
                    pullOrchid = true;
                    orchid.setUri(request.uri);

                    if (!orchidPuller.isAlreadyRegisteredToMe(orchid)) {
                        String sDate = DateTimeFormatter.ISO_INSTANT.format(Instant.now());
                        String description = MessageStrings.successfullyRegistered(
                                getMachineName(), sDate);
                        sessionIdService.clearOrchidSessionTokens(id);
                        // the orchid may be registered to other recorders, recover first
                        orchidPuller.recover(orchid, request.username, request.password, description, "", "");
                    } else {
                        // Already registered to us: mark it available again,
                        // even though the following pull may still fail.
                        orchidPuller.markAvailable(orchid);
                    }
                } else {
                    // check for permissions to do the "advanced recovery"
                    if (!fusionPrincipal.getPermissions().getAbilitiesSet().contains(FusionAbility.REGISTER_ORCHID)) {
                        // A different orchid at the new URI means advanced recovery, which also
                        // requires the REGISTER_ORCHID ability.
                        throw new ForbiddenException(MessageStrings.invalidOrchidAdvancedRecoveryPermissions());
                    }
                    // Replaces the current orchid with the one at the new URI when valid camera
                    // mappings were given. Otherwise it throws 409 with a comparison body, or 400
                    // for bad mappings, so nothing below runs.
                    orchid = recoverAndUpdateOrchidWithNewUUID(request, orchid);
                    if (!OrchidVersionRegistry.NOTIFICATION_WEBSOCKET.isSupportedBy(Version.from(orchid))) {
                        recorderDirectivesService.writeErrorForUnsupportedOrchid(orchid.getId());
                    }
                    pullOrchid = true;
                }
            } catch (OrchidException e) {
                // Converts the orchid error into its web exception, logs it with the orchid's
                // name, its URI and the failing URL, then rethrows that same exception to the
                // client.
                WebApplicationException webApplicationException = e.convertToWebApplicationException();
                logger.warn(MessageStrings.genericRecover(orchid.getName(), orchid.getUri(),
                                webApplicationException.getMessage(), Branding.ORCHID_NAME, e.getUrl()),
                        e);
                throw webApplicationException;
            }
        }

        try {
            // Stamps the update time and user, saves the row, and pulls it when the URI changed.
            // Any exception in this block, including one from the group update or from building
            // the response, is logged at debug and returned as a 500 naming the requested id.
            orchid.setLastupdatedon(LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()));
            orchid.setLastupdatedby(fusionPrincipal.getId().getInfo());
            Orchid updatedOrchid = orchidRepository.updateOrchid(orchid);

            Orchid pulledOrchid = pullOrchid
                              ? orchidPuller.pull(updatedOrchid.getId(), true)
                              : updatedOrchid;

            // update orchid manager mappings
            if (request.groupIds != null) {
                // A non-null group list is written even when empty. The id used here is that of
                // the orchid object, which after advanced recovery is the new orchid.
                securityGroupRepository.updateOrchidManagerSecurityGroupsForOrchid(request.groupIds, orchid.getId());
            }
            return buildOrchidResponse(pulledOrchid, true, fusionPrincipal);
        } catch (Exception e) {
            String message = MessageStrings.genericUpdate(Branding.ORCHID_NAME,id.toString());
            logger.debug(message, e);
            throw new InternalServerErrorException(message, e);
        }
    }

    /**
     * Best-effort rename on the orchid's own side. It builds a session-authenticated ServerApi for
     * the orchid's URI and patches only the name. A null token skips the call, and any exception
     * is logged without being rethrown.
     */
    private void updateServerName(FusionSubject fusionSubject, Orchid orchid) {
        try {
            String orchidSessionToken = sessionIdService.getSessionToken(fusionSubject, orchid.getId());
            if (Objects.nonNull(orchidSessionToken)) {
                ServerApi serverApi = orchidApi.getServerApi(orchidApi.getApiClientSessionAuth(orchid.getUri(), orchidSessionToken));
                serverApi.patchServer(new PatchServerRequestBody().name(orchid.getName()), 1, null, null);
            }
        } catch (Exception e) {
            logger.error("Failed to update server with its name.", e);
        }
    }

    /**
     * get Orchid session id
     */
    @GET
    @Path("/{id}/session")
    @Produces(MediaType.APPLICATION_JSON)
    public OrchidSessionResponse getOrchidSession(
            final @PathParam("id") UUID orchidId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Access is checked without requiring availability, so this read also works for an
        // unavailable orchid.
        checkSessionRequest(orchidId, fusionPrincipal, false);

        // Reads only a token already cached for this user and orchid. This endpoint never creates
        // one and answers 404 when none is cached.
        Optional<String> sessionIdOptional =
            sessionIdService.getCachedSessionToken(fusionPrincipal, orchidId);

        if (sessionIdOptional.isEmpty()) {
            throw new NotFoundException(MessageStrings.orchidSessionDoesntExist(Branding.ORCHID_NAME, fusionPrincipal.getIdentity().getId(), orchidId.toString()));
        }

        return new OrchidSessionResponse(orchidId, sessionIdOptional.get());
    }

    /**
     * load Orchid session id
     */
    @POST
    @Path("/{id}/session/load")
    @Produces(MediaType.APPLICATION_JSON)
    public Response postOrchidSession(
            final @PathParam("id") UUID orchidId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Unlike the GET, loading a session requires the orchid to be available; an unavailable
        // orchid gives 503. The lite row also supplies the URI for the response header.
        OrchidLite1 orchidLite1 = getAccessibleOrchidLite(orchidId, fusionPrincipal, true);

        // Get session id, which may create it
        String sessionId = sessionIdService.getSessionTokenBlocking(fusionPrincipal, orchidId, SESSION_ID_TIMEOUT_MS);
        if (sessionId == null) {
            throw new ServiceUnavailableException(MessageStrings.orchidSessionError(Branding.ORCHID_NAME, orchidId.toString()));
        }

        // Send back the requested info
        OrchidSessionResponse responseEntity = new OrchidSessionResponse(orchidId, sessionId);

        return Response
                .ok(responseEntity)
                .header(ORCHID_SESSION_ID_HEADER, sessionId)
                .header(ORCHID_URI_HEADER, orchidLite1.uri())
                .build();
    }

    /**
     * Resolves the lightweight orchid row the caller may reach. Admins look it up by id alone.
     * Other users are matched either through their security group ids, when the camera access
     * table switch is on, or through their identity id.
     */
    private OrchidLite1 getAccessibleOrchidLite(UUID orchidId, FusionSubject fusionPrincipal,
            boolean checkAvailable) {
        Permissions permissions = fusionPrincipal.getPermissions();
        OrchidLite1 orchidLite1;

        if (permissions.isAdmin()) {
            orchidLite1 = orchidRepository.getOrchidLite(orchidId);
            if (orchidLite1 == null) {
                throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
            }
        } else {
            // Check if the CAT is enabled
            if (propertiesProvider.getCameraAccessTableEnabledProto()) {
                logger.info("Getting orchid lites with CAT!");
                List<UUID> securityGroupIds =
                    securityGroupRepository.getAllSecurityGroupIdsForUser(
                        UUID.fromString(fusionPrincipal.getIdentity().getId()));
                orchidLite1 = orchidRepository.getOrchidLiteWithCAT(orchidId, securityGroupIds);
            } else {
                orchidLite1 =
                    orchidRepository.getOrchidLite(orchidId, fusionPrincipal.getIdentity().getId());
            }

            // For a non-admin caller, a null row is reported as 403 when the orchid exists at all
            // and as 404 otherwise. This keeps unknown ids separate from ids the caller is not
            // allowed to see.
            if (orchidLite1 == null) {
                if (orchidRepository.exists(orchidId)) {
                    throw new ForbiddenException(MessageStrings.invalidOrchidAccessPermissions());
                } else {
                    throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
                }
            }
        }
        // The availability flag is stored as an integer and converted with IntegerBoolean. A false
        // value gives 503 only when the caller asked for the availability check.
        if (checkAvailable && !IntegerBoolean.toBoolean(orchidLite1.isAvailable())) {
            throw new ServiceUnavailableException(MessageStrings.orchidNotAvailable(Branding.ORCHID_NAME, orchidId.toString()));
        }
        return orchidLite1;
    }

    /**
     * Looks the orchid up without any permission check. It throws 404 when the row is missing and
     * 503 when the orchid is unavailable.
     */
    private OrchidLite1 getAccessibleOrchidLite(UUID orchidId) {
        OrchidLite1 orchidLite1 = orchidRepository.getOrchidLite(orchidId);
        if (orchidLite1 == null) {
            throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
        }

        if (!IntegerBoolean.toBoolean(orchidLite1.isAvailable())) {
            throw new ServiceUnavailableException(MessageStrings.orchidNotAvailable(Branding.ORCHID_NAME, orchidId.toString()));
        }
        return orchidLite1;
    }

    /**
     * Ensure that this user has permissions to access the given orchidId
     * AND that the orchid is available, if requireAvailable == true
     */
    private void checkSessionRequest(UUID orchidId, FusionSubject fusionPrincipal,
            boolean requireAvailable) {
        // The returned row is discarded. Only the exceptions thrown by the lookup matter here.
        getAccessibleOrchidLite(orchidId, fusionPrincipal, requireAvailable);
    }

    @POST
    @Path("/{id}/cache")
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    /**
     * Mark the orchid's previews stale and pull the orchid again;
     * requires manager or monitor role
     *
     * @param  id               id of the orchid
     */
    public OrchidResponse purgeOrchid(
            final @PathParam("id") UUID id,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) throws Exception {
        // A caller needs the manager or monitor role somewhere before the lookup. After the 404
        // check, the role must also apply to this particular orchid.
        if (!fusionPrincipal.getPermissions().isManager()
                && !fusionPrincipal.getPermissions().isMonitor()) {
            throw new ForbiddenException(MessageStrings.invalidOrchidPurgePermissions());
        }

        Orchid orchid = orchidRepository.getOrchid(id);
        if (orchid == null) {
            throw new NotFoundException();
        }

        if (!fusionPrincipal.getPermissions().isManager(orchid.getId()) && !fusionPrincipal.getPermissions().isMonitor(orchid.getId())) {
            throw new ForbiddenException(MessageStrings.invalidOrchidPurgePermissions());
        }

        logger.debug("Mark previews as stale for this orchid: " + id);
        // Marks the previews stale before any pull, so later preview requests know the cached
        // images are out of date even when no pull follows.
        previewCache.markStale(orchid.getId());

        // The orchid is pulled only when OrchidHelper reports it authenticated. Otherwise the
        // stored row is returned as it is.
        if (OrchidHelper.isAuthenticated(orchid)) {
            orchid = orchidPuller.pull(orchid.getId(), false);
        }

        return buildOrchidResponse(orchid, true, fusionPrincipal);
    }

    @DELETE
    @Path("/{id}")
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteOrchid(
            final @AuthenticatedSubject FusionSubject fusionPrincipal,
            final @PathParam("id") UUID orchidId,
            final @QueryParam("force") Boolean force) {
        // Orchid/camera modifications are optionally allowed for some
        if (!fusionPrincipal.getPermissions().getAbilitiesSet().contains(FusionAbility.REGISTER_ORCHID)) {
            // Deleting requires REGISTER_ORCHID plus management of this particular orchid, and the
            // 404 check comes between those two checks.
            throw new ForbiddenException(MessageStrings.invalidOrchidDeletePermissions());
        }

        Orchid orchid = orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            throw new NotFoundException(MessageStrings.unknownOrchid(Branding.ORCHID_NAME));
        }

        if (!fusionPrincipal.getPermissions().isManager(orchid.getId())) {
            throw new ForbiddenException(MessageStrings.invalidOrchidDeletePermissions());
        }

        // A missing force parameter counts as false.
        boolean bForce = (force != null) && (force);

        try {
            // An available orchid is unregistered first. An unavailable one is not contacted;
            // without force the delete stops with 400 and the row is kept.
            if (OrchidHelper.isAvailable(orchid)) {
                orchidPuller.unregister(orchid);
            } else {
                logger.warn(MessageStrings.unavailableOrchid(Branding.ORCHID_NAME, orchid.getName(),
                    orchid.getUri()));
                if (!bForce) {
                    throw new BadRequestException(MessageStrings.unavailableOrchidShort(Branding.ORCHID_NAME));
                }
            }
        } catch (Exception e) {
            logger.error(MessageStrings.genericUnregister(Branding.ORCHID_NAME,
                orchid.getName(), orchid.getUri()), e);
            // With force, an unregister failure or unavailability is only logged and the row is
            // still removed.
            if (!bForce) {
                throw new BadRequestException(MessageStrings.genericUnregisterShort(Branding.ORCHID_NAME));
            }
        } finally {
            // Runs on every outcome, including the 400 paths, so the orchid's session tokens are
            // cleared even when the row stays.
            sessionIdService.clearOrchidSessionTokens(orchidId);
        }

        try {
            // The row is removed only after the unregister step. A repository failure here is
            // logged and answered with 500, while the unregistration already done is not undone.
            orchidRepository.removeOrchid(orchid);
        } catch (Exception e) {
            logger.error(MessageStrings.genericDelete(Branding.ORCHID_NAME,
                orchid.getName(), orchid.getUri()), e);
            throw new InternalServerErrorException(MessageStrings.genericDeleteShort(Branding.ORCHID_NAME));
        }
    }


    @GET
    @Path("/{orchidId}/cameras/{cameraId}")
    @Produces(MediaType.APPLICATION_JSON)
    public CameraResponse getCamera(
            final @PathParam("orchidId") UUID orchidId,
            final @PathParam("cameraId") Integer cameraId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {

        Permissions permissions = fusionPrincipal.getPermissions();

        Camera camera;
        Collection<Permissions.Permission> cameraPermissions;
        // Admins may read any camera and receive the full CAMERA_PERMISSIONS set. A missing camera
        // gives 404.
        if (permissions.isAdmin()) {
            // access to camera is implied
            camera = cameraRepository.query(orchidId, cameraId);
            if (camera == null) {
                throw new NotFoundException();
            }
            cameraPermissions = Permissions.CAMERA_PERMISSIONS;
        } else if (permissions.isMonitor()) {
            // Check if the CAT is enabled
            Optional<CameraAccess> cameraAccess =
                getCameraAccessWithProto(orchidId, cameraId, fusionPrincipal);

            // monitor account gets to see all cameras, but may or may not have a row
            // in security group table for the given camera
            if (cameraAccess.isEmpty()) {
                if (cameraRepository.exists(orchidId, cameraId)) {
                    camera = cameraRepository.query(orchidId, cameraId);
                    cameraPermissions = Collections.emptyList();
                } else {
                    throw new NotFoundException();
                }
            } else {
                camera = cameraAccess.get().camera();
                // Each access rule string is turned into a Permission value for the response.
                cameraPermissions = getCameraPermissions(cameraAccess.get().rules());
            }
        }
        // Regular user, case
        else {
            // Check if the CAT is enabled
            Optional<CameraAccess> cameraAccess =
                getCameraAccessWithProto(orchidId, cameraId, fusionPrincipal);

            // For a regular user with no access row, the answer is 403 if the camera exists and
            // 404 if it does not.
            if (cameraAccess.isEmpty()) {
                if (cameraRepository.exists(orchidId, cameraId)) {
                    throw new ForbiddenException(MessageStrings.invalidCameraAccessPermissions());
                } else {
                    throw new NotFoundException();
                }
            } else {
                camera = cameraAccess.get().camera();
                cameraPermissions = getCameraPermissions(cameraAccess.get().rules());
            }
        }

        // Tags are loaded by the camera row's own id, not by the orchid and camera id pair, and
        // are added to the response.
        List<CameraTag> cameraTags = cameraRepository.getTags(camera.getId());
        Mapper.CameraWrapper cameraWrapper =
            new Mapper.CameraWrapper(camera, cameraPermissions, cameraTags);
        return Mapper.convertCameraWrapperToResponse.apply(cameraWrapper);
    }

    @GET
    @Path("/{id}/cameras/{cameraId}/preview")
    @Produces({"image/jpeg", MediaType.APPLICATION_JSON})
    public Response getCameraPreview(
            final @PathParam("id") UUID orchidId,
            final @PathParam("cameraId") Integer cameraId,
            final @DefaultValue("330") @QueryParam("width") Integer width,
            final @DefaultValue("330") @QueryParam("height") Integer height,
            final @DefaultValue("false") @QueryParam("crop") Boolean crop,
            final @AuthenticatedSubject FusionSubject fusionPrincipal,
            final @Context ContainerRequestContext containerRequestContext) {
        // Width and height default to 330. Both must be positive or the request gets 400. Access
        // is checked before the cache is consulted, so an unpermitted caller never reaches the
        // cache.
        if (width > 0 && height > 0) {
            // check to see if I can preview this camera
            // (do explicit check)
            UUID cameraUUID = getPermittedCameraUUID(orchidId, cameraId, fusionPrincipal);

            // When the requested size and crop match a PreviewSize, the sized cache serves the
            // image. Otherwise the legacy cache is asked for exactly this width, height and crop.
            Optional<PreviewSize> previewSize = previewCache.getPreviewSize(width, height, crop);
            if (previewSize.isPresent()) {
                return getPreview(cameraUUID, previewSize.get(), containerRequestContext);
            } else {
                var legacyPreviewResponseData = previewCache.getPreviewLegacy(cameraUUID, width, height, crop)
                    .orElseThrow(() -> new QuietWebApplicationException(new NotFoundException()));
                // Stores on the request context how many milliseconds remain before the preview
                // expires, computed from now, the preview's creation time and the refresh period.
                containerRequestContext.setProperty("millisToExpire",
                                   TimeUtility.calculateTimeToExpire(Instant.now(), Instant.ofEpochMilli(legacyPreviewResponseData.createdOn()), previewRefreshPeriod)
                                       .toMillis());
                return Response.ok(legacyPreviewResponseData.previewBytes(), "image/jpeg")
                               .header(HttpHeaders.CONTENT_DISPOSITION, "inline")
                               .build();
            }
        } else {
            throw new BadRequestException(MessageStrings.previewWidthHeightMustBeGreaterThanZero());
        }
    }

    @GET
    @Path("/{id}/cameras/{cameraId}/preview/small")
    @Produces({"image/jpeg", MediaType.APPLICATION_JSON})
    public Response getSmallPreview(
            final @PathParam("id") UUID orchidId,
            final @PathParam("cameraId") Integer cameraId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal,
            final @Context ContainerRequestContext containerRequestContext) {
        // Fixed-size shortcut: performs the same access check as the sized preview endpoint, then
        // serves the small cached preview.
        return getPreview(getPermittedCameraUUID(orchidId, cameraId, fusionPrincipal), PreviewSize.SMALL, containerRequestContext);
    }

    @GET
    @Path("/{id}/cameras/{cameraId}/preview/large")
    @Produces({"image/jpeg", MediaType.APPLICATION_JSON})
    public Response getLargePreview(
            final @PathParam("id") UUID orchidId,
            final @PathParam("cameraId") Integer cameraId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal,
            final @Context ContainerRequestContext containerRequestContext) {
        // Fixed-size shortcut: performs the same access check, then serves the large cached
        // preview.
        return getPreview(getPermittedCameraUUID(orchidId, cameraId, fusionPrincipal), PreviewSize.LARGE, containerRequestContext);
    }

    @GET
    @Path("/{id}/cameras")
    @Produces(MediaType.APPLICATION_JSON)
    public List<CameraResponse> getCameras(
            final @PathParam("id") UUID orchidId,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        Permissions permissions = fusionPrincipal.getPermissions();
        // Only a missing orchid is checked here: the answer is 403 when the caller holds no
        // permission for that id, and 404 otherwise. For an existing orchid, access is applied per
        // camera in buildCameraResource.
        Orchid orchid = orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            if (permissions.getOrchidPermissions(orchidId).isEmpty()) {
                throw new ForbiddenException(MessageStrings.invalidOrchidAccessPermissions());
            } else {
                throw new NotFoundException();
            }
        }

        List<TaggedCamera> cameras = cameraRepository.getTaggedCameras(orchidId);
        List<CameraResponse> cameraResponses =
            buildCameraResource(cameras, fusionPrincipal);
        return cameraResponses;
    }

    @GET
    @Path("/{id}/camera-report")
    @Produces({"text/csv", MediaType.APPLICATION_JSON})
    public CameraReportContainer getOrchidCamerasReport(
        final @PathParam("id") UUID orchidId,
        @Context final UriInfo uriInfo,
        final @AuthenticatedSubject FusionSubject fusionPrincipal) {

        // Nobody but admin/monitor and manager can read across all cameras on an orchid
        Permissions permissions = fusionPrincipal.getPermissions();
        // The same role gate as the cross-orchid report. Here the 404 for an unknown orchid comes
        // before the include parameter is parsed.
        if (!permissions.isAdmin() && !permissions.isMonitor() && !permissions.isManager()) {
            throw new ForbiddenException(MessageStrings.notAdminMonitorManager());
        }

        Orchid orchid = orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            throw new NotFoundException();
        }

        // Missing and empty include values are kept apart by reading the raw query map, exactly as
        // in the cross-orchid report.
        String includeString = uriInfo.getQueryParameters().getFirst("include");

        // 400 if not present
        if (includeString == null) {
            throw new BadRequestException(MessageStrings.includeParameterReportNotFound());
        }

        // 400 if empty string
        if (includeString.isEmpty()) {
            throw new BadRequestException(MessageStrings.includeParameterReportIsEmpty());
        }

        List<CameraReportField> fieldsToGather = CameraReportField.collectFieldsFromQuery(includeString);
        // Nobody but super admin or orch mgr can read across all cameras on an orchid
        Boolean isAdminOrMonitor = true;
        // Admins and monitors may report on any orchid. Managers must also hold some permission on
        // this orchid, and they pass false and their identity id to the repository.
        if (!(permissions.isAdmin() || permissions.isMonitor())) {
            isAdminOrMonitor = false;
            // managers need access to this orchid
            if (permissions.getOrchidPermissions(orchidId).isEmpty()) {
                throw new ForbiddenException(MessageStrings.noSubadminAccessToOrchid(Branding.ORCHID_NAME));
            }
        }
        List<CameraReport> cameraReports =
            cameraRepository.getCameraReportForOrchid(orchidId,
                                                      fieldsToGather,
                                                      fusionPrincipal.getIdentity().getId(),
                                                      isAdminOrMonitor);
        return new CameraReportContainer(cameraReports);
    }

    @GET
    @Path("/cameras/tags")
    @Produces(MediaType.APPLICATION_JSON)
    public TagsResponse getUniqueCameraTagsWithCount(
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // only managers and monitors
        if (!fusionPrincipal.getPermissions().isManager() && !fusionPrincipal.getPermissions().isMonitor()) {
            // Only callers with the manager or monitor role may read camera tag counts.
            throw new ForbiddenException(MessageStrings.invalidCameraTagsAccessPermissions());
        }

        return cameraRepository.getUniqueTagsWithCount();
    }

    @GET
    @Path("/cameras/tags/reserved")
    @Produces(MediaType.APPLICATION_JSON)
    public ReservedTagsResponse getReservedCameraTags() {
        // Reserved camera tags come from the recorder directives service and are wrapped in a
        // response. This method checks no role of its own.
        return new ReservedTagsResponse(recorderDirectivesService.getReservedCameraTags());
    }

    @GET
    @Path("/cameras/ai-objects")
    @Produces(MediaType.APPLICATION_JSON)
    public List<OrchidAiObjectDto> getCameraAiObjects() {
        // Returns the AI object types straight from the orchid repository.
        return orchidRepository.getAiObjectTypes();
    }

    @GET
    @Path("/tags/reserved")
    @Produces(MediaType.APPLICATION_JSON)
    public ReservedTagsResponse getReservedServerTags() {
        // Reserved orchid tags, taken from the same service as the reserved camera tags.
        return new ReservedTagsResponse(recorderDirectivesService.getReservedServerTags());
    }

    @GET
    @Path("/tags")
    @Produces(MediaType.APPLICATION_JSON)
    public TagsResponse getUniqueOrchidTagsWithCount(
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // only managers and monitors
        if (!fusionPrincipal.getPermissions().isManager() && !fusionPrincipal.getPermissions().isMonitor()) {
            // Same role gate as the camera tag counts, applied to orchid tags.
            throw new ForbiddenException(MessageStrings.invalidOrchidTagsAccessPermissions());
        }

        return orchidRepository.getUniqueTagsWithCount();
    }

    @GET
    @Path("/event-subscriptions/tags")
    @Produces(MediaType.APPLICATION_JSON)
    public TagsResponse getUniqueEventSubscriptionTagsWithCount(
        final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Same manager-or-monitor gate, applied to event subscription tags.
        if (!fusionPrincipal.getPermissions().isManager() && !fusionPrincipal.getPermissions().isMonitor()) {
            throw new ForbiddenException(MessageStrings.invalidOrchidTagsAccessPermissions());
        }

        return orchidRepository.getUniqueEventSubscriptionTagsWithCount();
    }

    @GET
    @Path("/event-subscriptions/ids")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public DetailedEventSubscriptionTagResponse getEventSubscriptionsWithTag(
        @QueryParam("eventSubscriptionTagKey") String tagKey,
        @QueryParam("eventSubscriptionTagValue") String tagValue,
        @QueryParam("eventSubscriptionTagType") String tagType) {
        // A tag value or type without a key is rejected with 400, because both only narrow a key
        // lookup.
        if (tagKey == null && (tagValue != null || tagType != null)) {
            throw new BadRequestException(MessageStrings.invalidEventSubscriptionTagQueryParameters());
        }

        TagTypeDto tagTypeDto = null;
        try {
            // A missing type means MANUAL. Any exception from parsing an unknown type becomes 400
            // quoting the given type.
            tagTypeDto = tagType == null ? TagTypeDto.MANUAL : TagTypeDto.getByValue(tagType);
        } catch (Exception e) {
            throw new BadRequestException(MessageStrings.invalidEventSubscriptionTagType(tagType));
        }

        // With a key, only subscriptions carrying that tag are returned. Without one, every
        // subscription is returned; the value and type are then both null, as checked above.
        return tagKey != null ?
            orchidRepository.getEventSubscriptionsWithTag(tagKey, tagValue, tagTypeDto) :
            orchidRepository.getAllEventSubscriptions();
    }

    /**
     * Gets all unique orchid IDs with camera ID (orchid.orchidid, camera.cameraid) that have tag.
     *
     * @param tagKey key of the tag to filter cameras by.
     * @param tagValue value of the key of the tag to filter cameras by.
     * @param tagType type of the tags. Default is 'manual'.
     * @param cameraTags structured tags to filter cameras by; not combinable with the key/value/type parameters.
     * @param requiredTag structured tag that cameras must have; not combinable with the key/value/type parameters.
     * @return Returned object contains a list of unique orchid IDs and camera IDs (orchid.orchidid, camera.cameraid)
     *         that match; all pairs when no filter is given.
     */
    @GET
    @Path("/cameras/ids")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public DetailedCameraTagResponse getCamerasWithTags(
        @QueryParam("cameraTagKey") String tagKey,
        @QueryParam("cameraTagValue") String tagValue,
        @QueryParam("cameraTagType") String tagType,
        @QueryParam("tag") List<StructuredParam> cameraTags,
        @QueryParam("requiredTag") StructuredParam requiredTag) {
        // The key/value/type parameters and the structured tag parameters are two exclusive filter
        // families. Passing both gives 400, and passing neither returns every orchid and camera id
        // pair.
        boolean cameraTagsRequiredTagPassed = (cameraTags != null && !cameraTags.isEmpty()) || requiredTag != null;
        boolean keyValueTypePassed = tagKey != null || tagValue != null || tagType != null;

        if (cameraTagsRequiredTagPassed && keyValueTypePassed) {
            throw new BadRequestException(MessageStrings.invalidOrchidCameraTagsQueryParameters());
        }

        if (!cameraTagsRequiredTagPassed && !keyValueTypePassed) {
            return new DetailedCameraTagResponse(cameraRepository.getAllOrchidIdCameraIdPairs());
        }

        // A key selects the single-tag lookup, with the type defaulting to MANUAL.
        if (tagKey != null) {
            return cameraRepository.getCamerasWithTag(tagKey, tagValue, tagType == null ? TagTypeDto.MANUAL : TagTypeDto.getByValue(tagType));
        }

        // Reached without a key, so the value and type must be null. For example, cameraTagValue=x
        // alone sets the key/value/type family, skips the key branch and gets 400 here.
        if (!(tagValue == null && tagType == null)) {
            throw new BadRequestException(MessageStrings.invalidOrchidCameraTagQueryParameters());
        }

        // Only the structured family is left here. The list and the required tag are passed on,
        // and either one may be null or empty.
        return cameraRepository.getCamerasWithTags(cameraTags, requiredTag);
    }

    @GET
    @Path("/ids")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public DetailedRecorderTagResponse getOrchidIdsWithTag(
        @QueryParam("orchidTagKey") String orchidTagKey,
        @QueryParam("orchidTagValue") String orchidTagValue,
        @QueryParam("orchidTagType") String orchidTagType) {
        // Same rule as for event subscriptions: a value or type needs a key. With no key at all,
        // every orchid id is returned.
        if (orchidTagKey == null && (orchidTagValue != null || orchidTagType != null)) {
            throw new BadRequestException(MessageStrings.invalidOrchidTagQueryParameters());
        }

        return orchidTagKey != null ?
            orchidRepository.getOrchidsWithTag(orchidTagKey, orchidTagValue, orchidTagType == null ? TagTypeDto.MANUAL : TagTypeDto.getByValue(orchidTagType)) :
            new DetailedRecorderTagResponse(orchidRepository.getAllOrchidIds());
    }

    @PUT
    @Path("/tags/cancel")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public Response cancelBulkTagging() {
        // Asks the bulk tagger to cancel, then reports its status as a one-entry map under
        // "status".
        bulkTaggingService.cancelBulkTags();
        return Response.ok(Map.of("status", bulkTaggingService.getBulkTaggerStatus().getValue())).build();
    }

    @GET
    @Path("/tags/status")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public Response getBulkTaggingStatus() {
        // Reports the bulk tagger's current status value without changing it.
        return Response.ok(Map.of("status", bulkTaggingService.getBulkTaggerStatus().getValue())).build();
    }

    @POST
    @Path("/tags")
    @Secured(requiresAdmin = true)
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public BulkTaggingResourceResponseDto postTags(
            final TagsOrchidsDto payload,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        try {
            // An IllegalBulkTaggingArgumentException from the service is answered as 422 with its
            // message. Other exceptions pass through unchanged.
            return bulkTaggingService.applyBulkTags(payload, fusionPrincipal);
        } catch (IllegalBulkTaggingArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422);
        }
    }

    @DELETE
    @Path("/tags")
    @Secured(requiresAdmin = true)
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public BulkTaggingResourceResponseDto deleteTags(
            final TagsOrchidsDto payload,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Exceptions from the delete call are not translated here; only the apply endpoints turn
        // argument errors into 422.
        return bulkTaggingService.deleteBulkTags(payload, fusionPrincipal);
    }

    @POST
    @Path("/cameras/tags")
    @Secured(requiresAdmin = true)
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public BulkTaggingResourceResponseDto postCameraTags(
            final TagsCamerasDto payload,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        try {
            // Same 422 translation as the orchid tag endpoint, applied to camera tags.
            return bulkTaggingService.applyBulkCameraTags(payload, fusionPrincipal);
        } catch (IllegalBulkTaggingArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422);
        }
    }

    @DELETE
    @Path("/cameras/tags")
    @Secured(requiresAdmin = true)
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public BulkTaggingResourceResponseDto deleteCameraTags(
            final TagsCamerasDto payload,
            final @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Deletes camera tags in bulk through the same service; exceptions are not translated.
        return bulkTaggingService.deleteBulkCameraTags(payload, fusionPrincipal);
    }

    /**
     * Get a report of all servers which allow User Directives
     *
     * @param offSet first item to return
     * @param limit maximum number of items to return
     * @param sort sort order
     * @param filters filters to apply
     * @param searchTerms search terms to apply
     * @return OrchidRecorderDirectivesReportDTO object
     */
    @GET
    @Path("recorder-directives-report")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public OrchidRecorderDirectivesReportDTO getOrchidRecorderDirectivesReport(
      @DefaultValue("0") final @QueryParam("offset") Integer offSet,
      @DefaultValue("10") final @QueryParam("limit") Integer limit,
      @DefaultValue("name:asc") @QueryParam("sort") final StructuredParam sort,
      @QueryParam("filter") final List<StructuredParam> filters,
      @QueryParam("search") final List<StructuredParam> searchTerms) {

        // Offset and limit default to 0 and 10 and the sort to name ascending. offset=-1 or
        // limit=0 gives 400 before the service runs.
        if (offSet < 0) {
            throw new BadRequestException(PagingConstants.MessageStrings.invalidOffset(offSet));
        }
        if (limit < 1) {
            throw new BadRequestException(PagingConstants.MessageStrings.invalidLimit(limit));
        }

        try {
            return recorderDirectivesService.getOrchidRecorderDirectivesReport(offSet,
              limit, sort, filters, searchTerms);
        } catch (IllegalArgumentException ex) {
            throw new BadRequestException(ex.getMessage());
        }
    }

    /**
     * Get a report of one server meant for service accounts with monitor level of access
     *
     * @param orchidId ID of the orchid to report on
     * @return OrchidRecorderDirectivesReportItemDTO object
     */
    @GET
    @Path("{id}/recorder-directives-report")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public OrchidRecorderDirectivesReportItemDTO getOrchidRecorderDirectivesReportItem(
            final @PathParam("id") UUID orchidId) {
        // Access is limited only by the allowed admin and monitor roles. The orchid id is passed
        // to the service without a lookup here.
        return recorderDirectivesService.getOrchidRecorderDirectivesReportItem(orchidId);
    }

    @GET
    @Path("/{uuid}/rtsp-info")
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    public RtspInfoDto getRtspInfo(
        final @AuthenticatedSubject FusionSubject fusionPrincipal,
        final @PathParam("uuid") UUID orchidId,
        final @QueryParam("path") String path) {
        // The orchid permission check comes before the path check. A caller without access gets
        // 403 even when the path is missing.
        if (fusionPrincipal.getPermissions().getOrchidPermissions(orchidId).isEmpty()) {
            throw new ForbiddenException(MessageStrings.invalidOrchidAccessPermissions());
        }

        // A null or empty path gives 400. A URISyntaxException from the proxy service while
        // building the RTSP details also becomes 400.
        if (StringUtils.isEmpty(path)) {
            throw new BadRequestException("'path' query parameter is required");
        }
        try {
            return orchidProxyService.getRtspInfo(fusionPrincipal, orchidId, path);
        } catch (URISyntaxException e) {
            throw new BadRequestException(e.getMessage());
        }
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it keeps, in input order, each
     * camera for which the caller holds a permission. Monitors keep every camera, even those with
     * an empty permission set, which then goes into the response as is.
     */
    public List<CameraResponse> buildCameraResource(
            final List<TaggedCamera> cameras,
            final FusionSubject fusionPrincipal) {
        if (cameras == null || cameras.isEmpty()) {
            return Collections.emptyList();
        }
        Permissions permissions = fusionPrincipal.getPermissions();

        List<Mapper.CameraWrapper> cameraWrappers = new ArrayList<>();
        for (TaggedCamera camera : cameras) {
            Collection<Permissions.Permission> cameraPermissions =
                permissions.getCameraPermissions(camera.camera());
            if (!cameraPermissions.isEmpty() || permissions.isMonitor()) {
                Mapper.CameraWrapper cameraWrapper =
                    new Mapper.CameraWrapper(camera.camera(), cameraPermissions, camera.tags());
                cameraWrappers.add(cameraWrapper);
            }
        }
        List<CameraResponse> myCameras = cameraWrappers.stream()
            .map(Mapper.convertCameraWrapperToResponse)
            .collect(Collectors.toList());
        return myCameras;
    }


    public OrchidResponse getOrchidResponse(
            final UUID orchidUuid,
            final FusionSubject fusionPrincipal) {
        // Checks permission first and then existence, giving 403 and 404 respectively, and builds
        // the full response with cameras.
        if (fusionPrincipal.getPermissions().getOrchidPermissions(orchidUuid).isEmpty()) {
            throw new ForbiddenException(MessageStrings.invalidOrchidAccessPermissions());
        }

        Orchid orchid = orchidRepository.getOrchid(orchidUuid);
        if (orchid == null) {
            throw new NotFoundException();
        }

        return buildOrchidResponse(orchid, true, fusionPrincipal);
    }

    public OrchidResponse buildOrchidResponse(
            final Orchid orchid,
            final boolean addCameras,
            final FusionSubject fusionPrincipal) {
        // Uses getSessionToken, not the cached-only lookup, to obtain the session id for the
        // response, then builds the response.
        String sessionId = sessionIdService.getSessionToken(fusionPrincipal, orchid.getId());
        return buildOrchidResponse(orchid, addCameras, sessionId, fusionPrincipal);
    }

    /**
     * Adds to the response's existing counters rather than resetting them, so calling it twice
     * doubles the counts. A null camera list leaves them unchanged.
     */
    public static void setAvailableCameraCounts(
            final OrchidResponse response,
            final List<Camera> cameras,
            final FusionSubject fusionPrincipal) {
        if (cameras != null) {
            for (Camera camera : cameras) {
                Collection<Permissions.Permission> cameraPermissions =
                    fusionPrincipal.getPermissions().getCameraPermissions(camera);
                boolean hasPermission = !cameraPermissions.isEmpty()
                    || fusionPrincipal.getPermissions().isMonitor();
                // Only visible cameras with active == 1 count. For example, 3 visible active
                // cameras of which 2 run, plus 1 inactive running camera, give camerasAvailable 3
                // and camerasOnline 2.
                if (hasPermission && camera.getActive() == 1) {
                    if (camera.getLaststreamstate().equals("running")) {
                        response.camerasOnline += 1;
                    }
                    response.camerasAvailable += 1;
                }
            }
        }
    }


    /**
     * Looks up a camera and its access rules. With the camera access table switch on, matching
     * uses every security group id of the user; otherwise it uses the user's identity id. An empty
     * Optional means no match for this user.
     */
    private Optional<CameraAccess> getCameraAccessWithProto(UUID orchidId, Integer cameraId,
            FusionSubject fusionPrincipal) {
        Optional<CameraAccess> cameraAccess;
        if (propertiesProvider.getCameraAccessTableEnabledProto()) {
            logger.trace("Getting camera with Camera Access Table");
            List<UUID> securityGroupIds =
                securityGroupRepository.getAllSecurityGroupIdsForUser(
                    UUID.fromString(fusionPrincipal.getIdentity().getId()));
            cameraAccess = cameraRepository.queryWithCAT(orchidId, cameraId, securityGroupIds);
        } else {
            cameraAccess =
                cameraRepository.query(orchidId, cameraId, fusionPrincipal.getIdentity().getId());
        }
        return cameraAccess;
    }

    /**
     * Returns the local host name for registration descriptions. When it cannot be resolved, the
     * error is logged and the localized "unknown" text is used instead.
     */
    private String getMachineName() {
        String hostName = MessageStrings.unknown();
        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        } catch (UnknownHostException ex) {
            logger.error(ex.toString());
        }
        return hostName;
    }

    private Response getPreview(UUID cameraUUID, final PreviewSize previewSize,
            ContainerRequestContext containerRequestContext) {
        // A preview missing from the cache for this size and camera gives a 404 wrapped in
        // QuietWebApplicationException.
        var responseData = previewCache.getPreviewResponse(previewSize, cameraUUID)
                .orElseThrow(() -> new QuietWebApplicationException(new NotFoundException()));
        // The remaining lifetime is derived from the current time, the preview's creation time and
        // the refresh period, and is stored as millisToExpire on the request context.
        var timeToExpire = TimeUtility.calculateTimeToExpire(Instant.now(),
                                                 Instant.ofEpochMilli(responseData.createdOn()),
                                                 previewRefreshPeriod);
        containerRequestContext.setProperty("millisToExpire", timeToExpire.toMillis());

        return Response
                .ok(responseData.previewFile(), "image/jpeg")
                .header(HttpHeaders.CONTENT_DISPOSITION, "inline")
                .build();
    }

    /**
     * Advanced recovery. With valid mappings, it registers the orchid at the new URI and moves the
     * old orchid's data to it. With no mappings, it answers 409 with a comparison of both camera
     * lists. With invalid mappings, it answers 400.
     */
    Orchid recoverAndUpdateOrchidWithNewUUID(final PatchOrchidRequest request,
            final Orchid existingOrchid) {

        if (cameraMappingAreValid(request, existingOrchid)) {
            // new Orchid object
            Orchid newOrchid = new Orchid();
            newOrchid.setUri(request.uri);
            // The name is set only when the request gives one; otherwise the new orchid keeps
            // whatever name register returns.
            if (request.name != null) {
                newOrchid.setName(request.name);
            }
            newOrchid = orchidPuller.register(
                newOrchid,
                request.username,
                request.password,
                MessageStrings.successfullyRegistered(getMachineName(),
                    DateTimeFormatter.ISO_INSTANT.format(Instant.now())),
                "", ""
            );

            try {
                // Replaces the old orchid with the new id using the camera mappings, then clears
                // the old orchid's session tokens, then rewrites layouts with the same mappings,
                // then clears cached permissions for the old orchid's users. A DataAccessException
                // at any of these steps becomes 500.
                orchidRepository.replaceOrchid(existingOrchid.getId(),
                    newOrchid.getId(), request.cameraIDMappings);
                sessionIdService.clearOrchidSessionTokens(existingOrchid.getId());
                layoutRepository.replaceOrchidWithinLayouts(existingOrchid.getId(),
                    newOrchid.getId(), request.cameraIDMappings);
                sessionIdService.clearCachedPermissionsForOrchidUsers(existingOrchid.getId());
            } catch (DataAccessException dae) {
                // Database is broken
                String exceptionMessage = MessageStrings.genericUpdate(Branding.ORCHID_NAME,
                    existingOrchid.getId().toString());
                throw new InternalServerErrorException(exceptionMessage, dae);
            }
            return newOrchid;
        }

        // if user hasn't asked to check mapping
        if (request.cameraIDMappings == null) {
            // new Orchid object
            Orchid newOrchid = new Orchid();
            newOrchid.setUri(request.uri);
            newOrchid.setId(
                orchidApi.getOrchidIDForUnregisteredOrchid(request.uri, request.username, request.password));

            try {
                AdvancedRecoveryErrorResponse responseBody = AdvancedRecoveryErrorResponse.generate(existingOrchid, newOrchid,
                        cameraRepository.query(existingOrchid.getId()).stream().filter(Mapper.onlyActive).toList(),
                        orchidApi.getCamerasForUnregisteredOrchid(request.uri, request.username, request.password));
                // The 409 is thrown inside the try, but only JsonProcessingException is caught, so
                // the 409 reaches the client unchanged.
                throw new WebApplicationException(Response.status(409).entity(responseBody).build());
            } catch (JsonProcessingException e) {
                throw new WebApplicationException(e);
            }
        } else {
            // Mappings were given but failed validation, so the answer is 400 with the
            // bad-mappings message.
            throw new WebApplicationException(MessageStrings.badMappings(),
                Response.status(Response.Status.BAD_REQUEST).build());
        }
    }

    // are the cameraIDMappings of this PatchOrchidRequest valid?
    // the old and the new camera IDs must each be unique in the list,
    // the old ones must belong to the current orchid, the new ones to the new orchid
    boolean cameraMappingAreValid(final PatchOrchidRequest request, final Orchid orchid) {
        // A null mapping list, null orchid or null orchid id makes the mappings invalid. An empty
        // list passes every loop and counts as valid, although both camera lists are still
        // fetched.
        if (request.cameraIDMappings == null || orchid == null || orchid.getId() == null) {
            return false;
        }

        // Map #1
        Set<Integer> oldOrchidCameraIDs = new HashSet<>();
        // all the `oldOrchidCameraID` are different in the list
        for (CameraMappingEntryDto mapping : request.cameraIDMappings) {
            // Set.add returns false for a repeated value. For example, mappings 1→5 and 1→6 fail
            // here because old id 1 appears twice.
            if (!oldOrchidCameraIDs.add(mapping.oldOrchidCameraID)) {
                return false;
            }
        }

        // Map #2
        Set<Integer> newOrchidCameraIDs = new HashSet<>();
        // all the `newOrchidCameraID` are different in the list
        for (CameraMappingEntryDto mapping : request.cameraIDMappings) {
            // Same duplicate check on the new side: mappings 1→5 and 2→5 fail because new id 5
            // repeats.
            if (!newOrchidCameraIDs.add(mapping.newOrchidCameraID)) {
                return false;
            }
        }

        // The old orchid's stored cameras are loaded once and matched by their cameraid.
        List<Camera> existingOrchidCameras = cameraRepository.query(orchid.getId());
        // all the `oldOrchidCameraID` are listed in the current orchid cameras
        for (CameraMappingEntryDto mapping : request.cameraIDMappings) {
            if (existingOrchidCameras.stream().noneMatch(i -> i.getCameraid().equals(mapping.oldOrchidCameraID))) {
                return false;
            }
        }

        // The new orchid's cameras are fetched from the orchid API using the request's URI and
        // credentials, since that orchid is not registered yet.
        CamerasResponse newOrchidCameras = orchidApi.getCamerasForUnregisteredOrchid(request.uri, request.username, request.password);
        // all the `newOrchidCameraID` are listed in the new orchid cameras
        for (CameraMappingEntryDto mapping : request.cameraIDMappings) {
            if (newOrchidCameras.getCameras().stream().noneMatch(i -> i.getId().equals(mapping.newOrchidCameraID))) {
                return false;
            }
        }
        return true;
    }

    private UUID getPermittedCameraUUID(final UUID orchidId, final Integer cameraId, final FusionSubject fusionPrincipal) {
        Permissions permissions = fusionPrincipal.getPermissions();
        UUID cameraUUID;
        // Admins and monitors resolve the camera UUID by orchid and camera id alone, and get 404
        // when it is missing.
        if (permissions.isAdmin() || permissions.isMonitor()) {
            cameraUUID = cameraRepository.getCameraUUID(orchidId, cameraId);
            if (cameraUUID == null) {
                throw new NotFoundException(MessageStrings.cameraDoesNotExist());
            }
        } else {
            // Every other role
            if (propertiesProvider.getCameraAccessTableEnabledProto()) {
                logger.trace("Getting camera UUID with CAT!");
                List<UUID> securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser(UUID.fromString(fusionPrincipal.getIdentity().getId()));
                cameraUUID = cameraRepository.getCameraUUIDWithCAT(orchidId, cameraId, securityGroupIds);
            } else {
                cameraUUID =
                    cameraRepository.getCameraUUID(orchidId, cameraId, fusionPrincipal.getIdentity().getId());
            }
            // A null UUID gives 403 when the camera exists and 404 otherwise, keeping "no access"
            // and "no camera" apart.
            if (cameraUUID == null) {
                if (cameraRepository.exists(orchidId, cameraId)) {
                    throw new ForbiddenException(MessageStrings.invalidCameraAccessPermissions());
                } else {
                    throw new NotFoundException(MessageStrings.cameraDoesNotExist());
                }
            }
        }

        return cameraUUID;
    }

    /**
     * Converts each rule string with Permission.getPermission and keeps the order. toList returns
     * an unmodifiable list.
     */
    private static Collection<Permissions.Permission> getCameraPermissions(List<String> rules) {
        return rules.stream()
            .map(rule -> Permissions.Permission.getPermission(rule))
            .toList();
    }

    @GET
    @Path("/lite")
    @Produces(MediaType.APPLICATION_JSON)
    public List<OrchidLite2> getOrchidLite(
        final @AuthenticatedSubject FusionSubject fusionPrincipal,
        final @QueryParam("searchTerm") String searchTerm) {
        // Delegates to the lite service with the optional search term; the lite service filters
        // for this caller.
        return orchidCameraLiteService.getOrchidLite(fusionPrincipal, searchTerm);
    }

    @GET
    @Path("/cameras/lite")
    @Produces(MediaType.APPLICATION_JSON)
    public List<CameraLite2> getCameraLite(
        final @AuthenticatedSubject FusionSubject fusionPrincipal,
        final @QueryParam("orchids") String orchids,
        final @QueryParam("searchTerm") String searchTerm) {
        // The orchids parameter is passed on as the raw string, together with the search term.
        return orchidCameraLiteService.getCameraLite(fusionPrincipal, orchids, searchTerm);
    }

    /**
     * The tagged cameras are always loaded, even when addCameras is false, because the available
     * and online counts need them. They are looked up by the id of the mapped response.
     */
    private OrchidResponse buildOrchidResponse(final Orchid orchid, final boolean addCameras,
            final String sessionId, final FusionSubject fusionPrincipal) {
        Mapper.OrchidWrapper orchidWrapper = new Mapper.OrchidWrapper(orchid, sessionId);
        OrchidResponse response = Mapper.convertOrchidWrapperToResponse.apply(orchidWrapper);

        List<TaggedCamera> cameras = cameraRepository.getTaggedCameras(response.id);
        setAvailableCameraCounts(response, cameras.stream().map(TaggedCamera::camera).toList(),
            fusionPrincipal);
        if (addCameras) {
            response.cameras = buildCameraResource(cameras, fusionPrincipal);
        }
        return response;
    }

    /**
     * Builds user-facing texts from the Messages bundle keys. Arguments fill the MessageFormat
     * placeholders in the order given, so a single quote inside a bundle text must be doubled to
     * appear.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        /**
         * Fills in the host name and the ISO-8601 date of the registration, in that order.
         */
        public static String successfullyRegistered(final String machineName, final String date) {
            return MessageFormat.format(Messages.getString("orchid.register.successful"),
                machineName, date);
        }

        public static String unregisterReason(final String orchidName, final String uri, final String message) {
            return MessageFormat.format(Messages.getString("orchid.unregister.reason"), orchidName,
                uri, message);
        }

        public static String unknownOrchid(final String orchidName) {
            return MessageFormat.format(Messages.getString("orchid.route.unknown"), orchidName);
        }

        public static String urlRouteDifferentOrchid(final String uri, final String orchidName) {
            return MessageFormat.format(Messages.getString("orchid.route.different"), uri,
                orchidName);
        }

        /**
         * Placeholders are filled with the orchid name, its URI, the error message, the brand name
         * and the failing URL, in that order.
         */
        public static String genericRecover(final String name, final String uri, final String message, final String orchidName, final String url) {
            return MessageFormat.format(Messages.getString("orchid.url.cannot.recover"), name,
                uri, message, orchidName, url);
        }

        public static String genericUpdate(final String orchidName, final String id) {
            return MessageFormat.format(Messages.getString("orchid.update.fail"), orchidName, id);
        }

        public static String invalidOrchidCameraTagsQueryParameters() {
            return Messages.getString("orchid.camera.tags.invalid.query.params");
        }

        public static String invalidOrchidCameraTagQueryParameters() {
            return Messages.getString("orchid.camera.tag.invalid.query.params");
        }

        public static String invalidOrchidTagQueryParameters() {
            return Messages.getString("orchid.tag.invalid.query.params");
        }

        public static String invalidEventSubscriptionTagQueryParameters() {
            return Messages.getString("orchid.event.subscription.tag.invalid.query.params");
        }

        public static String invalidEventSubscriptionTagType(final String tagType) {
            return MessageFormat.format(Messages.getString("orchid.event.subscription.tag.invalid.type"), tagType);
        }

        public static String badMappings() {
            return Messages.getString("orchid.patch.bad.mappings");
        }

        public static String cameraDoesNotExist() {
            return Messages.getString("camera.does.not.exist");
        }

        public static String previewDoesNotExist() {
            return Messages.getString("orchid.preview.does.not.exist");
        }

        public static String previewWidthHeightMustBeGreaterThanZero() {
            return Messages.getString("orchid.preview.invalid.size");
        }

        public static String notAdminMonitorManager() {
            return Messages.getString("camera.report.user.permissions.invalid");
        }

        public static String noSubadminAccessToOrchid(final String orchidName) {
            return MessageFormat.format(Messages.getString("camera.report.user.permissions.invalid.for.target.orchid"), orchidName);
        }

        public static String includeParameterReportNotFound() {
            return Messages.getString("camera.report.param.not.found");
        }

        public static String includeParameterReportIsEmpty() {
            return Messages.getString("camera.report.param.is.empty");
        }

        public static String unknown() {
            return Messages.getString("generic.unknown");
        }

        public static String unavailableOrchidShort(final String orchidName) {
            return MessageFormat.format(Messages.getString("orchid.unregister.unavailable.fail"),
                orchidName);
        }

        public static String unavailableOrchid(final String orchidName, final String name, final String uri) {
            return MessageFormat.format(Messages.getString("orchid.unregister.unavailable.long.fail"),
                orchidName, name, uri);
        }

        public static String genericUnregister(final String orchidName, final String name, final String uri) {
            return MessageFormat.format(Messages.getString("orchid.unregister.long.fail"),
                orchidName, name, uri);
        }

        public static String genericUnregisterShort(final String orchidName) {
            return MessageFormat.format(Messages.getString("orchid.register.fail"),
                orchidName);
        }

        public static String genericDelete(final String orchidName, final String name, final String uri) {
            return MessageFormat.format(Messages.getString("orchid.delete.long.fail"),
                orchidName, name, uri);
        }

        public static String genericDeleteShort(final String orchidName) {
            return MessageFormat.format(Messages.getString("orchid.delete.fail"), orchidName);
        }

        public static String orchidSessionError(final String orchidName, final String orchidUuid) {
            return MessageFormat.format(Messages.getString("orchid.session.id.retrieve.error"),
                orchidName, orchidUuid);
        }

        public static String orchidSessionDoesntExist(final String orchidName, final String userId,
                final String orchidId) {
            return MessageFormat.format(Messages.getString("orchid.session.id.unavailable"),
                orchidName, userId, orchidId);
        }

        public static String orchidNotAvailable(final String orchidName, final String orchidId) {
            return MessageFormat.format(Messages.getString("orchid.status.unavailable"), orchidName,
                orchidId);
        }

        public static String invalidCameraAccessPermissions() {
            return Messages.getString("camera.permission.access.invalid");
        }

        public static String invalidCameraTagsAccessPermissions() {
            return Messages.getString("camera.tag.permission.access.invalid");
        }

        /**
         * The brand name is filled into this and the other permission messages below, so the texts
         * follow the configured branding.
         */
        public static String invalidOrchidAccessPermissions() {
            return MessageFormat.format(Messages.getString("orchid.permission.access.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidDeletePermissions() {
            return MessageFormat.format(Messages.getString("orchid.permission.delete.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidModifyPermissions() {
            return MessageFormat.format(Messages.getString("orchid.permission.modify.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidAdvancedRecoveryPermissions() {
            return MessageFormat.format(Messages.getString("orchid.advanced-recovery.permission.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidPurgePermissions() {
            return MessageFormat.format(Messages.getString("orchid.refresh.permission.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidRegisterPermissions() {
            return MessageFormat.format(Messages.getString("orchid.register.permission.invalid"),
                Branding.ORCHID_NAME);
        }

        public static String invalidOrchidTagsAccessPermissions() {
            return Messages.getString("orchid.tag.permission.access.invalid");
        }

        public static String invalidOrchidManagementAccessPermissions() {
            return MessageFormat.format(Messages.getString("orchid.management.groups.permission.access.invalid"),
                Branding.ORCHID_NAME);
        }
    }
}
