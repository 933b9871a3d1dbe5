/*
 * Stores and reads layout rows through jOOQ, taking a reader or writer connection from the pool
 * for each call and closing it when the call ends. Camera and stage-matrix data live in the row as
 * JSON text. The Orchid replacement path reads candidate rows, rewrites both JSON columns in
 * memory through MapperUtil, then saves them with updateLayout. Create, update and single delete
 * fire events asynchronously, but only for perpetual layouts, those with no expiration time; bulk
 * deletes by expiry or by user fire none.
 */
package com.melsalor.fusion.layout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;
import com.melsalor.fusion.endpoints.dtos.LayoutCameraResponseDto;
import com.melsalor.fusion.endpoints.dtos.StageMatrixCameraDto;
import com.melsalor.fusion.endpoints.dtos.StageMatrixDto;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.LayoutAddedEvent;
import com.melsalor.fusion.utility.events.LayoutModifiedEvent;
import com.melsalor.fusion.utility.events.LayoutRemovedEvent;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.NotFoundException;

import java.sql.Connection;
import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.db.tables.Layout.LAYOUT;
import static org.jooq.impl.DSL.using;

@Component
@Scope("prototype")
public class LayoutRepository  {

    private static final Logger LOGGER = LoggerFactory.getLogger(LayoutRepository.class);

    private final IEventService eventService;

    /**
     * Each public method takes its own connection from this pool inside try-with-resources, so no
     * connection outlives a call.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * JSON fragment for one camera entry: a UUID and camera id 3 give
     * {"orchidId":"<uuid>","id":3}. A row matches only if its stored cameras text contains these
     * exact characters, so key order and spacing must equal the stored form.
     */
    private static final String WHERE_CAMERA_QUERY = "{\"orchidId\":\"%s\",\"id\":%s}";

