/*
 * Converts camera group tree nodes into response DTOs in three shapes: a flat single-group view, a
 * recursive view tree without orchids, and a recursive edit tree with orchids. Each conversion
 * copies the group fields and builds a map configuration only for static maps. It sorts orchids,
 * cameras and child groups, so the output order does not depend on the node's collection order. It
 * also defines a fixed root group whose setters throw, and a comparator that orders groups by
 * name, then id.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.CameraGroupRepository;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.group.dtos.MapResponse;
import com.melsalor.fusion.camera.group.map.FusionMap;
import com.melsalor.fusion.db.tables.pojos.CameraGroup;
import com.melsalor.fusion.db.tables.pojos.MapJooq;
import com.melsalor.fusion.utility.CameraHelper;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraGroupHelper
{
    // == Public Static Data Members ==

    public static final String ROOT_CAMERA_GROUP_NAME = "ROOT";
    public static final String ROOT_CAMERA_GROUP_UUID_STR = "980554ba-04f7-4e49-b1f6-1f2892a7ddea";
    public static final UUID ROOT_CAMERA_GROUP_UUID = UUID.fromString(ROOT_CAMERA_GROUP_UUID_STR);
    /**
     * Wrapped in UnmodifiableCameraGroup, so calling any of the four overridden setters throws
     * UnsupportedOperationException instead of altering the shared constant.
     */
    public static final CameraGroup ROOT_CAMERA_GROUP;

    // == Private Static Data Members ==

    private static final Logger logger = LoggerFactory.getLogger(CameraGroupHelper.class);

    // == Static Initializers ==

    static
    {
        // Static initialisation runs in textual order, so ROOT_CAMERA_GROUP_UUID, declared above,
        // is already set when this block runs.
        ROOT_CAMERA_GROUP = new UnmodifiableCameraGroup(new CameraGroup(ROOT_CAMERA_GROUP_UUID, ROOT_CAMERA_GROUP_NAME, null, false));
    }

    // == Private Constructors ==

    private CameraGroupHelper()
    {
    }

    // == Public Static Methods ==

    public static CameraGroupResponseDto toCameraGroupResponseDto(
        final CameraGroupRepository.CameraGroupNode node,
        final String baseUrl)
    {
        final CameraGroupResponseDto dto = new CameraGroupResponseDto();
        // parentId stays null when the node has no parent; mapConfiguration stays null when the
        // node has no map or buildMapConfigurationResponse returns null.
        dto.parentId = (node.parent == null) ? null : node.parent.cameraGroup.getId();
        dto.name = node.cameraGroup.getName();
        dto.id = node.cameraGroup.getId();
        dto.hideCamerasInBag = node.cameraGroup.getHidecamerasinbag();
        if (node.map != null)
        {
            dto.mapConfiguration = buildMapConfigurationResponse(node.cameraGroup.getId(), node.map, baseUrl);
        }
        node.orchids.forEach(orchid -> dto.orchids.add(orchid.getId())); //Listing Orchids
        // Orchid ids are ordered by their string form rather than by UUID.compareTo, which
        // compares the signed high and low bits, so the ids sort by their hexadecimal text.
        dto.orchids.sort(Comparator.comparing(UUID::toString));
        // Each map entry pairs a Camera with its CameraGroupCamera, which supplies the optional
        // map position.
        node.cameras.entrySet().forEach(entry -> dto.cameras.add(FullCameraDto.fromCamera(entry.getKey(), entry.getValue())));
        CameraHelper.sort(dto.cameras);
        return dto;
    }

    /**
     * Builds the view tree by recursing into every child; unlike the other two conversions it
     * lists no orchids, since CameraGroupTreeViewResponseDto has no orchids field.
     */
    public static CameraGroupTreeViewResponseDto toViewDto(
        final CameraGroupRepository.CameraGroupNode node,
        final String baseUrl)
    {
        final CameraGroupTreeViewResponseDto dto = new CameraGroupTreeViewResponseDto();
        dto.parentId = (node.parent == null) ? null : node.parent.cameraGroup.getId();
        dto.name = node.cameraGroup.getName();
        dto.id = node.cameraGroup.getId();
        dto.hideCamerasInBag = node.cameraGroup.getHidecamerasinbag();
        if (node.map != null)
        {
            dto.mapConfiguration = buildMapConfigurationResponse(node.cameraGroup.getId(), node.map, baseUrl);
        }
        node.cameras.entrySet().forEach(entry -> dto.cameras.add(FullCameraDto.fromCamera(entry.getKey(), entry.getValue())));
        CameraHelper.sort(dto.cameras);
        node.children.forEach(child -> dto.groups.add(toViewDto(child, baseUrl)));
        dto.groups.sort(new AbstractCameraGroupResponseDtoComparator());
        return dto;
    }

    /**
     * Same as toViewDto, but also lists the node's orchids at every level, producing
     * CameraGroupTreeResponseDto nodes.
     */
    public static CameraGroupTreeResponseDto toEditDto(
        final CameraGroupRepository.CameraGroupNode node,
        final String baseUrl)
    {
        final CameraGroupTreeResponseDto dto = new CameraGroupTreeResponseDto();
        dto.parentId = (node.parent == null) ? null : node.parent.cameraGroup.getId();
        dto.name = node.cameraGroup.getName();
        dto.id = node.cameraGroup.getId();
        dto.hideCamerasInBag = node.cameraGroup.getHidecamerasinbag();
        if (node.map != null)
        {
            dto.mapConfiguration = buildMapConfigurationResponse(node.cameraGroup.getId(), node.map, baseUrl);
        }
        node.orchids.forEach(orchid -> dto.orchids.add(orchid.getId())); //Listing Orchids
        dto.orchids.sort(Comparator.comparing(UUID::toString));
        node.cameras.entrySet().forEach(entry -> dto.cameras.add(FullCameraDto.fromCamera(entry.getKey(), entry.getValue()))); //Listing Cameras Full Dto
        CameraHelper.sort(dto.cameras);
        node.children.forEach(child -> dto.groups.add(toEditDto(child, baseUrl)));
        dto.groups.sort(new AbstractCameraGroupResponseDtoComparator());
        return dto;
    }

    // == Private Static Methods ==

    private static MapResponse buildMapConfigurationResponse(final UUID groupId, final MapJooq mapDb, final String baseUrl)
    {
        // Any exception from type parsing or deserialisation is caught, logged as a warning with
        // the group id, and turned into a null map configuration, so one bad map does not fail the
        // whole tree conversion.
        try
        {
            final FusionMap.Type mapType = FusionMap.Type.from(mapDb.getType());
            final MapResponse mapResponse = new MapResponse();

            // Only static maps produce a response; other types return null without a log entry.
            if (!mapType.equals(FusionMap.Type.STATIC))
            {
                return null;
            }

            // The cast relies on the type being STATIC; if deserialize returns another class, the
            // ClassCastException is handled by the catch below.
            final FusionMap.Static map = (FusionMap.Static)FusionMap.deserialize(mapDb.getConfiguration());

            mapResponse.type = FusionMap.Type.STATIC.toString();
            final MapResponse.StaticConfiguration config = new MapResponse.StaticConfiguration();
            // The image URL is derived rather than stored: a baseUrl of B and a group id of G give
            // B/service/groups/G/map-image.
            config.mapImage = baseUrl + "/service/groups/" + groupId + "/map-image";
            config.height = map.height;
            config.width = map.width;
            mapResponse.configuration = config;
            return mapResponse;
        }
        catch (Exception e)
        {
            logger.warn(MessageStrings.deserializeMapConfigError(groupId), e);
        }

        return null;
    }
    
    // == Private Static Nested Classes ==

    private static class UnmodifiableCameraGroup extends CameraGroup
    {
        // == Public Constructors ==

        public UnmodifiableCameraGroup(final CameraGroup cameraGroup)
        {
            super(cameraGroup);
        }

        // == Overriding Methods ==

        @Override
        public void setId(final UUID id)
        {
            // Blocks changes to the id; the overrides below do the same for the name, the parent
            // id and hideCamerasInBag.
            throw new UnsupportedOperationException();
        }

        @Override
        public void setName(final String name)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setParentid(final UUID parentid)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setHidecamerasinbag(final Boolean hidecamerasinbag)
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Orders camera groups by name, then by id.
     */
    public static class AbstractCameraGroupResponseDtoComparator implements Comparator<AbstractCameraGroupResponseDto>
    {
        @Override
        public int compare(final AbstractCameraGroupResponseDto a, final AbstractCameraGroupResponseDto b)
        {
            // String compareTo is case-sensitive and compares UTF-16 code units, so "Zone" sorts
            // before "alpha"; groups with equal names fall back to id order, so they still get a
            // fixed order.
            int compare = a.name.toString().compareTo(b.name.toString());
            if (compare == 0)
            {
                compare = a.id.compareTo(b.id);
            }

            return compare;
        }
    }

    // == Private Static Nested Classes ==

    static final class MessageStrings
    {
        // == Private Constructors ==

        private MessageStrings()
        {
        }

        // == Public Static Methods ==

        public static String deserializeMapConfigError(final UUID groupId)
        {
            return MessageFormat.format(Messages.getString("camera.group.map.config.deserialize.error"), groupId);
        }
    }
}
