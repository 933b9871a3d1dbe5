/*
 * Serves the camera-group REST endpoints: the group tree (nested or flat), single-group read,
 * create, patch and delete, a group's map image, and a lite lookup delegated to
 * CameraGroupLiteService. Reads load the whole tree from CameraGroupRepository, prune it to what
 * the caller may see, and convert it with CameraGroupHelper using the request's base URL. Writes
 * run the private authorize* checks against the unpruned tree before the repository changes
 * anything; patch and post also check the caller's role and validate the payload first. Admins
 * pass every authorize* check at once; other callers must be managers who fully manage each group
 * involved.
 */
package com.melsalor.fusion.endpoints;

import static com.melsalor.fusion.endpoints.dtos.CameraGroupHelper.ROOT_CAMERA_GROUP;
import static com.melsalor.fusion.endpoints.dtos.CameraGroupHelper.ROOT_CAMERA_GROUP_UUID;

import com.melsalor.fusion.CameraGroupRepository;
import com.melsalor.fusion.CameraGroupRepository.CameraGroupNode;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.camera.group.CameraGroupManagement;
import com.melsalor.fusion.camera.grouplite.CameraGroupLiteService;
import com.melsalor.fusion.camera.grouplite.GroupLite2;
import com.melsalor.fusion.endpoints.dtos.AbstractCameraGroupRequestDto;
import com.melsalor.fusion.endpoints.dtos.CameraGroupHelper;
import com.melsalor.fusion.endpoints.dtos.CameraGroupResponseDto;
import com.melsalor.fusion.endpoints.dtos.CameraGroupTreeResponseDto;
import com.melsalor.fusion.endpoints.dtos.CameraGroupTreeViewResponseDto;
import com.melsalor.fusion.endpoints.dtos.PatchCameraGroupRequestDto;
import com.melsalor.fusion.endpoints.dtos.PostCameraGroupRequestDto;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.UrlParser;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import lombok.val;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Path("groups")
@Secured
public class CameraGroupResource {
    /**
     * Source of the full group tree for reads and permission checks, and target of every group and
     * map-image write.
     */
    private final CameraGroupRepository cameraGroupRepository;
    private final CameraGroupLiteService cameraGroupLiteService;

    @Autowired
    CameraGroupResource(final CameraGroupRepository cameraGroupRepository,
                        final CameraGroupLiteService cameraGroupLiteService)
    {
        this.cameraGroupRepository = cameraGroupRepository;
        this.cameraGroupLiteService = cameraGroupLiteService;
    }

    @Secured()
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public CameraGroupTreeResponseDto getCameraGroups(@AuthenticatedSubject FusionSubject fusionPrincipal, @Context HttpServletRequest servletRequest) {
        // Pruning with the caller's subject keeps only what that subject may see before the nested
        // edit DTO is built.
        val root = cameraGroupRepository.getCameraGroups(false).prune(fusionPrincipal);
        return CameraGroupHelper.toEditDto(root, UrlParser.buildHttpBaseUrl(servletRequest));
    }

    @Secured()
    @GET
    @Path("/flat")
    @Produces(MediaType.APPLICATION_JSON)
    public CameraGroupTreeViewResponseDto getCameraGroupsFlat(@AuthenticatedSubject FusionSubject fusionPrincipal, @Context HttpServletRequest servletRequest) {
        // Same flow as the nested tree, but the repository is asked with true and the result goes
        // through the flat view converter.
        val root = cameraGroupRepository.getCameraGroups(true).prune(fusionPrincipal);
        return CameraGroupHelper.toViewDto(root, UrlParser.buildHttpBaseUrl(servletRequest));
    }

    @Secured()
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public CameraGroupResponseDto getCameraGroup(@PathParam("id") UUID id, @AuthenticatedSubject FusionSubject fusionPrincipal, @Context HttpServletRequest servletRequest) {
        // For the fixed id literal the code builds a lone node from ROOT_CAMERA_GROUP instead of
        // loading the tree, so the root can be read without any stored groups.
        val unpruned = "980554ba-04f7-4e49-b1f6-1f2892a7ddea".equals(id.toString()) ?
                new CameraGroupNode(ROOT_CAMERA_GROUP) :
                cameraGroupRepository.getCameraGroups(false);
        // Existence is tested on the unpruned tree before pruning, so an unknown id gives 404
        // while a real group the caller cannot see gives 403; swapping the order would turn both
        // into one answer.
        if (unpruned.search(id) == null) throw new NotFoundException();

        val pruned = unpruned.prune(fusionPrincipal);
        val node = pruned.search(id);
        if (node == null) throw new ForbiddenException(MessageStrings.invalidPermissions());

        return CameraGroupHelper.toCameraGroupResponseDto(node, UrlParser.buildHttpBaseUrl(servletRequest));
    }