    LayoutRepository(final IEventService eventService,
                            final ConnectionPoolManager connectionPoolManager) {
        this.eventService = eventService;
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Each layout is handled on its own: a JSON or database error is logged and the loop goes on
     * to the next layout, while a NotFoundException thrown by updateLayout is not caught and ends
     * the whole call.
     */
    public void replaceOrchidWithinLayouts(final UUID oldOrchidID, final UUID newOrchidID, final List<CameraMappingEntryDto> cameraMappings) {

        var layouts = getAllLayoutsWithOrchidCamera(oldOrchidID);
        for (var layoutWithOldOrchidID : layouts) {

            try {
                // Both JSON columns are rewritten on the in-memory row first, so the single
                // updateLayout call saves them together and can fire at most one modified event.
                replaceOrchidWithinLayoutCameras(layoutWithOldOrchidID, oldOrchidID, newOrchidID, cameraMappings);
                replaceOrchidWithinLayoutStageMatrix(layoutWithOldOrchidID, oldOrchidID, newOrchidID, cameraMappings);

                updateLayout(layoutWithOldOrchidID);
            } catch (JsonProcessingException e) {
                LOGGER.error("Error parsing Layout with ID '{}' and name '{}' during Orchid ID replacement.", layoutWithOldOrchidID.getId(), layoutWithOldOrchidID.getName(), e);

            } catch (DataAccessException e) {
                LOGGER.error("Error when updating Orchid within Layout with ID '{}' and name '{}'.", layoutWithOldOrchidID.getId(), layoutWithOldOrchidID.getName(), e);
            }
        }

    }

    /**
     * A cell whose camera belongs to the old Orchid takes the first mapping whose old camera id
     * equals its camera id, moving to the new Orchid and new camera id; with no such mapping the
     * cell is cleared by nullify. Empty cells and cells on other Orchids stay as they are.
     */
    private void replaceOrchidWithinLayoutStageMatrix(final Layout layoutWithOldOrchidID, final UUID oldOrchidID, final UUID newOrchidID, final List<CameraMappingEntryDto> cameraMappings) throws JsonProcessingException {
        var stagessType = new TypeReference<List<List<StageMatrixDto>>>() { };
        List<List<StageMatrixDto>> stageMatrixRows = MapperUtil.readValue(layoutWithOldOrchidID.getStagematrix(), stagessType);

        for(List<StageMatrixDto> row : stageMatrixRows) {
            for(StageMatrixDto column : row) {
                if(column.getCamera().isPresent() && column.getCamera().get().getOrchidID().equals(oldOrchidID)) {
                    boolean cameraMapped = false;
                    for (CameraMappingEntryDto mapping : cameraMappings) {
                        if(mapping.oldOrchidCameraID == column.getCamera().get().getOrchidCameraID()) {
                            column.getCamera().get().setOrchidCameraID(mapping.newOrchidCameraID);
                            column.getCamera().get().setOrchidID(newOrchidID);
                            //Reset Stream ID because different cameras will have different stream ids
                            column.getCamera().get().setOrchidCameraStreamID(Optional.empty());

                            cameraMapped = true;
                            break;
                        }
                    }

                    if(!cameraMapped) {
                        column.nullify();
                    }
                }
            }
        }

        // The whole grid is serialized back, untouched cells included.
        layoutWithOldOrchidID.setStagematrix(MapperUtil.writeValueAsString(stageMatrixRows));
    }

    /**
     * Example: with a mapping from 5 to 9, a camera {old Orchid, id 5} becomes {new Orchid, id 9},
     * while {old Orchid, id 7} finds no mapping, keeps the old Orchid and is dropped by the
     * removeIf below. Cameras on other Orchids are untouched.
     */
    private static void replaceOrchidWithinLayoutCameras(final Layout layoutWithOldOrchidID, final UUID oldOrchidID, final UUID newOrchidID, final List<CameraMappingEntryDto> cameraMappings) throws JsonProcessingException {
        var camerasType = new TypeReference<List<LayoutCameraResponseDto>>() { };

        List<LayoutCameraResponseDto> cameras = MapperUtil.readValue(layoutWithOldOrchidID.getCameras(), camerasType);

        //Change cameras
        for (LayoutCameraResponseDto camera : cameras) {
            if(camera.orchidId.equals(oldOrchidID)) {

                // The first matching mapping wins because of the break, as in the stage matrix.
                for (CameraMappingEntryDto mapping : cameraMappings) {
                    if(camera.id == mapping.oldOrchidCameraID) {
                        camera.orchidId = newOrchidID;
                        camera.id = mapping.newOrchidCameraID;
                        break;
                    }
                }


            }
        }
        //remove cameras that still use the old orchid; they could not be mapped and should be removed
        cameras.removeIf(i -> i.orchidId.equals(oldOrchidID));

        layoutWithOldOrchidID.setCameras(MapperUtil.writeValueAsString(cameras));
    }

    /**
     * Returns null when no row has this id.
     */
    public Layout getLayout(final UUID id) {
        if (id == null) throw new NullPointerException();

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {

            return using(JooqConfigProvider.create(readerConnection.get()))
                    .select()
                    .from(LAYOUT)
                    .where(LAYOUT.ID.eq(id))
                    .fetchOneInto(Layout.class);
        }
    }

    /**
     * When no row has this id nothing is deleted and no event fires.
     */
    public void deleteLayout(final UUID id) {
        if (id == null) throw new NullPointerException();

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {

            // Get the layout prior so it can be passed to the event
            Layout deletedLayout = using(JooqConfigProvider.create(writerConnection.get()))
                    .select()
                    .from(LAYOUT)
                    .where(LAYOUT.ID.eq(id))
                    .fetchOneInto(Layout.class);

            int affectedCount = using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(LAYOUT)
                    .where(LAYOUT.ID.eq(id))
                    .execute();

            // The count check comes first, so isPerpetual is only reached after a row was actually
            // deleted.
            if (affectedCount > 0 && isPerpetual(deletedLayout)) {
                eventService.fireAsyncEvent(new LayoutRemovedEvent(deletedLayout));
            }
        }
    }

    /**
     * Deletes rows whose expiration is set and at or before the reference time, and returns how
     * many went; an expiration of 1000 ms against a reference of 1000 ms is deleted. Perpetual
     * rows, with a null expiration, never match, and no events fire.
     */
    public int deleteExpiredLayouts(Instant referenceTime) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            return using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(LAYOUT)
                    .where(LAYOUT.EXPIRATIONMS
                            .isNotNull()
                            .and(LAYOUT.EXPIRATIONMS.lessOrEqual(referenceTime.toEpochMilli()))
                    ).execute();
        }
    }

    /**
     * Finds layouts whose cameras text contains the exact entry built from WHERE_CAMERA_QUERY; no
     * access check is applied here.
     */
    public List<Layout> getLayouts(final UUID orchidId, final int cameraId) {
        if (orchidId == null) throw new NullPointerException();

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return getLayouts(LAYOUT.CAMERAS.contains(String.format(WHERE_CAMERA_QUERY, orchidId.toString(), cameraId)), readerConnection.get());
        }
    }

    public List<Layout> getLayouts(final FusionSubject subject) {
        if (subject == null) throw new NullPointerException();

        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            return getLayouts(hasAccess(subject), readerConnection.get());
        }
    }

    public List<Layout> getPerpetualLayouts(final FusionSubject subject) {
        try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
            var condition = LAYOUT.EXPIRATIONMS
                    .isNull()
                    .and(hasAccess(subject));
            return getLayouts(condition, readerConnection.get());
        }
    }

    private static List<Layout> getLayouts(Condition condition, Connection connection) {
        return using(JooqConfigProvider.create(connection))
                .selectFrom(LAYOUT)
                .where(condition)
                .fetchInto(Layout.class);
    }

    /**
     * Shared is stored as the number 1; a layout is visible when it is shared or when its userid
     * equals the id LegacyLayoutIdHandler derives for the subject.
     */
    private static Condition hasAccess(FusionSubject subject) {
        Condition ownedByUser = LAYOUT.USERID.eq(LegacyLayoutIdHandler.getId(subject));
        Condition shared = LAYOUT.SHARED.eq(1);
        return shared.or(ownedByUser);
    }

    /**
     * Inserts every column, including expiration and playback start, and returns the given object
     * rather than a re-read row. The added event fires only when a row was inserted and the layout
     * has no expiration.
     */
    public Layout createLayout(final Layout layout) {
        if (layout == null) throw new NullPointerException();

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            int affectedLayout = using(JooqConfigProvider.create(writerConnection.get()))
                    .insertInto(LAYOUT)
                    .set(LAYOUT.ID, layout.getId())
                    .set(LAYOUT.NAME, layout.getName())
                    .set(LAYOUT.SHARED, layout.getShared())
                    .set(LAYOUT.USERID, layout.getUserid())
                    .set(LAYOUT.STAGEMATRIX, layout.getStagematrix())
                    .set(LAYOUT.CAMERAS, layout.getCameras())
                    .set(LAYOUT.EXPIRATIONMS, layout.getExpirationms())
                    .set(LAYOUT.PLAYBACKSTARTTIMEMS, layout.getPlaybackstarttimems())
                    .execute();

            if (affectedLayout != 0 && isPerpetual(layout)) {
                eventService.fireAsyncEvent(new LayoutAddedEvent(layout));
            }
        }

        return layout;
    }

    /**
     * The current row is read first, both to reject a missing id with NotFoundException and to
     * keep the old state for the event. Only name, shared, userid, stage matrix and cameras are
     * written; expiration and playback start keep their stored values.
     */
    public Layout updateLayout(final Layout layout) {
        if (layout == null) throw new NullPointerException();

        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            Layout oldLayout = using(JooqConfigProvider.create(writerConnection.get()))
                    .select()
                    .from(LAYOUT)
                    .where(LAYOUT.ID.eq(layout.getId()))
                    .fetchOneInto(Layout.class);

            if (oldLayout == null) {
                throw new NotFoundException();
            }

            int affected = using(JooqConfigProvider.create(writerConnection.get()))
                    .update(LAYOUT)
                    .set(LAYOUT.NAME, layout.getName())
                    .set(LAYOUT.SHARED, layout.getShared())
                    .set(LAYOUT.USERID, layout.getUserid())
                    .set(LAYOUT.STAGEMATRIX, layout.getStagematrix())
                    .set(LAYOUT.CAMERAS, layout.getCameras())
                    .where(LAYOUT.ID.eq(layout.getId()))
                    .execute();

            // After a change the row is read again, so the returned layout and the perpetual check
            // use the stored expiration. When no row was updated, the input object is returned as
            // is.
            if (affected > 0) {
                Layout updatedLayout = using(JooqConfigProvider.create(writerConnection.get()))
                        .select()
                        .from(LAYOUT)
                        .where(LAYOUT.ID.eq(layout.getId()))
                        .fetchOneInto(Layout.class);

                if (updatedLayout == null) {
                    throw new NotFoundException();
                }

                if (isPerpetual(updatedLayout)) {
                    LayoutModifiedEvent layoutModifiedEvent = createLayoutModifiedEvent(oldLayout, updatedLayout);
                    if (layoutModifiedEvent != null) {
                        eventService.fireAsyncEvent(layoutModifiedEvent);
                    }
                }

                return updatedLayout;
            }

            return layout;
        }
    }

    /**
     * Yields an event only when name, shared flag, stage-matrix text or cameras text differ,
     * otherwise null; a change of userid alone gives no event. The JSON columns are compared as
     * raw text, so equal content written differently still counts as a change.
     */
    public LayoutModifiedEvent createLayoutModifiedEvent(final Layout oldLayout, final Layout updatedLayout) {
        boolean fireEvent =
                !oldLayout.getName().equals(updatedLayout.getName())
                        || oldLayout.getShared() != updatedLayout.getShared()
                        || !oldLayout.getStagematrix().equals(updatedLayout.getStagematrix())
                        || !oldLayout.getCameras().equals(updatedLayout.getCameras());

        return fireEvent ? new LayoutModifiedEvent(updatedLayout, oldLayout) : null;
    }

    /**
     * Deletes every layout owned by this user id rather than clearing the owner, and fires no
     * removed events.
     */
    public void removeUserId(final String oldUserId) {
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
            using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(LAYOUT)
                    .where(LAYOUT.USERID.eq(oldUserId))
                    .execute();
        }
    }

    /**
     * Plain substring match of the UUID on the cameras text; it only narrows the rows, and the
     * replace methods then check each camera's orchidId.
     */
    private List<Layout> getAllLayoutsWithOrchidCamera(final UUID oldOrchidID) {
        try (QuietClose<Connection> conn = connectionPoolManager.getReaderConnection()) {
            return using(JooqConfigProvider.create(conn.get()))
                    .select()
                    .from(LAYOUT)
                    .where(LAYOUT.CAMERAS.contains(oldOrchidID.toString()))
                    .fetchInto(Layout.class);
        }
    }

    /**
     * A null expiration marks a layout kept until deleted; only such layouts produce events.
     */
    private static boolean isPerpetual(Layout layoutDb) {
        return layoutDb.getExpirationms() == null;
    }
}
