package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.CameraGroupRepository;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.endpoints.dtos.LayoutCameraResponseDto;
import com.melsalor.fusion.endpoints.dtos.LayoutRequestDto;
import com.melsalor.fusion.endpoints.dtos.LayoutResponseDto;
import com.melsalor.fusion.endpoints.dtos.StageMatrixDto;
import com.melsalor.fusion.endpoints.dtos.StageMatrixMapDto;
import com.melsalor.fusion.layout.LayoutRepository;
import com.melsalor.fusion.layout.LegacyLayoutIdHandler;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Path("layouts")
@Secured
public class LayoutResource
{
    private static final Logger logger = LoggerFactory.getLogger(LayoutResource.class);

    /** Maximum expiration duration for a shared layout */
    static final Duration MAX_EXPIRATION_DUR = Duration.ofDays(365);
    private final LayoutRepository layoutRepository;
    private final ICameraRepository cameraRepository;
    private final CameraGroupRepository cameraGroupRepository;

    @Autowired
    LayoutResource(final LayoutRepository layoutRepository, final ICameraRepository cameraRepository, final CameraGroupRepository cameraGroupRepository)
    {
        this.layoutRepository = layoutRepository;
        this.cameraRepository = cameraRepository;
        this.cameraGroupRepository = cameraGroupRepository;
    }

    @Secured
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public List<LayoutResponseDto> getLayouts(final @AuthenticatedSubject FusionSubject subject)
    {
        var permissions = subject.getPermissions();
        // Every perpetual layout the repository returns is still filtered per caller before it
        // goes out.
        List<Layout> layouts = layoutRepository.getPerpetualLayouts(subject);

        var layoutResponses = new ArrayList<LayoutResponseDto>();
        for (Layout layout : layouts)
        {
            var dto = toResponseDto(layout, permissions);
            if (shouldIncludeLayoutInResponse(layout, dto.cameras, permissions))
            {
                layoutResponses.add(dto);
            }
        }

        return layoutResponses;
    }

    @Secured
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response postLayout(
        final @AuthenticatedSubject FusionSubject subject,
        final @Context UriInfo uriInfo,
        final LayoutRequestDto.PostLayoutRequest dto)
    {
        dto.verifyUserInput();
        // These checks enforce a chain: playback time requires an expiration, and an expiration
        // requires sharing.
        if (dto.expiresInSec != null)
        {
            if (!dto.shared)
            {
                throw new BadRequestException("Stage must be shared in order to set an expiration");
            }
            // The limit is inclusive: exactly 31,536,000 seconds is accepted and one more second
            // is rejected.
            if (Duration.ofSeconds(dto.expiresInSec.longValue())
                        .compareTo(MAX_EXPIRATION_DUR) > 0)
            {
                throw new BadRequestException(
                    "Maximum duration that 'expiresInSec' can represent is 365 days (31536000 seconds)");
            }
        }
        else if (dto.playbackStartTimeMs != null)
        {
            throw new BadRequestException("Stage must expire in order to set a playback time stamp");
        }

        var permissions = subject.getPermissions();
        // non-admins may only create shared stages that expire
        if (dto.shared && !permissions.isAdmin() && dto.expiresInSec == null)
        {
            throw new BadRequestException(MessageStrings.adminCreateSharedStage());
        }

        // The id is always generated by the server, never taken from the request.
        var createdLayout = layoutRepository.createLayout(toLayout(dto, UUID.randomUUID(), subject));

        var responseDto = toResponseDto(createdLayout, permissions);
        // The Location header is the request path with the new id appended.
        URI uri = uriInfo.getAbsolutePathBuilder().path(responseDto.id.toString()).build();
        return Response.created(uri).entity(responseDto).build();
    }

