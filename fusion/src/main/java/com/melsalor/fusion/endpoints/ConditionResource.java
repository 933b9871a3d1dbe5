/*
 * Defines admin-secured endpoints under eta/conditions to list, create, read, patch and delete
 * conditions and read a condition's connections, all taking and returning JSON. Each method first
 * calls requireConditionsEnabled, which answers 404 when the properties flag is off. The GET
 * methods name both admin and monitor roles in their own @Secured.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.eta.conditions.dto.ConditionConnectionsDto;
import com.melsalor.fusion.eta.conditions.dto.EtaConditionDto;
import com.melsalor.fusion.eta.conditions.dto.PatchEtaConditionRequestDto;
import com.melsalor.fusion.eta.conditions.dto.PostEtaConditionRequestDto;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Secured;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

@Secured(requiresAdmin = true)
@Path("eta/conditions")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class ConditionResource {
    /**
     * Supplies the flag that switches every endpoint in this class on or off.
     */
    private final PropertiesProvider propertiesProvider;

    @Autowired
    ConditionResource(final PropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    @GET
    @Secured(allowedRoles = { "admin", "monitor" })
    public List<EtaConditionDto> getConditions() {
        // The flag check runs first, so with it off even a permitted caller gets 404 instead of a
        // list.
        requireConditionsEnabled();
        return List.of();
    }

    @POST
    public Response createCondition(PostEtaConditionRequestDto postEtaConditionRequestDto, @Context UriInfo uriInfo) {
        requireConditionsEnabled();
        return null;
    }

    @GET
    @Path("/{id}")
    @Secured(allowedRoles = { "admin", "monitor" })
    public EtaConditionDto getConditionById(@PathParam("id") UUID conditionId) {
        requireConditionsEnabled();
        return null;
    }

    @GET @Path("/{id}/connections")
    @Secured(allowedRoles = { "admin", "monitor" })
    public ConditionConnectionsDto getConditionConnections(@PathParam("id") UUID conditionId) {
        requireConditionsEnabled();
        return null;
    }

    @PATCH
    @Path("/{id}")
    public EtaConditionDto patchConditionById(@PathParam("id") UUID conditionId, PatchEtaConditionRequestDto patchEtaConditionRequestDto) {
        requireConditionsEnabled();
        return null;
    }

    @DELETE
    @Path("/{id}")
    public Response deleteConditionById(@PathParam("id") UUID conditionId) {
        requireConditionsEnabled();
        return null;
    }

    /**
     * Shared gate called first by every endpoint; when getLlmConditionsEnabledProto returns false
     * it throws 404, not 403, so the routes answer as if they did not exist.
     */
    private void requireConditionsEnabled() {
        if (!propertiesProvider.getLlmConditionsEnabledProto()) {
            throw new NotFoundException();
        }
    }
}
