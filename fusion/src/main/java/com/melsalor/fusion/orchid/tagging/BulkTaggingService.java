/*
 * Adds and deletes tags in bulk, both on recorders and on the cameras behind them. Each public
 * entry point turns its request into a list of ResourceTask objects. Each task pairs a Callable
 * with the resource ids it reports on, and the list is handed to BulkTagger between a start event
 * and an end event. Add requests are first checked against reserved tag keys; delete requests are
 * not. Each Callable loads the recorder's basic info and checks that it is available and new
 * enough. It then gets a session-authenticated client, sends the tag change to the recorder and
 * finally mirrors the change in the database.
 */
package com.melsalor.fusion.orchid.tagging;

import com.melsalor.fusion.camera.CameraOrchid;
import com.melsalor.fusion.camera.CameraRepository;
import com.melsalor.fusion.db.tables.pojos.OrchidTag;
import com.melsalor.fusion.endpoints.dtos.BulkTaggingResourceResponseDto;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.endpoints.dtos.ReservedTagDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsCamerasDto;
import com.melsalor.fusion.endpoints.dtos.TagsOrchidsDto;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.tagging.BulkTagger.MessageStrings;
import com.melsalor.fusion.orchid.tagging.exception.IllegalBulkTaggingArgumentException;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.recorderdirectives.TagSupplier;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.BulkTagEndEvent;
import com.melsalor.fusion.utility.events.BulkTagResourceType;
import com.melsalor.fusion.utility.events.BulkTagStartEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.api.CameraApi;
import com.melsalor.orchid.client.api.ServerApi;
import com.melsalor.orchid.client.model.TagsMapEntry;
import com.melsalor.orchid.client.model.UpdateCameraTagsRequestBody;
import com.melsalor.orchid.client.model.UpdateCameraTagsRequestBodyTagChanges;
import com.melsalor.orchid.client.model.UpdateServerTagsRequestBody;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.mapping;
import static java.util.stream.Collectors.toList;
import static org.slf4j.LoggerFactory.getLogger;

@Component
public class BulkTaggingService {

    private static final Logger logger = getLogger(BulkTaggingService.class);
    private final OrchidRepository orchidRepository;
    private final CameraRepository cameraRepository;
    private final BulkTagger bulkTagger;
    private final OrchidApi orchidApi;
    private final IEventService eventService;
    private final ISessionIdService sessionIdService;
    private final TagSupplier tagSupplier;
    private final RecorderDirectivesService recorderDirectivesService;
    /**
     * Timeout used when blocking for a session token. It is configured in seconds and held here in
     * milliseconds.
     */
    private final long bulkTaggingTaskTimeoutMs;

    @Autowired
    BulkTaggingService(OrchidRepository orchidRepository,
                       CameraRepository cameraRepository,
                       BulkTagger bulkTagger,
                       OrchidApi orchidApi,
                       IEventService eventService,
                       ISessionIdService sessionIdService,
                       PropertiesProvider propertiesProvider,
                       TagSupplier tagSupplier,
                       RecorderDirectivesService recorderDirectivesService) {
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.bulkTagger = bulkTagger;
        this.orchidApi = orchidApi;
        this.eventService = eventService;
        this.sessionIdService = sessionIdService;
        // The long literal keeps the multiplication in long arithmetic, so a value of 30 seconds
        // becomes 30000 ms without risk of int overflow.
        this.bulkTaggingTaskTimeoutMs = propertiesProvider.getBulkTaggingTaskTimeOut() * 1000L;
        this.tagSupplier = tagSupplier;
        this.recorderDirectivesService = recorderDirectivesService;
    }

    /**
     * Validation runs before any task is built or event fired. A reserved key therefore rejects
     * the whole request with IllegalBulkTaggingArgumentException, and no recorder is touched.
     * Otherwise the per-resource statuses from BulkTagger are wrapped in the response.
     */
    public BulkTaggingResourceResponseDto applyBulkTags(TagsOrchidsDto bulkServerTagRequest, FusionSubject fusionPrincipal) {
        logger.info("Starting applyBulkTags.");
        validateBulkServerTagRequest(bulkServerTagRequest);
        return new BulkTaggingResourceResponseDto(applyBulkTagsForResource(createAddOrchidTagsTasks(bulkServerTagRequest, fusionPrincipal), BulkTagResourceType.ORCHID));
    }

