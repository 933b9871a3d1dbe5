/*
 * Reads and writes rows of the camera preview table in a SQLite database through jOOQ, taking a
 * reader connection from the pool for queries and a writer connection for inserts, updates and
 * deletes, each released by try-with-resources when the method returns. A preview is soft-deleted
 * by clearing its camera id, listed later by getPreviewsMarkedForDelete and removed by
 * deletePreview or deletePreviews. Setting isupdating to 1 hides a preview from the orchid-scoped
 * queries, which match only rows whose flag is 0. The two "created before" methods share one
 * limited query built by selectExpiredPreviews.
 */
package com.melsalor.fusion.camera;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.db.tables.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraPreviewJooq;

import java.sql.Connection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.jooq.Select;
import org.jooq.impl.DSL;

import static com.melsalor.fusion.db.tables.CameraPreviewJooq.CAMERA_PREVIEW;
import static org.jooq.SQLDialect.SQLITE;
import static org.jooq.impl.DSL.field;

public class CameraPreviewRepository {

    /**
     * Pool that hands out separate reader and writer connections; every method borrows one per
     * call and holds none between calls.
     */
    private ConnectionPoolManager cpm;

    public CameraPreviewRepository(ConnectionPoolManager connectionPoolManager) {
        this.cpm = connectionPoolManager;
    }

    /**
     * True when at least one preview of a camera in the given orchid has isupdating 0 and
     * createdon at or below compareTime; with compareTime 1000, a row created at 1000 counts
     * because the comparison is inclusive.
     */
    public boolean containsPreviewCreatedBefore(UUID orchidId, Long compareTime) {
        try (var readerConnection = cpm.getReaderConnection()) {
            boolean containsNonStalePreview = DSL.using(readerConnection.get(), SQLITE)
                    .fetchExists(selectExpiredPreviews(readerConnection.get(), orchidId, compareTime));
            return containsNonStalePreview;
        }
    }

    /**
     * Uses the same filter as containsPreviewCreatedBefore; the limit of one row keeps
     * fetchOptionalInto from failing on several matches, but with no ordering, which matching row
     * comes back is not fixed.
     */
    public Optional<CameraPreviewJooq> getSinglePreviewCreatedBefore(UUID orchidId, Long compareTime){
        try (var readerConnection = cpm.getReaderConnection()) {
            Optional<CameraPreviewJooq> cameraPreviewOpt = selectExpiredPreviews(
                    readerConnection.get(), orchidId, compareTime
            ).fetchOptionalInto(CameraPreviewJooq.class);
            return cameraPreviewOpt;
        }
    }

    /**
     * No join to the camera table here, since an inner join would drop exactly these rows, whose
     * camera id is null after markPreviewForDeletion.
     */
    public List<CameraPreviewJooq> getPreviewsMarkedForDelete() {
        try (var readerConnection = cpm.getReaderConnection()) {
            List<CameraPreviewJooq> markedForDeletion = DSL.using(readerConnection.get(), SQLITE)
                    .select()
                    .from(CAMERA_PREVIEW)
                    .where(CAMERA_PREVIEW.CAMERAID.isNull())
                    .fetchInto(CameraPreviewJooq.class);
            return markedForDeletion;
        }
    }

    /**
     * The inner join follows the key from preview to camera, so previews with a null camera id
     * fall out along with those flagged as updating.
     */
    public List<UUID> getPreviewsIdsByOrchid(UUID orchidId) {
        try (var readerConnnection = cpm.getReaderConnection()) {
            List<UUID> cameraPreviews = DSL.using(readerConnnection.get(), SQLITE)
                    .select(CAMERA_PREVIEW.ID)
                    .from(CAMERA_PREVIEW)
                    .join(Camera.CAMERA).onKey()
                    .where(
                            Camera.CAMERA.ORCHIDID.eq(orchidId)
                            .and(CAMERA_PREVIEW.ISUPDATING.eq(0))
                    )
                    .fetchInto(UUID.class);
            return cameraPreviews;
        }
    }
    /**
     * The selected column is named at run time by previewSize and passed as a plain field name;
     * the result is empty when the camera has no preview, and jOOQ throws if more than one row
     * matches.
     */
    public Optional<String> getPreviewPath(UUID cameraId, PreviewSize previewSize) {
        try (var readerConnection = cpm.getReaderConnection()) {
            Optional<String> pathString = DSL.using(readerConnection.get(), SQLITE)
                    .select(field(previewSize.getTableFieldString()))
                    .from(CAMERA_PREVIEW)
                    .join(Camera.CAMERA).onKey()
                    .where(CAMERA_PREVIEW.CAMERAID.equal(cameraId))
                    .fetchOptionalInto(String.class);

            return pathString;
        }
    }

