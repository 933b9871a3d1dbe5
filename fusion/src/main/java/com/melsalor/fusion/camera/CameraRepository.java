/*
 * Reads and writes camera rows, their tags and reserved tag keys in a SQLite database through
 * jOOQ, and turns writes into camera events for callers to publish. Methods that touch the
 * database themselves borrow a pooled connection, a writer for changes and a reader for lookups,
 * and close it before returning. The DSLContext overloads run on a context the caller supplies, so
 * the wrapper overloads and upsertCameraAndTags can group several statements in one transaction.
 * Access-aware lookups filter either through the camera access view keyed by user id or through
 * security group rules. Several methods log failures and return null or an empty result, while
 * others let exceptions reach the caller.
 */
package com.melsalor.fusion.camera;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.cameralite.CameraLite2;
import com.melsalor.fusion.cameraaccess.CameraAccessQueryHelper;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.CameraTagReserved;
import com.melsalor.fusion.db.tables.records.CameraAccessRecord;
import com.melsalor.fusion.db.tables.records.CameraRecord;
import com.melsalor.fusion.endpoints.dtos.DetailedCameraResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedCameraTagResponse;
import com.melsalor.fusion.endpoints.dtos.TagDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsResponse;
import com.melsalor.fusion.endpoints.filter.CameraReportField;
import com.melsalor.fusion.library.ExportSourceStream;
import com.melsalor.fusion.orchid.tagging.TaggedCameraOrchid;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.events.AbstractCameraEvent;
import com.melsalor.fusion.utility.events.CameraAddedEvent;
import com.melsalor.fusion.utility.events.CameraModifiedEvent;
import com.melsalor.fusion.utility.events.CameraRemovedEvent;
import com.melsalor.fusion.utility.events.CameraTagModifiedEvent;
import com.melsalor.fusion.utility.events.ChangeType;
import com.melsalor.fusion.utility.events.Event;
import com.melsalor.fusion.utility.events.Tag;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.SQLDialect;
import org.jooq.SelectFieldOrAsterisk;
import org.jooq.SelectJoinStep;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.Tables.CAMERA_ACCESS;
import static com.melsalor.fusion.db.Tables.CAMERA_ACCESS_VIEW;
import static com.melsalor.fusion.db.tables.Camera.CAMERA;
import static com.melsalor.fusion.db.tables.CameraPreviewJooq.CAMERA_PREVIEW;
import static org.jooq.impl.DSL.falseCondition;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.noCondition;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.selectFrom;
import static org.jooq.impl.DSL.sum;
import static org.jooq.impl.DSL.table;
import static org.jooq.impl.DSL.trim;
import static org.jooq.impl.DSL.trueCondition;
import static org.jooq.impl.DSL.using;
import static org.jooq.impl.DSL.when;