    @Secured
    @Path("/{id}")
    @PATCH
    @Produces(MediaType.APPLICATION_JSON)
    public LayoutResponseDto patchLayout(
        final @AuthenticatedSubject FusionSubject subject,
        final @PathParam("id") UUID id,
        final LayoutRequestDto.PatchLayoutRequest dto)
    {
        dto.verifyUserInput();
        var layout = layoutRepository.getLayout(id);
        if (layout == null)
        {
            throw new NotFoundException();
        }
        // An expired layout is removed as soon as it is touched here. If the delete fails, the
        // error is only logged and the caller still gets 404, so expired layouts never reach the
        // caller. A layout is expired only strictly after its expiration instant.
        if (layout.getExpirationms() != null
                && Instant.now().isAfter(Instant.ofEpochMilli(layout.getExpirationms())))
        {
            try
            {
                layoutRepository.deleteLayout(id);
            }
            catch (Exception e)
            {
                // Cleanup is left to a later pass, and the request still ends in 404.
                logger.error("Unable to delete expired layout: " + id
                        + ". Deferring responsibility to cleaner service.", e);
            }
            throw new NotFoundException();
        }
        // The playback start time is fixed once stored. The request may omit it or repeat the
        // stored value, and anything else is rejected.
        if (!dto.hasValidPlaybackStart(Optional.ofNullable(layout.getPlaybackstarttimems())))
        {
            throw new BadRequestException(
                "Stage playback start time is immutable. 'playbackStartTimeMs' must match the existing value or be excluded from request body.");
        }

        var permissions = subject.getPermissions();
        // Owners always pass this gate. A non-owner is refused on a private layout and must be an
        // admin on a shared one.
        if (!LegacyLayoutIdHandler.isOwner(subject, layout))
        {
            if (!IntegerBoolean.toBoolean(layout.getShared()))
            {
                throw new ForbiddenException(MessageStrings.userModifyStage());
            }
            else if (!permissions.isAdmin())
            {
                String message;
                if (layout.getExpirationms() == null)
                {
                    message = MessageStrings.adminModifySharedStage();
                }
                else
                {
                    message = "Shared stages with an expiration can only be modified by the owning user or an Admin";
                }
                throw new ForbiddenException(message);
            }
        }
        // This check applies to owners too. A non-admin may not turn a private layout into a
        // shared one. A shared layout that expires may not be made private, which keeps the rule
        // from postLayout that expiration requires sharing.
        if (!IntegerBoolean.toBoolean(layout.getShared()))
        {
            if (dto.shared && !permissions.isAdmin())
            {
                throw new ForbiddenException(MessageStrings.adminCreateSharedStage());
            }
        }
        else if (layout.getExpirationms() != null && !dto.shared)
        {
            throw new BadRequestException("Stages with an expiration must remain shared");
        }

        var modifiedLayout = layoutRepository.updateLayout(toLayout(dto, id, subject));
        return toResponseDto(modifiedLayout, permissions);
    }

    @Secured
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public LayoutResponseDto getLayout(
        final @AuthenticatedSubject FusionSubject subject,
        final @PathParam("id") UUID id)
    {
        var layout = layoutRepository.getLayout(id);
        if (layout == null)
        {
            throw new NotFoundException();
        }
        if (layout.getExpirationms() != null
                && Instant.now().isAfter(Instant.ofEpochMilli(layout.getExpirationms())))
        {
            try
            {
                layoutRepository.deleteLayout(id);
            }
            catch (Exception e)
            {
                logger.error("Unable to delete expired layout: " + id
                        + ". Deferring responsibility to cleaner service.", e);
            }
            throw new NotFoundException();
        }
        // Shared layouts can be read by any authenticated caller. Private layouts can be read only
        // by their owner, and admin rights do not widen this.
        if (!IntegerBoolean.toBoolean(layout.getShared()) && !LegacyLayoutIdHandler.isOwner(subject, layout))
        {
            throw new ForbiddenException(MessageStrings.userAccessStage());
        }
        var permissions = subject.getPermissions();

        return toResponseDto(layout, permissions);
    }

    @DELETE
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteLayout(
        final @AuthenticatedSubject FusionSubject subject,
        final @PathParam("id") UUID id)
    {
        var layout = layoutRepository.getLayout(id);
        if (layout == null)
        {
            throw new NotFoundException();
        }

        var permissions = subject.getPermissions();
        // Expiration is not checked before deleting, so an expired layout that still exists is
        // deleted rather than reported missing.
        if (!LegacyLayoutIdHandler.isOwner(subject, layout))
        {
            if (!IntegerBoolean.toBoolean(layout.getShared()))
            {
                throw new ForbiddenException(MessageStrings.userDeleteStage());
            }
            else if (!permissions.isAdmin())
            {
                throw new ForbiddenException(MessageStrings.adminDeleteSharedStage());
            }
        }

        layoutRepository.deleteLayout(id);
    }