    /**
     * Copies every column from the given record, so the caller must supply the id, createdon and
     * isupdating values.
     */
    public void createPreview(CameraPreviewJooq cameraPreviewJooq) {
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .insertInto(CAMERA_PREVIEW)
                    .set(CAMERA_PREVIEW.ID, cameraPreviewJooq.getId())
                    .set(CAMERA_PREVIEW.CAMERAID, cameraPreviewJooq.getCameraid())
                    .set(CAMERA_PREVIEW.LARGEIMAGEPATH, cameraPreviewJooq.getLargeimagepath())
                    .set(CAMERA_PREVIEW.SMALLIMAGEPATH, cameraPreviewJooq.getSmallimagepath())
                    .set(CAMERA_PREVIEW.CHIPIMAGEPATH, cameraPreviewJooq.getChipimagepath())
                    .set(CAMERA_PREVIEW.CREATEDON, cameraPreviewJooq.getCreatedon())
                    .set(CAMERA_PREVIEW.ISUPDATING, cameraPreviewJooq.getIsupdating())
                    .execute();
        }
    }

    /**
     * Clears the camera id instead of deleting, keeping the row for a later cleanup that finds it
     * through getPreviewsMarkedForDelete.
     */
    public void markPreviewForDeletion(UUID cameraPreviewId) {
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .update(CAMERA_PREVIEW)
                    .setNull(CAMERA_PREVIEW.CAMERAID)
                    .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                    .execute();
        }
    }

    /**
     * Flags the preview so the orchid-scoped queries skip it; nothing in this class sets the flag
     * back to 0.
     */
    public void markPreviewAsUpdating(UUID cameraPreviewId) {
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .update(CAMERA_PREVIEW)
                    .set(CAMERA_PREVIEW.ISUPDATING, 1)
                    .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                    .execute();
        }
    }

    /**
     * Batch form of markPreviewAsUpdating, one UPDATE with an IN list; ids with no row are
     * ignored.
     */
    public void markPreviewsAsUpdating(Set<UUID> cameraPreviewIds) {
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .update(CAMERA_PREVIEW)
                    .set(CAMERA_PREVIEW.ISUPDATING, 1)
                    .where(CAMERA_PREVIEW.ID.in(cameraPreviewIds))
                    .execute();
        }
    }

    /**
     * Removes all rows whose id is in the set in one statement; ids that match nothing are
     * ignored.
     */
    public void deletePreviews(Set<UUID> cameraPreviewIds){
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .deleteFrom(CAMERA_PREVIEW)
                    .where(CAMERA_PREVIEW.ID.in(cameraPreviewIds))
                    .execute();
        }
    }

    public void deletePreview(UUID cameraPreviewId){
        try (var writerConnection = cpm.getWriterConnection()) {
            DSL.using(writerConnection.get(), SQLITE)
                    .deleteFrom(CAMERA_PREVIEW)
                    .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                    .execute();
        }
    }

    public  Optional<CameraPreviewJooq> getPreviewById(UUID cameraPreviewId){
        try (var readerConnection = cpm.getReaderConnection()) {
            Optional<CameraPreviewJooq> cameraPreview = DSL.using(readerConnection.get(), SQLITE)
                    .select()
                    .from(CAMERA_PREVIEW)
                    .where(CAMERA_PREVIEW.ID.eq(cameraPreviewId))
                    .fetchOptionalInto(CameraPreviewJooq.class);
            return cameraPreview;
        }
    }

    /**
     * Builds the query without running it, so each caller executes it on the connection it
     * borrowed; the selected columns match the record's fields so it can be fetched into
     * CameraPreviewJooq.
     */
    private Select<?> selectExpiredPreviews(Connection readerConnection, UUID orchidId, Long compareTime) {
        return DSL.using(readerConnection, SQLITE)
                .select(
                        CAMERA_PREVIEW.ID,
                        CAMERA_PREVIEW.CAMERAID,
                        CAMERA_PREVIEW.SMALLIMAGEPATH,
                        CAMERA_PREVIEW.CHIPIMAGEPATH,
                        CAMERA_PREVIEW.LARGEIMAGEPATH,
                        CAMERA_PREVIEW.CREATEDON,
                        CAMERA_PREVIEW.ISUPDATING
                )
                .from(CAMERA_PREVIEW)
                .join(Camera.CAMERA).onKey()
                .where(
                        Camera.CAMERA.ORCHIDID.eq(orchidId)
                        .and(CAMERA_PREVIEW.ISUPDATING.eq(0))
                        .and(CAMERA_PREVIEW.CREATEDON.le(compareTime))
                )
                .limit(1);
    }


}
