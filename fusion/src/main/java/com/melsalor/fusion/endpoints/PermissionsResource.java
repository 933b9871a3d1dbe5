/*
 * Serves REST endpoints under "permissions" that list, read, create, update and delete security
 * groups, plus a list of manager groups visible to the caller. Reads fetch SecurityGroup rows from
 * SecurityGroupRepository, turn them into wrappers, and hand each wrapper to PermissionsMapper to
 * build the response DTO. Create and update run a fixed chain of checks before anything is
 * written: the name is present, the name is unique, every listed user exists, and
 * PermissionDTOValidator accepts the DTO. Only then does the mapper build a wrapper for the
 * repository to persist. Client-facing error texts come from MessageStrings, which fill localized
 * templates with the offending values.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.endpoints.dtos.BasePermissionDto;
import com.melsalor.fusion.endpoints.dtos.OrchidManagerPermissionGroupResponse;
import com.melsalor.fusion.endpoints.dtos.PermissionDto;
import com.melsalor.fusion.endpoints.dtos.PermissionNameIdDto;
import com.melsalor.fusion.endpoints.dtos.PermissionSummaryDto;
import com.melsalor.fusion.endpoints.dtos.SlimPermissionDto;
import com.melsalor.fusion.endpoints.validation.PermissionDTOValidator;
import com.melsalor.fusion.orchid.management.OrchidManagerGroup;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.Mapper;
import com.melsalor.fusion.utility.PATCH;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.mapper.PermissionsMapper;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Secured(requiresAdmin = true)
@Path("permissions")
public class PermissionsResource {

    /**
     * Lowest accepted pagination values; they are also passed into the pagination error text so
     * the client sees the allowed bounds.
     */
    public static final int COUNT_MIN = 1;
    public static final int OFFSET_MIN = 0;

    private final SecurityGroupRepository securityGroupRepository;
    private final UserRepository userRepository;
    private final PermissionsMapper permissionsMapper;
    private final PermissionDTOValidator permissionDTOValidator;

    @Autowired
    PermissionsResource(final SecurityGroupRepository securityGroupRepository, final UserRepository userRepository, final PermissionsMapper permissionsMapper, final PermissionDTOValidator permissionDTOValidator) {
        this.securityGroupRepository = securityGroupRepository;
        this.userRepository = userRepository;
        this.permissionsMapper = permissionsMapper;
        this.permissionDTOValidator = permissionDTOValidator;
    }

    @GET
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public Response getSecurityGroups() {
        List<SecurityGroup> securityGroups = this.securityGroupRepository.query();
        List<SecurityGroupRepository.SecurityGroupWrapper> wrappers = this.securityGroupRepository.toSecurityGroupWrappers(securityGroups);

        List<BasePermissionDto> dtos = new ArrayList<>();
        for (SecurityGroupRepository.SecurityGroupWrapper wrapper : wrappers) {
            dtos.add(permissionsMapper.toPermissionDTO(wrapper));
        }

        return Response.ok(dtos).build();
    }

    @GET
    @Path("/summaries")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public List<PermissionSummaryDto> getSecurityGroupSummaries(@QueryParam("offset") final int offset, @QueryParam("count") final int count) {
        // Missing query parameters bind to the int default 0, so a request without count arrives
        // as count 0 and gets 400; offset=-1 is rejected the same way, while offset=0 with count=1
        // passes.
        if (offset < OFFSET_MIN || count < COUNT_MIN) {
            throw new BadRequestException(MessageStrings.paginationParams(offset, count));
        }
        return securityGroupRepository.getSecurityGroupSummaries(offset, count);
    }

    @GET
    @Path("/names")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public List<PermissionNameIdDto> getSecurityGroupNames() {
        return securityGroupRepository.getSecurityGroupNameAndID();
    }

    @GET
    @Path("/{id}")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public Response getSecurityGroup(@PathParam("id") final UUID id) {
        // An unknown id gives null here, which becomes 404 before any mapping is attempted.
        SecurityGroup securityGroup = this.securityGroupRepository.getSecurityGroupById(id);
        if (securityGroup == null) {
            throw new NotFoundException();
        }
        SecurityGroupRepository.SecurityGroupWrapper wrapper = this.securityGroupRepository.toSecurityGroupWrapper(securityGroup);
        BasePermissionDto dto = permissionsMapper.toPermissionDTO(wrapper);
        return Response.ok(dto).build();
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response postSecurityGroup(final PermissionDto request) {
        // The name check runs first so the uniqueness lookup never runs for an empty name, and the
        // cheap checks run before the per-user lookups and the validator.
        verifyUserInput(request);
        if (!isUniqueName(request.name)) {
            throw new BadRequestException(MessageStrings.groupExists(request.name));
        }
        // Users must be a non-null list; an empty list passes with no lookups.
        verifyUsersExist(request.users);
        permissionDTOValidator.assertPermissionDTOIsValid(request);
        SecurityGroupRepository.SecurityGroupWrapper wrapper = this.permissionsMapper.toSecurityGroupWrapper(request);
        SecurityGroupRepository.SecurityGroupWrapper createdWrapper = this.securityGroupRepository.createSecurityGroup(wrapper);
        // The response is built from the wrapper the repository returns, not from the request.
        BasePermissionDto dto = this.permissionsMapper.toPermissionDTO(createdWrapper);
        return Response.ok(dto).build();
    }

    @PATCH
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response patchSecurityGroup(@PathParam("id") final UUID id, final PermissionDto request) {
        // The path id and the body id are compared by their string forms; for example, path id A
        // with body id B gives 400 with a message naming both.
        if (!id.toString().equals(request.id.toString())) {
            throw new BadRequestException(MessageStrings.groupIdMismatch(id.toString(), request.id.toString()));
        }
        verifyUserInput(request);
        // Uses the id-aware check, so a group that keeps its own name passes, but taking another
        // group's name fails.
        if (!isUniqueName(id, request.name)) {
            throw new BadRequestException(MessageStrings.groupExists(request.name));
        }
        verifyUsersExist(request.users);
        permissionDTOValidator.assertPermissionDTOIsValid(request);
        SecurityGroupRepository.SecurityGroupWrapper wrapper = this.permissionsMapper.toSecurityGroupWrapper(request);
        SecurityGroupRepository.SecurityGroupWrapper createdWrapper = this.securityGroupRepository.updateSecurityGroup(wrapper);
        // A null result from the update is treated as "no group with this id" and becomes 404.
        if (createdWrapper == null) {
            throw new NotFoundException();
        }
        BasePermissionDto dto = this.permissionsMapper.toPermissionDTO(createdWrapper);
        return Response.ok(dto).build();
    }

    @DELETE
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response deleteSecurityGroup(@PathParam("id") final UUID id) {
        // Any delete result other than exactly 1 becomes 404; success returns 202 Accepted with no
        // body.
        if (this.securityGroupRepository.deleteSecurityGroup(id) != 1) {
            throw new NotFoundException();
        }
        return Response.accepted().build();
    }

    @GET
    @Path("/management-groups")
    @Produces(MediaType.APPLICATION_JSON)
    @Secured
    public List<OrchidManagerPermissionGroupResponse> getOrchidManagerSecurityGroups(@AuthenticatedSubject final FusionSubject fusionPrincipal) {
        List<OrchidManagerGroup> orchidManagerGroupList;
        // Admins and monitors get every manager group; any other authenticated caller gets only
        // the groups tied to their identity.
        if (fusionPrincipal.getPermissions().isAdmin() || fusionPrincipal.getPermissions().isMonitor()) {
            orchidManagerGroupList = securityGroupRepository.getAllOrchidManagerSecurityGroups();
        } else {
            orchidManagerGroupList = securityGroupRepository.getOrchidManagerSecurityGroupsForIdentity(fusionPrincipal.getIdentity());
        }
        return orchidManagerGroupList.stream().map(Mapper::toOrchidManagerPermissionGroupResponse).toList();
    }

    /**
     * True when no group has this name at all; used only for creation, where any existing match is
     * a conflict.
     */
    private Boolean isUniqueName(final String name) {
        return securityGroupRepository.getSecurityGroupByName(name) == null;
    }

    /**
     * Group names should be unique, so if you find ANY group with the given name,
     * it is good only if the group is the one you're trying to PATCH. Otherwise it's a BadRequest.
     */
    private boolean isUniqueName(final UUID id, final String name) {
        SecurityGroup securityGroup = securityGroupRepository.getSecurityGroupByName(name);

        // no SecurityGroup with that name is a good thing
        if (securityGroup == null) {
            return true;
        }

        // if the SecurityGroup with that name has the given id, it's ok
        return (securityGroup.getId().equals(id));
    }

    /**
     * Stops at the first user id that the repository cannot find, and the 400 message names that
     * id.
     */
    private void verifyUsersExist(List<BasePermissionDto.UserDto> userList) {
        for (BasePermissionDto.UserDto userDto : userList) {
            if (userRepository.getUser(userDto.id) == null) {
                throw new BadRequestException(MessageStrings.userDoesntExist(userDto.id.toString()));

            }
        }
    }

    private void verifyUserInput(SlimPermissionDto slimPermissionDto) {
        //Verify that the PermissionsDTO has a name
        if (StringUtils.isEmpty(slimPermissionDto.name)) {
            throw new BadRequestException(MessageStrings.groupName());
        }
    }

    /**
     * Static helpers only, with a private constructor; each looks up a template by key in Messages
     * and, where values are given, fills them in with MessageFormat.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String groupExists(final String name) {
            return MessageFormat.format(Messages.getString("permission.group.name.not.unique"), name);
        }

        public static String groupIdMismatch(final String pathId, final String requestId) {
            return MessageFormat.format(Messages.getString("request.update.id.mismatch"), pathId, requestId);
        }

        public static String groupName() {
            return Messages.getString("permission.group.name.missing");
        }

        public static String userDoesntExist(String user) {
            return MessageFormat.format(Messages.getString("user.doesnt.exist"), user);
        }

        public static String paginationParams(final int offset, final int count) {
            // The placeholders are filled in this order: offset, count, OFFSET_MIN, COUNT_MIN.
            return MessageFormat.format(Messages.getString("permission.pagination.params.error"), offset, count, OFFSET_MIN, COUNT_MIN);
        }
    }
}
