/*
 * Builds websocket added, modified and removed events for an orchid record. Each event body comes
 * from Mapper, which converts the orchid together with an optional session token. The camera
 * counts are then set on that body from the cameras the repository holds for the orchid and from
 * the subject. Added and modified events request a token; removed events do not.
 */
package com.melsalor.fusion.endpoints.sockets.events.utility;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.OrchidResource;
import com.melsalor.fusion.endpoints.responses.OrchidResponse;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidRemovedResponseEvent;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.Mapper;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.Optional;

public class OrchidEventHelper {

    private OrchidEventHelper() {
        // Hide Default Constructor
    }

    public static WebSocketOrchidAddedResponseEvent buildAddedEvent(
            final Orchid orchid, final FusionSubject fusionPrincipal, final ISessionIdService sessionIdService, final ICameraRepository cameraRepository) {
        // Optional.of needs a non-null sessionIdService here; only the removed builder passes an
        // empty Optional.
        var eventBody = buildEventBody(orchid, fusionPrincipal, Optional.of(sessionIdService), cameraRepository);
        return new WebSocketOrchidAddedResponseEvent(eventBody);
    }

    public static WebSocketOrchidModifiedResponseEvent buildModifiedEvent(
            final Orchid orchid, final FusionSubject fusionPrincipal, final ISessionIdService sessionIdService, final ICameraRepository cameraRepository) {
        var eventBody = buildEventBody(orchid, fusionPrincipal, Optional.of(sessionIdService), cameraRepository);
        return new WebSocketOrchidModifiedResponseEvent(eventBody);
    }

    public static WebSocketOrchidRemovedResponseEvent buildRemovedEvent(
            final Orchid orchid, final FusionSubject fusionPrincipal, final ICameraRepository cameraRepository) {
        var eventBody = buildEventBody(orchid, fusionPrincipal, Optional.empty(), cameraRepository);
        return new WebSocketOrchidRemovedResponseEvent(eventBody);
    }

    private static OrchidResponse buildEventBody(
            final Orchid orchid,
            final FusionSubject fusionPrincipal,
            final Optional<ISessionIdService> sessionIdServiceOpt,
            final ICameraRepository cameraRepository) {
        // With an empty Optional no token is fetched and the wrapper receives null. Otherwise a
        // token is requested for this subject and orchid id.
        var sessionId = sessionIdServiceOpt.isEmpty()
                ? null
                : sessionIdServiceOpt.get().getSessionToken(fusionPrincipal, orchid.getId());
        var orchidWrapper = new Mapper.OrchidWrapper(orchid, sessionId);
        var response = Mapper.convertOrchidWrapperToResponse.apply(orchidWrapper);
        // Receives the response object itself, which is returned afterwards, along with every
        // camera queried for this orchid id and the subject.
        OrchidResource.setAvailableCameraCounts(response, cameraRepository.query(orchid.getId()), fusionPrincipal);
        return response;
    }
}
