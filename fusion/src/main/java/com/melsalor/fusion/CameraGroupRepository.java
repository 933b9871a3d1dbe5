/*
 * Keeps a tree of camera groups in database tables and their map images in MapsStorage, and
 * answers both full-tree and "lite" queries over that tree. Each write (delete, post, patch, map
 * upload or removal) follows the same path. It reads a full snapshot with queryRawGroupData,
 * builds an in-memory tree with buildGroupData, checks the request against it, writes through a
 * writer connection, then reads a new snapshot. Finally it fires a CameraGroupsModifiedEvent
 * carrying both the old and the new snapshot. The lite queries instead chain named common table
 * expressions into one read: camera rows, descendant hierarchy, search filter, permission filter,
 * then target, subnode and camera rows unioned and grouped by ID into GroupLite2 objects. Map
 * image writes are serialized on one lock per repository instance.
 */
package com.melsalor.fusion;

import static com.melsalor.fusion.db.Tables.CAMERA;
import static com.melsalor.fusion.db.Tables.CAMERA_ACCESS_VIEW;
import static com.melsalor.fusion.db.Tables.CAMERA_GROUP_CAMERA;
import static com.melsalor.fusion.db.Tables.CAMERA_GROUP_ORCHID;
import static com.melsalor.fusion.db.Tables.ORCHID;
import static com.melsalor.fusion.db.tables.CameraGroup.CAMERA_GROUP;
import static com.melsalor.fusion.db.tables.MapJooq.MAP;
import static org.jooq.impl.DSL.condition;
import static org.jooq.impl.DSL.exists;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.inline;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.noCondition;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.selectDistinct;
import static org.jooq.impl.DSL.selectFrom;
import static org.jooq.impl.DSL.selectOne;
import static org.jooq.impl.DSL.table;
import static org.jooq.impl.DSL.val;
import static org.jooq.impl.DSL.when;

import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.camera.cameralite.CameraLite1;
import com.melsalor.fusion.camera.group.map.MapImageFile;
import com.melsalor.fusion.camera.group.map.MapImageTempFile;
import com.melsalor.fusion.camera.group.map.MapsStorage;
import com.melsalor.fusion.camera.grouplite.GroupLite1;
import com.melsalor.fusion.camera.grouplite.GroupLite2;
import com.melsalor.fusion.camera.grouplite.SearchTermEnum;
import com.melsalor.fusion.cameraaccess.CameraAccessQueryHelper;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.Tables;
import com.melsalor.fusion.db.tables.CameraGroup;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraGroupCamera;
import com.melsalor.fusion.db.tables.pojos.CameraGroupOrchid;
import com.melsalor.fusion.db.tables.pojos.MapJooq;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.AbstractCameraGroupRequestDto;
import com.melsalor.fusion.endpoints.dtos.CameraGroupHelper;
import com.melsalor.fusion.endpoints.dtos.FullCameraDto;
import com.melsalor.fusion.endpoints.dtos.PatchCameraGroupRequestDto;
import com.melsalor.fusion.endpoints.dtos.PostCameraGroupRequestDto;
import com.melsalor.fusion.endpoints.dtos.SlimCameraDto;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.utility.CameraHelper.CameraKey;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.events.CameraGroupsModifiedEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.core.Response;

import java.nio.file.FileSystemException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jooq.CommonTableExpression;
import org.jooq.Condition;
import org.jooq.Configuration;
import org.jooq.Record;
import org.jooq.Record1;
import org.jooq.Record12;
import org.jooq.Record13;
import org.jooq.Record5;
import org.jooq.Record6;
import org.jooq.Record7;
import org.jooq.Result;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new repository each time one is requested, so anything
 * held in instance fields, including writeFileLock, is shared only by callers of the same
 * instance.
 */
@Component
@Scope("prototype")
public class CameraGroupRepository {
	private static final Logger logger = LoggerFactory.getLogger(CameraGroupRepository.class);
	/**
	 * Held across the image upload, the map row upsert, the removal of the replaced image and the
	 * snapshot read that follows, so two uploads on this instance never interleave these steps.
	 */
	private final Object writeFileLock = new Object();


	private final IEventService eventService;
	private final IOrchidRepository orchidRepository;
	/**
	 * Holds the image files themselves; a MAP row records where its image lives through its uri
	 * path, which is what download and delete are given.
	 */
	private final MapsStorage mapsStorage;
	private final ConnectionPoolManager connectionPoolManager;

	public CameraGroupRepository(IEventService eventService, IOrchidRepository orchidRepository, MapsStorage mapsStorage, ConnectionPoolManager connectionPoolManager) {
		this.eventService = eventService;
		this.orchidRepository = orchidRepository;
		this.mapsStorage = mapsStorage;
		this.connectionPoolManager = connectionPoolManager;
	}