    private Layout toLayout(
        final LayoutRequestDto<?> layoutDto,
        final UUID id,
        final FusionSubject subject)
    {
        var layout = new Layout();
        layout.setId(id);
        layout.setName(layoutDto.name);
        layout.setShared(IntegerBoolean.toInteger(layoutDto.shared));
        // Only private layouts and expiring shared layouts go through LegacyLayoutIdHandler.setId.
        // A shared layout without an expiration skips it. An instanceof check on a null
        // expiresInSec is false, so null counts as "no expiration".
        if (!layoutDto.shared || layoutDto.expiresInSec instanceof Long)
        {
            LegacyLayoutIdHandler.setId(subject, layout);
        }

        try
        {
            layout.setStagematrix(MapperUtil.writeValueAsString(layoutDto.stageMatrix));
        }
        catch (IOException e)
        {
            // A value that cannot be serialized is reported as a client error naming the layout
            // id.
            throw new BadRequestException(MessageStrings.serializeStageMatrix(id.toString()));
        }
        try
        {
            layout.setCameras(MapperUtil.writeValueAsString(layoutDto.cameras));
        }
        catch (IOException e)
        {
            throw new BadRequestException(MessageStrings.serializeCamera(id.toString()));
        }

        // The expiration is counted from the moment of this request, not from creation. For
        // example, expiresInSec 3600 handled at 1,000,000 epoch ms gives expirationms 4,600,000. A
        // PATCH that carries expiresInSec therefore restarts the clock.
        if (layoutDto.expiresInSec instanceof Long)
        {
            var expirationInstant = Instant.now().plus(Duration.ofSeconds(((Long) layoutDto.expiresInSec).longValue()));
            layout.setExpirationms(expirationInstant.toEpochMilli());
        }
        if (layoutDto.playbackStartTimeMs instanceof Long)
        {
            layout.setPlaybackstarttimems((Long) layoutDto.playbackStartTimeMs);
        }

        return layout;
    }

    /**
     * This builds the response for one layout and marks each camera's existence and the caller's
     * permission.
     */
    LayoutResponseDto toResponseDto(
        final Layout layout,
        final Permissions permissions)
    {
        var dto = new LayoutResponseDto();
        dto.id = layout.getId();
        dto.name = layout.getName();
        dto.shared = IntegerBoolean.toBoolean(layout.getShared());

        try
        {
            // A stored value that cannot be read is logged and replaced by an empty list, so one
            // bad row does not fail the whole response.
            dto.stageMatrix = Arrays.asList(MapperUtil.readValue(layout.getStagematrix(), Object[].class));
        }
        catch (IOException e2)
        {
            logger.error(MessageStrings.deserializeStageMatrix(layout.getId().toString(), layout.getStagematrix()));
            dto.stageMatrix = new ArrayList<>();
        }

        try
        {
            // Unreadable cameras become an empty list. Such a shared layout then shows no direct
            // camera access in shouldIncludeLayoutInResponse.
            dto.cameras = Arrays.asList(MapperUtil.readValue(layout.getCameras(), LayoutCameraResponseDto[].class));
        }
        catch (IOException e1)
        {
            logger.error(MessageStrings.deserializeCamera(layout.getId().toString(), layout.getCameras()));
            dto.cameras = new ArrayList<>();
        }

        dto.expirationMs = layout.getExpirationms();
        dto.playbackStartTimeMs = layout.getPlaybackstarttimems();

        // Each camera gets exists and hasPermission computed for this caller. A camera missing
        // from the repository falls back to whether the caller has any permission on its orchid.
        for (var layoutCamDto : dto.cameras)
        {
            var camDb = cameraRepository.query(layoutCamDto.orchidId, layoutCamDto.id.intValue());
            layoutCamDto.exists = camDb != null;
            if (layoutCamDto.exists)
            {
                layoutCamDto.hasPermission = !permissions.getCameraPermissions(camDb).isEmpty();
            }
            else
            {
                layoutCamDto.hasPermission = !permissions.getOrchidPermissions(layoutCamDto.orchidId).isEmpty();
            }

        }

        return dto;
    }

