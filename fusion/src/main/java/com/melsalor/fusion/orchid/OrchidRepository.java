/*
 * Stores and reads recorder ("Orchid") rows with jOOQ, along with their tags, event subscriptions
 * and the camera rows tied to them. Methods that open their own connection borrow one from
 * ConnectionPoolManager inside try-with-resources: the writer connection for changes and the
 * reader connection for queries. Several writes also keep the static OrchidCameraCache in step and
 * fire asynchronous events through IEventService. The permission-filtered listing methods answer
 * from that cache, not the database. Tag data is held twice, as ORCHID_TAG rows and as a "tags"
 * array inside the DISCOVERABLEORCHID JSON column, and some methods copy it one way or the other.
 * Failures are handled differently per method: some log and return null or false, some wrap into
 * FusionDataException, and the rest let exceptions propagate.
 */
package com.melsalor.fusion.orchid;

import com.melsalor.fusion.FusionDataException;
import com.melsalor.fusion.cache.OrchidCameraCache;
import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.CameraRepository;
import com.melsalor.fusion.cameraaccess.CameraAccessQueryHelper;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidAiObjectType;
import com.melsalor.fusion.db.tables.pojos.OrchidTag;
import com.melsalor.fusion.db.tables.records.CameraRecord;
import com.melsalor.fusion.db.tables.records.CameraTagRecord;
import com.melsalor.fusion.db.tables.records.EventSubscriptionTagRecord;
import com.melsalor.fusion.db.tables.records.OrchidRecord;
import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;
import com.melsalor.fusion.endpoints.dtos.DetailedEventSubscriptionResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedEventSubscriptionTagResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedRecorderTagResponse;
import com.melsalor.fusion.endpoints.dtos.OrchidAiObjectDto;
import com.melsalor.fusion.endpoints.dtos.TagDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsResponse;
import com.melsalor.fusion.license.OrchidLicenseInfo;
import com.melsalor.fusion.notifications.NotificationRepository;
import com.melsalor.fusion.orchid.orchidlite.OrchidLite1;
import com.melsalor.fusion.orchid.orchidlite.OrchidLite2;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.CameraModifiedEvent;
import com.melsalor.fusion.utility.events.CameraRemovedEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.OrchidAddedEvent;
import com.melsalor.fusion.utility.events.OrchidAdvancedRecoverEvent;
import com.melsalor.fusion.utility.events.OrchidModifiedEvent;
import com.melsalor.fusion.utility.events.OrchidRemovedEvent;

import java.math.BigDecimal;
import java.sql.Connection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.jooq.AggregateFunction;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.JSON;
import org.jooq.Record;
import org.jooq.Record3;
import org.jooq.Record4;
import org.jooq.Result;
import org.jooq.Select;
import org.jooq.Table;
import org.jooq.UpdateSetMoreStep;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.Tables.*;
import static org.jooq.Records.mapping;
import static org.jooq.impl.DSL.*;

/**
 * Prototype scope makes Spring build a new repository instance for each injection point or lookup.
 * Instances share no state except the static cache and the static comparator.
 */
@Component
@Scope(value = "prototype")
public class OrchidRepository implements IOrchidRepository {

    private static final Logger logger = LoggerFactory.getLogger(OrchidRepository.class);

    /**
     * Collaborators come from the constructor and are never reassigned. The camera and
     * notification repositories are used only by replaceOrchid and removeOrchid.
     */
    private final IEventService eventService;
    private final ConnectionPoolManager connectionPoolManager;
    private final CameraRepository cameraRepository;
    private final NotificationRepository notificationRepository;
    /**
     * Sorts cache entries by UUID.compareTo, which compares the signed high and low 64-bit halves
     * rather than the text form. This gives the paged listings a fixed order, so the same offset
     * and limit select the same page between calls.
     */
    private static final Comparator<Map.Entry<Orchid, List<TaggedCamera>>> ORCHID_ID_COMPARATOR = (entry1, entry2) -> entry1.getKey().getId().compareTo(entry2.getKey().getId());

    OrchidRepository(final IEventService eventService, final ConnectionPoolManager connectionPoolManager, final NotificationRepository notificationRepository, final CameraRepository cameraRepository) {
        this.eventService = eventService;
        this.connectionPoolManager = connectionPoolManager;
        this.notificationRepository = notificationRepository;
        this.cameraRepository = cameraRepository;
    }

    /**
     * Inserts every column from the given object and then registers it in the cache. A missing id
     * is generated here and written back onto the caller's object before the insert, so the stored
     * row, the cache entry, the event and the returned id all carry the same value. A
     * DataAccessException is rethrown as FusionDataException.
     */
    @Override
    public UUID addOrchid(final Orchid orchid) {

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {

            if (orchid.getId() == null) {
                orchid.setId(UUID.randomUUID());
            }
            int affectedOrchid = using(JooqConfigProvider.create(writerConnection.get())).insertInto(ORCHID)
                    .set(ORCHID.ID, orchid.getId())
                    .set(ORCHID.CREATEDBY, orchid.getCreatedby())
                    .set(ORCHID.CREATEDON, orchid.getCreatedon())
                    .set(ORCHID.LASTUPDATEDBY, orchid.getLastupdatedby())
                    .set(ORCHID.LASTUPDATEDON, orchid.getLastupdatedon())
                    .set(ORCHID.NAME, orchid.getName())
                    .set(ORCHID.URI, orchid.getUri())
                    .set(ORCHID.ISAVAILABLE, orchid.getIsavailable())
                    .set(ORCHID.VERSION, orchid.getVersion())
                    .set(ORCHID.VERSIONNUM, orchid.getVersionnum())
                    .set(ORCHID.LASTAVAILABLE, orchid.getLastavailable())
                    .set(ORCHID.LASTCHECKED, orchid.getLastchecked())
                    .set(ORCHID.SHAREDSECRET, orchid.getSharedsecret())
                    .set(ORCHID.FAILUREREASON, orchid.getFailurereason())
                    .set(ORCHID.TIMEOFFSET, orchid.getTimeoffset())
                    .set(ORCHID.DISCOVERABLEORCHID, orchid.getDiscoverableorchid())
                    .set(ORCHID.TZOFFSET, orchid.getTzoffset())
                    .set(ORCHID.TZSTRING, orchid.getTzstring())
                    .set(ORCHID.TZIANA, orchid.getTziana())
                    .set(ORCHID.RECORDERDIRECTIVESREVISION, orchid.getRecorderdirectivesrevision())
                    .execute();

            // A new recorder starts with no cameras in the cache. The cache entry is written
            // whatever the insert count was.
            OrchidCameraCache.put(orchid, List.of());
            // The added event goes out only when the insert reported a row. The id is returned in
            // either case.
            if (affectedOrchid != 0) {
                eventService.fireAsyncEvent(new OrchidAddedEvent(orchid));
            }
            return orchid.getId();
        } catch (DataAccessException ex) {
            throw new FusionDataException(ex);
        }
    }

    /**
     * Builds one ORCHID_TAG record per tag and sends them all as one batched insert. The values
     * are positional (orchid id, key, value, type), so they must follow the table's field order.
     * The caller's DSLContext is used as given, so this joins the caller's transaction and commits
     * nothing on its own. The JSON copy of the tags is not touched.
     */
    @Override
    public void createOrReplaceOrchidTags(List<OrchidTag> orchidTags, DSLContext configuration) {
        configuration.batchInsert(
                orchidTags.stream().map(orchidTag -> configuration.newRecord(ORCHID_TAG)
                        .values(
                                orchidTag.getOrchidid(),
                                orchidTag.getTagkey(),
                                orchidTag.getTagvalue(),
                                orchidTag.getTagtype()
                        )
                ).toList()
        ).execute();
    }

    /**
     * Sends one DELETE per tag in a single batch. Each DELETE matches orchid id, key, type and a
     * value condition from createNullOrEmptyCondition. A blank tag value therefore removes rows
     * whose stored value is NULL or trims to "", while a non-blank value must match exactly. The
     * statements run on the caller's DSLContext and transaction.
     */
    @Override
    public void deleteOrchidTags(List<OrchidTag> orchidTags, DSLContext configuration) {
        configuration.batch(
                orchidTags.stream().map(orchidTag -> {
                    String tagValue = orchidTag.getTagvalue();
                    Condition valueQuery = createNullOrEmptyCondition(ORCHID_TAG.TAGVALUE, tagValue);
                    return configuration.deleteFrom(ORCHID_TAG).where(
                            ORCHID_TAG.ORCHIDID.eq(orchidTag.getOrchidid())
                                    .and(ORCHID_TAG.TAGKEY.eq(orchidTag.getTagkey()))
                                    .and(ORCHID_TAG.TAGTYPE.eq(orchidTag.getTagtype()))
                                    .and(valueQuery));
                }).toList()).execute();
    }

