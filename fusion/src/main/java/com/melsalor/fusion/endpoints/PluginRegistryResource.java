/*
 * Serves plugin descriptors under "apps" to authenticated callers, showing only plugins the
 * caller's Permissions allow. Each descriptor's stored JSON is parsed into a new map by toDto,
 * which removes the "server" entry for non-admins and the provider's "signature" for everyone. The
 * single-plugin and list endpoints share that same trimming, and postCache reloads the registry
 * before returning the same filtered list as getPlugins.
 */
package com.melsalor.fusion.endpoints;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.plugins.Plugin;
import com.melsalor.fusion.utility.Secured;
import com.melsalor.fusion.utility.authentication.AuthenticatedSubject;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.ForbiddenException;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Secured
@Path("apps")
public class PluginRegistryResource {

    private static final Logger logger = LoggerFactory.getLogger(PluginRegistryResource.class);
    /**
     * Makes readValue produce a HashMap<String, Object>, which toDto then edits in place with
     * remove.
     */
    private static final TypeReference<HashMap<String, Object>> mapTypeReference = new TypeReference<>() {
    };

    private final IPluginRegistry pluginRegistry;

    @Autowired
    PluginRegistryResource(final IPluginRegistry pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
    }

    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Map getPlugin(@PathParam("id") final String id, @AuthenticatedSubject final FusionSubject fusionPrincipal) {

        final Permissions permissions = fusionPrincipal.getPermissions();
        // Permission is checked before the lookup, so a caller without access gets 403 whether or
        // not the id exists.
        if (!permissions.hasPluginPermission(id)) {
            throw new ForbiddenException(MessageStrings.invalidAppAccessPermissions());
        }

        final Plugin plugin = pluginRegistry.getPluginById(id);
        if (plugin == null) throw new NotFoundException();

        // A descriptor that fails to parse turns into 500, carrying the IOException message.
        try {
            return toDto(plugin, permissions);
        } catch (IOException e) {
            throw new InternalServerErrorException(e.getMessage(), e);
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public List<Map> getPlugins(@AuthenticatedSubject final FusionSubject fusionPrincipal) {

        final Permissions permissions = fusionPrincipal.getPermissions();

        final List<Map> pluginsResponse = new ArrayList<>();
        for (Plugin plugin : pluginRegistry.getPlugins()) {

            // Plugins the caller may not see are skipped; one whose descriptor fails to parse is
            // logged and left out, so a single bad descriptor does not fail the whole list.
            if (permissions.hasPluginPermission(plugin.getDescriptor().id)) {
                try {
                    pluginsResponse.add(toDto(plugin, permissions));
                } catch (IOException e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        }

        return pluginsResponse;
    }

    @POST
    @Path("/cache")
    @Secured(requiresAdmin = true)
    @Produces(MediaType.APPLICATION_JSON)
    public List<Map> postCache(@AuthenticatedSubject final FusionSubject fusionPrincipal) {

        // The reload has to come first so that the list returned reflects the newly loaded
        // plugins.
        pluginRegistry.loadPlugins();

        return getPlugins(fusionPrincipal);
    }

    private Map toDto(final Plugin plugin, final Permissions permissions) throws IOException {

        // Parsing afresh on every call means the removals below never touch the stored descriptor
        // JSON.
        final Map<String, Object> map = MapperUtil.readValue(plugin.getDescriptor().json, mapTypeReference);

        // Non-admins don't get to see server information.
        if (!permissions.isAdmin()) {
            map.remove("server");
        }

        // No one should get to see the provider's signature info.
        final Object provider = map.get("provider");
        // Only a provider value that is a JSON object is trimmed; any other shape is returned
        // unchanged.
        if (provider != null && provider instanceof Map) {
            final Map<String, Object> providerMap = (Map<String, Object>) provider;
            providerMap.remove("signature");
        }

        return map;
    }

    static final class MessageStrings {

        public static String invalidAppAccessPermissions() {
            return Messages.getString("app.permission.access.invalid");
        }

    }

}