/**
 * Prototype scope makes Spring build a new instance for every injection point or lookup; the only
 * state an instance holds is the connection pool manager it is given.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class CameraRepository implements ICameraRepository {

    private static final Logger logger = LoggerFactory.getLogger(CameraRepository.class);

    /**
     * Source of the reader and writer connections used here; each method takes one in
     * try-with-resources, so it is closed even when the query throws.
     */
    private final ConnectionPoolManager connectionPoolManager;

    CameraRepository(final ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Sets the stream state of all cameras of one orchid to the unknown marker and returns one
     * CameraModifiedEvent per camera whose state was something else before, each carrying the
     * camera with its new state and its tags. Cameras already unknown are rewritten but yield no
     * event. Example: an orchid with three cameras in states streaming, error and unknown gives
     * two events. Failures are not caught and reach the caller.
     */
    @Override
    public List<CameraModifiedEvent> markUnavailable(final UUID orchidId) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            String UNKNOWN = "unknown";
            // The read must come before the update below: afterwards every camera of the orchid
            // would already be unknown and this filter would find none. The left join yields one
            // row per tag, or a single row with null tag columns for an untagged camera, and
            // fetchGroups folds those rows into one map entry per camera.
            final Map<Camera, List<CameraTag>> cameras =
                    using(JooqConfigProvider.create(writerConnection.get()))
                            .select(CAMERA.fields())
                            .select(Tables.CAMERA_TAG.fields())
                            .from(CAMERA)
                            .leftJoin(Tables.CAMERA_TAG)
                            .on(Tables.CAMERA_TAG.CAMERAUUID.eq(CAMERA.ID))
                            .where(CAMERA.ORCHIDID.eq(orchidId)
                                    .and(CAMERA.LASTSTREAMSTATE.notEqual(UNKNOWN)))
                            .fetchGroups(r -> r.into(CAMERA).into(com.melsalor.fusion.db.tables.pojos.Camera.class),
                                    r -> r.into(Tables.CAMERA_TAG).into(com.melsalor.fusion.db.tables.pojos.CameraTag.class));

            // Not filtered by the old state, so cameras that were already unknown are written
            // again with the same value; both statements use the same writer connection.
            using(JooqConfigProvider.create(writerConnection.get()))
                    .update(CAMERA)
                    .set(CAMERA.LASTSTREAMSTATE, UNKNOWN)
                    .where(CAMERA.ORCHIDID.eq(orchidId))
                    .execute();

            final List<CameraModifiedEvent> events = new ArrayList<>();

            for (var cameraWithTags : cameras.entrySet()) {
                Camera camera = cameraWithTags.getKey();
                // Brings the in-memory copy in line with the row just written, since the pojo was
                // read before the update.
                camera.setLaststreamstate(UNKNOWN);

                // An untagged camera's left-join row maps to a tag object whose fields are all
                // null, so tags without a camera uuid are dropped and such a camera gets an empty
                // list.
                var tags = cameraWithTags.getValue()
                        .stream()
                        .filter(tag -> tag != null && tag.getCamerauuid() != null)
                        .toList();

                events.add(new CameraModifiedEvent(camera, tags));
            }

            return events;
        }
    }

    /**
     * Inserts the camera when existingCamera is null, otherwise updates it only if a compared
     * field differs, then builds the matching event with the camera's tags. Returns null when
     * nothing changed and also when any step throws, so a null result does not tell the two cases
     * apart; the failure is only logged.
     */
    @Override
    public AbstractCameraEvent upsertCamera(final Camera existingCamera, final Camera camera) {
        try {
            try (var writerConnection = connectionPoolManager.getWriterConnection()) {

                var change = upsertCamera(
                        existingCamera,
                        camera,
                        using(writerConnection.get(), SQLDialect.SQLITE));

                // Tags are read after the write through a separate reader connection and attached
                // to the event as stored; no tags are written here.
                return createEvent(change, camera, getTags(camera.getId()));
            }
        } catch (Exception e) {
            logger.error("Failed to insert or update camera", e);
            return null;
        }
    }

    /**
     * Runs on the given context so callers can place it inside a transaction. Returns ADDED after
     * an insert, MODIFIED after an update and NONE when the existing row already matches; it never
     * returns REMOVED.
     */
    private ChangeType upsertCamera(final Camera existingCamera,
                                    final Camera camera,
                                    final DSLContext configuration) {
        ChangeType change = ChangeType.NONE;
        if (existingCamera != null) {
            // Compares eighteen columns; id, orchid id and camera id are neither compared nor
            // updated. Every compared getter on camera except the default view stream id has
            // equals called on it, so those values must be non-null; the default view stream id
            // goes through Objects.equals, so null on either side is allowed. Example: only the
            // name differs, Lobby against Entrance, so fireEvent is true and the row is rewritten.
            boolean fireEvent =
                    !camera.getDriver().equals(existingCamera.getDriver()) ||
                            !camera.getName().equals(existingCamera.getName()) ||
                            !camera.getModel().equals(existingCamera.getModel()) ||
                            !camera.getHostname().equals(existingCamera.getHostname()) ||
                            !camera.getIpaddress().equals(existingCamera.getIpaddress()) ||
                            !camera.getConfiguration().equals(existingCamera.getConfiguration()) ||
                            !camera.getPrimarystream().equals(existingCamera.getPrimarystream()) ||
                            !camera.getCapabilities().equals(existingCamera.getCapabilities()) ||
                            !camera.getLaststreamstate().equals(existingCamera.getLaststreamstate()) ||
                            !camera.getStreams().equals(existingCamera.getStreams()) ||
                            !Objects.equals(camera.getDefaultviewstreamid(), existingCamera.getDefaultviewstreamid()) ||
                            !camera.getSecondarystreams().equals(existingCamera.getSecondarystreams()) ||
                            !camera.getRetention().equals(existingCamera.getRetention()) ||
                            !camera.getFeatures().equals(existingCamera.getFeatures()) ||
                            !camera.getActive().equals(existingCamera.getActive()) ||
                            !camera.getConnectionuri().equals(existingCamera.getConnectionuri()) ||
                            !camera.getVerifysslcerts().equals(existingCamera.getVerifysslcerts()) ||
                            !camera.getAnalytics().equals(existingCamera.getAnalytics());

            // All eighteen compared columns are written back, not just the changed ones, and the
            // row is found by the camera's id.
            if (fireEvent) {
                configuration
                        .update(CAMERA)
                        .set(CAMERA.DRIVER, camera.getDriver())
                        .set(CAMERA.NAME, camera.getName())
                        .set(CAMERA.MODEL, camera.getModel())
                        .set(CAMERA.HOSTNAME, camera.getHostname())
                        .set(CAMERA.IPADDRESS, camera.getIpaddress())
                        .set(CAMERA.CONFIGURATION, camera.getConfiguration())
                        .set(CAMERA.PRIMARYSTREAM, camera.getPrimarystream())
                        .set(CAMERA.SECONDARYSTREAMS, camera.getSecondarystreams())
                        .set(CAMERA.DEFAULTVIEWSTREAMID, camera.getDefaultviewstreamid())
                        .set(CAMERA.CAPABILITIES, camera.getCapabilities())
                        .set(CAMERA.LASTSTREAMSTATE, camera.getLaststreamstate())
                        .set(CAMERA.STREAMS, camera.getStreams())
                        .set(CAMERA.RETENTION, camera.getRetention())
                        .set(CAMERA.FEATURES, camera.getFeatures())
                        .set(CAMERA.ACTIVE, camera.getActive())
                        .set(CAMERA.CONNECTIONURI, camera.getConnectionuri())
                        .set(CAMERA.VERIFYSSLCERTS, camera.getVerifysslcerts())
                        .set(CAMERA.ANALYTICS, camera.getAnalytics())
                        .where(CAMERA.ID.equal(camera.getId()))
                        .execute();

                change = ChangeType.MODIFIED;
            }
        } else {
            // Insert path: also sets id, orchid id and camera id, which the update path leaves
            // alone. If the database rejects the row, execute throws and the public wrapper logs
            // it and returns null.
            configuration
                    .insertInto(CAMERA)
                    .set(CAMERA.ID, camera.getId())
                    .set(CAMERA.ORCHIDID, camera.getOrchidid())
                    .set(CAMERA.CAMERAID, camera.getCameraid())
                    .set(CAMERA.DRIVER, camera.getDriver())
                    .set(CAMERA.NAME, camera.getName())
                    .set(CAMERA.MODEL, camera.getModel())
                    .set(CAMERA.HOSTNAME, camera.getHostname())
                    .set(CAMERA.IPADDRESS, camera.getIpaddress())
                    .set(CAMERA.CONFIGURATION, camera.getConfiguration())
                    .set(CAMERA.DEFAULTVIEWSTREAMID, camera.getDefaultviewstreamid())
                    .set(CAMERA.PRIMARYSTREAM, camera.getPrimarystream())
                    .set(CAMERA.SECONDARYSTREAMS, camera.getSecondarystreams())
                    .set(CAMERA.CAPABILITIES, camera.getCapabilities())
                    .set(CAMERA.LASTSTREAMSTATE, camera.getLaststreamstate())
                    .set(CAMERA.STREAMS, camera.getStreams())
                    .set(CAMERA.RETENTION, camera.getRetention())
                    .set(CAMERA.FEATURES, camera.getFeatures())
                    .set(CAMERA.ACTIVE, camera.getActive())
                    .set(CAMERA.CONNECTIONURI, camera.getConnectionuri())
                    .set(CAMERA.VERIFYSSLCERTS, camera.getVerifysslcerts())
                    .set(CAMERA.ANALYTICS, camera.getAnalytics())
                    .execute();

            change = ChangeType.ADDED;
        }
        return change;
    }

    /**
     * Deletes the given cameras by id in one statement and returns a CameraRemovedEvent with an
     * empty tag list for each camera passed in. Events are built from the input rather than from
     * the delete count. An empty collection returns an empty list without running a statement; any
     * exception is logged and also gives an empty list.
     */
    @Override
    public List<CameraRemovedEvent> removeCameras(final Collection<Camera> cameras) {
        try {
            try (var writerConnection = connectionPoolManager.getWriterConnection()) {
                var cameraRemovedEvents = new ArrayList<CameraRemovedEvent>();

                if (!cameras.isEmpty()) {
                    // Ids go into the IN list as strings; the list is presized to the input count.
                    List<String> cameraUuidsToDelete = new ArrayList<>(cameras.size());
                    for (Camera camera : cameras) {
                        cameraUuidsToDelete.add(camera.getId().toString());
                    }

                    int affected = using(JooqConfigProvider.create(writerConnection.get()))
                            .delete(CAMERA)
                            .where(CAMERA.ID.in(cameraUuidsToDelete))
                            .execute();

                    // The count of rows actually removed is only logged.
                    logger.debug(MessageStrings.deletedCameras(affected));

                    for (var camera : cameras) {
                        CameraRemovedEvent cameraRemovedEvent = new CameraRemovedEvent(camera, Collections.emptyList());
                        cameraRemovedEvents.add(cameraRemovedEvent);
                    }
                }
                return cameraRemovedEvents;
            }
        } catch (Exception e) {
            logger.error(MessageStrings.removeCameraFail(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns every camera row; null, not an empty list, signals a failure that has been logged.
     */
    @Override
    public List<Camera> query() {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                List<Camera> results = using(JooqConfigProvider.create(readerConnection.get()))
                        .select()
                        .from(CAMERA)
                        .fetchInto(Camera.class);

                return results;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryingCamerasFail(), ex);
            return null;
        }
    }

    /**
     * Cameras of one orchid; an unknown orchid gives an empty list, a failure gives null.
     */
    @Override
    public List<Camera> query(final UUID orchidId) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                List<Camera> results = using(JooqConfigProvider.create(readerConnection.get()))
                        .select()
                        .from(CAMERA)
                        .where(CAMERA.ORCHIDID.equal(orchidId))
                        .fetchInto(Camera.class);

                return results;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryingCamerasFail(), ex);
            return null;
        }
    }

    /**
     * fetchOneInto returns null when no row matches and throws when more than one does; that
     * exception is caught here, so both a failure and a duplicate orchid and camera pair give
     * null.
     */
    @Override
    public Camera query(final UUID orchidId, final int cameraId) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                Camera results = using(JooqConfigProvider.create(readerConnection.get()))
                        .select()
                        .from(CAMERA)
                        .where(CAMERA.ORCHIDID.equal(orchidId)
                                .and(CAMERA.CAMERAID.equal(cameraId)))
                        .fetchOneInto(Camera.class);

                return results;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryCameraFail(), ex);
            return null;
        }
    }

    /**
     * Finds one camera by orchid and camera number as the access view shows it to a user, with
     * every rule the view lists for that pairing. Each view row carries one rule; fetchGroups keys
     * them by camera, the first key is taken and all values are flattened. Example: three view
     * rows with rules A, B and A give a CameraAccess with rules A, B, A, duplicates kept. No
     * matching row gives an empty Optional. Exceptions are rethrown unchanged.
     */
    @Override
    public Optional<CameraAccess> query(UUID orchidId, int cameraId, String userId) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                final Map<Camera, List<String>> results =
                        using(JooqConfigProvider.create(readerConnection.get()))
                                .select(CAMERA.fields())
                                .select(CAMERA_ACCESS_VIEW.RULE)
                                .from(CAMERA_ACCESS_VIEW)
                                .join(CAMERA)
                                .on(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(CAMERA.ID))
                                .where(CAMERA_ACCESS_VIEW.ORCHIDID.equal(orchidId)
                                        .and(CAMERA_ACCESS_VIEW.CAMERAID.equal(cameraId))
                                        .and(CAMERA_ACCESS_VIEW.USERID.equal(String.valueOf(userId))))
                                .fetchGroups(
                                        r -> r.into(CAMERA)
                                                .into(
                                                        com.melsalor.fusion.db.tables.pojos.Camera.class),
                                        r -> r.into(CAMERA_ACCESS_VIEW.RULE).into(String.class));

                if (results.isEmpty()) {
                    return Optional.empty();
                }

                Camera camera = results.keySet().stream().findFirst().get();
                List<String> rules = results.values().stream()
                        .flatMap(Collection::stream)
                        .toList();
                return Optional.of(new CameraAccess(camera, rules));
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Same result shape as the user-based lookup, but access comes from camera access rules for
     * the given security groups instead of the view. The abilities granted for the camera become
     * the rules list, and an empty Optional means either no such camera or no granted ability.
     * Failures propagate.
     */
    @Override
    public Optional<CameraAccess> queryWithCAT(UUID orchidId, int cameraId, List<UUID> securityGroupIds) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            // Create Table objects for the derived table
            Table<CameraAccessRecord> ca = CAMERA_ACCESS.as("ca");
            Table<CameraRecord> c = CAMERA.as("c");

            // Derived table of granted abilities: a rule counts when its security group is in the
            // list and its orchid id and camera id are each either null, acting as a wildcard, or
            // equal to the requested one. Rules are grouped per ability and kept only when their
            // grant flags sum above zero. Example: for ability view, a global rule with grant 1
            // and a camera rule with grant 0 sum to 1, so view is kept; if both were 0 it is
            // dropped. An empty group list matches no rule.
            Table<Record1<String>> cat =
                    select(ca.field(CAMERA_ACCESS.ABILITY).as("ability"))
                            .from(ca)
                            .where(
                                    ca.field(CAMERA_ACCESS.SECURITYGROUPID)
                                            .in(securityGroupIds)
                                            .and(
                                                    ca.field(CAMERA_ACCESS.ORCHIDID)
                                                            .isNull()
                                                            .or(ca.field(CAMERA_ACCESS.ORCHIDID).eq(orchidId)))
                                            .and(
                                                    ca.field(CAMERA_ACCESS.CAMERAID)
                                                            .isNull()
                                                            .or(ca.field(CAMERA_ACCESS.CAMERAID).eq(cameraId))))
                            .groupBy(ca.field(CAMERA_ACCESS.ABILITY))
                            .having(sum(ca.field(CAMERA_ACCESS.GRANTACCESS)).cast(Integer.class).gt(0))
                            .asTable("cat");

            // A from with two tables is a cross join: each ability row is paired with the matching
            // camera row, so a camera with abilities view and export yields two rows, and
            // fetchGroups gathers the ability text of each under the camera. No ability means no
            // row at all, even when the camera exists.
            final Map<Camera, List<String>> results =
                    using(JooqConfigProvider.create(readerConnection.get()))
                            .select(c.asterisk(), cat.asterisk()) // Include only asterisks
                            .from(c, cat) // Join cameras with the filtered derived table
                            .where(
                                    c.field(CAMERA.CAMERAID)
                                            .eq(cameraId)
                                            .and(c.field(CAMERA.ORCHIDID).eq(orchidId)))
                            .orderBy(
                                    c.field(CAMERA.ORCHIDID),
                                    c.field(CAMERA.CAMERAID))
                            .fetchGroups(
                                    r ->
                                            r.into(CAMERA)
                                                    .into(
                                                            com.melsalor.fusion.db.tables.pojos.Camera
                                                                    .class),
                                    // Use the alias to fetch the "ability" column
                                    r -> r.get(cat.field("ability")).toString());

            if (results.isEmpty()) {
                return Optional.empty();
            }

            Camera camera = results.keySet().stream().findFirst().get();
            // The derived table groups by ability, so the flattened list holds each granted
            // ability once.
            List<String> rules = results.values().stream()
                    .distinct()
                    .flatMap(Collection::stream)
                    .toList();

            return Optional.of(new CameraAccess(camera, rules));
        }
    }

    /**
     * Basic info for a set of camera numbers in one orchid; a camera whose primary stream JSON
     * fails the checks in the helper is left out, and an empty id list matches nothing.
     */
    @Override
    public List<CameraBasicInfo> getBasicInfo(final UUID orchidId, List<Integer> cameraIds) {
        return getBasicInfoByCondition(CAMERA.ORCHIDID.eq(orchidId)
                .and(CAMERA.CAMERAID.in(cameraIds)), CAMERA);
    }

    /**
     * Returns the first row, or an empty Optional when the camera is missing, filtered out by the
     * JSON checks, or the query failed.
     */
    @Override
    public Optional<CameraBasicInfo> getBasicInfo(final UUID cameraUuid) {
        return getBasicInfoByCondition(CAMERA.ID.eq(cameraUuid), CAMERA)
                .stream()
                .findFirst();
    }

    /**
     * The raw Table type lets the joined table take the place of the plain camera table in the
     * shared helper; the selected columns still come from the camera table.
     */
    @Override
    public Optional<CameraBasicInfo> getBasicInfoByPreviewId(final UUID previewId) {
        // Join the preview table so the preview id can be used as the condition
        Table joinedTable = CAMERA
                .join(CAMERA_PREVIEW)
                .on(CAMERA_PREVIEW.CAMERAID.eq(CAMERA.ID));

        return getBasicInfoByCondition(CAMERA_PREVIEW.ID.eq(previewId), joinedTable).stream().findFirst();
    }

    /**
     * Shared query for the basic info lookups: the condition and source table vary, the projection
     * and JSON checks do not. Failures are logged and give an empty list, so callers see the same
     * result as for no match.
     */
    private List<CameraBasicInfo> getBasicInfoByCondition(final Condition condition, Table table) {
        // These fields are raw SQLite JSON function calls on the PrimaryStream column; their text
        // goes into the query as written, so the column name and paths must match the stored JSON.
        final Field<Integer> PRIMARY_STREAM_ID = field("json_extract(PrimaryStream,\"$.id\")", Integer.class);
        final Field<Integer> PRIMARY_STREAM_VALID_JSON = field("json_valid(PrimaryStream)", Integer.class);
        final Field<String> PRIMARY_STREAM_ID_JSON_TYPE = field("json_type(PrimaryStream,\"$.id\")", String.class);
        final Field<String> CAMERA_RECORDING_MODE = field("json_extract(PrimaryStream, \"$.recordingConfiguration.mode\")", String.class);

        // Rows are kept only when PrimaryStream parses as JSON and its id is an integer, a JSON
        // null, or absent, since json_type gives SQL NULL for a missing path. Example: an id
        // stored as the string "7" has type text, so that camera is left out of the result.
        Condition jsonTypeChecks =
                PRIMARY_STREAM_VALID_JSON
                        .equal(1)
                        .and(
                                PRIMARY_STREAM_ID_JSON_TYPE
                                        .equal("integer")
                                        .or(PRIMARY_STREAM_ID_JSON_TYPE.equal("null"))
                                        .or(PRIMARY_STREAM_ID_JSON_TYPE.isNull()));

        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                return using(
                        JooqConfigProvider.create(readerConnection.get()))
                        .select(
                                CAMERA.ID,
                                CAMERA.NAME,
                                CAMERA.CAMERAID,
                                PRIMARY_STREAM_ID,
                                CAMERA_RECORDING_MODE,
                                CAMERA.DEFAULTVIEWSTREAMID)
                        .from(table)
                        .where(condition)
                        .and(jsonTypeChecks)
                        .fetchInto(CameraBasicInfo.class);
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryCameraFail(), ex);
            return Collections.emptyList();
        }
    }

    /**
     * Report limited to one orchid; access handling is that of collectCameraReport.
     */
    @Override
    public List<CameraReport> getCameraReportForOrchid(final UUID orchidId,
                                                       final List<CameraReportField> fieldList,
                                                       final String userId,
                                                       final Boolean isAdminOrMonitor) {
        return collectCameraReport(fieldList, CAMERA.ORCHIDID.equal(orchidId), userId, isAdminOrMonitor);
    }

    /**
     * Report over every orchid: the true condition adds no restriction beyond the access check.
     */
    @Override
    public List<CameraReport> getCameraReport(final List<CameraReportField> fieldList,
                                              final String userId,
                                              final Boolean isAdminOrMonitor) {
        return collectCameraReport(fieldList, DSL.trueCondition(), userId, isAdminOrMonitor);
    }

    /**
     * Builds the report query from the requested fields: orchid data is always joined, the access
     * view only for users who are neither admin nor monitor, and the default stream expansion only
     * when a requested field needs it. An empty field list returns an empty list without touching
     * the database; a failure is logged and also gives an empty list.
     */
    private List<CameraReport> collectCameraReport(final List<CameraReportField> fieldList,
                                                   final Condition queryCondition,
                                                   final String userId,
                                                   final Boolean isAdminOrMonitor) {

        // Each report field supplies its own select expression, so the columns and their order
        // follow fieldList.
        List<SelectFieldOrAsterisk> selectFields =
                fieldList
                        .stream()
                        .map(CameraReportField::getSelectField)
                        .collect(Collectors.toList());

        if (selectFields.isEmpty()) {
            logger.info(MessageStrings.cameraReportInvalidFields());
            return List.of();
        }

        // Decided before the query so the json_each join, which expands each camera's streams, is
        // added only when a default stream field is requested.
        boolean hasDefaults = hasDefaults(fieldList);

        // Expands the camera's streams JSON into one row per array element; an empty string is
        // swapped for an empty array first so json_each always receives valid JSON.
        final Table<Record> DEFAULT_STREAM =
                DSL.table(
                        "json_each((CASE WHEN Camera.streams = '' THEN '[]' ELSE Camera.streams END)) as defaultstream");

        // Picks the element whose id equals the camera's default view stream id. Example: streams
        // with ids 1 and 2 and a default of 2 keep the second element; with a default of 5 no
        // element matches and the left join leaves the default stream columns null.
        final Condition ID_MATCHES_DEFAULTVIEWSTREAMID =
                DSL.condition("json_extract(defaultstream.value, '$.id')=camera.DefaultViewStreamId");

        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                // The chain starts as camera joined to orchid; later steps reassign fromStep, so
                // further joins are added in the order written: access view first, then default
                // stream.
                SelectJoinStep fromStep = using(readerConnection.get(), SQLDialect.SQLITE)
                        .select(selectFields)
                        .from(
                                CAMERA.join(Tables.ORCHID)
                                        .on(Tables.ORCHID.ID.eq(CAMERA.ORCHIDID)));

                /*
                 *
                 * Skip the join on camera access view if the user is a monitor or admin
                 *
                 */
                if (isAdminOrMonitor != true) {
                    fromStep =
                            fromStep.join(CAMERA_ACCESS_VIEW)
                                    .on(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(CAMERA.ID));
                }

                /*
                 *
                 * Left join so cameras without a matching default stream are still in the report.
                 *
                 */
                if (hasDefaults) {
                    fromStep = fromStep.leftJoin(DEFAULT_STREAM).on(ID_MATCHES_DEFAULTVIEWSTREAMID);
                }

                /*
                 *
                 * Skip the actual access check if the user is a monitor or admin
                 *
                 */

                if (isAdminOrMonitor != true) {

                    // Grouping by camera uuid gives one report row per camera even when several
                    // access view rows join it; SQLite fills the other selected columns from a row
                    // of each group.
                    return fromStep
                            .where(queryCondition.and(CAMERA_ACCESS_VIEW.USERID.eq(userId)))
                            .groupBy(CAMERA_ACCESS_VIEW.CAMERAUUID)
                            .fetchInto(CameraReport.class);

                } else { // User is admin or monitor

                    // Admins and monitors get every camera that meets the query condition, with no
                    // user filter and no grouping.
                    return fromStep.where(queryCondition).fetchInto(CameraReport.class);
                }
            }
        } catch (Exception ex) {
            // Any failure, including one while getting the connection, is logged and gives an
            // empty list, the same as no match.
            logger.error(MessageStrings.queryingCamerasFail(), ex);
            return List.of();
        }
    }

    /**
     * Existence check by orchid and camera number; exceptions are not caught and reach the caller.
     */
    @Override
    public boolean exists(UUID orchidId, Integer cameraId) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .fetchExists(
                            selectFrom(CAMERA)
                                    .where(
                                            CAMERA
                                                    .ORCHIDID
                                                    .eq(orchidId)
                                                    .and(CAMERA.CAMERAID.eq(cameraId))));
        }
    }

    /**
     * Camera uuid the access view shows to a user for an orchid and camera number, or null when
     * there is no such row or the query fails. limit(0, 1) takes the first row from offset zero,
     * so several view rows for the same camera do not make fetchOneInto throw.
     */
    @Override
    public UUID getCameraUUID(UUID orchidId, int cameraId, String userId) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {

                UUID cameraUUID =
                        using(JooqConfigProvider.create(readerConnection.get()))
                                .select(CAMERA_ACCESS_VIEW.CAMERAUUID)
                                .from(CAMERA_ACCESS_VIEW)
                                .where(
                                        CAMERA_ACCESS_VIEW.ORCHIDID
                                                .equal(orchidId)
                                                .and(CAMERA_ACCESS_VIEW.CAMERAID.equal(cameraId))
                                                .and(CAMERA_ACCESS_VIEW.USERID.equal(userId)))
                                .limit(0, 1)
                                .fetchOneInto(UUID.class);

                return cameraUUID;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryCameraFail(), ex);
            return null;
        }
    }

    /**
     * Like the user-based lookup, but the access condition comes from the security group helper;
     * null means no such camera, no access, or a logged failure.
     */
    @Override
    public UUID getCameraUUIDWithCAT(UUID orchidId, int cameraId, List<UUID> securityGroupIds) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                UUID cameraUUID =
                        using(JooqConfigProvider.create(readerConnection.get()))
                                .select(CAMERA.ID)
                                .from(CAMERA)
                                .where(
                                        CAMERA
                                                .ORCHIDID
                                                .equal(orchidId)
                                                .and(CAMERA.CAMERAID.equal(cameraId)))
                                .and(CameraAccessQueryHelper.hasCameraAccess(orchidId, cameraId, securityGroupIds))
                                .fetchOneInto(UUID.class);

                return cameraUUID;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryCameraFail(), ex);
            return null;
        }
    }

    /**
     * Uuid of a camera by orchid and camera number with no access check; null when absent or on
     * failure.
     */
    @Override
    public UUID getCameraUUID(UUID orchidId, int cameraId) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {

                UUID cameraUUID =
                        using(JooqConfigProvider.create(readerConnection.get()))
                                .select(CAMERA.ID)
                                .from(CAMERA)
                                .where(
                                        CAMERA
                                                .ORCHIDID
                                                .equal(orchidId)
                                                .and(CAMERA.CAMERAID.equal(cameraId)))
                                .fetchOneInto(UUID.class);

                return cameraUUID;
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.queryCameraFail(), ex);
            return null;
        }
    }

    /**
     * Finds the camera of an orchid that holds the stream with the given id and returns its
     * identity and the stream's dewarp flag. Listing json_each(camera.streams) after camera in
     * from makes SQLite expand each camera's streams array, so the filter runs once per stream
     * element. No match gives an empty Optional; more than one match makes fetchOne throw, and
     * nothing is caught here.
     */
    @Override
    public Optional<ExportSourceStream> getExportSourceStream(UUID orchidId, int streamId) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {

            final Table<Record> STREAMS_JSON_ARRAY = table("json_each(camera.streams)");

            // The element value is read through the default json_each name, which works because
            // the table-valued function above is not aliased.
            final Field<Integer> STREAM_ID =
                    DSL.field("json_extract(json_each.value, \"$.id\")", Integer.class);

            final Field<String> DEWARP_ENABLE =
                    DSL.field(
                            "json_extract(json_each.value, \"$.dewarpConfiguration.enable\")", String.class);

            return Optional.ofNullable(using(
                    JooqConfigProvider.create(readerConnection.get()))
                    .select(
                            CAMERA.ID,
                            CAMERA.CAMERAID,
                            CAMERA.NAME,
                            DEWARP_ENABLE)
                    .from(CAMERA, STREAMS_JSON_ARRAY)
                    .where(
                            CAMERA.ORCHIDID
                                    .eq(orchidId)
                                    .and(STREAM_ID.eq(streamId)))
                    .fetchOne(recordDb -> {
                        // Index 3 follows the select list above: id, camera id, name, then the
                        // dewarp flag.
                        // Boolean.valueOf gives true only for the text "true" in any case. A null
                        // or any other value gives false.
                        return new ExportSourceStream(
                                recordDb.get(CAMERA.ID),
                                recordDb.get(CAMERA.CAMERAID),
                                orchidId,
                                recordDb.get(CAMERA.NAME),
                                streamId,
                                Boolean.valueOf(recordDb.get(3, String.class)));
                    }));
        }
    }

    /**
     * A count always returns exactly one row, so fetchOne has a value here; an empty table gives
     * 0.
     */
    @Override
    public int getCameraCount() {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(DSL.count())
                    .from(CAMERA)
                    .fetchOne(0, int.class);
        }
    }

    /**
     * Lists every distinct tag key, value and type with the number of tag rows carrying it, as a
     * TagsResponse; null signals a logged failure.
     */
    @Override
    public TagsResponse getUniqueTagsWithCount() {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                // nullif turns an empty value into NULL, and GROUP BY puts all NULLs in one group,
                // so empty and missing values are counted together. Example: tag site with value
                // '' on two cameras and NULL on one gives one entry with a null value and a count
                // of 3.
                var valueSelect = DSL.nullif(Tables.CAMERA_TAG.TAGVALUE, "");
                var tagsComplex =
                        using(JooqConfigProvider.create(readerConnection.get()))
                                .select(
                                        Tables.CAMERA_TAG.TAGKEY,
                                        valueSelect,
                                        Tables.CAMERA_TAG.TAGTYPE,
                                        DSL.count().as("resourceCount"))
                                .from(Tables.CAMERA_TAG)
                                .groupBy(Tables.CAMERA_TAG.TAGKEY, valueSelect, Tables.CAMERA_TAG.TAGTYPE)
                                .stream()
                                .map(
                                        item ->
                                                new TagDto(
                                                        item.value1(),
                                                        item.value2(),
                                                        TagTypeDto.getByValue(item.value3()),
                                                        item.value4()))
                                .toList();

                return new TagsResponse(tagsComplex);
            }
        } catch (Exception ex) {
            logger.error(MessageStrings.getUniqueTagsWithCountFail(), ex);
            return null;
        }
    }

    /**
     * Distinct key and type pairs across all stored versions; the version column is not selected,
     * so it stays unset in the returned objects.
     */
    @Override
    public List<CameraTagReserved> getDistinctReservedTags() {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(Tables.CAMERA_TAG_RESERVED.TAGKEY, Tables.CAMERA_TAG_RESERVED.TAGTYPE)
                    .from(Tables.CAMERA_TAG_RESERVED)
                    .fetchInto(CameraTagReserved.class);
        }
    }

    /**
     * Inserts all reserved tags in one transaction, so a failing row rolls back the whole batch;
     * errors are not caught.
     */
    @Override
    public void createReservedTags(List<CameraTagReserved> reservedTags) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            // values fills the record's columns by position, version, key, type, so this order
            // must follow the table's column order.
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration ->
                    configuration.dsl().batchInsert(
                            reservedTags.stream()
                                    .map(
                                            reservedTag ->
                                                    configuration
                                                            .dsl()
                                                            .newRecord(Tables.CAMERA_TAG_RESERVED)
                                                            .values(
                                                                    reservedTag.getOrchidversionnum(),
                                                                    reservedTag.getTagkey(),
                                                                    reservedTag.getTagtype()))
                                    .toList())
                            .execute());
        }
    }

    /**
     * True when at least one reserved tag row carries this version.
     */
    @Override
    public boolean reservedTagsContainsOrchidVersionNum(String orchidVersionNum) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .fetchExists(
                            select()
                                    .from(Tables.CAMERA_TAG_RESERVED)
                                    .where(Tables.CAMERA_TAG_RESERVED.ORCHIDVERSIONNUM.eq(orchidVersionNum)));
        }
    }

    /**
     * Deletes reserved tags whose version is not the version of any orchid row, leaving only those
     * of versions still in use.
     */
    @Override
    public void cleanOldReservedTags() {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(Tables.CAMERA_TAG_RESERVED)
                    .where(
                            Tables.CAMERA_TAG_RESERVED.ORCHIDVERSIONNUM.notIn(
                                    select(Tables.ORCHID.VERSIONNUM).from(Tables.ORCHID)))
                    .execute();
        }
    }

    /**
     * Cameras having a tag with this key, type and value, as orchid and camera number pairs. A
     * blank value, meaning null, empty or whitespace only, matches stored values that are null or
     * empty after trimming spaces; otherwise the match is exact. Failures are logged and give
     * null.
     */
    @Override
    public DetailedCameraTagResponse getCamerasWithTag(String tagKey, String tagValue, TagTypeDto tagType) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                Condition valueQuery;
                if (StringUtils.isBlank(tagValue)) {
                    valueQuery = Tables.CAMERA_TAG.TAGVALUE.isNull()
                            .or(trim(Tables.CAMERA_TAG.TAGVALUE).eq(""));
                } else {
                    valueQuery = Tables.CAMERA_TAG.TAGVALUE.eq(tagValue);
                }

                // The two-table from with the id equality is an inner join, so a camera appears
                // once per matching tag row; only orchid id and camera number are read, leaving
                // the other fields of each Camera unset.
                var cams = using(JooqConfigProvider.create(readerConnection.get())).select(CAMERA.ORCHIDID, CAMERA.CAMERAID)
                        .from(Tables.CAMERA_TAG, CAMERA)
                        .where(CAMERA.ID.eq(Tables.CAMERA_TAG.CAMERAUUID)
                                .and(Tables.CAMERA_TAG.TAGKEY.eq(tagKey))
                                .and(Tables.CAMERA_TAG.TAGTYPE.eq(tagType.getValue())).and(valueQuery))
                        .fetchInto(Camera.class);

                return new DetailedCameraTagResponse(
                        cams.stream().map(cam -> new DetailedCameraResponse(cam.getOrchidid(), cam.getCameraid())).toList());
            }
        } catch (Exception ex) {
            // Tag key and value are passed as log arguments, and the exception last so the logger
            // treats it as the throwable.
            logger.error(MessageStrings.getCamerasWithTagFail(), tagKey, tagValue,  ex);
            return null;
        }
    }

    /**
     * Cameras matching both filters, as distinct orchid and camera number pairs. The required tag,
     * if given, must exist on the camera by key and value, with any type; the tag list, if given,
     * needs at least one joined tag row matching an entry. Example: required site=A and tags
     * floor=1, floor=2 return cameras tagged site=A that also have floor=1 or floor=2. Because the
     * final query inner joins camera tags, a camera with no tags is never returned, even with
     * neither filter given.
     */
    @Override
    public DetailedCameraTagResponse getCamerasWithTags(List<StructuredParam> cameraTags, StructuredParam requiredTag) {
        try {
            try (var readerConnection = connectionPoolManager.getReaderConnection()) {
                DSLContext dsl = using(JooqConfigProvider.create(readerConnection.get()));
                final Condition requiredKeyCondition;

                // If there is a requiredTag, find all camera ids with the tag
                if (requiredTag == null) {
                    // No required tag means no restriction from this side.
                    requiredKeyCondition = trueCondition();
                } else {
                    Condition valueQuery;
                    if (StringUtils.isBlank(requiredTag.value())) {
                        valueQuery = Tables.CAMERA_TAG.TAGVALUE.isNull()
                                .or(trim(Tables.CAMERA_TAG.TAGVALUE).eq(""));
                    } else {
                        valueQuery = Tables.CAMERA_TAG.TAGVALUE.eq(requiredTag.value());
                    }

                    // Gets all cameras with the required tag's name and, if given, its value
                    requiredKeyCondition = CAMERA.ID.in(
                            dsl.select(Tables.CAMERA_TAG.CAMERAUUID)
                                    .from(Tables.CAMERA_TAG)
                                    .where(Tables.CAMERA_TAG.TAGKEY.eq(requiredTag.name()))
                                    .and(valueQuery));
                }

                // Optionally filters the camera ids for the given tags

                Condition tagsCondition;

                // Null and an empty list both mean no tag filtering.
                if (cameraTags == null || cameraTags.isEmpty()) {
                    tagsCondition = trueCondition();
                } else {

                    // Starting from false makes the loop build a pure OR: false OR a OR b is the
                    // same as a OR b.
                    tagsCondition = falseCondition();

                    // CameraTags has been passed as a parameter.
                    for (StructuredParam tag : cameraTags) {

                        Condition valueQuery;
                        if (StringUtils.isBlank(tag.value())) {
                            valueQuery = Tables.CAMERA_TAG.TAGVALUE.isNull()
                                    .or(trim(Tables.CAMERA_TAG.TAGVALUE).eq(""));
                        } else {
                            valueQuery = Tables.CAMERA_TAG.TAGVALUE.eq(tag.value());
                        }

                        // Matches cameras with the tag's name and, if given, its value
                        final Condition tagCondition =
                                CAMERA.ID.eq(Tables.CAMERA_TAG.CAMERAUUID)
                                        .and(Tables.CAMERA_TAG.TAGKEY.eq(tag.name()))
                                        .and(valueQuery);

                        // Build the Or logic with each tag condition query just built
                        tagsCondition = tagsCondition.or(tagCondition);
                    }
                }

                // Combines the camera ids identified by the required key and value with any tag key and value
                // provided in the query parameter list.
                var cams = dsl.selectDistinct(CAMERA.ORCHIDID, CAMERA.CAMERAID)
                        .from(CAMERA)
                        .join(Tables.CAMERA_TAG).on(CAMERA.ID.eq(Tables.CAMERA_TAG.CAMERAUUID))
                        .where(requiredKeyCondition.and(tagsCondition))
                        .fetchInto(Camera.class);

                return new DetailedCameraTagResponse(
                        cams.stream().map(cam -> new DetailedCameraResponse(cam.getOrchidid(), cam.getCameraid())).toList());
            }
        } catch (Exception ex) {
            // The parameters are turned into text for the log, with [] standing for a missing
            // value.
            String requiredString = requiredTag == null ? "[]" : requiredTag.toString();
            String tagsString = cameraTags == null ? "[]" : cameraTags.toString();
            logger.error(MessageStrings.getCamerasWithTagsFail(), requiredString, tagsString, ex);
            return null;
        }
    }

    /**
     * Inserts each tag for a camera given by orchid and camera number; the camera uuid column is
     * filled by a scalar subquery, so it only gets a uuid when that camera row exists. Values go
     * by position: uuid, key, value, type. Runs on the caller's context and does not remove
     * existing tags.
     */
    @Override
    public void createOrReplaceCameraTagsAlt(List<TaggedCameraOrchid> cameraTags, DSLContext configuration) {
        configuration.batch( // batch instead of batchInsert because this insert is
                // conditional
                cameraTags.stream()
                        .map(
                                cameraTag ->
                                        configuration
                                                .insertInto(Tables.CAMERA_TAG)
                                                .values(
                                                        select(CAMERA.ID)
                                                                .from(CAMERA)
                                                                .where(CAMERA
                                                                        .ORCHIDID
                                                                        .eq(cameraTag.cameraOrchid().orchidId())
                                                                        .and(CAMERA
                                                                                .CAMERAID
                                                                                .eq(cameraTag.cameraOrchid().cameraId()))),
                                                        cameraTag.tag().key(),
                                                        cameraTag.tag().value(),
                                                        cameraTag.tag().type()))
                        .toList())
                .execute();
    }

    /**
     * Inserts one row per tag, values in column order uuid, key, value, type; it only inserts, so
     * replacing a tag set needs a delete first, as upsertCameraAndTags does.
     */
    @Override
    public void createOrReplaceCameraTags(List<CameraTag> cameraTags, DSLContext configuration) {
        configuration.batchInsert(
                cameraTags.stream()
                        .map(
                                cameraTag ->
                                        configuration
                                                .newRecord(Tables.CAMERA_TAG)
                                                .values(
                                                        cameraTag.getCamerauuid(),
                                                        cameraTag.getTagkey(),
                                                        cameraTag.getTagvalue(),
                                                        cameraTag.getTagtype()))
                        .toList()).execute();
    }

    /**
     * Deletes, per given tag, the rows matching its camera uuid, type, key and value, all in one
     * batch on the caller's context. A blank value removes rows whose value is null or empty after
     * trimming spaces, so both stored forms are removed together.
     */
    @Override
    public void deleteCameraTags(List<CameraTag> cameraTags, DSLContext configuration) {
        configuration.batch(
                        cameraTags.stream()
                                .map(
                                        cameraTag -> {
                                            String tagValue = cameraTag.getTagvalue();

                                            Condition valueQuery;
                                            if (StringUtils.isBlank(tagValue)) {
                                                valueQuery = Tables.CAMERA_TAG.TAGVALUE.isNull()
                                                        .or(trim(Tables.CAMERA_TAG.TAGVALUE).eq(""));
                                            } else {
                                                valueQuery = Tables.CAMERA_TAG.TAGVALUE.eq(tagValue);
                                            }

                                            return configuration
                                                    .deleteFrom(Tables.CAMERA_TAG)
                                                    .where(
                                                            Tables.CAMERA_TAG
                                                                    .CAMERAUUID
                                                                    .eq(cameraTag.getCamerauuid())
                                                                    .and(Tables.CAMERA_TAG.TAGTYPE.eq(cameraTag.getTagtype()))
                                                                    .and(Tables.CAMERA_TAG.TAGKEY.eq(cameraTag.getTagkey()))
                                                                    .and(valueQuery));
                                        })
                                .toList())
                .execute();
    }

    /**
     * Same delete as the uuid-based variant, with the camera uuid taken from a subquery on orchid
     * and camera number; if no camera matches, the equality compares against NULL and deletes
     * nothing.
     */
    @Override
    public void deleteCameraTagsAlt(List<TaggedCameraOrchid> cameraTags, DSLContext configuration) {
        configuration.batch(
                        cameraTags.stream()
                                .map(
                                        cameraTag -> {
                                            String tagValue = cameraTag.tag().value();

                                            Condition valueQuery;
                                            if (StringUtils.isBlank(tagValue)) {
                                                valueQuery = Tables.CAMERA_TAG.TAGVALUE.isNull()
                                                        .or(trim(Tables.CAMERA_TAG.TAGVALUE).eq(""));
                                            } else {
                                                valueQuery = Tables.CAMERA_TAG.TAGVALUE.eq(tagValue);
                                            }

                                            return configuration
                                                    .deleteFrom(Tables.CAMERA_TAG)
                                                    .where(
                                                            Tables.CAMERA_TAG
                                                                    .CAMERAUUID
                                                                    .eq(
                                                                            configuration
                                                                                    .select(CAMERA.ID)
                                                                                    .from(CAMERA)
                                                                                    .where(
                                                                                            CAMERA
                                                                                                    .ORCHIDID
                                                                                                    .eq(cameraTag.cameraOrchid().orchidId())
                                                                                                    .and(
                                                                                                            CAMERA
                                                                                                                    .CAMERAID
                                                                                                                    .eq(cameraTag.cameraOrchid().cameraId()))))
                                                                    .and(Tables.CAMERA_TAG.TAGKEY.eq(cameraTag.tag().key()))
                                                                    .and(Tables.CAMERA_TAG.TAGTYPE.eq(cameraTag.tag().type()))
                                                                    .and(valueQuery));
                                        })
                                .toList())
                .execute();
    }

    /**
     * Transaction wrapper: all inserts commit together or roll back together; a failure is logged
     * and not rethrown, so callers do not see it.
     */
    @Override
    public void createOrReplaceCameraTags(List<CameraTag> cameraTags) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(
                            configuration -> createOrReplaceCameraTags(cameraTags, configuration.dsl()));
        } catch (Exception ex) {
            logger.error(MessageStrings.createCameraTagFail(), ex);
        }
    }

    /**
     * Same wrapper for the orchid-based insert, but with no catch, so failures propagate after the
     * rollback.
     */
    @Override
    public void createOrReplaceCameraTagsAlt(List<TaggedCameraOrchid> cameraTags) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(
                            configuration ->
                                    createOrReplaceCameraTagsAlt(
                                            cameraTags, configuration.dsl()));
        }
    }

    /**
     * Transaction wrapper for the batch delete; failures are logged and not rethrown.
     */
    @Override
    public void deleteCameraTags(List<CameraTag> cameraTags) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(configuration -> deleteCameraTags(cameraTags, configuration.dsl()));
        } catch (Exception ex) {
            logger.error(MessageStrings.removeCameraTagFail(), ex);
        }
    }

    /**
     * Transaction wrapper for the orchid-based delete; failures reach the caller.
     */
    @Override
    public void deleteCameraTagsAlt(List<TaggedCameraOrchid> cameraTags) {
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .transaction(
                            configuration ->
                                    deleteCameraTagsAlt(cameraTags, configuration.dsl()));
        }
    }

    /**
     * All cameras of an orchid with their tags, one TaggedCamera per camera and an empty list for
     * untagged ones. Same left join and grouping as markUnavailable, but read-only; exceptions
     * propagate.
     */
    @Override
    public List<TaggedCamera> getTaggedCameras(UUID orchidId) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            final Map<Camera, List<CameraTag>> cameraMap =
                    using(JooqConfigProvider.create(readerConnection.get()))
                            .select(CAMERA.fields())
                            .select(Tables.CAMERA_TAG.fields())
                            .from(CAMERA)
                            .leftJoin(Tables.CAMERA_TAG)
                            .on(Tables.CAMERA_TAG.CAMERAUUID.eq(CAMERA.ID))
                            .where(CAMERA.ORCHIDID.eq(orchidId))
                            .fetchGroups(
                                    r -> r.into(CAMERA).into(com.melsalor.fusion.db.tables.pojos.Camera.class),
                                    r -> r.into(Tables.CAMERA_TAG).into(CameraTag.class));

            return cameraMap.entrySet().stream()
                    .map(
                            e -> {
                                // there will always be a 'tag' record from the left join, but it may be null
                                List<CameraTag> tagList =
                                        e.getValue().stream()
                                                .filter(tag -> tag != null && tag.getCamerauuid() != null)
                                                .collect(Collectors.toList());

                                return new TaggedCamera(e.getKey(), tagList);
                            })
                    .toList();
        }
    }

    /**
     * Tags of one camera read on a reader connection; an unknown uuid gives an empty list.
     */
    @Override
    public List<CameraTag> getTags(UUID cameraUuid) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            List<CameraTag> tags =
                    using(JooqConfigProvider.create(readerConnection.get()))
                            .selectFrom(Tables.CAMERA_TAG)
                            .where(Tables.CAMERA_TAG.CAMERAUUID.eq(cameraUuid))
                            .fetchInto(CameraTag.class);
            return tags;
        }
    }

    /**
     * Writes a camera and its full tag set in one transaction and returns the events to publish.
     * Existing tags are read first, all tags of the camera are deleted, the camera is inserted or
     * updated, and the new tags are inserted, so afterwards the stored tags equal cameraTags. The
     * result holds a camera event when the camera or tags changed, then a CameraTagModifiedEvent
     * when the tag set changed. Example: unchanged camera with site=A replaced by site=B gives
     * MODIFIED plus a tag event; a new camera with no tags gives only CameraAddedEvent.
     */
    @Override
    public List<Event> upsertCameraAndTags(final Camera existingCamera,
                                           final Camera updatedCamera,
                                           final List<CameraTag> cameraTags) {
        final List<Event> cameraEvents;
        try (var writerConnection = connectionPoolManager.getWriterConnection()) {
            var configuration = using(writerConnection.get(), SQLDialect.SQLITE).dsl();

            cameraEvents =
                    configuration.transactionResult(
                            c -> {
                                DSLContext ctx = c.dsl();
                                List<CameraTag> existingTags;
                                // A new camera is treated as having no tags, so any supplied tag
                                // counts as a change; the read goes through getTags and its own
                                // reader connection, before the delete below.
                                if (existingCamera != null) {
                                    existingTags = getTags(updatedCamera.getId());
                                } else {
                                    existingTags = Collections.emptyList();
                                }
                                // Clearing every tag first is what makes the later insert a full
                                // replace instead of adding to the old rows.
                                deleteCameraTags(updatedCamera.getId(), ctx);
                                ChangeType change = upsertCamera(existingCamera, updatedCamera, ctx);

                                boolean tagsChanged = hasCameraTagsChanged(existingTags, cameraTags);
                                final List<Event> events = new ArrayList<>();

                                // A tag change alone promotes NONE to MODIFIED, so a camera event
                                // goes out even when no camera column changed; an ADDED camera
                                // stays ADDED.
                                if (change == ChangeType.NONE && tagsChanged) {
                                    change = ChangeType.MODIFIED;
                                }

                                // Inserted even when unchanged, because the delete above removed
                                // them.
                                createOrReplaceCameraTags(cameraTags, ctx);

                                AbstractCameraEvent cameraEvent =
                                        createEvent(change, updatedCamera, cameraTags);

                                if (cameraEvent != null) {
                                    events.add(cameraEvent);
                                }
                                // The tag event carries only the new set, mapped to the event Tag
                                // type; removed tags are not listed.
                                if (tagsChanged) {
                                    List<Tag> eventTags =
                                            cameraTags.stream()
                                                    .map(
                                                            t -> new Tag(
                                                                    t.getTagkey(), t.getTagvalue(), t.getTagtype()))
                                                    .toList();
                                    events.add(new CameraTagModifiedEvent(updatedCamera, eventTags));
                                }
                                return events;
                            });
        }
        return cameraEvents;
    }

    /**
     * Removes every tag of one camera and returns the number of rows deleted.
     */
    private int deleteCameraTags(UUID cameraUuid, DSLContext configuration) {
        return configuration
                .deleteFrom(Tables.CAMERA_TAG)
                .where(Tables.CAMERA_TAG.CAMERAUUID.eq(cameraUuid))
                .execute();
    }

    /**
     * Treats the lists as changed when their sizes differ or some new tag has no equal in the old
     * list, which relies on CameraTag equality. Order does not matter: old [site=A, floor=1]
     * against new [floor=1, site=A] is unchanged, while new [site=B, floor=1] is changed.
     */
    private boolean hasCameraTagsChanged(final List<CameraTag> existingTags, final List<CameraTag> newTags) {

        if (existingTags.size() != newTags.size()) {
            return true;
        }

        return !existingTags.containsAll(newTags);
    }

    /**
     * Maps a change type to its event; NONE, or any value not listed, gives null, which callers
     * test before adding the event. A REMOVED event never carries tags.
     */
    private AbstractCameraEvent createEvent(final ChangeType change, final Camera camera, final List<CameraTag> tags) {
        AbstractCameraEvent event;
        switch (change) {
            case ADDED -> event = new CameraAddedEvent(camera, tags);
            case MODIFIED -> event = new CameraModifiedEvent(camera, tags);
            case REMOVED -> event = new CameraRemovedEvent(camera, Collections.emptyList());
            default -> event = null;
        }
        return event;
    }

    /**
     * Lightweight camera list for all cameras, optionally narrowed to the given orchids and to a
     * search term. selectDistinct followed by further select calls adds those fields to the same
     * distinct select, so whole rows are deduplicated, and active is true only when the column is
     * 1. An empty orchid list and a null search term each apply no filter; exceptions propagate.
     */
    @Override
    public List<CameraLite2> getCameraLite(final List<UUID> orchidList, final String searchTerm) {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {

            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(CAMERA.CAMERAID.as("id"))
                    .select(CAMERA.NAME,
                            CAMERA.DRIVER,
                            CAMERA.ORCHIDID,
                            CAMERA.IPADDRESS,
                            when(CAMERA.ACTIVE.eq(1), true)
                                    .otherwise(false)
                                    .as("active"))
                    .select(descriptionField().as("description"))
                    .from(CAMERA)
                    .where(
                            (!orchidList.isEmpty() ? CAMERA.ORCHIDID.in(orchidList): noCondition())
                                    .and(searchTerm != null ? cameraLiteSearchWhereClause(searchTerm) : noCondition())
                    )
                    .fetchInto(CameraLite2.class);
        }
    }

    /**
     * User-scoped variant: only cameras the access view lists for this user, with distinct keeping
     * one row per camera even when several view rows join it. A null or empty user id is rejected
     * before any connection is taken.
     */
    @Override
    public List<CameraLite2> getCameraLite(final String userId, final List<UUID> orchidList, final String searchTerm) {
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("userId cannot be null!");
        }
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {

            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(CAMERA.CAMERAID.as("id"))
                    .select(CAMERA.NAME,
                            CAMERA.DRIVER,
                            CAMERA.ORCHIDID,
                            CAMERA.IPADDRESS,
                            when(CAMERA.ACTIVE.eq(1), true)
                                    .otherwise(false)
                                    .as("active"))
                    .select(descriptionField().as("description"))
                    .from(CAMERA_ACCESS_VIEW)
                    .join(CAMERA)
                    .on(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(CAMERA.ID))
                    .where(
                            CAMERA_ACCESS_VIEW.USERID.equal(userId)
                                    .and(!orchidList.isEmpty() ? CAMERA.ORCHIDID.in(orchidList): noCondition())
                                    .and(searchTerm != null ? cameraLiteSearchWhereClause(searchTerm) : noCondition())
                    )
                    .fetchInto(CameraLite2.class);
        }
    }

    /**
     * Same listing with access decided by the security group helper instead of a user; the orchid
     * and search filters behave as in the unscoped variant.
     */
    public List<CameraLite2> getCameraLiteWithCAT(final List<UUID> securityGroupIds, final List<UUID> orchidList, final String searchTerm) {

        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(CAMERA.CAMERAID.as("id"))
                    .select(CAMERA.NAME,
                                    CAMERA.DRIVER,
                                    CAMERA.ORCHIDID,
                                    CAMERA.IPADDRESS,
                                    when(CAMERA.ACTIVE.eq(1), true)
                                            .otherwise(false)
                                            .as("active"))
                    .select(descriptionField().as("description"))
                    .from(CAMERA)
                    .where(
                            CameraAccessQueryHelper.hasCameraAccess(securityGroupIds)
                            .and(!orchidList.isEmpty() ? CAMERA.ORCHIDID.in(orchidList): noCondition())
                            .and(searchTerm != null ? cameraLiteSearchWhereClause(searchTerm) : noCondition())
                    )
                    .fetchInto(CameraLite2.class);
        }
    }

    /**
     * Every camera's orchid id and camera number with no access filter; the other fields of the
     * intermediate Camera objects stay unset.
     */
    @Override
    public List<DetailedCameraResponse> getAllOrchidIdCameraIdPairs() {
        try (var readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(CAMERA.ORCHIDID, CAMERA.CAMERAID)
                    .from(CAMERA).fetchInto(Camera.class)
                    .stream().map(camera -> new DetailedCameraResponse(camera.getOrchidid(), camera.getCameraid()))
                    .toList();
        }
    }


    /**
     * True as soon as any requested field reads from the default stream; an empty list gives
     * false.
     */
    public Boolean hasDefaults(final List<CameraReportField> fieldList) {

        for (CameraReportField cameraReportField : fieldList) {
            if (cameraReportField.getIsDefaultStreamField()) return true;
        }
        return false;
    }

    /**
     * Matches the term anywhere in the name or IP address; an empty term gives %% and matches
     * every non-null value.
     */
    private Condition cameraLiteSearchWhereClause(String searchTerm) {
        return CAMERA.NAME.like( "%" + searchTerm + "%")
                .or(CAMERA.IPADDRESS.like("%" + searchTerm + "%"));
    }

    // Description field in the form of "Resolution,FrameRate,VideoEncoder,PTZ,DEWARP,AudioEncoder"
    private Field<String> descriptionField() {
        // Order matters: each fragment but the last ends with a || operator, so the audio fragment
        // must stay last for the joined SQL to be complete. Example: resolution 1920x1080, frame
        // rate 30, encoder H264, pan capable, dewarp off, audio AAC gives
        // 1920x1080,30,H264,PTZ,AAC; with nothing set it gives three commas.
        List<String> fields = List.of(
                resolutionField(),
                frameRateField(),
                videoEncoderField(),
                ptzField(),
                dewarpField(),
                audioEncoderField()
        );
        // The fragments are concatenated into one plain SQL expression; blank fragments are
        // skipped before joining, and none of the current ones is blank.
        return field(fields.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining("")), String.class);
    }

    /**
     * coalesce turns a missing value into empty text so the whole concatenation does not become
     * NULL, since || with NULL yields NULL in SQLite.
     */
    private String resolutionField() {
        return "coalesce(json_extract(PrimaryStream, '$.configuration.Video.Resolution'), '') || ',' || ";
    }

    private String frameRateField() {
        return "coalesce(json_extract(PrimaryStream, '$.configuration.Video.FrameRate'), '') || ',' || ";
    }

    private String videoEncoderField() {
        return "coalesce(json_extract(PrimaryStream, '$.configuration.Video.Encoder'), '') || ',' || ";
    }

    private String audioEncoderField() {
        return "coalesce(json_extract(PrimaryStream, '$.configuration.Audio.Encoder'), '') ";
    }

    /**
     * Adds PTZ followed by a comma when any of pan, tilt or zoom extracts as the text true, else
     * nothing, so the comma appears only together with the label.
     */
    private  String ptzField() {
        return "CASE WHEN coalesce(json_extract(Capabilities, '$.camera.PTZ.pan'), '') = 'true' " +
                "OR coalesce(json_extract(Capabilities, '$.camera.PTZ.tilt'), '') = 'true' " +
                "OR coalesce(json_extract(Capabilities, '$.camera.PTZ.zoom'), '') = 'true' " +
                "THEN 'PTZ' || ',' " +
                "ELSE '' " +
                "END || '' || ";
    }

    /**
     * Adds DEWARP and a comma when the primary stream's dewarp enable value compares equal to the
     * text true, else nothing.
     */
    private String dewarpField() {
        return "CASE WHEN coalesce(json_extract(PrimaryStream, '$.dewarpConfiguration.enable'), '') = 'true' " +
                "THEN 'DEWARP' || ',' " +
                "ELSE '' " +
                "END || '' || ";
    }

    /**
     * Looks up log texts by resource key through Messages; the private constructor keeps it from
     * being instantiated.
     */
    final static class MessageStrings {

        private MessageStrings() {
        }

        public static String removeCameraFail() {
            return Messages.getString("camera.delete.fail");
        }

        public static String queryingCamerasFail() {
            return Messages.getString("camera.query.fail");
        }

        /**
         * Fills the first placeholder of the delete info text with the affected row count.
         */
        public static String deletedCameras(final int affected) {
            return MessageFormat.format(Messages.getString("camera.delete.info"), affected);
        }

        public static String queryCameraFail() {
            return Messages.getString("camera.query.single.fail");
        }

        public static String cameraReportInvalidFields() {
            return Messages.getString("camera.report.all.invalid.fields");
        }

        public static String getUniqueTagsWithCountFail() {
            return Messages.getString("camera.tag.retrieve.fail");
        }

        public static String getCamerasWithTagFail() {
            return Messages.getString("camera.with.tag.retrieve.fail");
        }

        public static String getCamerasWithTagsFail() {
            return Messages.getString("camera.with.tags.retrieve.fail");
        }

        public static String createCameraTagFail() {
            return Messages.getString("camera.tag.create.fail");
        }

        public static String removeCameraTagFail() {
            return Messages.getString("camera.tag.delete.fail");
        }
    }

}
