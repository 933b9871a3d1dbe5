/*
 * Serves REST endpoints for ETA triggers, schedules, action lookups, action variables and the
 * webhook signing secret, passing the work to EtaService and PropertiesProvider. Triggers use
 * Integer ids and schedules use UUIDs. For both, a null or false service result becomes a 404 and
 * an argument exception becomes a 422. On create and patch, any other exception is logged and
 * replaced by a 500 with a localized message. Read endpoints list the admin and monitor roles, the
 * lookup, rendering and frame endpoints are marked ServiceSecured, and the rest carry only the
 * class-level admin requirement.
 */
package com.melsalor.fusion.endpoints;

import static jakarta.ws.rs.core.MediaType.APPLICATION_JSON;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.eta.ActionVariables;
import com.melsalor.fusion.eta.EtaService;
import com.melsalor.fusion.eta.dto.ActionContextDto;
import com.melsalor.fusion.eta.dto.ActionLookupDTO;
import com.melsalor.fusion.eta.dto.ActionLookupLitePostDto;
import com.melsalor.fusion.eta.dto.ActionLookupPostDTO;
import com.melsalor.fusion.eta.dto.ActionTemplateRenderPostDto;
import com.melsalor.fusion.eta.dto.ActionThrottleConditionResponseDto;
import com.melsalor.fusion.eta.dto.ActionVariableDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePatchDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePostDTO;
import com.melsalor.fusion.eta.dto.EtaScheduleResponseDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPostDTO;
import com.melsalor.fusion.eta.dto.RenderedActionDto;
import com.melsalor.fusion.eta.dto.ScheduleConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerSummaryDTO;
import com.melsalor.fusion.eta.dto.WebhookSigningSecretDTO;
import com.melsalor.fusion.eta.exception.IllegalScheduleArgumentException;
import com.melsalor.fusion.eta.exception.IllegalTriggerArgumentException;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagArgumentException;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.ServiceSecured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Secured(requiresAdmin = true)
@Path("eta")
@Consumes(APPLICATION_JSON)
@Produces(APPLICATION_JSON)
public class EtaResource {

    private static final Logger logger = LoggerFactory.getLogger(EtaResource.class);

    /**
     * Read once when the class loads and returned as is by getActionVariables, so every call gets
     * the same list instance.
     */
    private static final List<ActionVariableDTO> ACTION_VARIABLES = ActionVariables.ALL;

    private final EtaService etaService;
    private final PropertiesProvider propertiesProvider;

    @Autowired
    EtaResource(EtaService etaService, PropertiesProvider propertiesProvider) {
        this.etaService = etaService;
        this.propertiesProvider = propertiesProvider;
    }

    @GET
    @Path("/triggers")
    @Secured(allowedRoles = { "admin", "monitor" })
    public List<TriggerSummaryDTO> getTriggers() {
        return etaService.getTriggers();
    }

    @GET
    @Path("/triggers/{id}")
    @Secured(allowedRoles = { "admin", "monitor" })
    public EtaTriggerDTO getTriggerById(@PathParam("id") Integer id) {
        // 404s in this class are thrown without message text.
        EtaTriggerDTO trigger = etaService.getTriggerById(id);
        if (trigger == null) {
            throw new NotFoundException();
        }
        return trigger;
    }

    @GET
    @Path("/triggers/{id}/connections")
    @Secured(allowedRoles = { "admin", "monitor" })
    public TriggerConnectionsDTO getTriggerConnections(
            @PathParam("id") final Integer id
    ) {
        // Missing connection data gives 404, the same as a missing trigger.
        TriggerConnectionsDTO result = etaService.getTriggerConnections(id);

        if (result == null) {
            throw new NotFoundException();
        }

        return result;
    }

    @POST
    @Path("/triggers")
    public Response createTrigger(
            final EtaTriggerPostDTO request,
            @Context final UriInfo uriInfo
    ) {
        try {
            // The Location header, the request's absolute path plus the new id, is built inside
            // the try. Any exception while building the response is therefore also logged and
            // mapped to 500.
            EtaTriggerDTO etaTriggerDto = etaService.createTrigger(request);
            return Response
                    .status(Response.Status.CREATED)
                    .location(uriInfo.getAbsolutePathBuilder().path(etaTriggerDto.id().toString()).build())
                    .entity(etaTriggerDto)
                    .build();
        } catch (IllegalTriggerArgumentException e) {
            throw new WebApplicationException(e.getMessage(), 422); // Unprocessable Entity
        } catch (Exception ex) {
            // This generic clause must stay after the specific one, because Java rejects a catch
            // for a subclass placed after its superclass. The stack trace goes to the log, and the
            // exception carries only the localized text.
            logger.error("Unexpected error while creating ETA trigger", ex);
            throw new WebApplicationException(MessageStrings.unexpectedCreateTriggerError(), 500);
        }
    }