	/**
	 * Deletes the group and every group below it, including their map images. The tree built here
	 * serves both as the source of the subtree to walk and as the "before" state of the event.
	 */
	public void deleteCameraGroup(UUID id) {
		GroupData groupData = buildGroupData(queryRawGroupData(), false);
		// Only stored groups are keys of this map; the root pseudo-node built by buildGroupData is
		// not, so an unknown id gets a 404 before anything is written.
		CameraGroupNode node = groupData.groupMapByGroupId.get(id);
		if (node == null) {
			throw new NotFoundException();
		}
		try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
			// The group rows of the whole subtree are deleted inside one jOOQ transaction, which
			// commits when the lambda returns and rolls back if it throws.
			DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
				deleteNode(node, configuration);
			});
		}
		// The new snapshot is read after the writer connection is closed, so the event compares
		// against the committed state.
		RawGroupData newRawGroupData = queryRawGroupData();
		eventService.fireAsyncEvent(new CameraGroupsModifiedEvent(groupData.rawGroupData, newRawGroupData));
	}

	/**
	 * Builds a fresh tree on every call; with flattenOrchids, orchid assignments show up as
	 * unpositioned camera entries instead of orchids.
	 */
	public CameraGroupNode getCameraGroups(boolean flattenOrchids) {
		return queryRawGroupData().getRoot(flattenOrchids);
	}

	/**
	 * A null id makes createNode generate a random group id and makes saveNode insert rather than
	 * update.
	 */
	public CameraGroupNode postCameraGroup(PostCameraGroupRequestDto dto) {
		return saveNode(dto, null);
	}

	/**
	 * The map check is done before any snapshot is read. With a map or without coordinates, the
	 * request goes on to the shared parent and cycle checks in saveNode.
	 */
	public CameraGroupNode patchCameraGroup(PatchCameraGroupRequestDto dto, UUID id) {
		// It is an error to send camera coordinates in the map position
		// if there is no such map.
		if (getMapDb(id) == null && hasCoordinates(dto.cameras)) {
			throw new BadRequestException(MessageStrings.coordinatesWithNoMapError());
		}
		return saveNode(dto, id);
	}

	/**
	 * Replaces the group's map image with the one in the request body and points the group's MAP
	 * row at it. Failures from MapsStorage come back as a 400 with the storage reason.
	 */
	public void saveCameraGroupMap(UUID id, HttpServletRequest request) {
		GroupData groupData = buildGroupData(queryRawGroupData(), false);

		CameraGroupNode node = groupData.groupMapByGroupId.get(id);
		if (node == null) {
			throw new NotFoundException();
		}

		// Upload the new map image first, then overwrite the SQL row (which points to it).
		// Only once that update has succeeded, delete the prior image.
		MapJooq existingMap = node.map;
		// Any MapsStorageException thrown by validate, upload or delete-free steps inside this
		// block ends up in the catch below; the delete of the old image has its own handler and
		// never reaches it.
		try {
			// Process the new request now, throws and writes nothing if the upload is bad.
			MapImageTempFile tempMapImage = mapsStorage.validate(id, request);

			// Only allow one write thread at a time, guaranteeing non-overlapping
			// writes and deletes.
			synchronized (writeFileLock) {
				// Write the new image.
				MapJooq uploadedMapDb = mapsStorage.upload(id, tempMapImage);
				// Upsert keyed on the group id: the first map of a group is inserted, and a later
				// upload overwrites the map id, type, uri path and configuration of the same row,
				// keeping one map row per group.
				try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
					DSL.using(JooqConfigProvider.create(writerConnection.get())).insertInto(MAP)//
					.set(MAP.MAPID, uploadedMapDb.getMapid())//
					.set(MAP.GROUPID, uploadedMapDb.getGroupid())//
					.set(MAP.TYPE, uploadedMapDb.getType())//
					.set(MAP.URIPATH, uploadedMapDb.getUripath())//
					.set(MAP.CONFIGURATION, uploadedMapDb.getConfiguration())//
					.onConflict(MAP.GROUPID).doUpdate()//
					.set(MAP.MAPID, uploadedMapDb.getMapid())//
					.set(MAP.TYPE, uploadedMapDb.getType())//
					.set(MAP.URIPATH, uploadedMapDb.getUripath())//
					.set(MAP.CONFIGURATION, uploadedMapDb.getConfiguration())//
					.execute();
				}

				// Careful: if there was a prior image, only delete it if
				// it's a different image than what was just uploaded to disk!
				if (existingMap != null && !existingMap.getUripath().equals(uploadedMapDb.getUripath())) {
					try {
						mapsStorage.delete(existingMap);
					} catch (MapsStorage.MapsStorageException e) {
						// We may be leaving second map image on disk - that's not the end of the world
						logger.error(MessageStrings.deleteMapError(id), e);
					}
				}
				// The event is fired while the lock is still held, so the new snapshot includes
				// this upload and no other upload of this instance has started yet.
				RawGroupData newRawGroupData = queryRawGroupData();
				eventService.fireAsyncEvent(new CameraGroupsModifiedEvent(groupData.rawGroupData, newRawGroupData));
			}
		} catch (MapsStorage.MapsStorageException e) {
			// If the cause is a FileSystemException, its getReason() text is used; the null check
			// and the instanceof both guard the cast. Otherwise the storage exception's own
			// message becomes the reason.
			final String errorReasonMessage = e.getCause() != null && e.getCause() instanceof FileSystemException ? ((FileSystemException) e.getCause()).getReason() : e.getMessage();
			logger.error(errorReasonMessage, e);
			throw new jakarta.ws.rs.BadRequestException(MessageStrings.uploadMapError(errorReasonMessage));
		}
	}

	/**
	 * Streams the stored image with the MIME type recorded for it; a group without a MAP row gets
	 * a 404 without touching storage.
	 */
	public Response getCameraGroupMap(UUID id) {
		MapJooq mapDb = getMapDb(id);
		if (mapDb == null) {
			throw new NotFoundException();
		}
		try {
			MapImageFile mapImageFile = mapsStorage.download(mapDb);
			return Response.ok(mapImageFile.getStream(), mapImageFile.getType().getMimeType()).build();
		} catch (MapsStorage.MapsStorageException e) {
			// The reason is taken from the cause: a FileSystemException's reason, or else the
			// cause's own message. The cause is logged at warn level and the client gets a 400.
			final String errorReasonMessage = e.getCause() instanceof FileSystemException ? ((FileSystemException) e.getCause()).getReason() : e.getCause().getMessage();
			logger.warn(errorReasonMessage, e.getCause());
			throw new jakarta.ws.rs.BadRequestException(MessageStrings.downloadMapError(errorReasonMessage));
		}
	}

	/**
	 * The public removal always notifies listeners; the private overload lets callers suppress the
	 * event.
	 */
	public void deleteCameraGroupMap(UUID id) {
		deleteCameraGroupMap(id, true);
	}

	/**
	 * Returns the cameras of the given groups and of every group below them, whether a camera is
	 * linked to a group directly or through an orchid assigned to the group. A null or empty set
	 * returns an empty list without a query.
	 */
	public List<Camera> getAllCamerasInCameraGroups(Set<UUID> groupIdSet) {
		if (groupIdSet == null || groupIdSet.isEmpty()) {
			return List.of();
		}
		
		// Create CTEs for querying recursive groups, direct cameras and orchid cameras
		var all_camera_group_ids = "all_camera_group_ids";

		// Recursive CTE. The seed rows are the requested ids that exist as groups; each step adds
		// groups whose parent id is already in the set. With A requested, B under A and C under B,
		// the seed is A, then B is added, then C, and the next step finds nothing. Because UNION
		// rather than UNION ALL is used, rows already produced are discarded.
		CommonTableExpression<Record1<UUID>> allCameraGroupIdsCte = DSL.name(all_camera_group_ids).as(
			// First recursive CTE for getting all of the camera group ids
			DSL.select(CameraGroup.CAMERA_GROUP.ID)
				.from(CameraGroup.CAMERA_GROUP)
				.where(CameraGroup.CAMERA_GROUP.ID.in(groupIdSet))
				.union(
					DSL.select(CameraGroup.CAMERA_GROUP.ID)
						.from(DSL.table(DSL.name(all_camera_group_ids)))
						.join(CameraGroup.CAMERA_GROUP)
						.on(CameraGroup.CAMERA_GROUP.PARENTID.eq(DSL.field(DSL.name(all_camera_group_ids, "id"), UUID.class)))
						)
		);

		// CTE for getting all of the cameras in CAMERA_GROUP_CAMERA
		CommonTableExpression<Record> allCameraIdsInCameraGroupCameraCte = DSL.name("all_cameras_in_camera_group_camera").as(
			DSL.with(allCameraGroupIdsCte)
				.select(Tables.CAMERA.asterisk())
				.from(allCameraGroupIdsCte)
				.join(Tables.CAMERA_GROUP_CAMERA)
				.on(Tables.CAMERA_GROUP_CAMERA.GROUPID.eq(allCameraGroupIdsCte.field(0, UUID.class)))
				.join(Tables.CAMERA)
				.on(Tables.CAMERA_GROUP_CAMERA.CAMERAID.eq(Tables.CAMERA.ID))
		);

		// CTE for getting all of the cameras in CAMERA_GROUP_ORCHID
		CommonTableExpression<Record> allCameraIdsInCameraGroupOrchidCte = DSL.name("all_cameras_in_camera_group_orchid").as(
			DSL.with(allCameraGroupIdsCte)
				.select(Tables.CAMERA.asterisk())
				.from(allCameraGroupIdsCte)
				.join(Tables.CAMERA_GROUP_ORCHID)
				.on(Tables.CAMERA_GROUP_ORCHID.GROUPID.eq(allCameraGroupIdsCte.field(0, UUID.class)))
				.join(Tables.CAMERA)
				.on(Tables.CAMERA_GROUP_ORCHID.ORCHIDID.eq(Tables.CAMERA.ORCHIDID))
		);

		// "Combine" all cameras in camera group and all cameras in orchid together with union()
		CommonTableExpression<Record> allCamerasInCameraGroupsCte = DSL.name("all_cameras_in_camera_groups").as(
				DSL.with(allCameraIdsInCameraGroupCameraCte, allCameraIdsInCameraGroupOrchidCte)
				.select(allCameraIdsInCameraGroupCameraCte.asterisk())
				.from(allCameraIdsInCameraGroupCameraCte)
				.union(
						DSL.select(allCameraIdsInCameraGroupOrchidCte.asterisk())
							.from(allCameraIdsInCameraGroupOrchidCte)
				));
		
		// The outer query selects the combined CTE; its columns are the camera table's, so
		// fetchInto maps each row onto the Camera pojo by column name.
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
				.withRecursive(allCamerasInCameraGroupsCte)
				.selectFrom(allCamerasInCameraGroupsCte)
				.fetchInto(Camera.class);
		}
	}


	/**
	 * Removes the image file, clears all stored camera positions of the group and deletes its MAP
	 * row. If the group has no map row, nothing is done and no event is fired; that also covers an
	 * unknown group id.
	 */
	private void deleteCameraGroupMap(UUID groupId, boolean fireWebSocketEvent) {
		// This snapshot is read only to serve as the "before" state of the event.
		GroupData groupData = buildGroupData(queryRawGroupData(), false);
		MapJooq mapDb = getMapDb(groupId);
		if (mapDb != null) {
			try {
				// A failed file removal is logged and does not stop the database cleanup, so the
				// map row can be gone while its file stays in storage.
				mapsStorage.delete(mapDb);
			} catch (MapsStorage.MapsStorageException e) {
				logger.error(MessageStrings.deleteMapError(groupId), e);
			}
			try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
				// Positions are cleared together with the map because patchCameraGroup refuses
				// coordinates for a group without a map; leaving them would keep coordinates that
				// no map backs.
				DSL.using(JooqConfigProvider.create(writerConnection.get())).update(Tables.CAMERA_GROUP_CAMERA)//
				.setNull(Tables.CAMERA_GROUP_CAMERA.X)//
				.setNull(Tables.CAMERA_GROUP_CAMERA.Y)//
				.setNull(Tables.CAMERA_GROUP_CAMERA.THETA)//
				.where(Tables.CAMERA_GROUP_CAMERA.GROUPID.eq(groupId))//
				.execute();
				DSL.using(JooqConfigProvider.create(writerConnection.get())).deleteFrom(MAP)//
				.where(MAP.GROUPID.eq(groupId))//
				.execute();
			}
			RawGroupData newRawGroupData = queryRawGroupData();
			if (fireWebSocketEvent) {
				eventService.fireAsyncEvent(new CameraGroupsModifiedEvent(groupData.rawGroupData, newRawGroupData));
			}
		}
	}

	// Returns null if there is no map for the given group.
	private MapJooq getMapDb(UUID groupId) {
		// fetchOneInto yields null when no row matches; jOOQ's fetchOne throws if more than one
		// row matches, which the upsert on group id in saveCameraGroupMap keeps from happening.
		MapJooq mapDb = null;
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			mapDb = DSL.using(JooqConfigProvider.create(readerConnection.get())).selectFrom(MAP)//
			.where(MAP.GROUPID.eq(groupId))//
			.fetchOneInto(MapJooq.class);
		}
		return mapDb;
	}

	/**
	 * Unmodifiable rows of the camera group tables, together with all orchids and their cameras.
	 */
	public class RawGroupData {
		public final List<com.melsalor.fusion.db.tables.pojos.CameraGroup> cameraGroups;
		public final List<MapJooq> cameraGroupMaps;
		public final List<CameraGroupOrchid> cameraGroupOrchids;
		public final List<CameraGroupCamera> cameraGroupCameras;
		public final List<Orchid> orchids;
		public final List<Camera> cameras;

		public RawGroupData(//
				final List<com.melsalor.fusion.db.tables.pojos.CameraGroup> cameraGroups, //
				final List<MapJooq> cameragroupMaps, //
				final List<CameraGroupOrchid> cameraGroupOrchids, //
				final List<CameraGroupCamera> cameraGroupCameras, //
				final List<Orchid> orchids, //
				final List<Camera> cameras) {
			super();
			// Each list is wrapped read-only, so code holding the snapshot cannot add or remove
			// rows through these fields.
			this.cameraGroups = Collections.unmodifiableList(cameraGroups);
			this.cameraGroupMaps = Collections.unmodifiableList(cameragroupMaps);
			this.cameraGroupOrchids = Collections.unmodifiableList(cameraGroupOrchids);
			this.cameraGroupCameras = Collections.unmodifiableList(cameraGroupCameras);
			this.orchids = Collections.unmodifiableList(orchids);
			this.cameras = Collections.unmodifiableList(cameras);
		}

		/**
		 * Builds a new tree on each call, so a caller may prune or otherwise change the returned
		 * nodes without affecting this snapshot's lists or another caller's tree.
		 */
		public CameraGroupNode getRoot(boolean flattenOrchids) {
			return buildGroupData(this, flattenOrchids).root;
		}
	}

	/**
	 * Orchids and cameras come from the orchid repository, while groups, maps and both membership
	 * tables are read here with four plain selects on one reader connection.
	 */
	private RawGroupData queryRawGroupData() {
		Map<Orchid, List<TaggedCamera>> allOrchidsCameras = orchidRepository.getAllOrchidsAndCameras(false);
		List<Orchid> orchids = new ArrayList<>(allOrchidsCameras.keySet());

		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			final List<com.melsalor.fusion.db.tables.pojos.CameraGroup> cameraGroups = DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.select()
					.from(CameraGroup.CAMERA_GROUP)
					.fetchInto(com.melsalor.fusion.db.tables.pojos.CameraGroup.class);

			final List<MapJooq> cameragroupMapByGroupIds = DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.selectFrom(MAP)
					.fetchInto(MapJooq.class);

			final List<CameraGroupOrchid> cameraGroupOrchids = DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.select()
					.from(Tables.CAMERA_GROUP_ORCHID)
					.fetchInto(CameraGroupOrchid.class);

			final List<CameraGroupCamera> cameraGroupCameras = DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.select()
					.from(Tables.CAMERA_GROUP_CAMERA)
					.fetchInto(CameraGroupCamera.class);

			// Cameras are the union of every orchid's tagged cameras, unwrapped to the Camera
			// pojo; so every camera in the snapshot belongs to an orchid that is also in the
			// snapshot, which buildGroupData relies on when flattening.
			List<Camera> cameras = allOrchidsCameras.values().stream() //
					.flatMap(List::stream) //
					.map(v -> v.camera()) //
					.toList();
			return new RawGroupData(cameraGroups, cameragroupMapByGroupIds, cameraGroupOrchids, cameraGroupCameras, orchids, cameras);
		}
	}

	/**
	 * Mutable tree node. buildGroupData links parent and children, and createNode builds a
	 * detached node for saving. The cameras map pairs each camera with its membership row, which
	 * carries the group id and the optional map position.
	 */
	public static class CameraGroupNode {
		public final com.melsalor.fusion.db.tables.pojos.CameraGroup cameraGroup;
		public CameraGroupNode parent;
		public MapJooq map;
		public final Set<Orchid> orchids = new HashSet<>();
		public final Map<Camera, CameraGroupCamera> cameras = new HashMap<>();
		public final List<CameraGroupNode> children = new ArrayList<>();

		public CameraGroupNode(com.melsalor.fusion.db.tables.pojos.CameraGroup cameraGroup) {
			this.cameraGroup = cameraGroup;
		}

		/**
		 * Looks only at this node: a node whose sole child is itself empty is not empty here,
		 * though holdsAnyContent would return false for it.
		 */
		public boolean isEmpty() {
			return orchids.isEmpty() && cameras.isEmpty() && children.isEmpty();
		}

		/**
		 * Recursive. It is true if this node or any descendant has a camera or an orchid. For
		 * example, a node whose grandchild holds one camera gives true, and a chain of groups with
		 * no cameras or orchids anywhere gives false.
		 */
		public boolean holdsAnyContent() {
			if (!cameras.isEmpty() || !orchids.isEmpty()) {
				return true;
			} else {
				for (CameraGroupNode child : children) {
					if (child.holdsAnyContent()) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Compares two subtrees. It checks the group fields first, then the map row by equals,
		 * then the orchid ids, then the membership rows (positions included), and finally the
		 * children, paired by group id and compared recursively.
		 */
		public boolean equalsDeep(CameraGroupNode other) {
			if (!equalsShallow(other)) {
				return false;
			}
			if (map != null) {
				if (other.map == null) {
					return false;
				}
				if (!map.equals(other.map)) {
					return false;
				}
			} else if (other.map != null) {
				return false;
			}

			// With equal counts, finding every orchid id of this node among the other's ids is
			// enough for the id sets to match, as long as ids within a set are distinct.
			if (orchids.size() != other.orchids.size()) {
				return false;
			}
			Set<String> otherOrchidIds = new HashSet<>();
			other.orchids.forEach(orchid -> otherOrchidIds.add(orchid.getId().toString()));
			for (Orchid orchid : orchids) {
				String orchidId = orchid.getId().toString();
				if (!otherOrchidIds.contains(orchidId)) {
					return false;
				}
			}

			if (cameras.size() != other.cameras.size()) {
				return false;
			}
			// Only the membership rows are compared, as sets, so two nodes with the same cameras
			// but a different stored position for one of them are not equal.
			Set<CameraGroupCamera> thisCameras = new HashSet<>(cameras.values());
			Set<CameraGroupCamera> otherCameras = new HashSet<>(other.cameras.values());
			if (!thisCameras.equals(otherCameras)) {
				return false;
			}

			if (children.size() != other.children.size()) {
				return false;
			}
			// Children are matched by id, not by list position; a child with no counterpart gets
			// null, and equalsShallow(null) returns false.
			Map<String, CameraGroupNode> otherChildren = new HashMap<>();
			other.children.forEach(node -> otherChildren.put(node.cameraGroup.getId().toString(), node));
			for (CameraGroupNode node : children) {
				CameraGroupNode otherNode = otherChildren.get(node.cameraGroup.getId().toString());
				if (!node.equalsDeep(otherNode)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Compares only the group record's id, name, parent id and hide flag; ids are compared by
		 * their string forms. The same node, or two nodes sharing one group record object, are
		 * equal at once.
		 */
		public boolean equalsShallow(CameraGroupNode other) {
			if (this == other) {
				return true;
			}
			if (other == null) {
				return false;
			}
			if (cameraGroup == other.cameraGroup) {
				return true;
			}
			if (cameraGroup == null) {
				if (other.cameraGroup != null) {
					return false;
				}
			} else if (other.cameraGroup == null) {
				return false;
			}
			if (cameraGroup.getId() == null) {
				if (other.cameraGroup.getId() != null) {
					return false;
				}
			} else if (other.cameraGroup.getId() == null) {
				return false;
			} else if (!cameraGroup.getId().toString().equals(other.cameraGroup.getId().toString())) {
				return false;
			}
			// A null name on this side throws instead of comparing; a null name only on the other
			// side makes equals return false.
			if (cameraGroup.getName() == null) {
				throw new NullPointerException();
			} else if (!cameraGroup.getName().equals(other.cameraGroup.getName())) {
				return false;
			}
			if (cameraGroup.getParentid() == null) {
				if (other.cameraGroup.getParentid() != null) {
					return false;
				}
			} else if (other.cameraGroup.getParentid() == null) {
				return false;
			} else if (!cameraGroup.getParentid().toString().equals(other.cameraGroup.getParentid().toString())) {
				return false;
			}
			if (cameraGroup.getHidecamerasinbag() != other.cameraGroup.getHidecamerasinbag()) {
				return false;
			}
			return true;
		}

		/**
		 * Removes, in place, what the principal may not see and returns this same node. Admins and
		 * monitors get the tree untouched. Cameras and orchids without any permission are dropped,
		 * and then each child is pruned recursively.
		 */
		public CameraGroupNode prune(FusionSubject fusionPrincipal) {
			final Permissions permissions = fusionPrincipal.getPermissions();
			if (permissions.isAdmin() || permissions.isMonitor()) {
				return this;
			}
			final Set<String> cameraIds = new HashSet<>();

			// Prune this as a camera group
			Iterator<Camera> iterator = cameras.keySet().iterator();
			while (iterator.hasNext()) {
				Camera camera = iterator.next();
				if (permissions.getCameraPermissions(camera).isEmpty()) {
					iterator.remove();
				} else {
					cameraIds.add(camera.getId().toString());
				}
			}
			Iterator<Orchid> orchidIterator = orchids.iterator();
			while (orchidIterator.hasNext()) {
				Orchid orchid = orchidIterator.next();
				if (permissions.getOrchidPermissions(orchid).isEmpty()) {
					orchidIterator.remove();
				}
			}

			// For a manager, a child that held nothing before pruning is kept, while a child
			// emptied by pruning is removed. For example, a manager keeps an empty child X but
			// loses child Y whose only camera is hidden; any other user loses both.
			boolean managesOrchids = permissions.isManager();

			Iterator<CameraGroupNode> nodeIterator = children.iterator();
			while (nodeIterator.hasNext()) {
				CameraGroupNode child = nodeIterator.next();
				// Must be computed before child.prune, because pruning changes the child's
				// content.
				boolean heldNothingAllAlong = managesOrchids && !child.holdsAnyContent();
				CameraGroupNode prunedChild = child.prune(fusionPrincipal);
				if (heldNothingAllAlong) {
					continue;
				}
				if (!prunedChild.holdsAnyContent()) {
					nodeIterator.remove();
				}
			}
			return this;
		}

		/**
		 * Depth-first, checking this node before its children, and returns the first node whose
		 * group id equals uuid, or null. The argument must not be null.
		 */
		public CameraGroupNode search(UUID uuid) {
			if (uuid.equals(cameraGroup.getId())) {
				return this;
			}
			for (CameraGroupNode child : children) {
				CameraGroupNode node = child.search(uuid);
				if (node != null) {
					return node;
				}
			}
			return null;
		}
	}

	/**
	 * Lookup tables for one build of the tree. groupMapByGroupId holds only stored groups, while
	 * root is a separate pseudo-node to which top-level groups are attached. cameraMapByOrchidId,
	 * keyed by orchid id and then camera number, is filled only when orchids are flattened.
	 */
	public static class GroupData {
		final Map<UUID, CameraGroupNode> groupMapByGroupId = new HashMap<>();
		final Map<UUID, MapJooq> mapDbMapByGroupId = new HashMap<>();
		final Map<UUID, Orchid> orchidMapByOrchidId = new HashMap<>();
		final Map<UUID, Camera> cameraMapByCameraId = new HashMap<>();
		final Map<UUID, Map<Integer, Camera>> cameraMapByOrchidId = new HashMap<>();
		final Map<CameraKey, Camera> cameraMapByCameraKey = new HashMap<>();
		/**
		 * Every node's parent chain ends at this node, whose group record is the shared
		 * ROOT_CAMERA_GROUP constant; saveNode's cycle walk stops by comparing against that exact
		 * object.
		 */
		final CameraGroupNode root = new CameraGroupNode(CameraGroupHelper.ROOT_CAMERA_GROUP);
		/**
		 * Kept so that write methods can hand the snapshot the tree was built from to
		 * CameraGroupsModifiedEvent as the "before" state.
		 */
		final RawGroupData rawGroupData;

		public GroupData(RawGroupData rawGroupData) {
			this.rawGroupData = rawGroupData;
		}
	}

	// Preconditions: all the parent ids have been tested for existence and correctness.
	// Likewise for all the orchid and camera uid's. The "root" pseudo-camera group
	// is used as a stand-in for the top level when there is no parent-id. This
	// forces a hierarchy shape where every record does have a fully-formed parent id.
	// uid - if null, generates a new, random uid.
	private CameraGroupNode createNode(GroupData existingGroupData, AbstractCameraGroupRequestDto<?> dto, UUID id) {
		CameraGroupNode node = new CameraGroupNode(new com.melsalor.fusion.db.tables.pojos.CameraGroup());
		node.cameraGroup.setName(dto.name);
		node.cameraGroup.setId(id == null ? UUID.randomUUID() : id);
		// Choosing the root pseudo-group as parent is stored as a NULL parent id, which
		// buildGroupData turns back into a link to the root node.
		node.cameraGroup.setParentid(dto.parentId.equals(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID) ? null : dto.parentId);
		node.cameraGroup.setHidecamerasinbag(dto.hideCamerasInBag);

		// The node could prefer not to store these permanently in node.map, since a map could be deleted in parallel with a create or edit.
		// Thus we'd need an abstraction here to return either the created or not-yet-created map, making life more complicated.
		node.map = getMapDb(id);

		// Every requested orchid id must be in the snapshot, or the request fails with a 400
		// naming that id; a repeated id collapses in the node's set.
		dto.orchids.forEach(orchidId -> {
			Orchid orchid = existingGroupData.orchidMapByOrchidId.get(orchidId);
			if (orchid == null) {
				throw new BadRequestException(MessageStrings.invalidOrchidId(orchidId.toString()));
			}
			node.orchids.add(orchid);
		});

		dto.cameras.forEach(cameraDto -> {
			// The request camera is resolved through a CameraKey, which pairs the orchid id with
			// the camera number, against the keys built from the snapshot's cameras.
			CameraKey cameraKey = new CameraKey(SlimCameraDto.toCamera(cameraDto));
			Camera camera = existingGroupData.cameraMapByCameraKey.get(cameraKey);
			if (camera == null) {
				// Go one "deep": better error message: is the orchid itself absent,
				// or present but missing the camera?
				Orchid orchid = existingGroupData.orchidMapByOrchidId.get(cameraKey.orchidId);
				if (orchid == null) {
					throw new BadRequestException(MessageStrings.invalidOrchidId(cameraKey.orchidId.toString()));
				}
				throw new BadRequestException(MessageStrings.invalidCamera(cameraKey.cameraId, cameraKey.orchidId));
			}
			// A patch rewrites every membership row, so a camera sent without mapPosition loses
			// any position it had stored. A post always creates unpositioned rows. If a camera is
			// listed twice, the later entry replaces the earlier one.
			if (dto instanceof PatchCameraGroupRequestDto) {
				if (((FullCameraDto) cameraDto).mapPosition != null) {
					node.cameras.put(camera, new CameraGroupCamera(node.cameraGroup.getId(), camera.getId(), ((FullCameraDto) cameraDto).mapPosition.x, ((FullCameraDto) cameraDto).mapPosition.y, ((FullCameraDto) cameraDto).mapPosition.theta));
				} else {
					// This camera does not have coordinates yet
					node.cameras.put(camera, new CameraGroupCamera(node.cameraGroup.getId(), camera.getId(), null, null, null));
				}
			} else if (dto instanceof PostCameraGroupRequestDto) {
				node.cameras.put(camera, new CameraGroupCamera(node.cameraGroup.getId(), camera.getId(), null, null, null));
			}
		});

		return node;
	}

	// Returns the rooted tree found in the database.
	private GroupData buildGroupData(RawGroupData rawGroupData, boolean flattenOrchids) {
		GroupData groupData = new GroupData(rawGroupData);
		rawGroupData.cameraGroups.forEach(cameraGroup -> groupData.groupMapByGroupId.put(cameraGroup.getId(), new CameraGroupNode(cameraGroup)));
		rawGroupData.cameraGroupMaps.forEach(mapDb -> groupData.mapDbMapByGroupId.put(mapDb.getGroupid(), mapDb));
		rawGroupData.orchids.forEach(orchid -> {
			groupData.orchidMapByOrchidId.put(orchid.getId(), orchid);
			if (flattenOrchids) {
				// An empty camera map per orchid is created up front, so every camera of the
				// snapshot finds its orchid's map below; the snapshot guarantees each camera's
				// orchid is listed.
				groupData.cameraMapByOrchidId.put(orchid.getId(), new HashMap<>());
			}
		});
		rawGroupData.cameras.forEach(camera -> {
			groupData.cameraMapByCameraId.put(camera.getId(), camera);
			groupData.cameraMapByCameraKey.put(new CameraKey(camera), camera);
			if (flattenOrchids) {
				groupData.cameraMapByOrchidId.get(camera.getOrchidid()).put(camera.getCameraid(), camera);
			}
		});

		rawGroupData.cameraGroupOrchids.forEach(cameraGroupOrchid -> {
			CameraGroupNode cameraGroupNode = groupData.groupMapByGroupId.get(cameraGroupOrchid.getGroupid());
			// When flattening, an assigned orchid becomes unpositioned membership entries for each
			// of its cameras, and node.orchids stays empty.
			if (flattenOrchids) {
				Map<Integer, Camera> cameraMapByCameraId = groupData.cameraMapByOrchidId.get(cameraGroupOrchid.getOrchidid());
					cameraMapByCameraId.values().forEach(camera -> {
						cameraGroupNode.cameras.put(camera, new CameraGroupCamera(cameraGroupNode.cameraGroup.getId(), camera.getId(), null, null, null));
					});
			} else {
				Orchid orchid = groupData.orchidMapByOrchidId.get(cameraGroupOrchid.getOrchidid());
				cameraGroupNode.orchids.add(orchid);
			}
		});
		// Direct membership rows are applied after the orchid step, so a camera that is both
		// direct and part of an assigned orchid keeps its stored row, with its position, rather
		// than the unpositioned one.
		rawGroupData.cameraGroupCameras.forEach(cameraGroupCamera -> {
			Camera camera = groupData.cameraMapByCameraId.get(cameraGroupCamera.getCameraid());
			CameraGroupNode cameraGroupNode = groupData.groupMapByGroupId.get(cameraGroupCamera.getGroupid());
			cameraGroupNode.cameras.put(camera, cameraGroupCamera);
		});
		rawGroupData.cameraGroupMaps.forEach(mapDb -> {
			CameraGroupNode cameraGroupNode = groupData.groupMapByGroupId.get(mapDb.getGroupid());
			cameraGroupNode.map = mapDb;
		});
		// Children are appended in the hash map's iteration order, so sibling order is not the
		// database order.
		groupData.groupMapByGroupId.values().forEach(cameraGroupNode -> {
			cameraGroupNode.parent = cameraGroupNode.cameraGroup.getParentid() == null ? groupData.root : groupData.groupMapByGroupId.get(cameraGroupNode.cameraGroup.getParentid());
			cameraGroupNode.parent.children.add(cameraGroupNode);
		});
		return groupData;
	}
	// Returns true if any camera carries a map position.
	private boolean hasCoordinates(List<FullCameraDto> fullCameraList) {
		for (FullCameraDto fullCamera : fullCameraList) {
			if (fullCamera.mapPosition != null) {
				return true;
			}
		}
		return false;
	}

	// Checks the parent and rejects cyclic parents, saves the node and returns it as read back from the database.
	private CameraGroupNode saveNode(AbstractCameraGroupRequestDto<?> dto, UUID id) {
		GroupData groupData = buildGroupData(queryRawGroupData(), false);

		// The root UUID has no stored node, so a null parent node is accepted only when the
		// request names the root.
		CameraGroupNode parentNode = groupData.groupMapByGroupId.get(dto.parentId);
		if (parentNode == null) {
			if (!dto.parentId.equals(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID)) {
				throw new BadRequestException(MessageStrings.unknownId(dto.parentId.toString()));
			}
		}
		CameraGroupNode existingNode = null;
		if (id != null) {
			existingNode = groupData.groupMapByGroupId.get(id);
			if (existingNode == null) {
				throw new NotFoundException();
			}
			// Walks upward from the new parent to the root; meeting the group being edited means
			// it would become its own ancestor. With C under B and B under A, patching A to have
			// parent C walks C, B, A and is rejected, and so is making A its own parent. Posts
			// skip the walk, since a new group cannot be an ancestor.
			if (parentNode != null) {
				CameraGroupNode node = parentNode;
				while (node.cameraGroup != CameraGroupHelper.ROOT_CAMERA_GROUP) {
					if (node.cameraGroup.getId().equals(id)) {
						throw new BadRequestException(MessageStrings.cyclicParent());
					}
					node = node.parent;
				}
			}
		}
		CameraGroupNode newNode = createNode(groupData, dto, id);
		saveNode(newNode);
		RawGroupData newRawGroupData = queryRawGroupData();
		eventService.fireAsyncEvent(new CameraGroupsModifiedEvent(groupData.rawGroupData, newRawGroupData));
		// The node is read back from a fresh snapshot, so its orchids, cameras and map reflect
		// what was committed, including the generated id of a new group.
		return buildGroupData(newRawGroupData, false).groupMapByGroupId.get(newNode.cameraGroup.getId());
	}

	/**
	 * Post-order: children are handled before their parent, so at each delete no remaining group
	 * row has a parent that is already gone. Each group's image file is removed as the walk passes
	 * it.
	 */
	private void deleteNode(CameraGroupNode node, Configuration configuration) {
		for (CameraGroupNode child : node.children) {
			deleteNode(child, configuration);
		}
		// The map lookup uses its own reader connection rather than the transaction's
		// configuration.
		MapJooq mapDb = getMapDb(node.cameraGroup.getId());
		if (mapDb != null) {
			try {
				mapsStorage.delete(mapDb);
			} catch (MapsStorage.MapsStorageException e) {
				// We may be leaving second map image on disk - that's not the end of the world
				logger.warn(MessageStrings.deleteMapError(node.cameraGroup.getId()), e.getCause());
			}
		}
		DSL.using(configuration).deleteFrom(CameraGroup.CAMERA_GROUP)//
		.where(CameraGroup.CAMERA_GROUP.ID.eq(node.cameraGroup.getId()))//
		.execute();
	}


	// Leaf-less: don't touch child records here.
	// Inserts new node or updates existing node
	private void saveNode(CameraGroupNode node) {
		try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection()) {
			// The existence check, the group row write and the rewrite of both membership tables
			// share one transaction, so an error leaves the stored group as it was. The MAP row is
			// left alone either way.
			DSL.using(JooqConfigProvider.create(writerConnection.get())).transaction(configuration -> {
				final var cameraGroup = DSL//
				.using(configuration)//
				.select()//
				.from(CameraGroup.CAMERA_GROUP)//
				.where(CameraGroup.CAMERA_GROUP.ID.eq(node.cameraGroup.getId()))//
				.fetchOneInto(com.melsalor.fusion.db.tables.pojos.CameraGroup.class);

				if (cameraGroup == null) {
					DSL.using(configuration).insertInto(CameraGroup.CAMERA_GROUP)//
					.set(CameraGroup.CAMERA_GROUP.ID, node.cameraGroup.getId())//
					.set(CameraGroup.CAMERA_GROUP.NAME, node.cameraGroup.getName())//
					.set(CameraGroup.CAMERA_GROUP.PARENTID, node.cameraGroup.getParentid())//
					.set(CameraGroup.CAMERA_GROUP.HIDECAMERASINBAG, node.cameraGroup.getHidecamerasinbag())//
					.execute();
				} else {
					DSL.using(configuration).update(CameraGroup.CAMERA_GROUP)//
					.set(CameraGroup.CAMERA_GROUP.NAME, node.cameraGroup.getName())//
					.set(CameraGroup.CAMERA_GROUP.PARENTID, node.cameraGroup.getParentid())//
					.set(CameraGroup.CAMERA_GROUP.HIDECAMERASINBAG, node.cameraGroup.getHidecamerasinbag())//
					.where(CameraGroup.CAMERA_GROUP.ID.eq(node.cameraGroup.getId()))//
					.execute();
					// On update, the group's orchid and camera memberships are deleted and then
					// reinserted below from the node, so the request's lists replace the stored
					// ones entirely.
					DSL.using(configuration).deleteFrom(Tables.CAMERA_GROUP_CAMERA)//
					.where(Tables.CAMERA_GROUP_CAMERA.GROUPID.eq(node.cameraGroup.getId()))//
					.execute();
					DSL.using(configuration).deleteFrom(Tables.CAMERA_GROUP_ORCHID)//
					.where(Tables.CAMERA_GROUP_ORCHID.GROUPID.eq(node.cameraGroup.getId()))//
					.execute();
				}

				node.orchids.forEach(orchid -> {
					DSL.using(configuration).insertInto(Tables.CAMERA_GROUP_ORCHID)//
					.set(Tables.CAMERA_GROUP_ORCHID.GROUPID, node.cameraGroup.getId())//
					.set(Tables.CAMERA_GROUP_ORCHID.ORCHIDID, orchid.getId())//
					.execute();
				});

				// Each value is a membership row built in createNode, whose camera id holds the
				// camera's UUID, with x, y and theta either set or all null.
				node.cameras.values().forEach(camera -> {
					DSL.using(configuration).insertInto(Tables.CAMERA_GROUP_CAMERA)//
					.set(Tables.CAMERA_GROUP_CAMERA.GROUPID, node.cameraGroup.getId())//
					.set(Tables.CAMERA_GROUP_CAMERA.CAMERAID, camera.getCameraid())//
					.set(Tables.CAMERA_GROUP_CAMERA.X, camera.getX())//
					.set(Tables.CAMERA_GROUP_CAMERA.Y, camera.getY())//
					.set(Tables.CAMERA_GROUP_CAMERA.THETA, camera.getTheta())//
					.execute();
				});
			});
		}
	}

	/**
	 * Names of the common table expressions and their columns used by the camera group lite queries.
	 */
	public static final String FLATTENER_SEARCHER_TABLE = "flattener_searcher";

	public static final String CAMERA_ID_FIELD = "CameraID";

	public static final String ORCHID_ID_FIELD = "OrchidID";

	private static final String GROUP_ID_FIELD = "GroupID";

	private static final String CAMERA_UUID_FIELD = "CameraUUID";

	public static final String CAMERA_NAME_FIELD = "CameraName";

	public static final String CAMERA_IP_ADDRESS_FIELD = "CameraIPAddress";

	public static final String ORCHID_NAME_FIELD = "OrchidName";

	private static final String TARGET_NODE_ID_FIELD = "TargetNodeID";

	private static final String TARGET_NODE_NAME_FIELD = "TargetNodeName";

	private static final String TIER_PARENT_ID_FIELD = "TierParentID";

	private static final String TIER_NODE_ID_FIELD = "TierNodeID";

	public static final String TIER_NODE_NAME_FIELD = "TierNodeName";

	private static final String TIER_DEPTH_FIELD = "TierDepth";

	private static final String HAS_MAP_FIELD = "HasMap";

	/**
	 * Marks each final row as a target ("T"), an immediate subnode ("S") or an immediate camera
	 * ("C"); getMappedGroupLite2 sorts rows by this value.
	 */
	private static final String FLAG_FIELD = "Flag";

	/**
	 * Carries the requested node's id in all three row kinds; the final query groups on this
	 * column.
	 */
	private static final String ID_FIELD = "ID";

	private static final String NAME_FIELD = "Name";

	private static final String MAP_IMAGE_FIELD = "MapImage";

	private static final String HIDE_CAMERAS_IN_BAG_FIELD = "HideCamerasInBag";

	private static final String SUBNODE_ID_FIELD = "SubNodeID";

	private static final String SUBNODE_NAME_FIELD = "SubNodeName";

	private static final String SUBNODE_CAMERA_COUNT_FIELD = "CameraCount";

	private static final String SUBNODE_GROUP_COUNT_FIELD = "SubGroupCount";

	/**
	 * Holds the same column name as HAS_MAP_FIELD; each is used in different CTEs.
	 */
	private static final String SUBNODE_HAS_MAP_FIELD = "HasMap";


	public static final String DESCENDANT_HIERARCHY_TABLE = "descendant_hierarchy";

	private static final String CAMERA_CAMERAS_TABLE = "camera_cams";
	private static final String ORCHID_CAMERAS_TABLE = "orchid_cams";
	public static final String UNION_CAMERAS_TABLE = "union_cams";
	private static final String APPLY_PERMISSIONS_TABLE = "apply_permissions";
	private static final String IMMEDIATE_SUBNODE_GETTER_TABLE = "immediate_subnode_getter";
	private static final String IMMEDIATE_SUBCAM_GETTER_TABLE = "immediate_subcam_getter";
	private static final String TARGET_NODE_SET_TABLE = "target_node_set";
	private static final String SUB_NODE_SET_TABLE = "sub_node_set";
	private static final String SUB_CAM_SET_TABLE = "sub_cam_set";
	private static final String UNION_MAIN_SETS_TABLE = "union_main_sets";

	/**
	 * Returns the target nodes, each with those immediate subnodes and directly attached cameras
	 * that are left after applying the search terms and the user's camera permissions.
	 *
	 * @return one GroupLite2 per target node
	 */
	public List<GroupLite2> getCameraGroupLite(UUID userId, List<UUID> targetNodes, Set<Entry<SearchTermEnum, String>> searchTerm) {
		if (targetNodes == null || targetNodes.isEmpty()) {
			throw new IllegalArgumentException("targetNodes must have at least one node specified.");
		}
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.with(cameraCamsCTE())
					.with(orchidCamsCTE())
					.with(unionCamsCTE())
					.with(descendantHierarchyCTE())
					.with(flattenerSearcherCTE(searchTerm))
					.with(applyPermissionsCTE(userId))
					.with(immediateSubnodeGetterCTE(targetNodes))
					.with(immediateSubcamGetterCTE(targetNodes))
					.with(targetNodeSetCTE(targetNodes))
					.with(subNodeSetCTE())
					.with(subCamSetCTE())
					.with(unionMainSetsCTE(targetNodes))
					.select()
					.from(unionMainSetsCTE(targetNodes))
					.fetchGroups(field(ID_FIELD)).values().stream().map(res -> getMappedGroupLite2(res))
					.collect(Collectors.toList());
		}
	}

	/**
	 * Same pipeline as the user variant, except that the permission step filters by the access
	 * condition built from the given security group ids instead of joining the camera access view
	 * for one user.
	 */
	public List<GroupLite2> getCameraGroupLiteWithCAT(List<UUID> securityGroupIds, List<UUID> targetNodes, Set<Entry<SearchTermEnum, String>> searchTerm) {
		if (targetNodes == null || targetNodes.isEmpty()) {
			throw new IllegalArgumentException("targetNodes must have at least one node specified.");
		}
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.with(cameraCamsCTE())
					.with(orchidCamsCTE())
					.with(unionCamsCTE())
					.with(descendantHierarchyCTE())
					.with(flattenerSearcherCTE(searchTerm))
					.with(applyPermissionsCTEWithCAT(securityGroupIds))
					.with(immediateSubnodeGetterCTE(targetNodes))
					.with(immediateSubcamGetterCTE(targetNodes))
					.with(targetNodeSetCTE(targetNodes))
					.with(subNodeSetCTE())
					.with(subCamSetCTE())
					.with(unionMainSetsCTE(targetNodes))
					.select()
					.from(unionMainSetsCTE(targetNodes))
					.fetchGroups(field(ID_FIELD)).values().stream().map(res -> getMappedGroupLite2(res))
					.collect(Collectors.toList());
		}
	}

	/**
	 * With search terms, it delegates to the two-argument overload with a null user, so the search
	 * applies but no permission filter does. Without terms, it runs the plain top-level query.
	 * Either way the result is a single pseudo-root GroupLite2 whose subnodes are the top-level
	 * groups and whose camera list is null.
	 */
	public List<GroupLite2> getCameraGroupLite(Set<Entry<SearchTermEnum, String>> searchTerm) {
		if (searchTerm != null && !searchTerm.isEmpty()) {
			return getCameraGroupLite(null, searchTerm);
		}
		return List.of(new GroupLite2(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID, "ROOT", null, false, getCameraGroupRootLite(), null));
	}

	public List<GroupLite2> getCameraGroupLite(UUID userId, Set<Entry<SearchTermEnum, String>> searchTerm) {
		return List.of(new GroupLite2(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID, "ROOT", null, false, getCameraGroupRootLite(userId, searchTerm), null));
	}

	public List<GroupLite2> getCameraGroupLiteWithCAT(List<UUID> securityGroupIds, Set<Entry<SearchTermEnum, String>> searchTerm) {
		return List.of(new GroupLite2(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID, "ROOT", null, false, getCameraGroupRootLiteWithCAT(securityGroupIds, searchTerm), null));
	}

	/**
	 * Every group with a NULL parent id, with HasMap set to 1 when a MAP row is joined and 0
	 * otherwise.
	 */
	private List<GroupLite1> getCameraGroupRootLite() {
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.select(CameraGroup.CAMERA_GROUP.ID, CameraGroup.CAMERA_GROUP.NAME, DSL.field(DSL
						.case_()
						.when(MAP.MAPID.isNotNull(), inline(1))
						.otherwise(inline(0))).as(HAS_MAP_FIELD))
					.from(CameraGroup.CAMERA_GROUP)
					.leftJoin(MAP).on(MAP.GROUPID.eq(CameraGroup.CAMERA_GROUP.ID))
					.where(CameraGroup.CAMERA_GROUP.PARENTID.isNull())
					.fetchInto(GroupLite1.class);
		}
	}

	/**
	 * Lists the distinct top-level groups that still have rows after search and permissions. With
	 * a null user and no terms, every top-level group qualifies, since groups without cameras keep
	 * a row with empty camera columns. With a user, the inner join to the access view drops such
	 * rows, so a top-level group with no visible camera at or below it is left out.
	 */
	private List<GroupLite1> getCameraGroupRootLite(UUID userId, Set<Entry<SearchTermEnum, String>> searchTerm) {
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.with(cameraCamsCTE())
					.with(orchidCamsCTE())
					.with(unionCamsCTE())
					.with(descendantHierarchyCTE())
					.with(flattenerSearcherCTE(searchTerm))
					.with(applyPermissionsCTE(userId))
					.selectDistinct(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
							field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
							DSL.field(
									DSL.case_()
									.when(MAP.MAPID.isNotNull(), inline(1))
									.otherwise(inline(0))
									).as(HAS_MAP_FIELD))
					.from(APPLY_PERMISSIONS_TABLE)
					.leftJoin(CameraGroup.CAMERA_GROUP)
					.on(CameraGroup.CAMERA_GROUP.ID.eq(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class)))
					.leftJoin(MAP).on(MAP.GROUPID.eq(CameraGroup.CAMERA_GROUP.ID))
					.where(CameraGroup.CAMERA_GROUP.PARENTID.isNull())
					.fetchInto(GroupLite1.class);
		}
	}

	/**
	 * Same as the user variant above, with the security-group access condition in place of the
	 * user join.
	 */
	private List<GroupLite1> getCameraGroupRootLiteWithCAT(List<UUID> securityGroupIds, Set<Entry<SearchTermEnum, String>> searchTerm) {
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection()) {
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.with(cameraCamsCTE())
					.with(orchidCamsCTE())
					.with(unionCamsCTE())
					.with(descendantHierarchyCTE())
					.with(flattenerSearcherCTE(searchTerm))
					.with(applyPermissionsCTEWithCAT(securityGroupIds))
					.selectDistinct(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
							field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
							DSL.field(
									DSL.case_()
									.when(MAP.MAPID.isNotNull(), inline(1))
									.otherwise(inline(0))
									).as(HAS_MAP_FIELD))
					.from(APPLY_PERMISSIONS_TABLE)
					.leftJoin(CameraGroup.CAMERA_GROUP)
					.on(CameraGroup.CAMERA_GROUP.ID.eq(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class)))
					.leftJoin(MAP).on(MAP.GROUPID.eq(CameraGroup.CAMERA_GROUP.ID))
					.where(CameraGroup.CAMERA_GROUP.PARENTID.isNull())
					.fetchInto(GroupLite1.class);
		}
	}

	/**
	 * One row per direct membership, carrying the camera's number and UUID, name, IP address, and
	 * its orchid's id and name; identical rows are collapsed.
	 */
	private CommonTableExpression<Record7<UUID, Integer, UUID, String, String, UUID, String>> cameraCamsCTE() {
		// Cameras assigned directly to camera groups
		return name(CAMERA_CAMERAS_TABLE).fields(GROUP_ID_FIELD, CAMERA_ID_FIELD, CAMERA_UUID_FIELD, CAMERA_NAME_FIELD, CAMERA_IP_ADDRESS_FIELD, ORCHID_ID_FIELD, ORCHID_NAME_FIELD).as(
				selectDistinct(
						CAMERA_GROUP_CAMERA.GROUPID.as(GROUP_ID_FIELD),
						CAMERA.CAMERAID.as(CAMERA_ID_FIELD),
						CAMERA.ID.as(CAMERA_UUID_FIELD),
						CAMERA.NAME.as(CAMERA_NAME_FIELD),
						CAMERA.IPADDRESS.as(CAMERA_IP_ADDRESS_FIELD),
						CAMERA.ORCHIDID.as(ORCHID_ID_FIELD),
						ORCHID.NAME.as(ORCHID_NAME_FIELD))
				.from(CAMERA_GROUP_CAMERA)
				.join(CAMERA)
				.on(CAMERA.ID.eq(CAMERA_GROUP_CAMERA.CAMERAID))
				.join(ORCHID)
				.on(CAMERA.ORCHIDID.eq(ORCHID.ID)));
	}

	/**
	 * One row per camera of each orchid assigned to a group; a group with one assigned orchid of
	 * three cameras gets three rows.
	 */
	private CommonTableExpression<Record7<UUID, Integer, UUID, String, String, UUID, String>> orchidCamsCTE() {
		// Cameras of the orchids assigned to camera groups
		return name(ORCHID_CAMERAS_TABLE).fields(GROUP_ID_FIELD, CAMERA_ID_FIELD, CAMERA_UUID_FIELD, CAMERA_NAME_FIELD, CAMERA_IP_ADDRESS_FIELD, ORCHID_ID_FIELD, ORCHID_NAME_FIELD).as(
				selectDistinct(
						CAMERA_GROUP_ORCHID.GROUPID.as(GROUP_ID_FIELD),
						CAMERA.CAMERAID.as(CAMERA_ID_FIELD),
						CAMERA.ID.as(CAMERA_UUID_FIELD),
						CAMERA.NAME.as(CAMERA_NAME_FIELD),
						CAMERA.IPADDRESS.as(CAMERA_IP_ADDRESS_FIELD),
						CAMERA.ORCHIDID.as(ORCHID_ID_FIELD),
						ORCHID.NAME.as(ORCHID_NAME_FIELD))
				.from(CAMERA_GROUP_ORCHID)
				.join(ORCHID)
				.on(ORCHID.ID.eq(CAMERA_GROUP_ORCHID.ORCHIDID))
				.join(CAMERA)
				.on(ORCHID.ID.eq(CAMERA.ORCHIDID)));
	}

	/**
	 * UNION ALL keeps both rows when a camera is linked to a group directly and through its
	 * orchid; the rows are identical, and the DISTINCT in the permission step collapses them.
	 */
	private CommonTableExpression<Record7<UUID, Integer, UUID, String, String, UUID, String>> unionCamsCTE() {
		return name(UNION_CAMERAS_TABLE).as(DSL
				.selectFrom(cameraCamsCTE())
				.unionAll(selectFrom(orchidCamsCTE()))
				);
	}

	/**
	 * Recursively pairs every camera group (the target node) with itself and each of its descendants
	 * (the tier node), together with the depth of the tier node below the target node.
	 */
	private CommonTableExpression<Record6<UUID, String, UUID, UUID, String, Integer>> descendantHierarchyCTE() {
		return name(DESCENDANT_HIERARCHY_TABLE).fields(TARGET_NODE_ID_FIELD, TARGET_NODE_NAME_FIELD, TIER_PARENT_ID_FIELD, TIER_NODE_ID_FIELD, TIER_NODE_NAME_FIELD, TIER_DEPTH_FIELD)
				.as(select(

						// Non-recursive term: every group is its own descendant
						CAMERA_GROUP.ID.as(TARGET_NODE_ID_FIELD),
						CAMERA_GROUP.NAME.as(TARGET_NODE_NAME_FIELD),

						CAMERA_GROUP.PARENTID.as(TIER_PARENT_ID_FIELD),
						CAMERA_GROUP.ID.as(TIER_NODE_ID_FIELD),
						CAMERA_GROUP.NAME.as(TIER_NODE_NAME_FIELD),

						// Always zero for the group itself
						val(0, Integer.class).as(TIER_DEPTH_FIELD))
						.from(CAMERA_GROUP)
						.unionAll(select(
								// Recursive term: the children of each tier node keep the target node, one level deeper
								field(name(DESCENDANT_HIERARCHY_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
								field(name(DESCENDANT_HIERARCHY_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
								CAMERA_GROUP.PARENTID.as(TIER_PARENT_ID_FIELD),
								CAMERA_GROUP.ID.as(TIER_NODE_ID_FIELD),
								CAMERA_GROUP.NAME.as(TIER_NODE_NAME_FIELD),
								field(name(DESCENDANT_HIERARCHY_TABLE, TIER_DEPTH_FIELD)).cast(Integer.class).add(1))
								.from(CAMERA_GROUP)
								.innerJoin(name(DESCENDANT_HIERARCHY_TABLE))
								.on(CAMERA_GROUP.PARENTID.eq(field(name(DESCENDANT_HIERARCHY_TABLE, TIER_NODE_ID_FIELD)).cast(UUID.class)))
						)
				);
	}

	/**
	 * Attaches to every target node / tier node pair the cameras of the tier node, keeping only
	 * the rows that match any of the search terms, if search terms are given.
	 */
	private CommonTableExpression<Record12<UUID, String, UUID, UUID, String, Integer, UUID, UUID, String, String, UUID, String>> flattenerSearcherCTE(Set<Map.Entry<SearchTermEnum, String>> searchTerm) {
		return name(FLATTENER_SEARCHER_TABLE)
				.fields(
						TARGET_NODE_ID_FIELD,
						TARGET_NODE_NAME_FIELD,
						TIER_PARENT_ID_FIELD,
						TIER_NODE_ID_FIELD,
						TIER_NODE_NAME_FIELD,
						TIER_DEPTH_FIELD,
						CAMERA_ID_FIELD,
						CAMERA_UUID_FIELD,
						CAMERA_NAME_FIELD,
						CAMERA_IP_ADDRESS_FIELD,
						ORCHID_ID_FIELD,
						ORCHID_NAME_FIELD
				)
				.as(select(
						field(name(DESCENDANT_HIERARCHY_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
						field(name(DESCENDANT_HIERARCHY_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
						field(name(DESCENDANT_HIERARCHY_TABLE, TIER_PARENT_ID_FIELD)).cast(UUID.class),
						field(name(DESCENDANT_HIERARCHY_TABLE, TIER_NODE_ID_FIELD)).cast(UUID.class),
						field(name(DESCENDANT_HIERARCHY_TABLE, TIER_NODE_NAME_FIELD)).cast(String.class),
						field(name(DESCENDANT_HIERARCHY_TABLE, TIER_DEPTH_FIELD)).cast(Integer.class),
						field(name(UNION_CAMERAS_TABLE, CAMERA_ID_FIELD)).cast(UUID.class),
						field(name(UNION_CAMERAS_TABLE, CAMERA_UUID_FIELD)).cast(UUID.class),
						field(name(UNION_CAMERAS_TABLE, CAMERA_NAME_FIELD)).cast(String.class),
						field(name(UNION_CAMERAS_TABLE, CAMERA_IP_ADDRESS_FIELD)).cast(String.class),
						field(name(UNION_CAMERAS_TABLE, ORCHID_ID_FIELD)).cast(UUID.class),
						field(name(UNION_CAMERAS_TABLE, ORCHID_NAME_FIELD)).cast(String.class))
						.from(name(DESCENDANT_HIERARCHY_TABLE))
						.leftJoin(name(UNION_CAMERAS_TABLE))
						.on(field(name(UNION_CAMERAS_TABLE, GROUP_ID_FIELD)).eq(field(name(DESCENDANT_HIERARCHY_TABLE, TIER_NODE_ID_FIELD))))
						.where(searchTerm != null ? flattenerSearcherWhereClause(searchTerm) : noCondition())
				);
	}


	/**
	 * Keeps only the rows whose camera the user has access to. With a null userId no rows are removed.
	 */
	private CommonTableExpression<Record12<UUID, String, UUID, UUID, String, Integer, UUID, UUID, String, String, UUID, String>> applyPermissionsCTE(UUID userId) {
		return name(APPLY_PERMISSIONS_TABLE).fields(
				TARGET_NODE_ID_FIELD,
				TARGET_NODE_NAME_FIELD,
				TIER_PARENT_ID_FIELD,
				TIER_NODE_ID_FIELD,
				TIER_NODE_NAME_FIELD,
				TIER_DEPTH_FIELD,
				CAMERA_ID_FIELD,
				CAMERA_UUID_FIELD,
				CAMERA_NAME_FIELD,
				CAMERA_IP_ADDRESS_FIELD,
				ORCHID_ID_FIELD,
				ORCHID_NAME_FIELD
		).as(selectDistinct(
				field(name(FLATTENER_SEARCHER_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_PARENT_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_NODE_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_NODE_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_DEPTH_FIELD)).cast(Integer.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_UUID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_IP_ADDRESS_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, ORCHID_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, ORCHID_NAME_FIELD)).cast(String.class))
				.from(applyPermissionsFromTable(userId))
				.where(userId != null ? CAMERA_ACCESS_VIEW.USERID.eq(String.valueOf(userId)) : noCondition())
		);
	}

	/**
	 * The access condition comes entirely from CameraAccessQueryHelper and is applied to the
	 * flattener rows; DISTINCT again removes union duplicates.
	 */
	private CommonTableExpression<Record12<UUID, String, UUID, UUID, String, Integer, UUID, UUID, String, String, UUID, String>> applyPermissionsCTEWithCAT(List<UUID> securityGroupIds) {
		return name(APPLY_PERMISSIONS_TABLE).fields(
				TARGET_NODE_ID_FIELD,
				TARGET_NODE_NAME_FIELD,
				TIER_PARENT_ID_FIELD,
				TIER_NODE_ID_FIELD,
				TIER_NODE_NAME_FIELD,
				TIER_DEPTH_FIELD,
				CAMERA_ID_FIELD,
				CAMERA_UUID_FIELD,
				CAMERA_NAME_FIELD,
				CAMERA_IP_ADDRESS_FIELD,
				ORCHID_ID_FIELD,
				ORCHID_NAME_FIELD
		).as(selectDistinct(
				field(name(FLATTENER_SEARCHER_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_PARENT_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_NODE_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_NODE_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, TIER_DEPTH_FIELD)).cast(Integer.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_UUID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_NAME_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, CAMERA_IP_ADDRESS_FIELD)).cast(String.class),
				field(name(FLATTENER_SEARCHER_TABLE, ORCHID_ID_FIELD)).cast(UUID.class),
				field(name(FLATTENER_SEARCHER_TABLE, ORCHID_NAME_FIELD)).cast(String.class))
				.from(name(FLATTENER_SEARCHER_TABLE))
				.where(CameraAccessQueryHelper.hasCameraAccessWithFlattener(securityGroupIds))
		);
	}

	/**
	 * Joins the camera access view when a userId is given, so that the
	 * user's camera permissions can be applied.
	 */
	private org.jooq.Table<?> applyPermissionsFromTable(UUID userId) {
		// The inner join keeps one row per access-view row whose camera UUID matches, so rows
		// without a camera are dropped; the user filter itself is added in applyPermissionsCTE.
		org.jooq.Table<?> joinTable = table(name(FLATTENER_SEARCHER_TABLE))
				.join(CAMERA_ACCESS_VIEW)
				.on(CAMERA_ACCESS_VIEW.CAMERAUUID.eq(field(name(FLATTENER_SEARCHER_TABLE, CAMERA_UUID_FIELD)).cast(UUID.class)));
		org.jooq.Table<?> dontJoinTable = table(name(FLATTENER_SEARCHER_TABLE));

		return userId != null ? joinTable : dontJoinTable;
	}

	/**
	 * Matches a row if any of the search terms occurs in its field.
	 */
	private Condition  flattenerSearcherWhereClause(Set<Entry<SearchTermEnum, String>> searchTerms) {
		// jOOQ's noCondition() drops out of an OR, so the result is just the terms joined by OR.
		// For example, a name term "lobby" and an orchid term "west" give name LIKE '%lobby%' OR
		// orchid LIKE '%west%'. A % or _ inside a term acts as a LIKE wildcard.
		Condition searchCondition;
		if (searchTerms.isEmpty()) {
			searchCondition = noCondition();
		} else {
			searchCondition = searchTerms.stream()
					.map(entry -> condition(
							field(entry.getKey().dbFieldName()).cast(String.class).like("%" + entry.getValue() + "%")))
					.reduce(noCondition(), (a, b) -> a.or(b));
		}
		return searchCondition;
	}

	/**
	 * Lists the children of the requested nodes, each tagged with its parent's id as target and a
	 * boolean HasMap. The exists clause keeps only children that are themselves targets in the
	 * permission CTE, so a child with no surviving rows at or below it is not listed.
	 */
	private CommonTableExpression<Record5<UUID, String, UUID, String, Boolean>> immediateSubnodeGetterCTE(List<UUID> targetNodeIds) {
		return name(IMMEDIATE_SUBNODE_GETTER_TABLE)
				.fields(TARGET_NODE_ID_FIELD, TARGET_NODE_NAME_FIELD, TIER_NODE_ID_FIELD, TIER_NODE_NAME_FIELD, HAS_MAP_FIELD)
				.as(select(
						// The requested node is the target node of its immediate children
						CAMERA_GROUP.PARENTID.as(TARGET_NODE_ID_FIELD),

						field(select(CAMERA_GROUP.NAME)
										.from(CAMERA_GROUP)
										.where(CAMERA_GROUP.ID.in(targetNodeIds))).as(TARGET_NODE_NAME_FIELD),

						// The immediate child itself
						CAMERA_GROUP.ID.as(TIER_NODE_ID_FIELD),
						CAMERA_GROUP.NAME.as(TIER_NODE_NAME_FIELD),

						// MAP
						when(MAP.MAPID.isNotNull(), true).otherwise(false).as(HAS_MAP_FIELD))
						.from(CAMERA_GROUP)
						.leftJoin(MAP).on(CAMERA_GROUP.ID.eq(MAP.GROUPID))
						.where(CAMERA_GROUP.PARENTID.in(targetNodeIds))
						.and(exists(selectOne().from(APPLY_PERMISSIONS_TABLE)
								.where(CAMERA_GROUP.ID.eq(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class)))))
				);
	}

	/**
	 * Lists the cameras attached to each requested node itself: depth 0 rows are those whose tier
	 * node is the target, covering direct and orchid-linked cameras. Rows with an empty camera
	 * column, left by groups without cameras, are skipped.
	 */
	private CommonTableExpression<Record6<UUID, String, Integer, String, UUID, String>> immediateSubcamGetterCTE(List<UUID> targetNodeIds) {
		boolean includeRoot = targetNodeIds.contains(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID);
		return name(IMMEDIATE_SUBCAM_GETTER_TABLE)
				.fields(TARGET_NODE_ID_FIELD, TARGET_NODE_NAME_FIELD, CAMERA_ID_FIELD, CAMERA_NAME_FIELD, ORCHID_ID_FIELD, ORCHID_NAME_FIELD)
				.as(select(
						CAMERA_GROUP.ID.as(TARGET_NODE_ID_FIELD),
						field(select(CAMERA_GROUP.NAME)
								.from(CAMERA_GROUP)
								.where(CAMERA_GROUP.ID.in(targetNodeIds))).as(TARGET_NODE_NAME_FIELD),
						field(name(APPLY_PERMISSIONS_TABLE, CAMERA_ID_FIELD)).cast(Integer.class),
						field(name(APPLY_PERMISSIONS_TABLE, CAMERA_NAME_FIELD)).cast(String.class),
						field(name(APPLY_PERMISSIONS_TABLE, ORCHID_ID_FIELD)).cast(UUID.class),
						field(name(APPLY_PERMISSIONS_TABLE, ORCHID_NAME_FIELD)).cast(String.class))
						.from(CAMERA_GROUP)
						.join(name(APPLY_PERMISSIONS_TABLE))
						.on(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).eq(CAMERA_GROUP.ID))
						.where(CAMERA_GROUP.ID.in(targetNodeIds)
							// Only cameras attached directly to the target node
							.and(field(name(APPLY_PERMISSIONS_TABLE, TIER_DEPTH_FIELD)).eq(0))
							// Skip the rows of nodes without cameras
							.and(field(name(APPLY_PERMISSIONS_TABLE, CAMERA_ID_FIELD)).isNotNull()))
						.and(exists(selectOne().from(name(APPLY_PERMISSIONS_TABLE))
								.where(CAMERA_GROUP.ID.eq(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class)))))
						);
	}

	/**
	 * One "T" row per requested group that has at least one row in the permission CTE. It carries
	 * the group's name, its map's uri path (null without a map) and its hide flag; every subnode
	 * and camera column is null.
	 */
	private CommonTableExpression<Record13<String, UUID, String, String, Boolean, UUID, String, Integer, Integer, Boolean, Integer, UUID, String>> targetNodeSetCTE(List<UUID> targetNodeIds) {
		boolean includeRoot = targetNodeIds.contains(CameraGroupHelper.ROOT_CAMERA_GROUP_UUID);
		return name(TARGET_NODE_SET_TABLE)
				.fields(FLAG_FIELD, ID_FIELD, NAME_FIELD, MAP_IMAGE_FIELD,
						HIDE_CAMERAS_IN_BAG_FIELD, SUBNODE_ID_FIELD, SUBNODE_NAME_FIELD,
						SUBNODE_CAMERA_COUNT_FIELD, SUBNODE_GROUP_COUNT_FIELD, SUBNODE_HAS_MAP_FIELD,
						CAMERA_ID_FIELD, ORCHID_ID_FIELD, CAMERA_NAME_FIELD)
				.as(select(
						// Flag the row as a Target Node
						val("T").as(FLAG_FIELD),
						CAMERA_GROUP.ID.as(ID_FIELD),
						CAMERA_GROUP.NAME.as(NAME_FIELD),
						// MAP
						MAP.URIPATH.as(MAP_IMAGE_FIELD),
						CAMERA_GROUP.HIDECAMERASINBAG.as(HIDE_CAMERAS_IN_BAG_FIELD),
						// Subnode values are null for targets
						val(null, UUID.class).as(SUBNODE_ID_FIELD),
						val(null, String.class).as(SUBNODE_NAME_FIELD),
						// Counts
						val(null, Integer.class).as(SUBNODE_CAMERA_COUNT_FIELD),
						val(null, Integer.class).as(SUBNODE_GROUP_COUNT_FIELD),
						// MAP
						val(null, Boolean.class).as(SUBNODE_HAS_MAP_FIELD),
						// Camera values are null for targets
						val(null, Integer.class).as(CAMERA_ID_FIELD),
						val(null, UUID.class).as(ORCHID_ID_FIELD),
						val(null, String.class).as(CAMERA_NAME_FIELD))
						.from(CAMERA_GROUP)
						.leftJoin(MAP).on(CAMERA_GROUP.ID.eq(MAP.GROUPID))
						.where(CAMERA_GROUP.ID.in(targetNodeIds))
						.and(exists(selectOne().from(name(APPLY_PERMISSIONS_TABLE))
								.where(CAMERA_GROUP.ID.eq(field(name(APPLY_PERMISSIONS_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class)))))
						);
	}

	/**
	 * One "S" row per immediate child, with the parent's id in ID so it groups with the parent's T
	 * row. The camera and group counts are always null here.
	 */
	private CommonTableExpression<Record13<String, UUID, String, String, Boolean, UUID, String, Integer, Integer, Boolean, Integer, UUID, String>> subNodeSetCTE() {
		return name(SUB_NODE_SET_TABLE)
				.fields(FLAG_FIELD, ID_FIELD, NAME_FIELD, MAP_IMAGE_FIELD, HIDE_CAMERAS_IN_BAG_FIELD,
						SUBNODE_ID_FIELD, SUBNODE_NAME_FIELD, SUBNODE_CAMERA_COUNT_FIELD, SUBNODE_GROUP_COUNT_FIELD, SUBNODE_HAS_MAP_FIELD,
						CAMERA_ID_FIELD, ORCHID_ID_FIELD, CAMERA_NAME_FIELD)
				.as(select(
						val("S").as(FLAG_FIELD),
						// The requested node
						field(name(IMMEDIATE_SUBNODE_GETTER_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class).as(ID_FIELD),
						field(name(IMMEDIATE_SUBNODE_GETTER_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class).as(NAME_FIELD),
						val(null, String.class).as(MAP_IMAGE_FIELD),
						val(null, Boolean.class).as(HIDE_CAMERAS_IN_BAG_FIELD),
						// The immediate subnode
						field(name(IMMEDIATE_SUBNODE_GETTER_TABLE, TIER_NODE_ID_FIELD)).cast(UUID.class).as(SUBNODE_ID_FIELD),
						field(name(IMMEDIATE_SUBNODE_GETTER_TABLE, TIER_NODE_NAME_FIELD)).cast(String.class).as(SUBNODE_NAME_FIELD),
						// Counts
						val(null, Integer.class).as(SUBNODE_CAMERA_COUNT_FIELD),
						val(null, Integer.class).as(SUBNODE_GROUP_COUNT_FIELD),
						// MAP
						field(name(IMMEDIATE_SUBNODE_GETTER_TABLE, HAS_MAP_FIELD)).cast(Boolean.class).as(SUBNODE_HAS_MAP_FIELD),
						// Camera values are null for subnodes
						val(null, Integer.class).as(CAMERA_ID_FIELD),
						val(null, UUID.class).as(ORCHID_ID_FIELD),
						val(null, String.class).as(CAMERA_NAME_FIELD)
						)
						.from(name(IMMEDIATE_SUBNODE_GETTER_TABLE))
				);
	}

	/**
	 * One "C" row per directly attached camera, keyed like the subnode rows by the requested
	 * node's id.
	 */
	private CommonTableExpression<Record13<String, UUID, String, String, Boolean, UUID, String, Integer, Integer, Boolean, Integer, UUID, String>> subCamSetCTE() {
		return name(SUB_CAM_SET_TABLE)
				.fields(FLAG_FIELD, ID_FIELD, NAME_FIELD, MAP_IMAGE_FIELD, HIDE_CAMERAS_IN_BAG_FIELD,
						SUBNODE_ID_FIELD, SUBNODE_NAME_FIELD, SUBNODE_CAMERA_COUNT_FIELD, SUBNODE_GROUP_COUNT_FIELD, SUBNODE_HAS_MAP_FIELD,
						CAMERA_ID_FIELD, ORCHID_ID_FIELD, CAMERA_NAME_FIELD)
				.as(select(
						val("C").as(FLAG_FIELD),
						// The requested node
						field(name(IMMEDIATE_SUBCAM_GETTER_TABLE, TARGET_NODE_ID_FIELD)).cast(UUID.class).as(ID_FIELD),
						field(name(IMMEDIATE_SUBCAM_GETTER_TABLE, TARGET_NODE_NAME_FIELD)).cast(String.class).as(NAME_FIELD),
						// Same as subnode
						val(null, String.class).as(MAP_IMAGE_FIELD),
						val(null, Boolean.class).as(HIDE_CAMERAS_IN_BAG_FIELD),
						// Subnode information is irrelevant
						val(null, UUID.class).as(SUBNODE_ID_FIELD),
						val(null, String.class).as(SUBNODE_NAME_FIELD),
						val(null, Integer.class).as(SUBNODE_CAMERA_COUNT_FIELD),
						val(null, Integer.class).as(SUBNODE_GROUP_COUNT_FIELD),
						val(null, Boolean.class).as(SUBNODE_HAS_MAP_FIELD),
						// Cameras (0 or n)
						field(name(IMMEDIATE_SUBCAM_GETTER_TABLE, CAMERA_ID_FIELD)).cast(Integer.class).as(CAMERA_ID_FIELD),
						field(name(IMMEDIATE_SUBCAM_GETTER_TABLE, ORCHID_ID_FIELD)).cast(UUID.class).as(ORCHID_ID_FIELD),
						field(name(IMMEDIATE_SUBCAM_GETTER_TABLE, CAMERA_NAME_FIELD)).cast(String.class).as(CAMERA_NAME_FIELD))
						.from(name(IMMEDIATE_SUBCAM_GETTER_TABLE))
				);
	}

	/**
	 * All three sets declare the same thirteen columns in the same order, because UNION ALL lines
	 * them up by position; changing one set's column list means changing all three.
	 */
	private CommonTableExpression<Record13<String, UUID, String, String, Boolean, UUID, String, Integer, Integer, Boolean, Integer, UUID, String>> unionMainSetsCTE(List<UUID> targetNodeIds) {
		return name(UNION_MAIN_SETS_TABLE).as(
				// Subnode, camera and target rows, later grouped by the ID of the requested node
				selectFrom(subNodeSetCTE())
				.unionAll(
						selectFrom(subCamSetCTE())
						.unionAll(selectFrom(targetNodeSetCTE(targetNodeIds)))
						));
	}

	/**
	 * Turns the rows sharing one ID into a GroupLite2. For example, target P with children Q and R
	 * and two cameras has one T row, two S rows and two C rows, giving P's header, a two-item
	 * subnode list and a two-item camera list. A group without a T row throws
	 * IllegalStateException.
	 */
	private GroupLite2 getMappedGroupLite2(Result<org.jooq.Record> records) {
		var outerRecord = records.stream()
			.filter(rec -> "T".equals(rec.get(field(FLAG_FIELD, String.class))))
			.findFirst()
			.orElseThrow(() -> new IllegalStateException("Expected T-flagged record missing"));

		return new GroupLite2(
				outerRecord.get(field(ID_FIELD), UUID.class),
				outerRecord.get(field(NAME_FIELD), String.class),
				outerRecord.get(field(MAP_IMAGE_FIELD), String.class),
				outerRecord.get(field(HIDE_CAMERAS_IN_BAG_FIELD), Boolean.class),
				// Map the subnodes
				records.stream()
					.filter(rec -> rec.get(field(FLAG_FIELD)).equals("S"))
					.map(
							rec -> new GroupLite1(rec.get(field(SUBNODE_ID_FIELD, UUID.class)), rec.get(field(SUBNODE_NAME_FIELD, String.class)), rec.get(field(SUBNODE_HAS_MAP_FIELD, Boolean.class)))
					).collect(Collectors.toList()),
				// Map the nested cameras
				records.stream()
					.filter(rec -> rec.get(field(FLAG_FIELD)).equals("C"))
					.map(
							rec -> new CameraLite1(rec.get(field(CAMERA_ID_FIELD, Integer.class)), rec.get(field(ORCHID_ID_FIELD, UUID.class)), rec.get(field(CAMERA_NAME_FIELD, String.class)))
					).collect(Collectors.toList())
			);

	}

	/**
	 * Builds the user-facing texts from keys in Messages; MessageFormat fills the placeholders
	 * with the given arguments in order.
	 */
	static final class MessageStrings {
		private MessageStrings() {
		}

		public static String unknownId(final String id) {
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("camera.group.parent.id.unknown"), id);
		}

		public static String cyclicParent() {
			return com.melsalor.fusion.Messages.getString("camera.group.cyclic.parent");
		}

		public static String invalidOrchidId(final String orchidId) {
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("generic.orchid.id.invalid"), orchidId);
		}

		public static String invalidCamera(final int cameraId, final UUID orchidId) {
			// The camera number is boxed so MessageFormat can format it, and the orchid id is
			// passed as its string form.
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("camera.invalid.with.orchid.id"), Integer.valueOf(cameraId), orchidId.toString());
		}

		public static String uploadMapError(final String reason) {
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("camera.group.map.upload.error"), reason);
		}

		public static String downloadMapError(final String reason) {
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("camera.group.map.download.error"), reason);
		}

		public static String deleteMapError(final UUID groupId) {
			// Besides the group id, the message receives the branding name constant as its second
			// argument.
			return java.text.MessageFormat.format(com.melsalor.fusion.Messages.getString("camera.group.map.delete.error"), groupId, com.melsalor.fusion.branding.Branding.FUSION_NAME);
		}

		public static String coordinatesWithNoMapError() {
			return com.melsalor.fusion.Messages.getString("camera.group.map.coordinates.error");
		}
	}
}