    /**
     * Determine if the {@code perpetualLayout} associated with
     * {@code playerCameraResponseDtoList} should be returned in the response of
     * {@link GET /layouts}
     *
     * @param perpetualLayout
     *                                     a possibly shared, perpetual layout
     * @param playerCameraResponseDtoList
     *                                     the playable cameras associated with
     *                                     {@code perpetualLayout}
     * @param permissions
     *                                     permission for {@code subject}
     *
     * @return whether or not the {@code perpetualLayout} containing
     *         {@code playerCameraResponseDtoList} should be returned in the response of
     *         {@link GET /layouts}
     *
     * @see #getLayouts(FusionSubject)
     */
    private boolean shouldIncludeLayoutInResponse(
        Layout perpetualLayout,
        List<LayoutCameraResponseDto> playerCameraResponseDtoList,
        Permissions permissions)
    {
        // Private layouts in this list are always kept. Shared ones are kept for admins and
        // monitors. For anyone else they are kept only when some camera, direct or reached through
        // a mapped camera group, is viewable. The checks run cheapest first, and the group lookup
        // runs last because it queries the repository.
        if (!IntegerBoolean.toBoolean(perpetualLayout.getShared()))
        {
            return true;
        }

        if (permissions.isAdmin() || permissions.isMonitor())
        {
            return true;
        }

        if (hasLayoutPlayerCameraAccess(playerCameraResponseDtoList))
        {
            return true;
        }

        // The stage matrix is parsed again here with a typed shape, because the response DTO holds
        // it only as plain objects.
        var stageMatrix = deserializeLayoutStageMatrix(perpetualLayout.getId(), perpetualLayout.getStagematrix());
        if (hasLayoutMapCameraAccess(stageMatrix, permissions))
        {
            return true;
        }

        return false;
    }