    /**
     * Inserts the tag rows and then rebuilds the JSON tags array of each affected recorder, all in
     * one transaction. The rebuild must come after the insert because its subselect reads
     * ORCHID_TAG inside the same transaction. Any exception propagates, and jOOQ rolls back both
     * steps.
     */
    @Override
    public void createOrReplaceOrchidTagsWithSync(List<OrchidTag> orchidTags) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                createOrReplaceOrchidTags(orchidTags, configuration.dsl());
                // distinct() rewrites each recorder once even when several tags in the list belong
                // to it. For example, three tags for two recorders cause two JSON updates.
                List<UUID> orchidsToSync = orchidTags.stream().map(OrchidTag::getOrchidid).distinct().toList();
                orchidsToSync.forEach(id -> synchronizeDiscoverableOrchidTag(id, configuration.dsl()));
            });
        }
    }

    /**
     * Delete counterpart of createOrReplaceOrchidTagsWithSync. Rows are removed first and then
     * each affected recorder's JSON tags array is rebuilt from what remains, inside one
     * transaction that rolls back on any exception.
     */
    @Override
    public void deleteOrchidTagsWithSync(List<OrchidTag> orchidTags) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                deleteOrchidTags(orchidTags, configuration.dsl());
                List<UUID> orchidsToSync = orchidTags.stream().map(OrchidTag::getOrchidid).distinct().toList();
                orchidsToSync.forEach(id -> synchronizeDiscoverableOrchidTag(id, configuration.dsl()));
            });
        }
    }

    /**
     * Inserts the tags in a transaction of its own and does not rebuild the JSON copy. Every
     * exception is logged and swallowed, so the caller cannot tell success from failure.
     */
    @Override
    public void createOrReplaceOrchidTags(List<OrchidTag> orchidTags) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> createOrReplaceOrchidTags(orchidTags, configuration.dsl()));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Deletes the tags in a transaction of its own, with the same swallow-and-log handling and no
     * JSON rebuild. A failed batch rolls back as a whole before it is logged.
     */
    @Override
    public void deleteOrchidTags(List<OrchidTag> orchidTags) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> deleteOrchidTags(orchidTags, configuration.dsl()));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Wraps the DSLContext overload in a fresh write transaction for callers that are not already
     * inside one. Exceptions are not caught here.
     */
    @Override
    public void synchronizeDiscoverableOrchidTag(UUID orchidId) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> synchronizeDiscoverableOrchidTag(orchidId, configuration.dsl()));
        }
    }

    /**
     * Overwrites the "$.tags" path of DISCOVERABLEORCHID with an array built from the recorder's
     * current ORCHID_TAG rows, using SQLite's json_set. Other keys in the JSON document are left
     * as they were. Calling dsl() on a DSLContext returns the same context, so the update runs in
     * whatever transaction the context belongs to.
     */
    @Override
    public void synchronizeDiscoverableOrchidTag(UUID orchidId, DSLContext configuration) {
        configuration.dsl()
                .update(ORCHID)
                .set(ORCHID.DISCOVERABLEORCHID, field("json_set({0}, {1}, {2})", SQLDataType.VARCHAR, ORCHID.DISCOVERABLEORCHID, inline("$.tags"), getOrchidTagSubselect(orchidId)))
                .where(ORCHID.ID.eq(orchidId))
                .execute();
    }

    /**
     * Writes the revision both into the "$.recorderDirectivesStatus.revision" JSON path and into
     * the RECORDERDIRECTIVESREVISION column in one UPDATE, so the two copies cannot diverge. The
     * IN with a single id matches exactly the rows that eq would match.
     */
    @Override
    public void synchronizeDiscoverableOrchidRecorderDirectiveRevision(UUID orchidId, Integer revision) {
        logger.trace("Syncing orchid with ID {}'s revision!", orchidId);

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .update(ORCHID)
                    .set(ORCHID.DISCOVERABLEORCHID, field("json_set({0}, {1}, {2})", SQLDataType.VARCHAR, ORCHID.DISCOVERABLEORCHID, inline("$.recorderDirectivesStatus.revision"), revision))
                    .set(ORCHID.RECORDERDIRECTIVESREVISION, revision)
                    .where(ORCHID.ID.in(orchidId))
                    .execute();
        }
    }

    /**
     * Builds the scalar subquery used as the new tags array. Each ORCHID_TAG row becomes an object
     * holding "key", plus "value" only when the value is not NULL. For example, rows (zone, NULL)
     * and (site, north) aggregate to [{"key":"zone"},{"key":"site","value":"north"}]. The tag type
     * is not written into the objects, so reading them back through
     * selectForTagsFromDiscoverableOrchid yields the type "manual".
     */
    private Field<String> getOrchidTagSubselect(UUID orchidId) {
        Field<String> jsonObjectField = field("CASE WHEN {0} IS NULL THEN json_object('key', {1}) ELSE json_object('key', {1}, 'value', {0}) END",
                SQLDataType.VARCHAR, ORCHID_TAG.TAGVALUE, ORCHID_TAG.TAGKEY);
        Field<String> jsonGroupArrayField = field("json_group_array({0})", SQLDataType.VARCHAR, jsonObjectField);

        return select(jsonGroupArrayField)
                .from(ORCHID_TAG)
                .where(ORCHID_TAG.ORCHIDID.eq(orchidId))
                .asField();
    }

    /**
     * Collects each distinct VERSIONNUM string, parses it with Version.from and sorts numerically
     * by major, then minor, then patch. This places 1.10.0 after 1.9.0, where a text sort would
     * not. Any failure, including a parse error, is rethrown as FusionDataException.
     */
    @Override
    public List<Version> getAllOrchidVersions() throws FusionDataException {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<Version> versions = using(JooqConfigProvider.create(readerConnection.get())).selectDistinct(ORCHID.VERSIONNUM).from(ORCHID)
                    .fetch(mapping((String version) -> Version.from(version)));
            versions.sort(Comparator.comparingInt(Version::getMajor).thenComparingInt(Version::getMinor).thenComparingInt(Version::getPatch));
            return versions;
        } catch (Exception ex) {
            throw new FusionDataException(ex);
        }
    }

    /**
     * limit(0, 1) keeps at most one row, because fetchOneInto throws when more than one row comes
     * back. It returns null when nothing matches. Errors are logged and also give null, so null
     * does not by itself mean the id is absent.
     */
    @Override
    public Orchid getOrchid(final UUID id) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Orchid result = using(JooqConfigProvider.create(readerConnection.get())).select().from(ORCHID)
                    .where(ORCHID.ID.equal(id))
                    .limit(0, 1)
                    .fetchOneInto(Orchid.class);
            return result;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Loads only id, name, availability, failure reason and URI into OrchidLite1. It returns null
     * when the id is unknown. Unlike getOrchid, exceptions propagate to the caller.
     */
    @Override
    public OrchidLite1 getOrchidLite(final UUID orchidId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(
                            ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.URI)
                    .from(ORCHID)
                    .where(ORCHID.ID.equal(orchidId))
                    .limit(0, 1)
                    .fetchOneInto(OrchidLite1.class);
        }
    }

    /**
     * True when any CAMERA_ACCESS_VIEW row links this recorder to the user. String.valueOf leaves
     * a String unchanged except that null becomes the text "null", which is what gets compared.
     * Errors are logged and reported as false, the same answer as "not permitted".
     */
    public boolean isPermittedOrchid(final UUID orchidId, final String userId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).fetchExists(selectFrom(CAMERA_ACCESS_VIEW).where(
                    CAMERA_ACCESS_VIEW.ORCHIDID.equal(orchidId)
                            .and(CAMERA_ACCESS_VIEW.USERID.equal(String.valueOf(userId)))));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Security-group form of isPermittedOrchid. The recorder row must exist and satisfy the
     * condition from CameraAccessQueryHelper.hasOrchidAccess for these groups. Errors are logged
     * and give false.
     */
    public boolean isPermittedOrchidWithCAT(final UUID orchidId, final List<UUID> securityGroupIds) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).fetchExists(selectFrom(ORCHID).where(
                    ORCHID.ID.eq(orchidId).and(CameraAccessQueryHelper.hasOrchidAccess(orchidId, securityGroupIds))
            ));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Returns the recorder only if the access view links it to the user, so a missing id and a
     * missing permission both give null. The limit keeps fetchOneInto from throwing when the join
     * yields several rows. Errors are logged and also return null.
     */
    @Override
    public Orchid getOrchid(UUID orchidId, String userId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Orchid result = using(JooqConfigProvider.create(readerConnection.get())).select()
                    .from(CAMERA_ACCESS_VIEW)
                    .join(ORCHID).on(CAMERA_ACCESS_VIEW.ORCHIDID.eq(ORCHID.ID))
                    .where(CAMERA_ACCESS_VIEW.ORCHIDID.equal(orchidId)
                            .and(CAMERA_ACCESS_VIEW.USERID.equal(userId)))
                    .limit(0, 1)
                    .fetchOneInto(Orchid.class);
            return result;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Security-group form of the per-user getOrchid. The recorder row must pass hasOrchidAccess
     * for the given groups, and null covers no row, no access and a logged error alike.
     */
    public Orchid getOrchidWithCAT(UUID orchidId, List<UUID> securityGroupIds) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Orchid result = using(JooqConfigProvider.create(readerConnection.get())).select()
                    .from(ORCHID)
                    .where(ORCHID.ID.equal(orchidId)
                            .and(CameraAccessQueryHelper.hasOrchidAccess(orchidId, securityGroupIds)))
                    .limit(0, 1)
                    .fetchOneInto(Orchid.class);
            return result;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Per-user OrchidLite1 lookup through the access view join, limited to one row so that
     * fetchOneInto cannot see duplicates. No access gives null, and exceptions propagate.
     */
    @Override
    public OrchidLite1 getOrchidLite(UUID orchidId, String userId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(
                            ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.URI)
                    .from(CAMERA_ACCESS_VIEW)
                    .join(ORCHID).on(CAMERA_ACCESS_VIEW.ORCHIDID.eq(ORCHID.ID))
                    .where(CAMERA_ACCESS_VIEW.ORCHIDID.equal(orchidId)
                            .and(CAMERA_ACCESS_VIEW.USERID.equal(userId)))
                    .limit(0, 1)
                    .fetchOneInto(OrchidLite1.class);
        }
    }

    /**
     * Security-group OrchidLite1 lookup. The filter is on the recorder id, so without a limit
     * fetchOneInto still sees at most the single row for that id. No access gives null, and
     * exceptions propagate.
     */
    public OrchidLite1 getOrchidLiteWithCAT(UUID orchidId, List<UUID> securityGroupIds) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(
                            ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.URI)
                    .from(ORCHID)
                    .where(ORCHID.ID.eq(orchidId))
                    .and(CameraAccessQueryHelper.hasOrchidAccess(orchidId, securityGroupIds))
                    .fetchOneInto(OrchidLite1.class);
        }
    }

    /**
     * Loads into OrchidBasicInfo the subset of columns that includes the shared secret, time
     * offsets and version number. Null covers a missing id as well as a logged error.
     */
    @Override
    public OrchidBasicInfo getBasicInfo(final UUID id) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            OrchidBasicInfo result = using(JooqConfigProvider.create(readerConnection.get())).select(
                    ORCHID.ID,
                    ORCHID.NAME,
                    ORCHID.ISAVAILABLE,
                    ORCHID.TIMEOFFSET,
                    ORCHID.TZOFFSET,
                    ORCHID.SHAREDSECRET,
                    ORCHID.URI,
                    ORCHID.TZSTRING,
                    ORCHID.VERSIONNUM
            ).from(ORCHID)
                    .where(ORCHID.ID.equal(id))
                    .limit(0, 1)
                    .fetchOneInto(OrchidBasicInfo.class);
            return result;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Name lookup that returns the first matching row. No ORDER BY is given, so when names repeat
     * the database decides which row comes first. Exceptions are dropped without logging, so null
     * covers both not found and failure.
     */
    @Override
    public Orchid getOrchid(final String name) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Orchid result = using(JooqConfigProvider.create(readerConnection.get())).select().from(ORCHID)
                    .where(ORCHID.NAME.equal(name))
                    .limit(0, 1)
                    .fetchOneInto(Orchid.class);
            return result;
        } catch (Exception ex) {
            // do nothing
        }

        return null;
    }

    /**
     * Deletes the recorder's motion notifications through NotificationRepository first, outside
     * the delete below and not in a shared transaction. Notifications are therefore removed even
     * when no recorder row matches. The cache entry is dropped and an event fired only when the
     * DELETE actually removed a row.
     */
    @Override
    public void removeOrchid(final Orchid orchid) {
        UUID orchidId = orchid.getId();
        notificationRepository.deleteMotionNotifications(orchidId);

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            final int affected = using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(ORCHID)
                    .where(ORCHID.ID.equal(orchidId))
                    .execute();
            if (affected > 0) {
                // The removal event carries a fresh Orchid with only its id set, because the row
                // no longer exists to be read back.
                final Orchid deletedOrchid = new Orchid();
                deletedOrchid.setId(orchidId);
                OrchidCameraCache.remove(orchidId);
                eventService.fireAsyncEvent(new OrchidRemovedEvent(deletedOrchid));
            }
        }
    }

    /**
     * Clears the stored shared secret, then reads the row back on the same writer connection so
     * the read sees the write. The fresh row replaces the cache entry and is returned. The
     * recorder must exist, because fetchOne yields null otherwise and the chained into call throws
     * a NullPointerException. No event is fired for this change.
     */
    @Override
    public Orchid forgetSharedSecret(final Orchid orchid) {

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).update(ORCHID)
                    .set(ORCHID.SHAREDSECRET, (String) null)
                    .where(ORCHID.ID.eq(orchid.getId()))
                    .execute();
            Orchid modifiedOrchid = using(JooqConfigProvider.create(writerConnection.get())).select().from(ORCHID).where(ORCHID.ID.eq(orchid.getId())).fetchOne().into(Orchid.class);
            OrchidCameraCache.update(modifiedOrchid);
            return modifiedOrchid;
        }
    }

    /**
     * Partial update. The current row is read first, and most fields are written only when the
     * incoming value is non-null, so null means "keep". LASTUPDATEDBY, FAILUREREASON and
     * RECORDERDIRECTIVESREVISION are always written, so a null there clears the column.
     * LASTUPDATEDON is always set to the current time in the system zone. An unknown id returns
     * the input object with nothing written.
     */
    @Override
    public Orchid updateOrchid(final Orchid orchid) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            Orchid currentOrchid = using(JooqConfigProvider.create(writerConnection.get())).select().from(ORCHID).where(ORCHID.ID.eq(orchid.getId())).fetchOneInto(Orchid.class);
            if (currentOrchid == null) {
                return orchid;
            }
            UpdateSetMoreStep<? extends Record> step = using(JooqConfigProvider.create(writerConnection.get())).update(ORCHID)
                    .set(ORCHID.LASTUPDATEDBY, orchid.getLastupdatedby())
                    .set(ORCHID.LASTUPDATEDON, LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault()));
            // fireEvent is set only when name, URI, availability, version, discoverable JSON,
            // failure reason or directives revision differs from the stored row. Changes to the
            // secret, version number, time and zone fields, or last-checked times still update the
            // row and the cache but send no event.
            boolean fireEvent = false;
            if (orchid.getSharedsecret() != null) {
                step = step.set(ORCHID.SHAREDSECRET, orchid.getSharedsecret());
            }
            // The name is written only when it differs from the stored one, and the stored name
            // must be non-null for this comparison. For example, stored "A" with incoming "B" is
            // written and raises the event, while incoming "A" skips the step entirely.
            if (orchid.getName() != null && !currentOrchid.getName().equals(orchid.getName())) {
                step = step.set(ORCHID.NAME, orchid.getName());
                fireEvent |= !orchid.getName().equals(currentOrchid.getName());
            }
            // The URI is written whenever present, but the event is raised only on a real change.
            // A stored NULL URI compares unequal to any incoming value.
            if (orchid.getUri() != null) {
                step = step.set(ORCHID.URI, orchid.getUri());
                fireEvent |= !orchid.getUri().equals(currentOrchid.getUri());
            }
            if (orchid.getIsavailable() != null) {
                step = step.set(ORCHID.ISAVAILABLE, orchid.getIsavailable());
                fireEvent |= !orchid.getIsavailable().equals(currentOrchid.getIsavailable());
            }
            if (orchid.getVersion() != null) {
                step = step.set(ORCHID.VERSION, orchid.getVersion());
                fireEvent |= !orchid.getVersion().equals(currentOrchid.getVersion());
            }
            if (orchid.getVersionnum() != null) {
                step = step.set(ORCHID.VERSIONNUM, orchid.getVersionnum());
            }
            if (orchid.getLastavailable() != null) {
                step = step.set(ORCHID.LASTAVAILABLE, orchid.getLastavailable());
            }
            if (orchid.getLastchecked() != null) {
                step = step.set(ORCHID.LASTCHECKED, orchid.getLastchecked());
            }
            if (orchid.getTimeoffset() != null) {
                step = step.set(ORCHID.TIMEOFFSET, orchid.getTimeoffset());
            }
            if (orchid.getDiscoverableorchid() != null) {
                step = step.set(ORCHID.DISCOVERABLEORCHID, orchid.getDiscoverableorchid());
                fireEvent |= !orchid.getDiscoverableorchid().equals(currentOrchid.getDiscoverableorchid());
            }
            if (orchid.getTzoffset() != null) {
                step = step.set(ORCHID.TZOFFSET, orchid.getTzoffset());
            }
            if (orchid.getTzstring() != null) {
                step = step.set(ORCHID.TZSTRING, orchid.getTzstring());
            }
            if (orchid.getTziana() != null) {
                step = step.set(ORCHID.TZIANA, orchid.getTziana());
            }
            // Objects.equals handles nulls on both sides. Stored "timeout" with incoming null
            // clears the column and raises the event, while null on both sides raises nothing.
            step = step.set(ORCHID.FAILUREREASON, orchid.getFailurereason());
            fireEvent |= !Objects.equals(orchid.getFailurereason(), currentOrchid.getFailurereason());
            step = step.set(ORCHID.RECORDERDIRECTIVESREVISION, orchid.getRecorderdirectivesrevision());
            fireEvent |= !Objects.equals(orchid.getRecorderdirectivesrevision(), currentOrchid.getRecorderdirectivesrevision());
            int affected;
            try {
                // Only this UPDATE is wrapped into FusionDataException. Failures in the reads
                // before and after it reach the caller as the original jOOQ exception.
                affected = step.where(ORCHID.ID.eq(orchid.getId())).execute();
            } catch (DataAccessException ex) {
                throw new FusionDataException(ex);
            }

            // Anything other than exactly one updated row returns the caller's object unchanged,
            // and neither the cache nor any listener is told.
            if (affected == 1) {
                Orchid modifiedOrchid = using(JooqConfigProvider.create(writerConnection.get())).select().from(ORCHID).where(ORCHID.ID.eq(orchid.getId())).fetchOne().into(Orchid.class);
                OrchidCameraCache.update(modifiedOrchid);
                if (fireEvent) {
                    eventService.fireAsyncEvent(new OrchidModifiedEvent(modifiedOrchid));
                }
                return modifiedOrchid;
            }
            return orchid;
        }
    }

    /**
     * Moves a recorder's row from oldOrchidId to newOrchidId and renumbers its cameras as given in
     * cameraMappings. Cameras left out of the mapping are deleted. The mapping is resolved to
     * camera UUIDs before the write transaction starts. The id change, the renumbering and the
     * deletion then run in one transaction, so a failure in any of them rolls back all three. The
     * cache and the events are updated only after commit.
     */
    public void replaceOrchid(final UUID oldOrchidId, final UUID newOrchidId, final List<CameraMappingEntryDto> cameraMappings) {
        if (oldOrchidId == null || newOrchidId == null || cameraMappings == null) {
            String error = "Null parameters: 'oldOrchidId=%s', 'newOrchidId=%s', 'cameraUUIDToNewIntIdMap=%s'";
            throw new IllegalArgumentException(String.format(error, oldOrchidId, newOrchidId, cameraMappings));
        }
        // getOrchid also returns null when the query fails, so a read error here is reported as a
        // missing recorder.
        Orchid originalOrchid = getOrchid(oldOrchidId);
        if (originalOrchid == null) {
            throw new IllegalArgumentException(String.format("No Orchid exists with ID '%s'.", oldOrchidId));
        }
        Map<UUID, Integer> cameraUUIDToNewIntIdMap = toCameraUUIDMap(cameraMappings, oldOrchidId);
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                // replaceCameraIds and deleteUnmappedCameras find cameras by newOrchidId. They
                // therefore depend on the CAMERA rows' ORCHIDID following the ORCHID.ID change
                // made by this first step.
                updateOrchidId(oldOrchidId, newOrchidId, configuration.dsl());
                replaceCameraIds(cameraUUIDToNewIntIdMap, newOrchidId, configuration.dsl());
                deleteUnmappedCameras(oldOrchidId, newOrchidId, configuration.dsl());
            });
        }
        // The recorder and its tagged cameras are read after commit, so the cache entry under the
        // new id reflects the renumbered camera set.
        Orchid newOrchid = getOrchid(newOrchidId);
        List<TaggedCamera> mappedCameras = cameraRepository.getTaggedCameras(newOrchidId);
        OrchidCameraCache.remove(oldOrchidId);
        OrchidCameraCache.put(newOrchid, mappedCameras);
        // The recover event carries both ids and the original mapping. One CameraModifiedEvent per
        // surviving camera follows, each with its current tags.
        eventService.fireAsyncEvent(new OrchidAdvancedRecoverEvent(newOrchidId, oldOrchidId, cameraMappings));
        mappedCameras.forEach(taggedCamera -> eventService.fireAsyncEvent(new CameraModifiedEvent(taggedCamera.camera(), taggedCamera.tags())));
    }


    /**
     * Renumbers in two passes so that a target number held by another camera of the same recorder
     * is freed first. Pass one negates every non-negative CAMERAID. Pass two gives each mapped
     * camera UUID its new number. For example, swapping A=1 and B=2 goes 1,2 → -1,-2 → 2,1.
     * Unmapped cameras are left negative, and that is the mark deleteUnmappedCameras looks for. A
     * camera numbered 0 stays 0 after negation, so it is never marked.
     */
    private void replaceCameraIds(final Map<UUID, Integer> cameraUUIDToNewIntIdMap,
                                  final UUID newOrchidId,
                                  final DSLContext transaction) {
        transaction.update(CAMERA)
                .set(CAMERA.CAMERAID, CAMERA.CAMERAID.neg())
                .where(CAMERA.ORCHIDID.eq(newOrchidId))
                .and(CAMERA.CAMERAID.greaterOrEqual(0))
                .execute();
        // Each update also requires ORCHIDID = newOrchidId, so a map entry for a camera of another
        // recorder updates nothing.
        for (Map.Entry<UUID, Integer> entry : cameraUUIDToNewIntIdMap.entrySet()) {
            transaction.update(CAMERA).set(CAMERA.CAMERAID, entry.getValue())
                    .where(CAMERA.ID.eq(entry.getKey()))
                    .and(CAMERA.ORCHIDID.eq(newOrchidId))
                    .execute();
        }

    }

    /**
     * Rewrites the primary key of the recorder row. Zero rows are updated if oldOrchidID does not
     * exist, which replaceOrchid has already checked before opening the transaction.
     */
    private void updateOrchidId(final UUID oldOrchidID, final UUID newOrchidID, final DSLContext transaction) {
        transaction.update(ORCHID).set(ORCHID.ID, newOrchidID)
                .where(ORCHID.ID.eq(oldOrchidID))
                .execute();
    }


    /**
     * Deletes the cameras still marked with a negative CAMERAID and announces each removal. When
     * none are marked, the IN list is empty, jOOQ renders it as a false condition, and nothing is
     * deleted.
     */
    private void deleteUnmappedCameras(final UUID oldOrchidID, final UUID newOrchidID, final DSLContext transaction) {
        List<Camera> unmappedCameras = transaction.select().from(Tables.CAMERA)
                .where(CAMERA.ORCHIDID.equal(newOrchidID))
                .and(CAMERA.CAMERAID.lessThan(0))
                .fetchInto(Camera.class);
        List<UUID> unmappedCameraIDs = unmappedCameras.stream().map(Camera::getId).toList();
        transaction.delete(Tables.CAMERA)
                .where(CAMERA.ID.in(unmappedCameraIDs))
                .execute();
        // Each removed camera is reported with the old recorder id, the one listeners knew it by,
        // and with no tags. The events are queued from inside the transaction callback, before the
        // commit completes.
        for (Camera unmappedCamera : unmappedCameras) {
            unmappedCamera.setOrchidid(oldOrchidID);
            eventService.fireAsyncEvent(new CameraRemovedEvent(unmappedCamera, Collections.emptyList()));
        }

    }

    /**
     * Resolves each old camera number to its camera UUID within the old recorder, producing UUID →
     * new camera number. fetchSingle demands exactly one matching row and throws when there are
     * none or several. A repeated old number overwrites the earlier entry in the map. The lookups
     * use a reader connection and run before, and outside, the write transaction.
     */
    private Map<UUID, Integer> toCameraUUIDMap(final List<CameraMappingEntryDto> cameraMappings,
                                               final UUID oldOrchidID) {

        Map<UUID, Integer> cameraUUIDMap = new HashMap<>();
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            for (CameraMappingEntryDto cameraMapping : cameraMappings) {
                UUID oldCameraUUID = using(JooqConfigProvider.create(readerConnection.get())).selectDistinct(CAMERA.ID).from(CAMERA)
                        .where(CAMERA.CAMERAID.eq(cameraMapping.oldOrchidCameraID))
                        .and(CAMERA.ORCHIDID.eq(oldOrchidID))
                        .fetchSingle().into(UUID.class);
                if (oldCameraUUID != null) {
                    cameraUUIDMap.put(oldCameraUUID, cameraMapping.newOrchidCameraID);
                } else {
                    String exception = String.format("No Camera ID '%s' for Orchid  '%s'", cameraMapping.oldOrchidCameraID, oldOrchidID);
                    throw new NullPointerException(exception);
                }
            }
        }
        return cameraUUIDMap;
    }

    /**
     * Treats any recorder with a non-null shared secret as authenticated and returns those rows
     * straight from the database.
     */
    @Override
    public List<Orchid> getAuthenticatedOrchids() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<Orchid> results = using(JooqConfigProvider.create(readerConnection.get())).select().from(ORCHID)
                    .where(ORCHID.SHAREDSECRET.isNotNull())
                    .fetchInto(Orchid.class);
            return results;
        }
    }

    /**
     * Answers from the cache only, with no database query.
     */
    @Override
    public List<Orchid> query() {
        return OrchidCameraCache.getOrchids();
    }

    /**
     * Counts cameras per recorder for licensing. The ACTIVE = 1 test sits in the join's ON clause,
     * not in WHERE, so a recorder with no active cameras still appears, with both counts at 0.
     * count(CAMERAID) skips the NULLs that the outer join produces, and the column aliases match
     * the OrchidLicenseInfo properties.
     */
    @Override
    public List<OrchidLicenseInfo> getAllOrchidLicenseInfo() {

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {

            return using(JooqConfigProvider.create(readerConnection.get())).select(
                            ORCHID.ID.as("orchidId"),
                            ORCHID.NAME.as("name"),
                            ORCHID.DISCOVERABLEORCHID.as("discoverableOrchid"),
                            count(CAMERA.CAMERAID).as("numberOfCameras"),
                            getAiCameraSum().as("numberOfAiCameras")
                    ).from(ORCHID)
                    .leftOuterJoin(CAMERA)
                    .on(ORCHID.ID.eq(CAMERA.ORCHIDID)).and(CAMERA.ACTIVE.eq(1))
                    .groupBy(ORCHID.ID, ORCHID.NAME, ORCHID.DISCOVERABLEORCHID)
                    .fetchInto(OrchidLicenseInfo.class);
        }
    }


    /**
     * With forceCacheRefresh the whole cache is rebuilt from one database query before reading.
     * Otherwise the current cache contents are returned as they stand.
     */
    @Override
    public Map<Orchid, List<TaggedCamera>> getAllOrchidsAndCameras(boolean forceCacheRefresh) {
        if (forceCacheRefresh) {
            OrchidCameraCache.initialize(queryAllOrchidsAndCameras());
        }
        return OrchidCameraCache.getTagged();
    }

    /**
     * Non-admins see only recorders for which their permissions hold a non-empty set. The result
     * is sorted by id, then skipped and limited, and collected into a LinkedHashMap so the page
     * keeps its order. Integer.toUnsignedLong turns a negative offset such as -1 into 4294967295,
     * which skips everything. A negative limit makes Stream.limit throw IllegalArgumentException.
     */
    @Override
    public Map<Orchid, List<TaggedCamera>> getPermittedOrchidsWithCameras(FusionSubject subject, Integer offset, Integer limit) {
        Stream<Map.Entry<Orchid, List<TaggedCamera>>> orchidCamerastream = OrchidCameraCache.getTagged().entrySet().stream();
        if (!subject.getPermissions().isAdmin()) {
            orchidCamerastream = orchidCamerastream.filter(entry -> !subject.getPermissions().getOrchidPermissions(entry.getKey()).isEmpty());
        }
        orchidCamerastream = orchidCamerastream.sorted(ORCHID_ID_COMPARATOR);
        if (offset != null) {
            orchidCamerastream = orchidCamerastream.skip(Integer.toUnsignedLong(offset));
        }
        if (limit != null) {
            orchidCamerastream = orchidCamerastream.limit(limit);
        }
        return orchidCamerastream.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (x, y) -> y, LinkedHashMap::new));
    }

    /**
     * Same permission filter as the paged form, but without sorting or paging. The result goes
     * into a plain toMap map, so callers get no defined order.
     */
    @Override
    public Map<Orchid, List<TaggedCamera>> getPermittedOrchidsWithCameras(FusionSubject subject) {
        Stream<Map.Entry<Orchid, List<TaggedCamera>>> orchidCameraStream = OrchidCameraCache.getTagged().entrySet().stream();
        if (!subject.getPermissions().isAdmin()) {
            orchidCameraStream = orchidCameraStream.filter(entry -> !subject.getPermissions().getOrchidPermissions(entry.getKey()).isEmpty());
        }
        return orchidCameraStream.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * An empty abilities set yields an empty map before the admin check, so it applies to admins
     * as well. Otherwise non-admins keep only recorders for which isManager is true. No sort is
     * applied, so the order follows the cache's iteration order.
     */
    @Override
    public Map<Orchid, List<TaggedCamera>> getManagedOrchidsWithCameras(FusionSubject subject) {
        if (subject.getPermissions().getAbilitiesSet().isEmpty()) {
            return Map.of();
        }
        Stream<Map.Entry<Orchid, List<TaggedCamera>>> orchidCameraStream = OrchidCameraCache.getTagged().entrySet().stream();
        if (!subject.getPermissions().isAdmin()) {
            orchidCameraStream = orchidCameraStream.filter(entry -> subject.getPermissions().isManager(entry.getKey().getId()));
        }
        return orchidCameraStream.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (x, y) -> y, LinkedHashMap::new));
    }

    /**
     * Paged form of getManagedOrchidsWithCameras. It applies the same abilities short-circuit and
     * manager filter, then sorts by id and applies offset and limit with the same unsigned-offset
     * and negative-limit behaviour as the paged permitted listing.
     */
    @Override
    public Map<Orchid, List<TaggedCamera>> getManagedOrchidsWithCameras(FusionSubject subject, Integer offset, Integer limit) {
        if (subject.getPermissions().getAbilitiesSet().isEmpty()) {
            return Map.of();
        }
        Stream<Map.Entry<Orchid, List<TaggedCamera>>> orchidCameraStream = OrchidCameraCache.getTagged().entrySet().stream();
        if (!subject.getPermissions().isAdmin()) {
            orchidCameraStream = orchidCameraStream.filter(entry -> subject.getPermissions().isManager(entry.getKey().getId()));
        }
        orchidCameraStream = orchidCameraStream.sorted(ORCHID_ID_COMPARATOR);
        if (offset != null) {
            orchidCameraStream = orchidCameraStream.skip(Integer.toUnsignedLong(offset));
        }
        if (limit != null) {
            orchidCameraStream = orchidCameraStream.limit(limit);
        }
        return orchidCameraStream.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (x, y) -> y, LinkedHashMap::new));
    }

    /**
     * Loads the flat orchid-camera-tag rows and folds them into the map that seeds
     * OrchidCameraCache.
     */
    private Map<Orchid, List<TaggedCamera>> queryAllOrchidsAndCameras() {
        return convertToOrchidsAndTaggedCameras(getAllOrchidsCamerasAndTags());
    }

    /**
     * UNION ALL of two queries that together cover every recorder. The first gives one row per
     * camera and tag, or one row with an empty tag for an untagged camera. The second gives one
     * row per recorder that has no cameras at all. The two cannot overlap, so ALL keeps nothing
     * twice.
     */
    private Result<Record3<OrchidRecord, CameraRecord, CameraTagRecord>> getAllOrchidsCamerasAndTags() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).fetch(getMatchingOrchidsCamerasAndTags().unionAll(getNonMatchingOrchidsCamerasAndTags()));
        }
    }

    /**
     * Inner join from CAMERA to ORCHID, so cameras whose recorder row is missing are dropped. The
     * left join keeps cameras that have no tags.
     */
    private Select<Record3<OrchidRecord, CameraRecord, CameraTagRecord>> getMatchingOrchidsCamerasAndTags() {
        return select(Tables.ORCHID, Tables.CAMERA, Tables.CAMERA_TAG)
                .from(Tables.CAMERA)
                .join(Tables.ORCHID).on(Tables.CAMERA.ORCHIDID.eq(Tables.ORCHID.ID))
                .leftJoin(Tables.CAMERA_TAG).on(Tables.CAMERA_TAG.CAMERAUUID.eq(Tables.CAMERA.ID));
    }

    /**
     * The left join followed by a NULL test on CAMERA.ORCHIDID keeps exactly the recorders with no
     * camera, with the camera and tag parts all NULL.
     */
    private Select<Record3<OrchidRecord, CameraRecord, CameraTagRecord>> getNonMatchingOrchidsCamerasAndTags() {
        return select(Tables.ORCHID, Tables.CAMERA, Tables.CAMERA_TAG)
                .from(Tables.ORCHID)
                .leftJoin(Tables.CAMERA).on(Tables.CAMERA.ORCHIDID.eq(Tables.ORCHID.ID))
                .leftJoin(Tables.CAMERA_TAG).on(Tables.CAMERA_TAG.CAMERAUUID.eq(Tables.CAMERA.ID))
                .where(Tables.CAMERA.ORCHIDID.isNull());
    }

    /**
     * Returns every recorder id from the database, with exceptions passed on to the caller.
     */
    @Override
    public List<UUID> getAllOrchidIds() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<UUID> results = using(JooqConfigProvider.create(readerConnection.get())).select(ORCHID.ID).from(ORCHID)
                    .fetchInto(UUID.class);
            return results;
        }
    }

    /**
     * Checks in the database, not the cache, whether a recorder row with this id exists.
     */
    @Override
    public boolean exists(UUID orchidId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).fetchExists(selectFrom(ORCHID).where(ORCHID.ID.eq(orchidId)));
        }
    }

    /**
     * Returns only the URI column. Null covers an unknown id, a NULL URI and a logged error.
     */
    @Override
    public String getOrchidUri(UUID orchidId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).select(ORCHID.URI).from(ORCHID)
                    .where(ORCHID.ID.equal(orchidId))
                    .limit(0, 1)
                    .fetchOneInto(String.class);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Per-user URI lookup through the access view, limited to one row so that fetchOneInto cannot
     * fail on duplicates. It returns null when there is no access or when an error was logged.
     */
    @Override
    public String getOrchidUri(UUID orchidId, String userId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).select(ORCHID.URI)
                    .from(CAMERA_ACCESS_VIEW)
                    .join(ORCHID).on(CAMERA_ACCESS_VIEW.ORCHIDID.equal(ORCHID.ID))
                    .where(CAMERA_ACCESS_VIEW.ORCHIDID.equal(orchidId)
                            .and(CAMERA_ACCESS_VIEW.USERID.equal(userId)))
                    .limit(0, 1)
                    .fetchOneInto(String.class);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Security-group URI lookup. Here the access condition comes from the hasOrchidAccess overload
     * that takes only the group ids, with the recorder id applied separately in the same WHERE
     * clause.
     */
    public String getOrchidUriWithCAT(UUID orchidId, List<UUID> securityGroupIds) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select(ORCHID.URI)
                    .from(ORCHID)
                    .where(ORCHID.ID.equal(orchidId)
                            .and(CameraAccessQueryHelper.hasOrchidAccess(securityGroupIds)))
                    .limit(0, 1)
                    .fetchOneInto(String.class);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Copies tags in the opposite direction to synchronizeDiscoverableOrchidTag: when the
     * ORCHID_TAG rows differ from the tags decoded from the JSON column, the rows are replaced
     * with the JSON content. It returns true only when that rewrite commits. A read error is
     * logged and counts as "no difference", and a write error is logged and returns false.
     */
    @Override
    public boolean syncDiscoverableToTagsTable(UUID orchidId) {
        boolean runSync = false;
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            DSLContext dslContext = using(JooqConfigProvider.create(readerConnection.get()));
            List<OrchidTag> discoverableData = getTagsFromOrchidDiscoverable(orchidId, dslContext);
            List<OrchidTag> tagsData = getOrchidTags(orchidId, dslContext);
            // List equality depends on order and on OrchidTag equality, so identical tags in a
            // different order still count as a difference and trigger the rewrite.
            runSync = !tagsData.equals(discoverableData);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        if (runSync) {
            try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
                using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                    DSLContext transactionDsl = configuration.dsl();
                    // All existing rows are deleted first and then re-inserted from the JSON,
                    // inside one transaction, so readers never see a half-replaced set. The INSERT
                    // … SELECT lists no target columns, so the select's order (id, key, value,
                    // type) must follow ORCHID_TAG's column order.
                    deleteOrchidTags(orchidId, transactionDsl);
                    transactionDsl.dsl().insertInto(ORCHID_TAG)
                            .select(selectForTagsFromDiscoverableOrchid(orchidId, transactionDsl)).execute();
                });
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes every tag row of the recorder regardless of key, value or type. It runs only inside
     * the caller's transaction.
     */
    private void deleteOrchidTags(UUID orchidId, DSLContext dslContext) {
        dslContext.deleteFrom(ORCHID_TAG).where(ORCHID_TAG.ORCHIDID.eq(orchidId)).execute();
    }

    @Override
    public List<OrchidTag> getOrchidTags(UUID orchidId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return getOrchidTags(orchidId, using(JooqConfigProvider.create(readerConnection.get())));
        }
    }

    /**
     * Selects only key, value and type. The recorder id is not filled into the returned objects.
     */
    private List<OrchidTag> getOrchidTags(UUID orchidId, DSLContext dslContext) {
        return dslContext.select(ORCHID_TAG.TAGKEY, ORCHID_TAG.TAGVALUE, ORCHID_TAG.TAGTYPE).from(ORCHID_TAG).where(ORCHID_TAG.ORCHIDID.eq(orchidId)).fetchInto(OrchidTag.class);
    }

    private List<OrchidTag> getTagsFromOrchidDiscoverable(UUID orchidId, DSLContext dslContext) {
        return selectForTagsFromDiscoverableOrchid(orchidId, dslContext).fetchInto(OrchidTag.class);
    }

    /**
     * Expands the "$.tags" array of DISCOVERABLEORCHID into rows with SQLite's json_each,
     * correlated with the ORCHID row listed before it. The type defaults to "manual" when an
     * element has none. For example, [{"key":"zone"},{"key":"site","value":"north","type":"x"}]
     * yields (id, zone, NULL, manual) and (id, site, north, x). A recorder with no tags array
     * yields no rows.
     */
    private org.jooq.SelectConditionStep<Record4<UUID, String, String, String>> selectForTagsFromDiscoverableOrchid(UUID orchidId, DSLContext dslContext) {
        Table<Record> TAGS_JSON_ARRAY = table("json_each(DiscoverableOrchid, '$.tags')").as("tag_data");
        Field<String> TAG_KEY = field("json_extract(tag_data.value, \"$.key\")", String.class).as("tagkey");
        Field<String> TAG_VALUE = field("json_extract(tag_data.value, \"$.value\")", String.class).as("tagvalue");
        Field<String> TAG_TYPE = field("coalesce(json_extract(tag_data.value, \"$.type\"), \"manual\")", String.class).as("tagtype");
        return dslContext
                .select(ORCHID.ID, TAG_KEY, TAG_VALUE, TAG_TYPE)
                .from(ORCHID, TAGS_JSON_ARRAY)
                .where(ORCHID.ID.eq(orchidId));
    }

    /**
     * Groups the flat rows into recorder → camera UUID → TaggedCamera, adding one tag per row. The
     * lookup by Orchid relies on its equals and hashCode to put all rows of a recorder into one
     * bucket. Each list is copied from a HashMap, so camera order within a recorder is not
     * defined. For example, rows (R, C1, t1), (R, C1, t2), (S, -, -) give {R: [C1 with t1, t2], S:
     * []}.
     */
    private Map<Orchid, List<TaggedCamera>> convertToOrchidsAndTaggedCameras(Result<Record3<OrchidRecord, CameraRecord, CameraTagRecord>> orchidCameraTagResult) {
        Map<Orchid, Map<UUID, TaggedCamera>> orchidTaggedCameraMap = new HashMap<>();
        for (Record3<OrchidRecord, CameraRecord, CameraTagRecord> item : orchidCameraTagResult) {
            Orchid orchid = item.component1().into(Orchid.class);
            Map<UUID, TaggedCamera> cameraMap;
            if (orchidTaggedCameraMap.containsKey(orchid)) {
                cameraMap = orchidTaggedCameraMap.get(orchid);
            } else {
                cameraMap = new HashMap<>();
                orchidTaggedCameraMap.put(orchid, cameraMap);
            }
            Camera camera = item.component2().into(Camera.class);
            // Rows from the no-camera branch produce a Camera with no id. Such a row still
            // registers its recorder, with an empty camera list, but adds no camera.
            if (camera != null && camera.getId() != null) {
                UUID cameraUUID = camera.getId();
                TaggedCamera taggedCamera;
                if (cameraMap.containsKey(cameraUUID)) {
                    taggedCamera = cameraMap.get(cameraUUID);
                } else {
                    taggedCamera = new TaggedCamera(camera, new ArrayList<>());
                    cameraMap.put(cameraUUID, taggedCamera);
                }
                CameraTag cameraTag = item.component3().into(CameraTag.class);
                // An untagged camera comes through the left join as a tag with no camera UUID, and
                // such a tag is skipped so the camera's tag list stays empty.
                if (cameraTag != null && cameraTag.getCamerauuid() != null) {
                    taggedCamera.tags().add(cameraTag);
                }
            }
        }
        return orchidTaggedCameraMap.entrySet()
                .stream().collect(Collectors.toMap(Map.Entry::getKey,
                        e -> new ArrayList<>(e.getValue().values()),
                        (a, b) -> a, HashMap::new));
    }

    /**
     * Counts ORCHID_TAG rows per (key, value, type). nullif folds an empty-string value into NULL,
     * so "" and NULL form one group, while a whitespace-only value forms its own. Errors are
     * logged and return null.
     */
    @Override
    public TagsResponse getUniqueTagsWithCount() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Field<String> keySelect = ORCHID_TAG.TAGKEY.as("key");
            Field<String> valueSelect = nullif(ORCHID_TAG.TAGVALUE, "").as("value");
            Field<String> typeSelect = ORCHID_TAG.TAGTYPE.as("type");
            List<TagDto> tags = using(JooqConfigProvider.create(readerConnection.get()))
                    .select(keySelect, valueSelect, typeSelect, count().as("resourceCount"))
                    .from(ORCHID_TAG)
                    .groupBy(keySelect, valueSelect, typeSelect)
                    .stream().map(item -> new TagDto(item.value1(), item.value2(), TagTypeDto.getByValue(item.value3()), item.value4()))
                    .toList();
            return new TagsResponse(tags);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Lists every AI object type ordered by model, then type, then id, and maps each one into an
     * OrchidAiObjectDto. The Optional guard turns a null fetch result into an empty list.
     */
    public List<OrchidAiObjectDto> getAiObjectTypes() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<OrchidAiObjectType> aiObjectTypes = using(JooqConfigProvider.create(readerConnection.get())).selectFrom(Tables.ORCHID_AI_OBJECT_TYPE)
                    .orderBy(Tables.ORCHID_AI_OBJECT_TYPE.MODEL.asc(),
                            Tables.ORCHID_AI_OBJECT_TYPE.TYPE.asc(),
                            Tables.ORCHID_AI_OBJECT_TYPE.ID.asc())
                    .fetchInto(OrchidAiObjectType.class);

            return Optional.ofNullable(aiObjectTypes).orElse(Collections.emptyList())
                    .stream().map(aiObject -> new OrchidAiObjectDto(aiObject.getId(), aiObject.getModel(), aiObject.getType()))
                    .toList();
        }
    }

    /**
     * Event subscription form of the tag summary. countDistinct counts each subscription once per
     * group even if it carries the same tag twice. Results are ordered by key, then value.
     */
    @Override
    public TagsResponse getUniqueEventSubscriptionTagsWithCount() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Field<String> keySelect = EVENT_SUBSCRIPTION_TAG.TAGKEY.as("key");
            Field<String> valueSelect = nullif(EVENT_SUBSCRIPTION_TAG.TAGVALUE, "").as("value");
            Field<String> typeSelect = EVENT_SUBSCRIPTION_TAG.TAGTYPE.as("type");
            List<TagDto> tags = using(JooqConfigProvider.create(readerConnection.get()))
                    .select(keySelect, valueSelect, typeSelect, countDistinct(EVENT_SUBSCRIPTION_TAG.EVENTSUBSCRIPTIONID).as("resourceCount"))
                    .from(EVENT_SUBSCRIPTION_TAG)
                    .groupBy(keySelect, valueSelect, typeSelect)
                    .orderBy(keySelect.asc(), valueSelect.asc())
                    .stream().map(item -> new TagDto(item.value1(), item.value2(), TagTypeDto.getByValue(item.value3()), item.value4()))
                    .toList();
            return new TagsResponse(tags);
        }
    }

    /**
     * Returns the ids of recorders that carry the tag. A blank tagValue matches stored NULL or
     * blank values. A null tagType throws inside the try block, which is logged and returns null
     * like any other error.
     */
    @Override
    public DetailedRecorderTagResponse getOrchidsWithTag(String tagKey, String tagValue, TagTypeDto tagType) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Condition valueQuery = createNullOrEmptyCondition(ORCHID_TAG.TAGVALUE, tagValue);
            List<UUID> recorderIds = using(JooqConfigProvider.create(readerConnection.get()))
                    .select(ORCHID_TAG.ORCHIDID)
                    .from(ORCHID_TAG)
                    .where(ORCHID_TAG.TAGKEY.eq(tagKey).and(ORCHID_TAG.TAGTYPE.eq(tagType.getValue())).and(valueQuery))
                    .fetchInto(UUID.class);
            return new DetailedRecorderTagResponse(recorderIds);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Joins tag rows to their subscriptions and returns each match ordered by recorder id and then
     * subscription number. A subscription with several matching tag rows is listed once per row.
     * Exceptions propagate.
     */
    @Override
    public DetailedEventSubscriptionTagResponse getEventSubscriptionsWithTag(String tagKey, String tagValue, TagTypeDto tagType) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            Condition valueQuery = createNullOrEmptyCondition(EVENT_SUBSCRIPTION_TAG.TAGVALUE, tagValue);
            List<DetailedEventSubscriptionResponse> subscriptions =
                    using(JooqConfigProvider.create(readerConnection.get()))
                            .select(EVENT_SUBSCRIPTION.ORCHIDID,
                                    EVENT_SUBSCRIPTION.SUBSCRIPTIONID,
                                    EVENT_SUBSCRIPTION.NAME)
                            .from(EVENT_SUBSCRIPTION_TAG)
                            .join(EVENT_SUBSCRIPTION).on(EVENT_SUBSCRIPTION.ID.eq(EVENT_SUBSCRIPTION_TAG.EVENTSUBSCRIPTIONID))
                            .where(EVENT_SUBSCRIPTION_TAG.TAGKEY.eq(tagKey)
                                    .and(EVENT_SUBSCRIPTION_TAG.TAGTYPE.eq(tagType.getValue()))
                                    .and(valueQuery))
                            .orderBy(EVENT_SUBSCRIPTION.ORCHIDID.asc(), EVENT_SUBSCRIPTION.SUBSCRIPTIONID.asc())
                            .fetchInto(DetailedEventSubscriptionResponse.class);
            return new DetailedEventSubscriptionTagResponse(subscriptions);
        }
    }

    /**
     * Lists every subscription, with no tag filter, in the same order as
     * getEventSubscriptionsWithTag.
     */
    @Override
    public DetailedEventSubscriptionTagResponse getAllEventSubscriptions() {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            List<DetailedEventSubscriptionResponse> subscriptions =
                    using(JooqConfigProvider.create(readerConnection.get()))
                            .select(EVENT_SUBSCRIPTION.ORCHIDID,
                                    EVENT_SUBSCRIPTION.SUBSCRIPTIONID,
                                    EVENT_SUBSCRIPTION.NAME)
                            .from(EVENT_SUBSCRIPTION)
                            .orderBy(EVENT_SUBSCRIPTION.ORCHIDID.asc(), EVENT_SUBSCRIPTION.SUBSCRIPTIONID.asc())
                            .fetchInto(DetailedEventSubscriptionResponse.class);
            return new DetailedEventSubscriptionTagResponse(subscriptions);
        }
    }

    /**
     * Returns null when nothing matches, and fetchOneInto throws if the recorder id and
     * subscription number match more than one row.
     */
    public EventSubscription getEventSubscription(UUID orchidId, Integer subscriptionId) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get())).selectFrom(EVENT_SUBSCRIPTION)
                    .where(EVENT_SUBSCRIPTION.ORCHIDID.eq(orchidId))
                    .and(EVENT_SUBSCRIPTION.SUBSCRIPTIONID.eq(subscriptionId))
                    .fetchOneInto(EventSubscription.class);
        }
    }

    /**
     * Replaces all subscriptions of one recorder inside one transaction: they are deleted first
     * and the new list is then batch-inserted. A null or empty list only deletes. Each
     * subscription is stored under the orchidId argument whatever recorder it names itself. Tag
     * rows are inserted with the subscription id carried by each tag, so it must match one of the
     * inserted subscriptions. Values are positional and must follow each table's column order.
     */
    @Override
    public void createOrReplaceEventSubscriptions(UUID orchidId, List<EventSubscriptionWithTags> subscriptions) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
                DSLContext dslContext = configuration.dsl();
                dslContext.deleteFrom(EVENT_SUBSCRIPTION)
                        .where(EVENT_SUBSCRIPTION.ORCHIDID.eq(orchidId))
                        .execute();
                if (subscriptions != null && !subscriptions.isEmpty()) {
                    dslContext.batchInsert(subscriptions.stream().map(EventSubscriptionWithTags::subscription)
                            .map(subscription -> dslContext.newRecord(EVENT_SUBSCRIPTION)
                                    .values(subscription.getId(),
                                            orchidId,
                                            subscription.getSubscriptionid(),
                                            subscription.getName(),
                                            subscription.getType(),
                                            subscription.getCategoryid()))
                            .toList()).execute();
                    List<EventSubscriptionTagRecord> tagRecords = subscriptions.stream()
                            .flatMap(subscription -> subscription.tags().stream())
                            .map(tag -> dslContext.newRecord(EVENT_SUBSCRIPTION_TAG)
                                    .values(tag.getEventsubscriptionid(),
                                            tag.getTagkey(),
                                            tag.getTagvalue(),
                                            tag.getTagtype())).toList();
                    // The tag batch is skipped when no subscription carries tags, so no empty
                    // batch is sent.
                    if (!tagRecords.isEmpty()) {
                        dslContext.batchInsert(tagRecords).execute();
                    }
                }
            });
        }
    }

    /**
     * Admin search with no access check. The left join keeps recorders that have no cameras, and
     * GROUP BY ID folds the one-row-per-camera join back to one row per recorder. The search term
     * matches anywhere in the recorder name, a camera name or a camera IP address. Any % or _ in
     * the term acts as a LIKE wildcard because it is not escaped.
     */
    public List<OrchidLite2> getOrchidLite(final String searchTerm) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.VERSIONNUM,
                            ORCHID.URI)
                    .from(ORCHID)
                    .leftJoin(CAMERA).on(ORCHID.ID.eq(CAMERA.ORCHIDID))
                    .where(searchTerm != null ? orchidLiteAdminSearchWhereClause(searchTerm) : DSL.noCondition())
                    .groupBy(ORCHID.ID)
                    .fetchInto(OrchidLite2.class);
        }
    }

    /**
     * Per-user form of the search. It only returns recorders that the access view links to the
     * user, and a null userId is rejected before any query runs.
     */
    public List<OrchidLite2> getOrchidLite(String userId, String searchTerm) {
        if (userId == null) {
            throw new IllegalArgumentException("userId cannot be null!");
        }

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.VERSIONNUM,
                            ORCHID.URI)
                    .from(CAMERA_ACCESS_VIEW)
                    .join(ORCHID).on(CAMERA_ACCESS_VIEW.ORCHIDID.eq(ORCHID.ID))
                    .leftJoin(CAMERA).on(ORCHID.ID.eq(CAMERA.ORCHIDID))
                    .where(CAMERA_ACCESS_VIEW.USERID.equal(userId)
                            .and(searchTerm != null ? orchidLiteUserSearchWhereClause(searchTerm) : DSL.noCondition()))
                    .groupBy(ORCHID.ID)
                    .fetchInto(OrchidLite2.class);
        }
    }

    /**
     * Security-group form of the search. The inner join to CAMERA leaves out recorders with no
     * cameras, and selectDistinct, not GROUP BY, collapses the per-camera rows.
     */
    public List<OrchidLite2> getOrchidLiteWithCAT(List<UUID> securityGroupIds, String searchTerm) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(readerConnection.get()))
                    .selectDistinct(ORCHID.ID,
                            ORCHID.NAME,
                            ORCHID.ISAVAILABLE,
                            ORCHID.FAILUREREASON,
                            ORCHID.VERSIONNUM,
                            ORCHID.URI)
                    .from(ORCHID)
                    .join(CAMERA).on(ORCHID.ID.eq(CAMERA.ORCHIDID))
                    .where(CameraAccessQueryHelper.hasOrchidAccess(securityGroupIds)
                            .and(searchTerm != null ? orchidLiteUserSearchWhereClauseWithCAT(searchTerm, securityGroupIds) : DSL.noCondition()))
                    .fetchInto(OrchidLite2.class);
        }
    }

    /**
     * A recorder-name match needs no camera. A camera name or IP match counts only on the row
     * where the access view's camera UUID is that camera, so matches on cameras outside the user's
     * access do not qualify a recorder.
     */
    private Condition orchidLiteUserSearchWhereClause(String searchTerm) {
        return ORCHID.NAME.like("%" + searchTerm + "%")
                .or(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(CAMERA.ID).and(CAMERA.NAME.like("%" + searchTerm + "%"))
                        .or(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(CAMERA.ID).and(CAMERA.IPADDRESS.like("%" + searchTerm + "%"))));
    }

    /**
     * Same shape as the per-user clause, with hasCameraAccess for the security groups taking the
     * place of the access view's camera link.
     */
    private Condition orchidLiteUserSearchWhereClauseWithCAT(String searchTerm, List<UUID> securityGroupIds) {
        return ORCHID.NAME.like("%" + searchTerm + "%")
                .or(CameraAccessQueryHelper.hasCameraAccess(securityGroupIds).and(CAMERA.NAME.like("%" + searchTerm + "%"))
                        .or(CameraAccessQueryHelper.hasCameraAccess(securityGroupIds).and(CAMERA.IPADDRESS.like("%" + searchTerm + "%"))));
    }

    /**
     * Substring match on recorder name, camera name or camera IP address, with no restriction by
     * access.
     */
    private Condition orchidLiteAdminSearchWhereClause(String searchTerm) {
        return ORCHID.NAME.like("%" + searchTerm + "%")
                .or(CAMERA.NAME.like("%" + searchTerm + "%")
                        .or(CAMERA.IPADDRESS.like("%" + searchTerm + "%")));
    }

    /**
     * Reads "$.enabled" from each camera's ANALYTICS JSON, treats a missing value as 0, casts it
     * to an integer and sums. For example, {"enabled":1}, {"enabled":0} and {} give 1 + 0 + 0 = 1.
     * A recorder with no joined camera sums a single coalesced 0.
     */
    private static AggregateFunction<BigDecimal> getAiCameraSum() {
        return sum(
                coalesce(
                        jsonValue(CAMERA.ANALYTICS.cast(JSON.class), "$.enabled"),
                                0)
                        .cast(Integer.class));
    }

    /**
     * StringUtils.isBlank is true for null, "" and whitespace-only text. A blank argument
     * therefore matches stored NULL or values that trim to "". For example, "  " matches NULL, ""
     * and " ", while "north" matches only "north".
     */
    private Condition createNullOrEmptyCondition(Field<String> tagValueField, String tagValue) {
        if (StringUtils.isBlank(tagValue)) {
            return tagValueField.isNull().or(trim(tagValueField).eq(""));
        } else {
            return tagValueField.eq(tagValue);
        }
    }

}
