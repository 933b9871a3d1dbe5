/*
 * Exposes the global configuration over HTTP under the configuration path. Each method delegates
 * straight to GlobalConfigurationService and returns its DTO, which the JSON producer declaration
 * serializes. Reading the full configuration, the camera or server tag rule set, or a single rule
 * by id are GET requests. The two validate routes are POST requests that turn the service's
 * boolean into a bare status. Exceptions thrown by the service, such as NotFoundException for a
 * missing rule, pass out of these methods unchanged for the JAX-RS runtime to map to responses.
 */
package com.melsalor.fusion.endpoints;

import com.melsalor.fusion.globalconfiguration.GlobalConfigurationService;
import com.melsalor.fusion.globalconfiguration.dto.ConfigurationDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleSetDTO;
import com.melsalor.fusion.utility.Secured;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The class-level Secured annotation covers every route, and each method repeats it with
 * requiresAdmin set to true.
 */
@Path("configuration")
@Secured
public class GlobalConfigurationResource {

    private final GlobalConfigurationService globalConfigurationService;

    /**
     * Spring injects the service through this package-private constructor, and the final field
     * keeps that one service for the resource's lifetime.
     */
    @Autowired
    GlobalConfigurationResource(GlobalConfigurationService globalConfigurationService) {
        this.globalConfigurationService = globalConfigurationService;
    }

    @GET
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public ConfigurationDTO getGlobalConfiguration() {
        return  globalConfigurationService.getConfiguration();
    }

    @GET
    @Path("camera-tag-rules")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleSetDTO getCameraTagRuleSet() {
        return globalConfigurationService.getCameraTagRuleSet();
    }

    @GET
    @Path("server-tag-rules")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleSetDTO getServerTagRuleSet() {
        return globalConfigurationService.getServerTagRuleSet();
    }

    @GET
    @Path("camera-tag-rules/rules/{ruleId}")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleDTO getCameraTagRuleById(@PathParam("ruleId") UUID ruleId) {
        return globalConfigurationService.getCameraTagRuleById(ruleId);
    }

    @GET
    @Path("server-tag-rules/rules/{ruleId}")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public TagRuleDTO getServerTagRuleById(@PathParam("ruleId") UUID ruleId) {
        return globalConfigurationService.getServerTagRuleById(ruleId);
    }

    @POST
    @Path("camera-tag-rules/rules/validate")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public Response validateCameraTagRule() {
        // A false result gives 422 Unprocessable Entity with an empty body, and a true result
        // gives 200 with an empty body.
        if (!globalConfigurationService.cameraTagRulesIsValid()) {
            return Response.status(422).build();
        }

        return Response.ok().build();
    }

    @POST
    @Path("server-tag-rules/rules/validate")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public Response validateServerTagRule() {
        // Same status mapping as the camera route: 422 when the service reports invalid rules, and
        // 200 otherwise.
        if (!globalConfigurationService.serverTagRulesIsValid()) {
            return Response.status(422).build();
        }

        return Response.ok().build();
    }
}