    @DELETE
    @Path("/{id}")
    @Secured()
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteCameraGroup(@PathParam("id") UUID id, @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // The root id is refused with 400 before any permission check, so even an admin cannot
        // delete it.
        if ("980554ba-04f7-4e49-b1f6-1f2892a7ddea".equals(id.toString())) {
            throw new BadRequestException(MessageStrings.cannotDelete("ROOT"));
        }

        // Throws 404 for an unknown id or 403 for a caller who does not fully manage the group;
        // the delete runs only if it returns.
        authorizeExistingGroup(fusionPrincipal, id);
        cameraGroupRepository.deleteCameraGroup(id);
    }

    @PATCH
    @Path("/{id}")
    @Secured()
    @Produces(MediaType.APPLICATION_JSON)
    public CameraGroupResponseDto patchCameraGroup(@PathParam("id") UUID id, PatchCameraGroupRequestDto patchCameraGroupRequestDto, @AuthenticatedSubject FusionSubject fusionPrincipal, @Context HttpServletRequest servletRequest) {
        if ("980554ba-04f7-4e49-b1f6-1f2892a7ddea".equals(id.toString())) {
            throw new BadRequestException(MessageStrings.cannotModify("ROOT"));
        }

        // Role is checked before the payload, so a non-manager gets 403 even when the body is
        // missing.
        verifyWriteRole(fusionPrincipal);
        if (patchCameraGroupRequestDto == null) throw new BadRequestException(MessageStrings.payloadMissing());

        // Only IllegalArgumentException becomes 400; the 403 and 404 exceptions from the authorize
        // helpers are not of that type and pass through unchanged.
        try {
            // Input is validated before authorization, so malformed fields such as parentId give
            // 400 before they are used to look up groups.
            patchCameraGroupRequestDto.verifyUserInput();
            authorizePatch(fusionPrincipal, patchCameraGroupRequestDto, id);
            val node = cameraGroupRepository.patchCameraGroup(patchCameraGroupRequestDto, id);
            return CameraGroupHelper.toCameraGroupResponseDto(node, UrlParser.buildHttpBaseUrl(servletRequest));
        } catch (IllegalArgumentException ex) {
            throw new BadRequestException(ex.getMessage(), ex);
        }
    }

    @POST
    @Secured()
    @Produces(MediaType.APPLICATION_JSON)
    public Response postCameraGroup(PostCameraGroupRequestDto postCameraGroupRequestDto, @AuthenticatedSubject FusionSubject fusionPrincipal, @Context HttpServletRequest servletRequest, @Context UriInfo uriInfo) {
        verifyWriteRole(fusionPrincipal);
        if (postCameraGroupRequestDto == null) throw new BadRequestException(MessageStrings.payloadMissing());

        try {
            postCameraGroupRequestDto.verifyUserInput();
            authorizePost(fusionPrincipal, postCameraGroupRequestDto);
            val node = cameraGroupRepository.postCameraGroup(postCameraGroupRequestDto);
            val response = CameraGroupHelper.toCameraGroupResponseDto(node, UrlParser.buildHttpBaseUrl(servletRequest));
            // The Location header is the request path plus the new id, e.g. .../groups/<new id>,
            // and the response is 201 Created with the DTO as body.
            final URI uri = uriInfo.getAbsolutePathBuilder().path(response.id.toString()).build();
            return Response.created(uri).entity(response).build();
        } catch (IllegalArgumentException ex) {
            throw new BadRequestException(ex.getMessage(), ex);
        }
    }

    /**
     * Visibility rules match getCameraGroup, including the 404-before-403 order; the repository
     * builds the whole Response, so its content type comes from there.
     */
    @GET
    @Path("/{id}/map-image")
    @Produces({"image/jpeg", "image/png", MediaType.APPLICATION_JSON})
    public Response getMapImage(@PathParam("id") UUID id, @AuthenticatedSubject FusionSubject fusionPrincipal) {
        val unpruned = "980554ba-04f7-4e49-b1f6-1f2892a7ddea".equals(id.toString()) ?
                new CameraGroupNode(ROOT_CAMERA_GROUP) :
                cameraGroupRepository.getCameraGroups(false);
        if (unpruned.search(id) == null) throw new NotFoundException();

        val pruned = unpruned.prune(fusionPrincipal);
        val node = pruned.search(id);
        if (node == null) throw new ForbiddenException(MessageStrings.invalidPermissions());
        return cameraGroupRepository.getCameraGroupMap(id);
    }