    /**
     * Unlike the add path, no reserved-key check is made here. One delete task is built per
     * recorder id in the request.
     */
    public BulkTaggingResourceResponseDto deleteBulkTags(TagsOrchidsDto bulkServerTagRequest, FusionSubject fusionPrincipal) {
        logger.info("Starting deleteBulkTags.");
        return new BulkTaggingResourceResponseDto(applyBulkTagsForResource(createDeleteOrchidTagsTasks(bulkServerTagRequest, fusionPrincipal), BulkTagResourceType.ORCHID));
    }

    /**
     * Camera tag keys are checked against the reserved RULE and INTRINSIC camera keys before the
     * tasks are built, one per recorder.
     */
    public BulkTaggingResourceResponseDto applyBulkCameraTags(TagsCamerasDto bulkCameraTagRequest, FusionSubject fusionPrincipal) {
        logger.info("Starting applyBulkCameraTags.");
        validateBulkCameraTagRequest(bulkCameraTagRequest);
        return new BulkTaggingResourceResponseDto(applyBulkTagsForResource(createAddCameraTagsTasks(bulkCameraTagRequest, fusionPrincipal), BulkTagResourceType.CAMERA));
    }

    /**
     * Builds one delete task per recorder that owns any of the listed cameras, with no
     * reserved-key check.
     */
    public BulkTaggingResourceResponseDto deleteBulkCameraTags(TagsCamerasDto bulkCameraTagRequest, FusionSubject fusionPrincipal) {
        logger.info("Starting deleteBulkCameraTags.");
        return new BulkTaggingResourceResponseDto(applyBulkTagsForResource(createDeleteCameraTagsTasks(bulkCameraTagRequest, fusionPrincipal), BulkTagResourceType.CAMERA));
    }

    /**
     * Shared runner for all four entry points. The end event is fired in the finally block, so it
     * follows the start event even when BulkTagger.apply throws. In that case the exception still
     * propagates to the caller.
     */
    private List<BulkTaggingResourceStatus> applyBulkTagsForResource(List<ResourceTask> tasks, BulkTagResourceType resourceType) {
        try {
            logger.info("Sending BulkStartEvent for ResourceType: {}", resourceType);
            eventService.fireAsyncEvent(new BulkTagStartEvent(resourceType));
            return bulkTagger.apply(tasks);
        } finally {
            logger.info("Sending BulkEndEvent for ResourceType: {}", resourceType);
            eventService.fireAsyncEvent(new BulkTagEndEvent(resourceType));
        }
    }

    /**
     * Cancellation is left entirely to BulkTagger; this service keeps no run state of its own.
     */
    public void cancelBulkTags() {
        bulkTagger.cancel();
    }

    /**
     * Only IDLE or BUSY can come from here, derived from BulkTagger's busy flag. The other
     * BulkTaggingStatus values are never produced by this method.
     */
    public BulkTaggingStatus getBulkTaggerStatus() {
        return bulkTagger.isBusy() ? BulkTaggingStatus.BUSY : BulkTaggingStatus.IDLE;
    }

    /**
     * Tasks follow the order of the recorder ids, and each reports on exactly one
     * OrchidResourceId. A repeated id yields a repeated task.
     */
    private List<ResourceTask> createAddOrchidTagsTasks(TagsOrchidsDto bulkServerTagRequest, FusionSubject fusionPrincipal) {
        return bulkServerTagRequest.recorders()
                .stream()
                .map(id -> new ResourceTask(createBulkAddTagsToOrchidTask(id, bulkServerTagRequest.tags(), fusionPrincipal),
                        List.of(new OrchidResourceId(id))))
                .toList();
    }

