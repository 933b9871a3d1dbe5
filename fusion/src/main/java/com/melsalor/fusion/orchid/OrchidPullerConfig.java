/*
 * Defines two prototype-scoped OrchidPuller beans that receive the same collaborators by type and
 * differ only in which qualified ExecutorService they get. Because of prototype scope, each lookup
 * or injection builds a new puller. The two factory methods pass their arguments to the
 * OrchidPuller constructor in the same order, so both must track any change to that constructor's
 * signature.
 */
package com.melsalor.fusion.orchid;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.proxy.IOrchidProxyWhitelistRegistry;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesStateResolver;
import com.melsalor.fusion.utility.PreviewCache;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.websocket.WebsocketEtaService;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class OrchidPullerConfig {
    @Bean
    @Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    public OrchidPuller perpetualOrchidPuller(
            final OrchidApi orchidApi,
            final ICameraRepository cameraRepository,
            final IOrchidRepository orchidRepository,
            final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry,
            final IEventService eventService,
            final ISessionIdService sessionIdService,
            final PreviewCache previewCache,
            final PropertiesProvider propertiesProvider,
            final UUID applicationId,
            @Qualifier("previewImageRefreshExecutorService") final ExecutorService previewExecutor,
            final WebsocketEtaService websocketEtaService,
            final RecorderDirectivesService recorderDirectivesService,
            final RecorderDirectivesStateResolver stateResolver) {
        // Argument order here must match the OrchidPuller constructor; the body is identical to
        // priorityOrchidPuller's except for where the executor comes from.
        return new OrchidPuller(orchidApi, cameraRepository, orchidRepository,
                orchidProxyWhitelistRegistry, eventService, sessionIdService, previewCache,
                propertiesProvider, applicationId, previewExecutor, websocketEtaService,
                recorderDirectivesService, stateResolver);
    }

    /**
     * Same as the perpetualOrchidPuller, but backed by the resource preview cache executor
     * instead of the preview image refresh executor.
     */

    @Bean
    @Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    public OrchidPuller priorityOrchidPuller(
            final OrchidApi orchidApi,
            final ICameraRepository cameraRepository,
            final IOrchidRepository orchidRepository,
            final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry,
            final IEventService eventService,
            final ISessionIdService sessionIdService,
            final PreviewCache previewCache,
            final PropertiesProvider propertiesProvider,
            final UUID applicationId,
            @Qualifier("resourcePreviewCacheExecutorService") final ExecutorService previewExecutor,
            final WebsocketEtaService websocketEtaService,
            final RecorderDirectivesService recorderDirectivesService,
            final RecorderDirectivesStateResolver stateResolver) {
        // Identical construction to perpetualOrchidPuller, so any change to the OrchidPuller
        // constructor must be applied to both methods.
        return new OrchidPuller(orchidApi, cameraRepository, orchidRepository,
                orchidProxyWhitelistRegistry, eventService, sessionIdService, previewCache,
                propertiesProvider, applicationId, previewExecutor, websocketEtaService,
                recorderDirectivesService, stateResolver);
    }
}
