/*
 * Declares the data operations for cameras and their tags. These cover lookup by orchid UUID and
 * numeric camera id, per-user or location-restricted access lookups, reports, lightweight
 * listings, and reserved tag bookkeeping. Write methods return event objects describing what
 * changed instead of returning nothing.
 */
package com.melsalor.fusion.camera;

import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.cameralite.CameraLite2;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;
import com.melsalor.fusion.db.tables.pojos.CameraTagReserved;
import com.melsalor.fusion.endpoints.dtos.DetailedCameraResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedCameraTagResponse;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsResponse;
import com.melsalor.fusion.endpoints.filter.CameraReportField;
import com.melsalor.fusion.library.ExportSourceStream;
import com.melsalor.fusion.orchid.tagging.TaggedCameraOrchid;
import com.melsalor.fusion.utility.events.AbstractCameraEvent;
import com.melsalor.fusion.utility.events.CameraModifiedEvent;
import com.melsalor.fusion.utility.events.CameraRemovedEvent;
import com.melsalor.fusion.utility.events.Event;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.jooq.DSLContext;

public interface ICameraRepository {
	/**
	 * Takes both the previous and the new camera row, and returns one camera event typed as the
	 * shared abstract base.
	 */
	public AbstractCameraEvent upsertCamera(Camera oldCamera, Camera newCamera) throws SQLException;
	
	public List<CameraRemovedEvent> removeCameras(Collection<Camera> newCameras);
	
	/**
	 * Results come back as modification events, not removal events, for the given orchid UUID.
	 */
	public List<CameraModifiedEvent> markUnavailable(UUID orchidUuid);
	
	/**
	 * Overloaded query: cameras of one orchid, all cameras, or one camera by orchid and numeric
	 * id. The single-camera form returns a bare Camera, not an Optional.
	 */
	public List<Camera> query(UUID orchidUuid);
	
	public List<Camera> query();
	
	public Camera query(UUID orchidUuid, int cameraId);
	
	public UUID getCameraUUID(UUID orchidUuid, int cameraId);
	
	public UUID getCameraUUID(UUID orchidUuid, int cameraId, String cameraName); 
	
	/**
	 * Unlike the other query overloads, this one takes a user UUID and a table name. It wraps the
	 * result in an Optional together with the access rules.
	 */
	public Optional<CameraAccess> query(UUID userId, int cameraId, String tableName);
	
	/**
	 * Variant of the access lookup keyed by orchid UUID and a list of location UUIDs instead of a
	 * user.
	 */
	public Optional<CameraAccess> queryWithCAT(UUID orchidUuid, int cameraId, List<UUID> locationids);
	
	/**
	 * The getBasicInfo overloads return either a list for a user and several numeric camera ids,
	 * or an Optional for one camera UUID or one preview UUID.
	 */
	public List<CameraBasicInfo> getBasicInfo(UUID userId, List<Integer> cameraIds);
	
	public Optional<CameraBasicInfo> getBasicInfo(UUID cameraId);
	
	public Optional<CameraBasicInfo> getBasicInfoByPreviewId(UUID previewId);
	
	/**
	 * Both report methods take the same field list, rollup string and registration flag. The
	 * orchid variant also takes one orchid UUID.
	 */
	public List<CameraReport> getCameraReport(List<CameraReportField> requestedFields, String locationRollup, Boolean ignoreinregistration);
	
	public List<CameraReport> getCameraReportForOrchid(UUID orchidId, List<CameraReportField> requestedFields, String locationRollup, Boolean ignoreinregistration);
	
	public boolean exists(UUID orchidId, Integer cameraId);
	
	public Optional<ExportSourceStream> getExportSourceStream(UUID orchidId, int cameraId);

	public TagsResponse getUniqueTagsWithCount();

	public List<CameraTagReserved> getDistinctReservedTags();

	public List<DetailedCameraResponse> getAllOrchidIdCameraIdPairs();
	
    /**
     * Reserved tag bookkeeping: check by orchid version string, insert a batch, and clear older
     * entries.
     */
    boolean reservedTagsContainsOrchidVersionNum(String orchidVersionNum);

	void createReservedTags(List<CameraTagReserved> reservedTags);

	public void cleanOldReservedTags();

	public DetailedCameraTagResponse getCamerasWithTag(String tagType, String name, TagTypeDto tagTypeDto);

	public DetailedCameraTagResponse getCamerasWithTags(List<StructuredParam> tags, StructuredParam nameOrId);

	/**
	 * Each tag write or delete has two overloads: one takes a caller-supplied jOOQ DSLContext and
	 * one does not. The Alt forms take TaggedCameraOrchid lists instead of CameraTag lists.
	 */
	void createOrReplaceCameraTags(List<CameraTag> tags, DSLContext dslContext);

	void createOrReplaceCameraTags(List<CameraTag> tags);

	void createOrReplaceCameraTagsAlt(List<TaggedCameraOrchid> taggedCameras, DSLContext dslContext);

	void createOrReplaceCameraTagsAlt(List<TaggedCameraOrchid> taggedCameras);

	public void deleteCameraTags(List<CameraTag> tags, DSLContext dslC);

	public void deleteCameraTags(List<CameraTag> tags);

	public void deleteCameraTagsAlt(List<TaggedCameraOrchid> taggedCameras, DSLContext dslContext);

	public void deleteCameraTagsAlt(List<TaggedCameraOrchid> taggedCameras);

	List<TaggedCamera> getTaggedCameras(UUID orchidId);

	List<CameraTag> getTags(UUID orchidUuid);
	
	/**
	 * Combines a camera upsert with its tags, and returns a list of the general Event type rather
	 * than a single camera event.
	 */
	public List<Event> upsertCameraAndTags(Camera oldCamera, Camera newCamera, List<CameraTag> tags);

	public int getCameraCount();

	/**
	 * Lite listings return CameraLite2 rows. Location ids and the search value are passed as
	 * single Strings, not as lists.
	 */
	public List<CameraLite2> getCameraLite(List<UUID> permittedOrchids, String locationIds);

	public List<CameraLite2> getCameraLite(String cameraName, List<UUID> permittedOrchids,
			String searchValue);

	/**
	 * Location-restricted counterpart of getCameraUUID, taking location UUIDs like queryWithCAT.
	 */
	public UUID getCameraUUIDWithCAT(UUID orchid, int cameraId, List<UUID> locationIds);
}
