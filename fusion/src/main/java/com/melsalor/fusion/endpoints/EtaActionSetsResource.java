/*
 * Exposes create, read, patch and delete REST endpoints for ETA action sets, turning
 * EtaActionService results into HTTP statuses. The service signals absence with null, or with
 * false for deletes, and each method turns that into a 404 with a localized message. Argument
 * exceptions from the service become 422 and modification exceptions become 409. Read endpoints
 * carry their own Secured annotation listing the admin and monitor roles, while create, patch and
 * delete carry only the class-level admin requirement.
 */
package com.melsalor.fusion.endpoints;

import static jakarta.ws.rs.core.MediaType.APPLICATION_JSON;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.eta.action.EtaActionService;
import com.melsalor.fusion.eta.action.EtaActionSetResponse;
import com.melsalor.fusion.eta.action.EtaActionSetSummaryResponse;
import com.melsalor.fusion.eta.action.exception.ActionSetModifiedException;
import com.melsalor.fusion.eta.action.exception.IllegalActionSetArgumentException;
import com.melsalor.fusion.eta.dto.ActionSetConnectionsDTO;
import com.melsalor.fusion.eta.dto.PatchEtaActionSetRequest;
import com.melsalor.fusion.eta.dto.PostEtaActionSetRequest;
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
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

@Secured(requiresAdmin = true)
@Path("eta/action-sets")
@Consumes(APPLICATION_JSON)
@Produces(APPLICATION_JSON)
public class EtaActionSetsResource {

    private final EtaActionService etaActionService;

    @Autowired
    EtaActionSetsResource(
            final EtaActionService etaActionService
    ) {
        this.etaActionService = etaActionService;
    }

    @GET
    @Secured(allowedRoles = {"admin", "monitor"})
    public List<EtaActionSetSummaryResponse> getActionSets() {
        return etaActionService.getAllActionSetSummaries();
    }

    @POST
    public Response createActionSet(
            final PostEtaActionSetRequest request,
            @Context final UriInfo uriInfo
    ) {

        EtaActionSetResponse etaActionSetResponse;
        try {
            // Only argument validation failures are mapped here; any other service exception
            // propagates to the JAX-RS runtime unchanged.
            etaActionSetResponse = etaActionService.createActionSet(request);
        } catch (IllegalActionSetArgumentException e) {
            throw new WebApplicationException(e.getMessage(), 422); // Unprocessable Entity
        }

        // Replies 201 with a Location made of the request's absolute path plus the new id, so a
        // POST to .../eta/action-sets gives .../eta/action-sets/<id>.
        return Response
                .status(Response.Status.CREATED)
                .location(uriInfo.getAbsolutePathBuilder().path(etaActionSetResponse.id().toString()).build())
                .entity(etaActionSetResponse)
                .build();
    }

    @GET
    @Path("/{id}")
    @Secured(allowedRoles = {"admin", "monitor"})
    public EtaActionSetResponse getActionSetById(
            @PathParam("id") final UUID id
    ) {
        // A null result means no action set has this id.
        EtaActionSetResponse response = etaActionService.getActionSetById(id);

        if (response == null) {
            throw new NotFoundException(MessageStrings.actionSetNotFound());
        }

        return response;
    }

    @GET
    @Path("/{id}/connections")
    @Secured(allowedRoles = {"admin", "monitor"})
    public ActionSetConnectionsDTO getActionSetConnections(
            @PathParam("id") final UUID id
    ) {
        // A null result also means the action set is missing, so an unknown id gives 404 rather
        // than an empty connections object.
        ActionSetConnectionsDTO result = etaActionService.getActionSetConnections(id);

        if (result == null) {
            throw new NotFoundException(MessageStrings.actionSetNotFound());
        }

        return result;
    }

    @PATCH
    @Path("/{id}")
    public EtaActionSetResponse patchActionSetById(
            @PathParam("id") final UUID id,
            final PatchEtaActionSetRequest request
    ) {
        EtaActionSetResponse response;

        try {
            // A rejected field value maps to 422 and a conflicting modification to 409. The null
            // check sits after the try, so a 404 comes only from a null return, not from a thrown
            // exception.
            response = etaActionService.patchActionSet(id, request);
        } catch (IllegalActionSetArgumentException e) {
            throw new WebApplicationException(e.getMessage(), 422); // Unprocessable Entity
        } catch (ActionSetModifiedException e) {
            throw new WebApplicationException(e.getMessage(), 409); // Conflict
        }

        if (response == null) {
            throw new NotFoundException(MessageStrings.actionSetNotFound());
        }

        return response;
    }

    @DELETE
    @Path("/{id}")
    public Response deleteActionSetById(
            @PathParam("id") final UUID id
    ) {
        // False means nothing was deleted; on success the method replies 204 with no body.
        if (!etaActionService.deleteActionSet(id)) {
            throw new NotFoundException(MessageStrings.actionSetNotFound());
        }

        return Response.noContent().build();
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String actionSetNotFound() {
            return Messages.getString("eta.action.set.not.found");
        }
    }

}
