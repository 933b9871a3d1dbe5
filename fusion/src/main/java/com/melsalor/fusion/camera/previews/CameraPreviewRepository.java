/*
 * Reads and writes camera preview rows with jOOQ, using a pooled reader connection for queries and
 * a writer connection for changes; try-with-resources closes each one. A preview's createdOn also
 * marks where the row is in its lifecycle. markPreviewsAsStale sets it to 0 so that stale queries
 * pick the row up. updateWithNewPreviews detaches a camera's old previews by nulling cameraId and
 * stamping the delete time, and getDeletableCameraPreviewIdList later finds those rows. Multi-step
 * writes run in one jOOQ transaction so they commit or roll back together.
 */
package com.melsalor.fusion.camera.previews;

import static com.melsalor.fusion.db.tables.Camera.CAMERA;
import static com.melsalor.fusion.db.tables.CameraPreviewJooq.CAMERA_PREVIEW;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.CameraPreviewJooq;
import com.melsalor.fusion.utility.JooqConfigProvider;

import java.sql.Connection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Select;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the only state is the connection
 * pool manager.
 */
@Component
@Scope("prototype")
public class CameraPreviewRepository
{
    private ConnectionPoolManager cpm;

    public CameraPreviewRepository(ConnectionPoolManager connectionPoolManager)
    {
        this.cpm = connectionPoolManager;
    }