    @PUT
    @Path("/{id}/map-image")
    @Secured()
    @Consumes({"image/jpeg", "image/png"})
    @Produces(MediaType.APPLICATION_JSON)
    public void putMapImage(@PathParam("id") UUID id, @Context HttpServletRequest servletRequest, @AuthenticatedSubject FusionSubject fusionPrincipal) {
        // Authorization happens before the repository reads the image body from the servlet
        // request.
        authorizeExistingGroup(fusionPrincipal, id);
        cameraGroupRepository.saveCameraGroupMap(id, servletRequest);
    }

    @DELETE
    @Path("/{id}/map-image")
    @Secured()
    @Produces(MediaType.APPLICATION_JSON)
    public void deleteMapImage(@PathParam("id") UUID id, @AuthenticatedSubject FusionSubject fusionPrincipal) {
        authorizeExistingGroup(fusionPrincipal, id);
        cameraGroupRepository.deleteCameraGroupMap(id);
    }

    @GET
    @Path("/lite")
    @Produces(MediaType.APPLICATION_JSON)
    public List<GroupLite2> getGroupLite(@AuthenticatedSubject FusionSubject fusionPrincipal,
            @QueryParam("groups") String groups, @QueryParam("searchTerm") List<StructuredParam> searchTerms)
    {
        // Both a missing and an empty 'groups' parameter are rejected here; the lite service is
        // never called without it.
        if (StringUtils.isEmpty(groups)) {
            throw new BadRequestException("'groups' query parameter is required");
        }

        // Argument errors raised by the lite service are reported to the client as 400 with the
        // service's message.
        try {
            return cameraGroupLiteService.getCameraGroupLite(fusionPrincipal, groups, searchTerms);
        } catch (IllegalArgumentException illegalArgumentException) {
            throw new BadRequestException(illegalArgumentException.getMessage(), illegalArgumentException);
        }
    }

    /**
     * Managers pass only if the group exists in the full tree (else 404) and is fully managed by
     * them (else 403).
     */
    private void authorizeExistingGroup(FusionSubject fusionPrincipal, UUID id) {
        final Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.isAdmin()) {
            return;
        }

        verifyManager(permissions);