    /**
     * Determine if {@code cameraDtoList} contains a camera the user has
     * permission to view.
     *
     * @param cameraDtoList
     *                          the camera DTOs associated with a stage
     *
     * @return true if any camera in {@code cameraDtoList} has a permission,
     *         false otherwise.
     */
    private boolean hasLayoutPlayerCameraAccess(List<LayoutCameraResponseDto> cameraDtoList)
    {
        for (var cameraDto : cameraDtoList)
        {
            if (cameraDto.hasPermission)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Determine if {@code permissions} has permission to view a camera that
     * is contained in a camera group mapped in {@code stages}
     *
     * @param stages
     *                     the stage matrix of a stage
     * @param permissions
     *                     permission for {@code subject}
     *
     * @return whether or not {@code permissions} has permissions to view any camera
     *         in {@code stages}
     *
     * @see #getLayouts(FusionSubject)
     */
    private boolean hasLayoutMapCameraAccess(
        List<List<StageMatrixDto>> stages,
        Permissions permissions)
    {
        // Cells without a map are skipped, and repeated group ids collapse into one set entry. An
        // unreadable matrix contributes no ids.
        Set<UUID> groupIdSet = stages.stream()
                                            .flatMap(Collection::stream)
                                            .map(StageMatrixDto::getMap)
                                            .flatMap(Optional::stream)
                                            .map(StageMatrixMapDto::getId)
                                            .collect(Collectors.toSet());
        var cameraGroupCameraList = cameraGroupRepository.getAllCamerasInCameraGroups(groupIdSet);
        for (var cameraDb : cameraGroupCameraList)
        {
            if (!permissions.getCameraPermissions(cameraDb).isEmpty())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the API representation of the {@code serializedLayoutStageMatrix}
     * associated with {@code layoutId}
     *
     * @param layoutId
     *                                       the id of the stage that
     *                                       {@code serializedLayoutStageMatrix} belongs to
     * @param serializedLayoutStageMatrix
     *                                       a serialized form of a stage
     *                                       matrix
     *
     * @return the deserialized {@code serializedLayoutStageMatrix} as the list API
     *         representation ({@code List<List<StageMatrixDto>>}). An empty list
     *         will be returned if {@code serializedLayoutStageMatrix} cannot be
     *         deserialized.
     *
     * @see #getLayouts(FusionSubject)
     */
    private List<List<StageMatrixDto>> deserializeLayoutStageMatrix(
        UUID layoutId,
        String serializedLayoutStageMatrix)
    {
        // The anonymous subclass keeps the nested generic type at runtime, so Jackson can build
        // List<List<StageMatrixDto>> instead of raw maps.
        var stagesType = new TypeReference<List<List<StageMatrixDto>>>()
        {
        };

        try
        {
            return MapperUtil.readValue(serializedLayoutStageMatrix, stagesType);
        }
        catch (IOException e)
        {
            logger.error(MessageStrings.deserializeStageMatrix(layoutId.toString(), serializedLayoutStageMatrix));
            // An empty list here means no map groups, so the caller gets no access through camera
            // groups.
            return List.of();
        }
    }

    /**
     * An utility class for {@link LayoutResource}
     *
     * @see LayoutResource
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        /**
         * Get the I18N message for non-admins trying to create a shared stage
         * 
         * @return the {@code String}
         */
        public static String adminCreateSharedStage()
        {
            return Messages.getString("shared.stage.admin.permission.create");
        }

        /**
         * Get the I18N message for non-admins trying to modify a shared stage
         * 
         * @return the {@code String}
         */
        public static String adminModifySharedStage()
        {
            return Messages.getString("shared.stage.admin.permission.modify");
        }

        /**
         * Get the I18N message for non-owners trying to modify a stage
         * 
         * @return the {@code String}
         */
        public static String userModifyStage()
        {
            return Messages.getString("stage.user.modify");
        }

        /**
         * Get the I18N message for non-owners trying to access a stage
         * 
         * @return the {@code String}
         */
        public static String userAccessStage()
        {
            return Messages.getString("stage.user.access");
        }

        /**
         * Get the I18N message for non-admins trying to delete a shared stage
         * 
         * @return the {@code String}
         */
        public static String adminDeleteSharedStage()
        {
            return Messages.getString("shared.stage.admin.permission.delete");
        }

        /**
         * Get the I18N message for non-owners trying to delete a stage
         * 
         * @return the {@code String}
         */
        public static String userDeleteStage()
        {
            return Messages.getString("stage.user.delete");
        }

        /**
         * Format the I18N message when deserialization of a stagematrix fails
         * 
         * @param uuid
         *                      the stagematrix's uuid
         * @param stagematrix
         *                      the stagematrix's serialized stagematrix value
         * 
         * @return the {@code String}
         */
        public static String deserializeStageMatrix(final String uuid, final String stagematrix)
        {
            // The layout id fills placeholder {0} and the raw stage matrix fills {1}.
            return MessageFormat.format(Messages.getString("stage.matrix.deserialize.error"), uuid, stagematrix);
        }

        /**
         * Format the I18N message when deserialization of a camera fails
         * 
         * @param uuid
         *                      the stage's uuid
         * @param cameras
         *                      the stage's serialized cameras value
         * 
         * @return the {@code String}
         */
        public static String deserializeCamera(final String uuid, final String cameras)
        {
            // The layout id fills placeholder {0} and the raw cameras value fills {1}.
            return MessageFormat.format(Messages.getString("stage.cameras.deserialize.error"), uuid, cameras);
        }

        /**
         * Format the I18N message when serialization of a stagematrix fails
         * 
         * @param uuid
         *                  the stagematrix's uuid
         * 
         * @return the {@code String}
         */
        public static String serializeStageMatrix(final String uuid)
        {
            return MessageFormat.format(Messages.getString("stage.matrix.serialize.error"), uuid);
        }

        /**
         * Format the I18N message when serialization of the cameras fails
         * 
         * @param uuid
         *                  the stage's uuid
         * 
         * @return the {@code String}
         */
        public static String serializeCamera(final String uuid)
        {
            return MessageFormat.format(Messages.getString("stage.cameras.serialize.error"), uuid);
        }
    }

}