    @PATCH
    @Path("/triggers/{id}")
    public EtaTriggerDTO patchTrigger(
            @PathParam("id") Integer id,
            final EtaTriggerPatchDTO request,
            @AuthenticatedSubject final FusionSubject fusionPrincipal
    ) {
        EtaTriggerDTO trigger;
        try {
            // The authenticated subject is passed to the service along with the patch.
            trigger = etaService.updateTrigger(id, request, fusionPrincipal);
        } catch (IllegalTriggerArgumentException e) {
            throw new WebApplicationException(e.getMessage(), 422); // Unprocessable Entity
        } catch (Exception ex) {
            logger.error("Unexpected error while patching ETA trigger", ex);
            throw new WebApplicationException(MessageStrings.unexpectedUpdateTriggerError(), 500);
        }

        // Checked outside the try so this NotFoundException is not caught by the generic handler
        // and turned into a 500.
        if (trigger == null) {
            throw new NotFoundException();
        }

        return trigger;
    }

    @DELETE
    @Path("/triggers/{id}")
    public void deleteTrigger(@PathParam("id") Integer id) {
        // A void resource method replies 204 No Content when the deletion succeeds.
        if (!etaService.deleteTrigger(id)) {
            throw new NotFoundException();
        }
    }

    @POST
    @Path("/triggers/{id}/action-lookup")
    @ServiceSecured
    public List<ActionContextDto> getActionLookup(
        @PathParam("id") Integer id,
        final ActionLookupPostDTO request
    ) {
        // Combines the path id with the request body into the service DTO. Absent schedule id and
        // associated camera id lists are replaced with empty lists, so the service never receives
        // null for them.
        var requestDto = new ActionLookupDTO(
            id,
            request.sourceType(),
            Objects.requireNonNullElse(request.scheduleIds(), List.of()),
            request.orchidId(),
            request.cameraId(),
            Objects.requireNonNullElse(request.associatedCameraIds(), List.of()),
            request.eventSubscriptionId(),
            request.eventTimeMs(),
            request.eventReceiveTimeMs()
        );

        // Null from the service maps to 404, while an empty list is returned as an ordinary 200
        // response.
        List<ActionContextDto> actionContexts = etaService.getActionLookupList(requestDto);

        if (actionContexts == null) {
            throw new NotFoundException();
        }

        return actionContexts;
    }

    @POST
    @Path("/triggers/{id}/action-lookup-lite")
    @ServiceSecured
    public ActionThrottleConditionResponseDto getActionLookupLite(
        @PathParam("id") Integer id,
        final ActionLookupLitePostDto request
    ) {
        requireLlmConditionsEnabled();
        // Stub: no result is produced yet
        return null;
    }

    @POST
    @Path("/triggers/{id}/action-template-render")
    @ServiceSecured
    public List<RenderedActionDto> renderActionTemplates(
        @PathParam("id") Integer id,
        final ActionTemplateRenderPostDto request
    ) {
        requireLlmConditionsEnabled();
        // Stub: no result is produced yet
        return null;
    }

    /**
     * Guards LLM-conditions-only endpoints. Returns 404 (rather than 401/403) when the feature
     * flag is off.
     */
    private void requireLlmConditionsEnabled() {
        if (!propertiesProvider.getLlmConditionsEnabledProto()) {
            throw new NotFoundException();
        }
    }

    @GET
    @Path("/orchids/{orchidId}/cameras/{cameraId}/frame")
    @Produces("image/jpeg")
    @ServiceSecured
    public Response getCameraFrame(
        @PathParam("orchidId") UUID orchidId,
        @PathParam("cameraId") Integer cameraId,
        @QueryParam("timeMs") Long timeMs
    ) {
        requireLlmConditionsEnabled();
        // Stub: no frame is produced yet
        return null;
    }

