/*
 * Turns a stored Layout into websocket added, modified and removed events, and decides whether a
 * subject may see a layout. All three event builders go through buildEventBody, which calls
 * toResponseDto and then marks each camera with whether it exists and whether the subject holds
 * any permission on it. hasAccess reuses toResponseDto and the same camera lookup, but stops at
 * the first permitted camera. If the stored stage matrix or camera list fails to parse, the error
 * is logged and an empty list is used, so an event or access answer is still produced.
 */
package com.melsalor.fusion.endpoints.sockets.events.utility;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.endpoints.dtos.LayoutCameraResponseDto;
import com.melsalor.fusion.endpoints.dtos.LayoutResponseDto;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLayoutAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLayoutModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLayoutRemovedResponseEvent;
import com.melsalor.fusion.layout.LegacyLayoutIdHandler;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayoutEventHelper {

    private static final Logger logger = LoggerFactory.getLogger(LayoutEventHelper.class);

    private LayoutEventHelper() {
        // Hide Default Constructor
    }

    /**
     * The added, modified and removed builders build the same body and differ only in the event
     * type that wraps it. Each call queries the repository once per camera in the layout.
     */
    public static WebSocketLayoutAddedResponseEvent buildAddedEvent(
            final Layout layout, final FusionSubject fusionPrincipal, final ICameraRepository cameraRepository) {
        var eventBody = buildEventBody(layout, fusionPrincipal, cameraRepository);
        return new WebSocketLayoutAddedResponseEvent(eventBody);
    }

    public static WebSocketLayoutModifiedResponseEvent buildModifiedEvent(
            final Layout layout, final FusionSubject fusionPrincipal, final ICameraRepository cameraRepository) {
        var eventBody = buildEventBody(layout, fusionPrincipal, cameraRepository);
        return new WebSocketLayoutModifiedResponseEvent(eventBody);
    }

    public static WebSocketLayoutRemovedResponseEvent buildRemovedEvent(
            final Layout layout, final FusionSubject fusionPrincipal, final ICameraRepository cameraRepository) {
        var eventBody = buildEventBody(layout, fusionPrincipal, cameraRepository);
        return new WebSocketLayoutRemovedResponseEvent(eventBody);
    }

    /**
     * Determine if a subject has access to view a layout using the following rules.
     *
     * <pre>
     * Shared Layout:
     *   - Admin user has access
     *   - Cameras in layout are grantd to the subject
     * Private Layout:
     *   - Layout is owned by subject
     * </pre>
     *
     * @param layout Layout to assess access
     * @param subject Subject requesting access
     * @param cameraRepository Camera repository to do query against.
     * @return True if this layout is visible by the subject
     */
    public static boolean hasAccess(
            final Layout layout, final FusionSubject subject, final ICameraRepository cameraRepository) {
        var permissions = subject.getPermissions();
        // Admin rights count only for shared layouts. A private layout is visible to its owner
        // alone, whatever the subject's admin status.
        if (IntegerBoolean.toBoolean(layout.getShared())) {
            if (permissions.isAdmin()) {
                return true;
            }
             var responseDto = toResponseDto(layout);
             // Returns true at the first camera carrying any permission, so a layout whose second
             // camera alone is granted is still visible. An empty camera list, including one that
             // failed to parse, yields false.
             for (var cameraDto: responseDto.cameras) {
                 var camera = cameraRepository.query(cameraDto.orchidId, cameraDto.id);
                 // A camera the repository does not return is replaced by a new Camera with the
                 // layout's orchid id and a random id, so the permission check still runs against
                 // that orchid.
                 if (camera == null) {
                     camera = new Camera();
                     camera.setOrchidid(cameraDto.orchidId);
                     camera.setId(UUID.randomUUID());
                 }
                 if (!permissions.getCameraPermissions(camera).isEmpty()) {
                     return true;
                 }
             }
             return false;
        } else {
            return LegacyLayoutIdHandler.isOwner(subject, layout);
        }
    }

    private static LayoutResponseDto buildEventBody(
            final Layout layout, final FusionSubject fusionPrincipal, final ICameraRepository cameraRepository) {
        var dto = toResponseDto(layout);

        for (var cameraDto : dto.cameras) {
            var camera = cameraRepository.query(cameraDto.orchidId, cameraDto.id);
            // exists is taken from the repository result before the replacement below overwrites
            // camera. hasPermission is true when the subject holds at least one permission on the
            // camera.
            cameraDto.exists = camera != null;
            if (!cameraDto.exists) {
                camera = new Camera();
                camera.setOrchidid(cameraDto.orchidId);
                camera.setId(UUID.randomUUID());
            }
            cameraDto.hasPermission =
                    !fusionPrincipal.getPermissions().getCameraPermissions(camera).isEmpty();
        }
        return dto;
    }

    /**
     * The stage matrix and camera list are stored as serialized strings and parsed independently,
     * so a bad camera list still leaves a parsed stage matrix, and the reverse.
     */
    private static LayoutResponseDto toResponseDto(final Layout layout) {
        var dto = new LayoutResponseDto();

        dto.id = layout.getId();
        dto.name = layout.getName();
        dto.shared = IntegerBoolean.toBoolean(layout.getShared());

        try {
            dto.stageMatrix = Arrays.asList(MapperUtil.readValue(layout.getStagematrix(), Object[].class));
        } catch (IOException e) {
            // The layout id and the raw text are logged, and a mutable empty list takes the place
            // of the parsed value, so the callers carry on with no stage matrix entries.
            logger.error(MessageStrings.deserializeStageMatrix(layout.getId().toString(), layout.getStagematrix()));
            dto.stageMatrix = new ArrayList<>();
        }

        try {
            dto.cameras = Arrays.asList(MapperUtil.readValue(layout.getCameras(), LayoutCameraResponseDto[].class));
        } catch (IOException e) {
            // Same fallback as above: with an empty camera list, event bodies carry no cameras and
            // hasAccess denies shared layouts to non-admins.
            logger.error(MessageStrings.deserializeCamera(layout.getId().toString(), layout.getCameras()));
            dto.cameras = new ArrayList<>();
        }
        return dto;
    }

    /**
     * Fills the localized error templates with the layout id as the first argument and the raw
     * unparsed text as the second.
     */
    static final class MessageStrings {
        public static String deserializeStageMatrix(final String uuid, final String stagematrix) {
            return MessageFormat.format(Messages.getString("stage.matrix.deserialize.error"), uuid, stagematrix);
        }

        public static String deserializeCamera(final String uuid, final String cameras) {
            return MessageFormat.format(Messages.getString("stage.cameras.deserialize.error"), uuid, cameras);
        }
    }
}
