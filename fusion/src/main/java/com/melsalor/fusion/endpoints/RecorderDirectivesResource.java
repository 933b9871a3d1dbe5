/*
 * Serves REST endpoints under "recorder-directives" that pass straight through to
 * RecorderDirectivesService. They read the directives, the camera and server tag rule sets, single
 * rules by id and the attribute lists, validate a candidate rule, and patch the directives. Reads
 * and validations allow the admin and monitor roles; the patch requires admin and passes the
 * authenticated subject to the service. Argument errors from the service become 422 Unprocessable
 * Entity, and during validation an InternalServerErrorException is rebuilt as a 500 response that
 * carries only its message.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.recorderdirectives.dto.AttributeDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesPatchDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleSetDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalRecorderDirectivesArgumentException;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

@Path("recorder-directives")
public class RecorderDirectivesResource {

    private final RecorderDirectivesService recorderDirectivesService;

    @Autowired
    RecorderDirectivesResource(RecorderDirectivesService recorderDirectivesService) {
        this.recorderDirectivesService = recorderDirectivesService;
    }

    @GET
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public RecorderDirectivesDTO getRecorderDirectives() {
        return recorderDirectivesService.getRecorderDirectives();
    }

    @GET
    @Path("camera-tag-rules")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleSetDTO getCameraTagRuleSet() {
        return recorderDirectivesService.getCameraTagRuleSet();
    }

    @GET
    @Path("server-tag-rules")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleSetDTO getServerTagRuleSet() {
        return recorderDirectivesService.getServerTagRuleSet();
    }

    /**
     * ruleId must parse as a UUID before the service is called; what happens for an unknown rule
     * is left to the service.
     */
    @GET
    @Path("camera-tag-rules/rules/{ruleId}")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleDTO getCameraTagRuleById(@PathParam("ruleId") UUID ruleId) {
        return recorderDirectivesService.getCameraTagRuleById(ruleId);
    }

    @GET
    @Path("server-tag-rules/rules/{ruleId}")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleDTO getServerTagRuleById(@PathParam("ruleId") UUID ruleId) {
        return recorderDirectivesService.getServerTagRuleById(ruleId);
    }

    @GET
    @Path("/camera-tag-rules/attributes")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public List<AttributeDTO> getCameraAttributes() {
        return recorderDirectivesService.getCameraAttributes();
    }

    @GET
    @Path("/server-tag-rules/attributes")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public List<AttributeDTO> getServerAttributes() {
        return recorderDirectivesService.getServerAttributes();
    }

    /**
     * Validation has no response body: 200 if the service throws nothing, 422 with the service's
     * message if the rule is invalid.
     */
    @POST
    @Path("camera-tag-rules/rules/validate")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public Response validateCameraTagRule(TagRuleDTO tagRule) {
        try {
            recorderDirectivesService.cameraTagRulesIsValid(tagRule);
        } catch (IllegalTagRuleArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422 /*Unprocessable Entity*/);
        } catch (InternalServerErrorException ex) {
            // Rebuilt as a plain 500 WebApplicationException whose message is the caught
            // exception's message.
            throw new WebApplicationException(ex.getMessage(), 500 /*Internal Server Error*/);
        }

        return Response.ok().build();
    }

    /**
     * Same flow as the camera validation, checked against the server tag rules instead.
     */
    @POST
    @Path("server-tag-rules/rules/validate")
    @Secured(allowedRoles = {"admin", "monitor"})
    @Produces(MediaType.APPLICATION_JSON)
    public Response validateServerTagRule(TagRuleDTO tagRule) {
        try {
            recorderDirectivesService.serverTagRulesIsValid(tagRule);
        } catch (IllegalTagRuleArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422 /*Unprocessable Entity*/);
        } catch (InternalServerErrorException ex) {
            throw new WebApplicationException(ex.getMessage(), 500 /*Internal Server Error*/);
        }

        return Response.ok().build();
    }

    /**
     * The patch is carried out through createRecorderDirectives and answers with the DTO the
     * service returns; both argument exception types become 422, and any other exception passes
     * through unchanged.
     */
    @PATCH
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public RecorderDirectivesDTO patchRecorderDirectives(@AuthenticatedSubject final FusionSubject subject, RecorderDirectivesPatchDTO recorderDirectivesPatchDTO) {
        try {
            return recorderDirectivesService.createRecorderDirectives(recorderDirectivesPatchDTO, subject);
        } catch (IllegalRecorderDirectivesArgumentException | IllegalTagRuleArgumentException ex) {
            throw new WebApplicationException(ex.getMessage(), 422 /*Unprocessable Entity*/);
        }
    }
}