    /**
     * Wraps the shared stale-preview select in an EXISTS query, so it answers as soon as one row
     * matches without fetching the ids.
     */
    public boolean containsStalePreview(UUID orchidId, long compareTime, boolean includeProxyOnlyCameras)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .fetchExists(
                    selectStalePreviews(readerConnection.get(), orchidId, includeProxyOnlyCameras, compareTime)
                );
        }
    }

    public void createPreview(CameraPreviewJooq cameraPreviewJooq)
    {
        try (QuietClose<Connection> writerConnection = cpm.getWriterConnection()) {
            createPreview(cameraPreviewJooq, DSL.using(JooqConfigProvider.create(writerConnection.get())));
        }
    }

    public void bulkCreatePreview(List<CameraPreviewJooq> cameraPreviews)
    {
        try (QuietClose<Connection> writerConnection = cpm.getWriterConnection()) {
            // All inserts share one transaction, so any failing insert rolls back the whole batch.
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration ->
            {
                for (var cameraPreview : cameraPreviews) {
                    createPreview(cameraPreview, configuration.dsl());
                }
            });
        }
    }

    /**
     * Points an existing preview row at the camera and detaches the camera's previous previews. It
     * does nothing when no row has the given id.
     */
    public void updateWithNewPreviews(CameraPreviewJooq cameraPreviewJooq, long timeMarkedDelete)
    {
        try (QuietClose<Connection> writerConnection = cpm.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration ->
            {
                if (recordExists(cameraPreviewJooq.getId(), configuration.dsl())) {
                    // The order matters: markPreviewForDeletion matches rows by cameraId, so
                    // running it after updatePreview would also detach the row that was just
                    // attached.
                    markPreviewForDeletion(cameraPreviewJooq.getCameraid(), timeMarkedDelete, configuration.dsl());
                    updatePreview(cameraPreviewJooq, configuration.dsl());
                }
            });
        }
    }

    /**
     * Sets createdOn to 0 for this orchid's previews created at or before compareTime, so any
     * later stale check with a non-negative compareTime selects them. For example, with
     * compareTime 1000 a row at 900 becomes 0 and a row at 1100 is left untouched.
     */
    public void markPreviewsAsStale(UUID orchidId, long compareTime)
    {
        try (QuietClose<Connection> writerConnection = cpm.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                .update(CAMERA_PREVIEW)
                .set(CAMERA_PREVIEW.CREATEDON, 0L)
                .where(CAMERA_PREVIEW.CREATEDON.le(compareTime))
                .and(CAMERA_PREVIEW.CAMERAID.in(
                    DSL.select(CAMERA.ID)
                        .from(CAMERA)
                        .where(CAMERA.ORCHIDID.eq(orchidId))
                ))
                .execute();
        }
    }

    public void deletePreview(UUID cameraPreviewId)
    {
        try (QuietClose<Connection> writerConnection = cpm.getWriterConnection()) {
            DSL.using(JooqConfigProvider.create(writerConnection.get()))
                .deleteFrom(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                .execute();
        }
    }

    public Optional<CameraPreviewJooq> getPreviewById(UUID cameraPreviewId)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            Optional<CameraPreviewJooq> cameraPreview = DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select()
                .from(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                .fetchOptionalInto(CameraPreviewJooq.class);

            return cameraPreview;
        }
    }

    public List<UUID> getStaledCameraPreviewIdList(UUID orchidId, long compareTime, boolean includeProxyOnlyCameras)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            return selectStalePreviews(
                readerConnection.get(), orchidId, includeProxyOnlyCameras, compareTime
            ).fetchInto(UUID.class);
        }
    }

    /**
     * Only detached rows (null cameraId) qualify, and only those whose createdOn, which
     * markPreviewForDeletion set to the mark time, is at or before compareTime.
     */
    public List<UUID> getDeletableCameraPreviewIdList(long compareTime)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(CAMERA_PREVIEW.ID)
                .from(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.CAMERAID.isNull()
                    .and(CAMERA_PREVIEW.CREATEDON.le(compareTime)))
                .fetchInto(UUID.class);
        }
    }

    public List<UUID> getCameraIdsWithNoPreview()
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            // The left join keeps cameras that have no matching preview, and the null preview id
            // filter leaves only those cameras.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(CAMERA.ID)
                .from(CAMERA)
                .leftJoin(CAMERA_PREVIEW)
                .on(CAMERA.ID.eq(CAMERA_PREVIEW.CAMERAID))
                .where(CAMERA_PREVIEW.ID.isNull())
                .fetchInto(UUID.class);
        }
    }

    /**
     * The image column is chosen by previewSize's field string and read together with createdOn.
     * An empty Optional means the camera has no preview row, and jOOQ throws if the camera has
     * more than one.
     */
    public Optional<PreviewImageRepositoryData> getPreviewData(UUID cameraId, PreviewSize previewSize)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(CAMERA_PREVIEW.CREATEDON, DSL.field(previewSize.getTableFieldString()))
                .from(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.CAMERAID.eq(cameraId))
                .fetchOptionalInto(PreviewImageRepositoryData.class);
        }
    }

    public int getPreviewCount()
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            // COUNT always yields exactly one row, so fetchOne has a value to unbox.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(DSL.count())
                .from(CAMERA_PREVIEW)
                .fetchOne(0, int.class);
        }
    }

    public List<String> getCameraPathsAsList(UUID cameraId)
    {
        try (QuietClose<Connection> readerConnection = cpm.getReaderConnection()) {
            // Each row adds its large path and then its small path, so the list holds two entries
            // per preview row and may contain nulls.
            return DSL.using(JooqConfigProvider.create(readerConnection.get()))
                .select(CAMERA_PREVIEW.LARGEIMAGEPATH, CAMERA_PREVIEW.SMALLIMAGEPATH)
                .from(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.CAMERAID.eq(cameraId))
                .fetch().stream()
                .flatMap(r -> Stream.of(
                    r.get(CAMERA_PREVIEW.LARGEIMAGEPATH, String.class),
                    r.get(CAMERA_PREVIEW.SMALLIMAGEPATH, String.class)))
                .toList();
        }
    }

    /**
     * A preview is stale when its camera belongs to the orchid, it was created at or before
     * compareTime, and the camera's primary stream JSON has a recording mode. Cameras in
     * PROXY_ONLY_MODE are excluded unless includeProxyOnlyCameras is true.
     */
    private Select<?> selectStalePreviews(Connection readerConnection,
                                          UUID orchidId, boolean includeProxyOnlyCameras, long compareTime)
    {
        // Reads the mode from the camera's PrimaryStream JSON column with the database's
        // json_extract function, given as raw SQL.
        Field<String> CAMERA_RECORDING_MODE = DSL.field(
            "json_extract(PrimaryStream, \"$.recordingConfiguration.mode\")", String.class);

        Condition proxyFilterCondition = includeProxyOnlyCameras ?
            DSL.noCondition() : CAMERA_RECORDING_MODE.notEqual("PROXY_ONLY_MODE");

        return DSL.using(JooqConfigProvider.create(readerConnection))
            .select(CAMERA_PREVIEW.ID)
            .from(CAMERA_PREVIEW)
            .join(CAMERA).onKey()
            .where(CAMERA.ORCHIDID.eq(orchidId))
            .and(CAMERA_PREVIEW.CREATEDON.le(compareTime))
            .and(CAMERA_RECORDING_MODE.isNotNull())
            .and(proxyFilterCondition);
    }

    /**
     * Shared by the single and bulk create paths, and runs on whichever context the caller passes,
     * so it joins the caller's transaction when given one.
     */
    private void createPreview(CameraPreviewJooq cameraPreviewJooq, DSLContext configuration)
    {
        configuration
            .insertInto(CAMERA_PREVIEW)
            .set(CAMERA_PREVIEW.ID, cameraPreviewJooq.getId())
            .set(CAMERA_PREVIEW.CAMERAID, cameraPreviewJooq.getCameraid())
            .set(CAMERA_PREVIEW.LARGEIMAGEPATH, cameraPreviewJooq.getLargeimagepath())
            .set(CAMERA_PREVIEW.SMALLIMAGEPATH, cameraPreviewJooq.getSmallimagepath())
            .set(CAMERA_PREVIEW.CREATEDON, cameraPreviewJooq.getCreatedon())
            .execute();
    }

    /**
     * Only cameraId and createdOn change; the existing row keeps its image paths.
     */
    private void updatePreview(CameraPreviewJooq cameraPreviewJooq, DSLContext configuration)
    {
        configuration
            .update(CAMERA_PREVIEW)
            .set(CAMERA_PREVIEW.CAMERAID, cameraPreviewJooq.getCameraid())
            .set(CAMERA_PREVIEW.CREATEDON, cameraPreviewJooq.getCreatedon())
            .where(CAMERA_PREVIEW.ID.eq(cameraPreviewJooq.getId()))
            .execute();
    }

    /**
     * Affects every row currently linked to the camera, leaving them unlinked so that
     * getDeletableCameraPreviewIdList returns them once its compareTime reaches timeMarkedDelete.
     */
    private void markPreviewForDeletion(UUID cameraId, long timeMarkedDelete, DSLContext configuration)
    {
        configuration
            .update(CAMERA_PREVIEW)
            .set(CAMERA_PREVIEW.CREATEDON, timeMarkedDelete)
            .setNull(CAMERA_PREVIEW.CAMERAID)
            .where(CAMERA_PREVIEW.CAMERAID.eq(cameraId))
            .execute();
    }

    private boolean recordExists(UUID previewRecordId, DSLContext configuration)
    {
        return configuration.fetchExists(
            DSL.selectFrom(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.ID.eq(previewRecordId))
        );
    }

    private boolean previewExistsForCamera(UUID cameraUuid, DSLContext configuration)
    {
        return configuration.fetchExists(
            DSL.selectFrom(CAMERA_PREVIEW)
                .where(CAMERA_PREVIEW.CAMERAID.eq(cameraUuid))
        );
    }



    /**
     * Holds createdOn and the path for the requested image size, as read by getPreviewData.
     */
    public record PreviewImageRepositoryData(Long createdOn, String relativePathString) { }
}