        verifyFullyManaged(permissions, findGroup(cameraGroupRepository.getCameraGroups(false), id));
    }

    /**
     * A new group has nothing stored to check, so non-admin managers are checked against the
     * requested parent and what the request asks for.
     */
    private void authorizePost(FusionSubject fusionPrincipal, PostCameraGroupRequestDto postCameraGroupRequestDto) {
        final Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.isAdmin()) {
            return;
        }

        verifyManager(permissions);

        // The new group's parent must be root or a group the manager fully manages; an unknown
        // parent gives 400.
        verifyDestination(permissions, cameraGroupRepository.getCameraGroups(false), postCameraGroupRequestDto.parentId);

        // Checks the request's own contents against the manager's permissions, so a manager cannot
        // create a group they would not fully manage.
        verifyRequestedFullyManaged(permissions, postCameraGroupRequestDto);
    }

    /**
     * Managers must fully manage the group as stored, must fully manage a new parent if the
     * request moves it, and must fully manage the requested result.
     */
    private void authorizePatch(FusionSubject fusionPrincipal, PatchCameraGroupRequestDto patchCameraGroupRequestDto, UUID id) {
        final Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.isAdmin()) {
            return;
        }

        verifyManager(permissions);

        final CameraGroupNode root = cameraGroupRepository.getCameraGroups(false);
        final CameraGroupNode node = findGroup(root, id);
        verifyFullyManaged(permissions, node);

        // A stored null parent counts as root, so a group directly under root whose request sends
        // the root id is not a move and needs no destination check.
        final UUID currentParentId = node.cameraGroup.getParentid() == null ? ROOT_CAMERA_GROUP_UUID : node.cameraGroup.getParentid();
        // Destination is checked only on a real move; e.g. stored parent A and request parent A
        // skips it, request parent B requires B to pass verifyDestination.
        if (!currentParentId.equals(patchCameraGroupRequestDto.parentId)) {
            verifyDestination(permissions, root, patchCameraGroupRequestDto.parentId);
        }

        verifyRequestedFullyManaged(permissions, patchCameraGroupRequestDto);
    }

    /**
     * Gate for patch and post: admins pass, everyone else must hold the manager role.
     */
    private void verifyWriteRole(FusionSubject fusionPrincipal) {
        final Permissions permissions = fusionPrincipal.getPermissions();
        if (permissions.isAdmin()) {
            return;
        }

        verifyManager(permissions);
    }

    private void verifyManager(Permissions permissions) {
        if (!permissions.isManager()) {
            throw new ForbiddenException(MessageStrings.invalidManageRolePermissions(Branding.ORCHID_NAME));
        }
    }

    /**
     * Delegates the "fully managed" test for a stored node to CameraGroupManagement and turns a
     * false result into 403.
     */
    private void verifyFullyManaged(Permissions permissions, CameraGroupNode node) {
        if (!CameraGroupManagement.isFullyManaged(permissions, node)) {
            throw new ForbiddenException(MessageStrings.invalidManagePermissions(Branding.ORCHID_NAME));
        }
    }

    /**
     * Same test applied to a request DTO rather than a stored node, so it covers fields that do
     * not exist yet.
     */
    private void verifyRequestedFullyManaged(Permissions permissions, AbstractCameraGroupRequestDto<?> requestDto) {
        if (!CameraGroupManagement.isRequestedFullyManaged(permissions, requestDto)) {
            throw new ForbiddenException(MessageStrings.invalidManageRequestPermissions(Branding.ORCHID_NAME));
        }
    }

    private void verifyDestination(final Permissions permissions, final CameraGroupNode root, final UUID parentId) {
        // Root as parent is always allowed for managers, since root is never looked up in the tree
        // here.
        if (ROOT_CAMERA_GROUP_UUID.equals(parentId)) {
            return;
        }

        final CameraGroupNode destination = root.search(parentId);
        if (destination == null) {
            // An unknown parent is a fault in the request body, so it is 400 rather than the 404
            // used for path ids.
            throw new BadRequestException(MessageStrings.unknownParentId(parentId.toString()));
        }

        if (!CameraGroupManagement.isFullyManaged(permissions, destination)) {
            // The 403 message names the destination group so the caller can see which parent
            // blocked the move.
            throw new ForbiddenException(MessageStrings.invalidManageDestinationPermissions(Branding.ORCHID_NAME, destination.cameraGroup.getName()));
        }
    }

    /**
     * Searches the given tree and turns a missing node into 404, so callers can use the result
     * without a null check.
     */
    private CameraGroupNode findGroup(final CameraGroupNode root, final UUID id) {
        final CameraGroupNode node = root.search(id);
        if (node == null) {
            throw new NotFoundException();
        }

        return node;
    }

    /**
     * Builds client-facing error texts from keys in Messages, filling their placeholders with
     * MessageFormat.
     */
    static final class MessageStrings {
        private MessageStrings() { }

        public static String cannotDelete(final String rootCameraGroupName) {
            return MessageFormat.format(Messages.getString("generic.cannot.be.deleted"), rootCameraGroupName);
        }

        public static String cannotModify(final String rootCameraGroupName) {
            return MessageFormat.format(Messages.getString("generic.cannot.be.modified"), rootCameraGroupName);
        }

        public static String invalidPermissions() {
            return Messages.getString("camera.group.permission.invalid");
        }

        public static String payloadMissing() {
            return Messages.getString("camera.group.payload.missing");
        }

        public static String invalidManageRolePermissions(final String orchidName) {
            return MessageFormat.format(Messages.getString("camera.group.permission.manage.role.invalid"), orchidName);
        }

        public static String invalidManagePermissions(final String orchidName) {
            return MessageFormat.format(Messages.getString("camera.group.permission.manage.invalid"), orchidName);
        }

        public static String invalidManageRequestPermissions(final String orchidName) {
            return MessageFormat.format(Messages.getString("camera.group.permission.manage.request.invalid"), orchidName);
        }

        public static String invalidManageDestinationPermissions(final String orchidName, final String groupName) {
            return MessageFormat.format(Messages.getString("camera.group.permission.manage.destination.invalid"), orchidName, groupName);
        }

        public static String unknownParentId(final String parentId) {
            return MessageFormat.format(Messages.getString("camera.group.parent.id.unknown"), parentId);
        }
    }
}