    /**
     * Nothing runs until BulkTagger invokes the Callable. Steps run in this order: database
     * lookup, availability and version check, recorder update, database write. The database is
     * written only after updateServerTags returns, so if that call throws, the exception leaves
     * call() and no rows change.
     */
    private Callable<OrchidCheckStatus> createBulkAddTagsToOrchidTask(UUID recorderId, List<GenericTagDto> tags, FusionSubject fusionPrincipal) {
        return () -> {
            logger.debug("Getting Orchid ({}) from database.", recorderId);
            OrchidBasicInfo orchidBasicInfo = orchidRepository.getBasicInfo(recorderId);
            // An unknown, unavailable or too-old recorder returns its failure status here, before
            // any session is requested.
            OrchidCheckStatus orchidCheckStatus = checkOrchidVersion(orchidBasicInfo);
            if (orchidCheckStatus.statusCode() != BulkTaggingResourceStatusCode.SUCCESS) {
                return orchidCheckStatus;
            }
            logger.info("Starting createBulkAddTagsToOrchidTask for Recorder ({}).", recorderId);
            List<TagsMapEntry> apiTagsToAdd = tags.stream().map(tag -> new TagsMapEntry().key(tag.key()).value(tag.value())).toList();
            // Only the add list is filled; the delete-by-pair and delete-by-key lists are passed
            // as null.
            UpdateServerTagsRequestBody tagRequestBody = buildUpdateServerTagsRequestBody(apiTagsToAdd, null, null);
            logger.debug("Sending 'updateServerTags' request to Recorder ({})", recorderId);
            ServerApi serverApi = getServerApi(orchidBasicInfo, fusionPrincipal);
            // A null ServerApi means no session token arrived within the timeout. This is reported
            // as ORCHID_UNAVAILABLE with the unavailable message.
            if (serverApi == null) return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnavailable());
            serverApi.updateServerTags(tagRequestBody, null, null);
            logger.debug("Completed 'updateServerTags' request to Recorder ({})", recorderId);
            // Every tag becomes an OrchidTag for this recorder with source "manual", matching the
            // tags just sent to the recorder.
            List<OrchidTag> databaseTagsAdd = tags.stream().map(tag -> new OrchidTag(recorderId, tag.key(), tag.value(), "manual")).toList();
            logger.debug("Sending 'createOrReplaceOrchidTagsWithSync' request to Database.");
            orchidRepository.createOrReplaceOrchidTagsWithSync(databaseTagsAdd);
            logger.debug("Completed 'createOrReplaceOrchidTagsWithSync' request to Database.");
            logger.info("Finished createBulkAddTagsToOrchidTask for Recorder ({}).", recorderId);
            // This is the SUCCESS status from the version check, returned unchanged.
            return orchidCheckStatus;
        };
    }

    /**
     * Mirrors createAddOrchidTagsTasks: one task per recorder id, each covering a single
     * OrchidResourceId.
     */
    private List<ResourceTask> createDeleteOrchidTagsTasks(TagsOrchidsDto bulkServerTagRequest, FusionSubject fusionPrincipal) {
        return bulkServerTagRequest.recorders()
                .stream()
                .map(id -> new ResourceTask(createBulkDeleteTagsFromOrchidTask(id, bulkServerTagRequest.tags(), fusionPrincipal),
                        List.of(new OrchidResourceId(id))))
                .toList();
    }

    /**
     * Same sequence as the add task, but the tags go into tagsToDelete as key-value pairs. The
     * matching rows are then removed from the database.
     */
    private Callable<OrchidCheckStatus> createBulkDeleteTagsFromOrchidTask(UUID recorderId, List<GenericTagDto> tags, FusionSubject fusionPrincipal) {
        return () -> {
            logger.debug("Getting Orchid ({}) from database.", recorderId);
            OrchidBasicInfo orchidBasicInfo = orchidRepository.getBasicInfo(recorderId);
            OrchidCheckStatus orchidCheckStatus = checkOrchidVersion(orchidBasicInfo);
            if (orchidCheckStatus.statusCode() != BulkTaggingResourceStatusCode.SUCCESS) {
                return orchidCheckStatus;
            }
            logger.info("Starting createBulkDeleteTagsFromOrchidTask for Recorder ({}).", recorderId);
            List<TagsMapEntry> apiTagsToDelete = tags.stream().map(tag -> new TagsMapEntry().key(tag.key()).value(tag.value())).toList();
            // Deletion is by exact key and value pair; tagKeysToDelete stays null, so a key whose
            // stored value differs is not named in this request.
            UpdateServerTagsRequestBody tagRequestBody = buildUpdateServerTagsRequestBody(null, apiTagsToDelete, null);
            logger.info("Get server api");

            ServerApi serverApi = getServerApi(orchidBasicInfo, fusionPrincipal);
            if (serverApi == null) {
                return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnavailable());
            }
            logger.info("server api {} ", serverApi);
            logger.debug("Sending 'updateServerTags' request to Recorder ({})", recorderId);
            serverApi.updateServerTags(tagRequestBody, null, null);
            logger.debug("Completed 'updateServerTags' request to Recorder ({})", recorderId);
            // Builds the same "manual" rows as the add path, so the delete call targets rows
            // identified by recorder, key, value and source.
            List<OrchidTag> databaseTagsToDelete = tags.stream().map(tag -> new OrchidTag(recorderId, tag.key(), tag.value(), "manual")).toList();
            logger.debug("Sending 'deleteOrchidTagsWithSync' request to Database.");
            orchidRepository.deleteOrchidTagsWithSync(databaseTagsToDelete);
            logger.debug("Sending 'deleteOrchidTagsWithSync' request to Database.");
            logger.info("Finished createBulkDeleteTagsFromOrchidTask for Recorder ({}).", recorderId);
            return orchidCheckStatus;
        };
    }

    /**
     * Cameras are grouped by owning recorder so each recorder gets one task and one API call. For
     * example, cameras (1,A), (2,A) and (5,B) give A→[1,2] and B→[5], which yields two tasks.
     * groupingBy guarantees no key order, so task order need not follow request order, and
     * repeated camera entries stay repeated in each list.
     */
    private List<ResourceTask> createAddCameraTagsTasks(TagsCamerasDto bulkCameraTagRequest, FusionSubject fusionPrincipal) {
        Map<UUID, List<Integer>> groupedRequests = bulkCameraTagRequest.cameras()
                .stream()
                .collect(groupingBy(CameraOrchid::orchidId, mapping(CameraOrchid::cameraId, toList())));
        logger.debug("createAddCameraTagsTasks :: groupedRequests = ({}) tags = ({})", groupedRequests, bulkCameraTagRequest.tags());
        // Each task reports on one CameraResourceId per camera in its group, so task A above
        // reports on two resources. The explicit type keeps the list typed as IResourceId.
        return groupedRequests.entrySet()
                .stream()
                .map(entry -> new ResourceTask(createBulkAddTagsToCameraTask(entry.getKey(),
                        entry.getValue(),
                        bulkCameraTagRequest.tags(), fusionPrincipal),
                        entry.getValue()
                                .stream()
                                .<IResourceId>map(cameraId -> new CameraResourceId(new CameraOrchid(cameraId, entry.getKey()))).toList())).toList();
    }


    /**
     * A single updateCameraTags call carries every camera id of this recorder, so the recorder
     * applies the tags to all of them in one request.
     */
    private Callable<OrchidCheckStatus> createBulkAddTagsToCameraTask(UUID recorderId, List<Integer> cameraIds, List<GenericTagDto> tags, FusionSubject fusionPrincipal) {
        return () -> {
            logger.debug("Getting Orchid ({}) from database.", recorderId);
            OrchidBasicInfo orchidBasicInfo = orchidRepository.getBasicInfo(recorderId);
            OrchidCheckStatus orchidCheckStatus = checkOrchidVersion(orchidBasicInfo);
            if (orchidCheckStatus.statusCode() != BulkTaggingResourceStatusCode.SUCCESS) {
                return orchidCheckStatus;
            }
            logger.info("Starting createBulkAddTagsToCameraTask for Recorder ({}).", recorderId);
            List<TagsMapEntry> apiTagsToAdd = tags.stream().map(tag -> new TagsMapEntry().key(tag.key()).value(tag.value())).toList();
            // Builds one tag-change item holding all of this recorder's camera ids and the tags to
            // add.
            UpdateCameraTagsRequestBody tagRequestBody = buildUpdateCameraTagsRequestBody(cameraIds, apiTagsToAdd, null, null);
            logger.debug("Sending 'updateCameraTags' request to Recorder ({})", recorderId);
            CameraApi cameraApi = getCameraApi(orchidBasicInfo, fusionPrincipal);
            // As with the server task, a missing session yields ORCHID_UNAVAILABLE before any
            // request is sent.
            if (cameraApi == null) return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnavailable());
            cameraApi.updateCameraTags(tagRequestBody, null, null);
            logger.debug("Completed 'updateCameraTags' request to Recorder ({})", recorderId);
            // Builds one database row per camera and tag pair, written only after the recorder
            // call has returned.
            List<TaggedCameraOrchid> databaseTagsToAdd = mapTagsCamerasToTagByCameraOrchid(recorderId, cameraIds, tags);
            logger.debug("Sending 'createOrReplaceCameraTagsAlt' request to Database.");
            cameraRepository.createOrReplaceCameraTagsAlt(databaseTagsToAdd);
            logger.debug("Completed 'createOrReplaceCameraTagsAlt' request to Database.");
            logger.info("Finished createBulkAddTagsToCameraTask for Recorder ({}).", recorderId);
            return orchidCheckStatus;
        };
    }

    /**
     * Uses the same grouping and resource-id construction as createAddCameraTagsTasks, with delete
     * Callables.
     */
    private List<ResourceTask> createDeleteCameraTagsTasks(TagsCamerasDto bulkCameraTagRequest, FusionSubject fusionPrincipal) {
        Map<UUID, List<Integer>> groupedRequests = bulkCameraTagRequest.cameras()
                .stream()
                .collect(groupingBy(CameraOrchid::orchidId, mapping(CameraOrchid::cameraId, toList())));
        logger.debug("createDeleteCameraTagsTasks :: groupedRequests = ({}) tags = ({})", groupedRequests, bulkCameraTagRequest.tags());

        return groupedRequests.entrySet()
                .stream()
                .map(entry -> new ResourceTask(createBulkDeleteTagsFromCameraTask(entry.getKey(),
                        entry.getValue(),
                        bulkCameraTagRequest.tags(), fusionPrincipal),
                        entry.getValue()
                                .stream()
                                .<IResourceId>map(cameraId -> new CameraResourceId(new CameraOrchid(cameraId, entry.getKey()))).toList()))
                .toList();
    }

    /**
     * Differs from the add task only in step order: the CameraApi is obtained before the request
     * body is built. The outcome is the same, because both steps come before any remote call.
     */
    private Callable<OrchidCheckStatus> createBulkDeleteTagsFromCameraTask(UUID recorderId, List<Integer> cameraIds, List<GenericTagDto> tags, FusionSubject fusionPrincipal) {
        return () -> {
            logger.debug("Getting Orchid ({}) from database.", recorderId);
            OrchidBasicInfo orchidBasicInfo = orchidRepository.getBasicInfo(recorderId);
            OrchidCheckStatus orchidCheckStatus = checkOrchidVersion(orchidBasicInfo);
            if (orchidCheckStatus.statusCode() != BulkTaggingResourceStatusCode.SUCCESS) {
                return orchidCheckStatus;
            }
            logger.info("Starting createBulkDeleteTagsFromCameraTask for Recorder ({}).", recorderId);
            List<TagsMapEntry> apiTagsToDelete = tags.stream().map(tag -> new TagsMapEntry().key(tag.key()).value(tag.value())).toList();
            CameraApi cameraApi = getCameraApi(orchidBasicInfo, fusionPrincipal);
            if (cameraApi == null) return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnavailable());
            UpdateCameraTagsRequestBody tagRequestBody = buildUpdateCameraTagsRequestBody(cameraIds, null, apiTagsToDelete, null);
            logger.debug("Sending 'updateCameraTags' request to Recorder ({})", recorderId);
            cameraApi.updateCameraTags(tagRequestBody, null, null);
            logger.debug("Completed 'updateCameraTags' request for Recorder ({})", recorderId);
            List<TaggedCameraOrchid> databaseTagsToDelete = mapTagsCamerasToTagByCameraOrchid(recorderId, cameraIds, tags);
            logger.debug("Sending 'deleteCameraTagsAlt' request to Database.");
            cameraRepository.deleteCameraTagsAlt(databaseTagsToDelete);
            logger.debug("Completed 'deleteCameraTagsAlt' request to Database.");
            logger.info("Finished createBulkDeleteTagsFromCameraTask for Recorder ({}).", recorderId);
            return orchidCheckStatus;
        };
    }

    /**
     * Forms the cross product of tags and cameras, in tag-major order. For tags [k1,k2] and
     * cameras [3,4] it yields (3,k1), (4,k1), (3,k2), (4,k2). An empty list on either side gives
     * an empty result.
     */
    private List<TaggedCameraOrchid> mapTagsCamerasToTagByCameraOrchid(UUID recorderId, List<Integer> cameraIds, List<GenericTagDto> tags) {
        return tags.stream().map(tag -> cameraIds.stream().map(cameraId -> new TaggedCameraOrchid(new CameraOrchid(cameraId, recorderId), new GenericTag(tag.key(), tag.value(), "manual"))).toList()).flatMap(Collection::stream).toList();
    }

    /**
     * Checks run in a fixed order, and the first failure wins. A missing record gives the
     * "unknown" message and an unavailable one gives the "unavailable" message, both with
     * ORCHID_UNAVAILABLE. A version below the BULK_TAGGING minimum gives INVALID_ORCHID_VERSION. A
     * SUCCESS status carries a null message.
     */
    private OrchidCheckStatus checkOrchidVersion(OrchidBasicInfo orchidBasicInfo) {
        if (orchidBasicInfo == null) {
            logger.debug("Orchid not found in database.");
            return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnknown());
        }
        // Any value other than exactly 1 is treated as unavailable.
        if(orchidBasicInfo.getIsavailable()!=1) {
            logger.debug("Orchid is unavailable.");
            return new OrchidCheckStatus(BulkTaggingResourceStatusCode.ORCHID_UNAVAILABLE, MessageStrings.bulkTaggingOrchidUnavailable());
        }
        Version orchidVersion = Version.from(orchidBasicInfo);
        if (!OrchidVersionRegistry.BULK_TAGGING.isSupportedBy(orchidVersion)) {
            logger.debug("Incompatible Orchid version. Minimum version should be: {}; Current: {} .",
                    OrchidVersionRegistry.BULK_TAGGING.getMinVersion().getVersionString(), orchidVersion.getVersionString());
            return new OrchidCheckStatus(BulkTaggingResourceStatusCode.INVALID_ORCHID_VERSION,
                    MessageStrings.bulkTaggingInvalidOrchidVersion(OrchidVersionRegistry.BULK_TAGGING.getMinVersion().getVersionString(), orchidVersion.getVersionString()));
        }
        logger.debug("Orchid is available and a compatible version.");
        return new OrchidCheckStatus(BulkTaggingResourceStatusCode.SUCCESS, null);
    }

    /**
     * Returns empty when no session token is obtained. Otherwise it returns a client for the
     * recorder's URI authenticated with that session.
     */
    private Optional<ApiClient> getApiClient(OrchidBasicInfo orchidBasicInfo, FusionSubject fusionPrincipal) {
        Optional<String> sessionIdOptional = getSessionId(orchidBasicInfo, fusionPrincipal);
        return sessionIdOptional.map(sessionId -> orchidApi.getApiClientSessionAuth(orchidBasicInfo.getUri(), sessionId));
    }

    /**
     * Collapses the Optional to null, which every camera task checks before use.
     */
    private CameraApi getCameraApi(OrchidBasicInfo orchidBasicInfo, FusionSubject fusionPrincipal) {
        return getApiClient(orchidBasicInfo, fusionPrincipal).map(orchidApi::getCameraApi).orElse(null);
    }

    /**
     * Collapses the Optional to null, which every server task checks before use.
     */
    private ServerApi getServerApi(OrchidBasicInfo orchidBasicInfo, FusionSubject fusionPrincipal) {
        return getApiClient(orchidBasicInfo, fusionPrincipal).map(orchidApi::getServerApi).orElse(null);
    }

    private Optional<String> getSessionId(OrchidBasicInfo orchidBasicInfo, FusionSubject fusionPrincipal) {
        // Blocks for up to bulkTaggingTaskTimeoutMs. A null token after that wait becomes an empty
        // Optional below.
        String sessionId = sessionIdService.getSessionTokenBlocking(fusionPrincipal, orchidBasicInfo.getId(), bulkTaggingTaskTimeoutMs);
        if (sessionId != null) {
            logger.debug("Got session for orchid {} and user {}",
                    orchidBasicInfo.getId(), fusionPrincipal.getDisplayName());
        } else {
            logger.debug("Unable to get session for orchid {} for user {}",
                    orchidBasicInfo.getId(), fusionPrincipal.getDisplayName());
        }
        return Optional.ofNullable(sessionId);
    }

    /**
     * Wraps a single tag-change item. Lists passed as null leave the matching fields null, so one
     * builder serves both the add and delete paths.
     */
    private UpdateCameraTagsRequestBody buildUpdateCameraTagsRequestBody(List<Integer> cameraIds, List<TagsMapEntry> tagsToAdd, List<TagsMapEntry> tagsToDelete, List<String> tagKeysToDelete) {
        var tagChanges = new UpdateCameraTagsRequestBodyTagChanges()
                .cameraIds(cameraIds)
                .tagsToAdd(tagsToAdd)
                .tagsToDelete(tagsToDelete)
                .tagKeysToDelete(tagKeysToDelete);
        return new UpdateCameraTagsRequestBody().addTagChangesItem(tagChanges);
    }

    /**
     * The server body carries the three lists directly, with no per-camera item or camera ids.
     */
    private UpdateServerTagsRequestBody buildUpdateServerTagsRequestBody(List<TagsMapEntry> tagsToAdd, List<TagsMapEntry> tagsToDelete, List<String> tagKeysToDelete) {
        return new UpdateServerTagsRequestBody()
                .tagsToAdd(tagsToAdd)
                .tagsToDelete(tagsToDelete)
                .tagKeysToDelete(tagKeysToDelete);
    }

    /**
     * Reserved keys are matched on key alone, whatever the value. The first reserved key found
     * throws, naming that key in the message.
     */
    private void validateBulkCameraTagRequest(TagsCamerasDto bulkCameraTagRequest) {
        var reservedKeys = tagSupplier.getReservedCameraTagKeys(List.of(TagTypeDto.RULE.getValue(), TagTypeDto.INTRINSIC.getValue()));
        for (GenericTagDto cameraTag : bulkCameraTagRequest.tags()) {
            if (reservedKeys.contains(cameraTag.key())) {
                throw new IllegalBulkTaggingArgumentException(MessageStrings.bulkTaggingReservedError(cameraTag.key()));
            }
        }
    }

    private void validateBulkServerTagRequest(TagsOrchidsDto bulkServerTagRequest) {
        // Reserved keys are gathered into a set so each requested tag is a single lookup.
        var reservedServerTags = recorderDirectivesService.getReservedServerTags();
        // A null reserved list skips the check entirely, so every requested key is accepted.
        if (reservedServerTags == null) return;
        var reservedServerTagSet = new HashSet<String>();
        for (ReservedTagDto tag : reservedServerTags) {
            reservedServerTagSet.add(tag.key());
        }
        for (GenericTagDto serverTag : bulkServerTagRequest.tags()) {
            // Only keys are compared; the first reserved key found aborts the whole request.
            if (reservedServerTagSet.contains(serverTag.key())) {
                throw new IllegalBulkTaggingArgumentException(MessageStrings.bulkTaggingReservedError(serverTag.key()));
            }
        }
    }
}