    @GET
    @Path("/action-variables")
    @Secured(allowedRoles = { "admin", "monitor" })
    public List<ActionVariableDTO> getActionVariables() {
        return ACTION_VARIABLES;
    }

    @GET
    @Path("/schedules")
    @Secured(allowedRoles = { "admin", "monitor" })
    public List<EtaScheduleResponseDTO> getSchedules() {
        return etaService.getSchedules();
    }

    @GET
    @Path("/schedules/{id}")
    @Secured(allowedRoles = { "admin", "monitor" })
    public EtaScheduleResponseDTO getScheduleById(@PathParam("id") UUID id) {
        EtaScheduleResponseDTO schedule = etaService.getScheduleById(id);
        if (schedule == null) {
            throw new NotFoundException();
        }
        return schedule;
    }

    @GET
    @Path("/schedules/{id}/connections")
    @Secured(allowedRoles = { "admin", "monitor" })
    public ScheduleConnectionsDTO getScheduleConnections(@PathParam("id") UUID id) {
        // Same null-to-404 handling as for triggers, keyed by UUID.
        ScheduleConnectionsDTO connections = etaService.getScheduleConnections(id);
        if (connections == null) {
            throw new NotFoundException();
        }
        return connections;
    }

    @POST
    @Path("/schedules")
    public Response createSchedule(
        final EtaSchedulePostDTO request,
        @Context final UriInfo uriInfo
    ) {
        try {
            // IllegalTagArgumentException is caught together with schedule argument errors, so
            // invalid tags also yield 422 rather than the generic 500.
            EtaScheduleResponseDTO schedule = etaService.createSchedule(request);
            return Response
                .status(Response.Status.CREATED)
                .location(uriInfo.getAbsolutePathBuilder().path(schedule.id().toString()).build())
                .entity(schedule)
                .build();
        } catch (IllegalScheduleArgumentException | IllegalTagArgumentException e) {
            throw new WebApplicationException(e.getMessage(), 422); // Unprocessable Entity
        } catch (Exception ex) {
            logger.error("Unexpected error while creating ETA schedule", ex);
            throw new WebApplicationException(MessageStrings.unexpectedCreateScheduleError(), 500);
        }
    }

    @PATCH
    @Path("/schedules/{id}")
    public EtaScheduleResponseDTO patchSchedule(
        @PathParam("id") UUID id,
        final EtaSchedulePatchDTO request,
        @AuthenticatedSubject final FusionSubject fusionPrincipal
    ) {
        EtaScheduleResponseDTO scheduleResponse;
        try {
            // An unknown id comes back as null. That check runs after the try, so the 404 is not
            // swallowed by the generic 500 handler.
            scheduleResponse = etaService.updateSchedule(id, request, fusionPrincipal);
        } catch (IllegalScheduleArgumentException | IllegalTagArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422); // Unprocessable Entity
        } catch (Exception ex) {
            logger.error("Unexpected error while patching ETA schedule", ex);
            throw new WebApplicationException(MessageStrings.unexpectedUpdateScheduleError(), 500);
        }

        if (scheduleResponse == null) {
            throw new NotFoundException();
        }

        return scheduleResponse;
    }

    @DELETE
    @Path("/schedules/{id}")
    public void deleteSchedule(@PathParam("id") UUID id) {
        // False from the service means no schedule had this id.
        if (!etaService.deleteSchedule(id)) {
            throw new NotFoundException();
        }
    }

    @GET
    @Path("/secrets/webhook")
    public WebhookSigningSecretDTO getWebhookSigningSecret() {
        // Returns the HMAC secret key configured for ETA webhooks, wrapped in a DTO. It has no
        // method-level annotation, so only the class-level admin requirement applies.
        return new WebhookSigningSecretDTO(propertiesProvider.getEtaWebhookHmacSecretKey());
    }

    /**
     * Resolves localized texts for the 500 responses by message key.
     */
    static final class MessageStrings {
        private MessageStrings() { }

        public static String unexpectedCreateTriggerError() {
            return Messages.getString("eta.trigger.create.unexpected.error");
        }

        public static String unexpectedUpdateTriggerError() {
            return Messages.getString("eta.trigger.update.unexpected.error");
        }

        public static String unexpectedCreateScheduleError() {
            return Messages.getString("eta.schedule.create.unexpected.error");
        }

        public static String unexpectedUpdateScheduleError() {
            return Messages.getString("eta.schedule.update.unexpected.error");
        }
    }
}
