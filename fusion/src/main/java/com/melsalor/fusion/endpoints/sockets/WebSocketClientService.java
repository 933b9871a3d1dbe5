/*
 * Keeps a registry of open WebSocket channels, grouped by authenticated subject, and fans
 * application events out to them. The constructor starts the keep-alive pinger and subscribes
 * notifyEvent to the event service. onAuthenticated attaches each newly authenticated channel to
 * its subject's ActiveChannelsHolder and registers a close task that detaches it again.
 * notifyEvent snapshots the holders under activeChannelsMapLock and then works outside the lock:
 * it either handles a permission change (clearing session tokens, reauthenticating or replacing
 * subjects) or dispatches on the event type string to one fire method per holder. Each fire method
 * builds a response for that holder's subject, often filtered by permissions or identity, and
 * sends it through WebSocketHelpers; a holder leaves the map when its last channel is removed or
 * when its subject turns out to be stale.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketAboutConfigModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraAddedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraBulkTagEndResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraBulkTagStartResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraReservedTagResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketCameraResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketLayoutResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketNotificationResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidAdvancedRecoverEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidBulkTagEndResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidBulkTagStartResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketOrchidSessionIdResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketPermissionsChangedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketRecorderDirectivesModifiedEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketScheduleResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketSmtpServerResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketUserLoggedOutResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketUserModifiedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.handler.PermissionsChangedHandler;
import com.melsalor.fusion.layout.LayoutRepository;
import com.melsalor.fusion.notifications.NotificationMapper;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.JavaObjects;
import com.melsalor.fusion.utility.Mapper;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionSubjectService;
import com.melsalor.fusion.utility.events.AbstractCameraEvent;
import com.melsalor.fusion.utility.events.AbstractLayoutEvent;
import com.melsalor.fusion.utility.events.AbstractLibraryExportEvent;
import com.melsalor.fusion.utility.events.AbstractNotificationEvent;
import com.melsalor.fusion.utility.events.AbstractOrchidEvent;
import com.melsalor.fusion.utility.events.AbstractScheduleEvent;
import com.melsalor.fusion.utility.events.AbstractSmtpServerEvent;
import com.melsalor.fusion.utility.events.AuthProviderDeletedEvent;
import com.melsalor.fusion.utility.events.BulkTagEndEvent;
import com.melsalor.fusion.utility.events.BulkTagStartEvent;
import com.melsalor.fusion.utility.events.CameraGroupsModifiedEvent;
import com.melsalor.fusion.utility.events.CameraReservedTagsModifiedEvent;
import com.melsalor.fusion.utility.events.CameraTagModifiedEvent;
import com.melsalor.fusion.utility.events.ConfigModifiedEvent;
import com.melsalor.fusion.utility.events.Event;
import com.melsalor.fusion.utility.events.ExternalSubjectPermissionsChangedEvent;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.LayoutModifiedEvent;
import com.melsalor.fusion.utility.events.OrchidAdvancedRecoverEvent;
import com.melsalor.fusion.utility.events.OrchidSessionIdEvent;
import com.melsalor.fusion.utility.events.OrchidTagModifiedEvent;
import com.melsalor.fusion.utility.events.PermissionsChangedEvent;
import com.melsalor.fusion.utility.events.RecorderDirectivesModifiedEvent;
import com.melsalor.fusion.utility.events.UserDeletedEvent;
import com.melsalor.fusion.utility.events.UserLoggedOutEvent;
import com.melsalor.fusion.utility.events.UserModifiedEvent;
import com.melsalor.fusion.utility.events.UserPermissionsChangedEvent;

import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring bean; the constructor's side effects (starting keep-alive and registering the listener)
 * happen once, when the container creates the instance.
 */
@Component
public class WebSocketClientService implements IWebSocketClientService {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketClientService.class);
    public static final String WEBSOCKET_EVENTS_PINGER_THREAD_NAME = "Events WebSocket Client Pinger";

    public static final Duration PING_INTERVAL_DURATION = Duration.ofSeconds(25);

    private final LayoutRepository layoutRepository;
    private final UserRepository userRepository;
    private final ICameraRepository cameraRepository;
    private final ISessionIdService sessionIdService;
    private final WebSocketHelpers webSocketHelpers;
    private final WebSocketKeepAliveService webSocketKeepAliveService;
    private final NotificationMapper notificationMapper;
    private final PermissionsChangedHandler permissionsChangedHandler;
    private final FusionSubjectService subjectService;

    /**
     * Every read and write of activeChannelsMap in this class happens inside a synchronized block
     * on this object, because the map is a plain HashMap touched from authentication, channel
     * close tasks and event delivery.
     */
    private final Object activeChannelsMapLock = new Object();
    /** Guarded by activeChannelsMapLock. */
    public final Map<FusionSubject.SubjectId, ActiveChannelsHolder> activeChannelsMap = new HashMap<>();

    WebSocketClientService(
            final LayoutRepository layoutRepository,
            final UserRepository userRepository,
            final ICameraRepository cameraRepository,
            final ISessionIdService sessionIdService,
            final IEventService eventService,
            final WebSocketHelpers webSocketHelpers,
            final WebSocketKeepAliveService webSocketKeepAliveService,
            final FusionSubjectService subjectService,
            final NotificationMapper notificationMapper,
            final @Lazy PermissionsChangedHandler permissionsChangedHandler) {
        this.layoutRepository = layoutRepository;
        this.userRepository = userRepository;
        this.cameraRepository = cameraRepository;
        this.sessionIdService = sessionIdService;
        this.webSocketHelpers = webSocketHelpers;
        this.webSocketKeepAliveService = webSocketKeepAliveService;
        this.notificationMapper = notificationMapper;
        this.permissionsChangedHandler = permissionsChangedHandler;
        this.subjectService = subjectService;

        // Started once here; channels are only handed to it later, in onAuthenticated.
        webSocketKeepAliveService.start();

        // notifyEvent is the single entry point through which events from the event service reach
        // connected clients.
        eventService.addEventListener(this::notifyEvent);
    }

    @Override
    public List<ActiveChannelsHolder> getActiveChannels() {
        synchronized (activeChannelsMapLock) {
            return new ArrayList<>(activeChannelsMap.values());
        }
    }


    @Override
    public void removeChannelsForSubject(final FusionSubject.SubjectId subjectId) {
        final boolean discarded;
        synchronized (activeChannelsMapLock) {
            final ActiveChannelsHolder removedValue = activeChannelsMap.remove(subjectId);
            discarded = (removedValue != null);
        }
        if (discarded) {
            LOGGER.debug("Discarded ActiveChannelsHolder for subject '{}'.", subjectId.getInfo());
        }
    }

    @Override
    public void updateWebSocketChannelSubject(final FusionSubject subject) {
        synchronized (activeChannelsMapLock) {
            final ActiveChannelsHolder activeChannelsHolder = activeChannelsMap.get(subject.getId());
            if (activeChannelsHolder != null) {
                activeChannelsHolder.setSubject(subject);
            }
        }
    }

    /**
     * Called per channel after authentication. Permissions are fetched first so later event
     * filtering does not have to load them, and the channel joins keep-alive before the map lock
     * is taken. The close task and the isOpen check together cover both orders: a channel closing
     * after registration is removed by the task, one that closed before it is removed directly.
     */
    @Override
    public void onAuthenticated(final SessionId sessionId, final FusionSubject principal, final WebSocketChannel channel) {
        // Pre-retrieve the subject's permissions.
        principal.getPermissions().supply();

        // Register the channel for keep-alive pings before taking the activeChannelsMapLock.
        this.webSocketKeepAliveService.add(channel);

        // The holder is captured here so that the close task removes the channel from this exact
        // holder, even if the map later maps the subject to a different holder.
        final ActiveChannelsHolder activeChannelsHolder = attachChannelToHolder(principal, channel, sessionId);
        // Runs when the channel closes; removeChannelAndDiscardEmptyHolder stops early when
        // removeChannel reports false, so overlapping removal paths for the same channel do no
        // further work.
        channel.addCloseTask(closedChannel -> {
            this.removeChannelAndDiscardEmptyHolder(activeChannelsHolder, closedChannel);
        });

        // If the channel was already closed when the task was added, the task may never run, so
        // cleanup is done here instead.
        if (!channel.isOpen()) {
            // The channel may have been closed before the close task was added.
            this.removeChannelAndDiscardEmptyHolder(activeChannelsHolder, channel);
        }
    }

    /**
     * Handles one event for all connected subjects. A random UUID ties this event's debug lines
     * together and the start time feeds the latency reported at the end.
     */
    public void notifyEvent(final Event event) {

        final UUID eventUuid = UUID.randomUUID();
        final long startTimeMs = System.currentTimeMillis();
        LOGGER.debug("EVENT_ID: ({}): Starting notifyEvent for Event with type ({})", eventUuid, event.getEventType());
        final List<ActiveChannelsHolder> activeChannelsHolders;
        // Snapshot under the lock; all dispatch below runs without it, so slow sends or callbacks
        // that re-enter the map methods do not block other threads. Holders registered after this
        // copy miss the event.
        synchronized (activeChannelsMapLock) {
            activeChannelsHolders = new ArrayList<>(activeChannelsMap.values());
        }

        LOGGER.debug("EVENT_ID: ({}): Acquired lock.", eventUuid);

        // Computed once per event rather than once per holder, since the layout lookup does not
        // depend on the subject.
        List<Layout> affectedLayouts = new ArrayList<>();

        // Only camera additions and removals load layouts; every other type, including
        // CAMERA_MODIFIED, leaves the list empty, so no layout messages follow those camera
        // messages.
        switch (event.getEventType()) {
            case "CAMERA_ADDED":
            case "CAMERA_REMOVED":
                // Layouts the repository returns for the camera's orchid id and camera id; the
                // cast relies on these type strings always belonging to AbstractCameraEvent
                // instances.
                affectedLayouts.addAll(this.layoutRepository.getLayouts(((AbstractCameraEvent) event).camera.getOrchidid(), ((AbstractCameraEvent) event).camera.getCameraid()));
        }

        // The three permission branches are exclusive with the per-type switch: a permission event
        // is never dispatched through the loop below.
        if (event instanceof PermissionsChangedEvent) {
            /* Handles permissions changes for all subjects types */
            this.permissionsChangedHandler.handle((PermissionsChangedEvent) event);
        } else if (event instanceof UserPermissionsChangedEvent) {
            // Session tokens are cleared before any holder is reauthenticated, so reauthentication
            // cannot reuse an old token. Holders match by the subject id's legacy id equalling the
            // event's id.
            final UserPermissionsChangedEvent userPermissionsChangedEvent = (UserPermissionsChangedEvent) event;

            // Discard the user's existing session tokens:
            this.sessionIdService.clearUserSessionTokens(userPermissionsChangedEvent.id);

            // Update all active web sockets for this user's subject:
            activeChannelsHolders.stream()
                    .filter(activeChannelsHolder -> isMatch(
                            userPermissionsChangedEvent.id,
                            activeChannelsHolder.getSubject()
                    ))
                    .forEach(permissionsChangedHandler::reauthenticateAndUpdateUserPermissions);
        } else if (event instanceof ExternalSubjectPermissionsChangedEvent) {
            // External subjects arrive with their updated permissions already inside the event, so
            // no reauthentication is needed, only replacement.
            final ExternalSubjectPermissionsChangedEvent externalSubjectPermissionsChangedEvent
                    = (ExternalSubjectPermissionsChangedEvent) event;
            // The same updated subject instance is stored in every matching holder.
            final FusionSubject updatedSubject = externalSubjectPermissionsChangedEvent.getExternalSubject();
            // Discard the subject's existing session tokens:
            this.sessionIdService.clearUserSessionTokens(updatedSubject);

            // Update all active web sockets for this external subject:
            activeChannelsHolders.stream()
                    .filter(activeChannelsHolder -> FusionSubject.SubjectId.equals(
                            externalSubjectPermissionsChangedEvent.getExternalSubject().getId(),
                            activeChannelsHolder.getSubject().getId()
                    ))
                    .forEach(activeChannelsHolder -> {
                        // Set before the message is sent, so any later event handled for this
                        // holder is already filtered with the new permissions.
                        activeChannelsHolder.setSubject(updatedSubject);
                        webSocketHelpers.fireWebSocketEvent(
                                new WebSocketPermissionsChangedResponseEvent(),
                                activeChannelsHolder.getChannels()
                        );
                    });
        } else {
            // Generic path: every holder from the snapshot is offered the event, and each fire
            // method decides whether this subject receives anything.
            LOGGER.debug(
                    "EVENT_ID: ({}): Starting loop for ({}) activeChannelsHolders",
                    eventUuid, activeChannelsHolders.size()
            );
            for (final ActiveChannelsHolder activeChannelsHolder : activeChannelsHolders) {
                // The casts below assume each type string is only produced by the matching event
                // class; type strings not listed fall through with nothing sent.
                switch (event.getEventType()) {
                    case "NOTIFICATION_ADDED":
                    case "NOTIFICATION_MODIFIED":
                    case "NOTIFICATION_REMOVED":
                        // May send nothing when the helper builds no response for this subject.
                        fireNotificationEvent((AbstractNotificationEvent) event, activeChannelsHolder);
                        break;
                    case "LIBRARY_EXPORT_ADDED":
                    case "LIBRARY_EXPORT_MODIFIED":
                    case "LIBRARY_EXPORT_REMOVED":
                    case "LIBRARY_EXPORT_PROGRESS":
                        // Uses a per-channel response factory instead of one shared response.
                        fireLibraryExportEvent((AbstractLibraryExportEvent) event, activeChannelsHolder);
                        break;
                    case "CAMERA_ADDED":
                    case "CAMERA_MODIFIED":
                    case "CAMERA_REMOVED":
                        // Example: a camera removed from an orchid and used by two layouts gives
                        // each holder one camera message and then two layout messages, each layout
                        // passed as both old and new value of a LayoutModifiedEvent.
                        fireCameraEvent((AbstractCameraEvent) event, activeChannelsHolder);
                        for (Layout l : affectedLayouts) {
                            fireLayoutEvent(new LayoutModifiedEvent(l, l), activeChannelsHolder);
                        }
                        break;
                    case "ORCHID_ADDED":
                    case "ORCHID_MODIFIED":
                    case "ORCHID_REMOVED":
                        // Orchid changes are filtered per subject by the helper, which also gets
                        // the session-id service and camera repository.
                        fireOrchidEvent((AbstractOrchidEvent) event, activeChannelsHolder);
                        break;
                    case "ORCHID_ADVANCED_RECOVER":
                        // Only holders whose subject has permissions on the old orchid are
                        // affected; see fireOrchidAdvancedRecoverEvent.
                        fireOrchidAdvancedRecoverEvent(((OrchidAdvancedRecoverEvent) event), activeChannelsHolder);
                        break;
                    case "ORCHID_SESSION_ID":
                        fireOrchidSessionIdEvent((OrchidSessionIdEvent) event, activeChannelsHolder);
                        break;
                    case "USER_DELETED":
                        // Filtered to the deleted user's own holder, whose channels are then
                        // removed.
                        fireUserDeletedEvent((UserDeletedEvent) event, activeChannelsHolder);
                        break;
                    case "USER_LOGGED_OUT":
                        // Reaches only the channels of the logged-out session, not the subject's
                        // other sessions.
                        fireUserLoggedOutEvent((UserLoggedOutEvent) event, activeChannelsHolder);
                        break;
                    case "USER_MODIFIED":
                        fireUserModifiedEvent((UserModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "AUTH_PROVIDER_DELETED":
                        // Turned into one logout per affected session of this subject.
                        fireAuthProviderDeletedEvent((AuthProviderDeletedEvent) event, activeChannelsHolder);
                        break;
                    case "LAYOUT_ADDED":
                    case "LAYOUT_MODIFIED":
                    case "LAYOUT_REMOVED":
                        fireLayoutEvent((AbstractLayoutEvent) event, activeChannelsHolder);
                        break;
                    case "SMTP_SERVER_ADDED":
                    case "SMTP_SERVER_MODIFIED":
                    case "SMTP_SERVER_REMOVED":
                        fireSmtpServerEvent((AbstractSmtpServerEvent) event, activeChannelsHolder);
                        break;
                    case "CAMERA_GROUPS_MODIFIED":
                        fireCameraGroupEvent((CameraGroupsModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "ABOUT_CONFIG_MODIFIED":
                        // Sent to every holder without a permission check.
                        fireAboutPrivateModifiedEvent((ConfigModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "SCHEDULE_ADDED":
                    case "SCHEDULE_MODIFIED":
                    case "SCHEDULE_REMOVED":
                        fireScheduleEvent((AbstractScheduleEvent) event, activeChannelsHolder);
                        break;
                    case "CAMERA_TAG_MODIFIED":
                        // Tag changes are only sent when the helper produces a response for this
                        // subject.
                        fireCameraTagsModifiedEvents((CameraTagModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "ORCHID_TAG_MODIFIED":
                        fireOrchidTagsModifiedEvent((OrchidTagModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "BULK_TAG_START":
                        // Bulk start and end messages go to admin subjects only.
                        fireBulkStartEvent((BulkTagStartEvent) event, activeChannelsHolder);
                        break;
                    case "BULK_TAG_END":
                        fireBulkEndEvent((BulkTagEndEvent) event, activeChannelsHolder);
                        break;
                    case "CAMERA_RESERVED_TAGS_MODIFIED":
                        // Sent to every holder without a permission check.
                        fireCameraReservedTagsModifiedEvent((CameraReservedTagsModifiedEvent) event, activeChannelsHolder);
                        break;
                    case "RECORDER_DIRECTIVES_MODIFIED":
                        fireRecorderDirectivesModifiedEvent((RecorderDirectivesModifiedEvent) event, activeChannelsHolder);
                        break;
                }
            }
        }
        // Three arguments are passed as an explicit array to the varargs logging call; the latency
        // covers the snapshot, permission handling and every send.
        LOGGER.debug("EVENT_ID: ({}) Latency: ({}ms): Finished notifyEvent for Event with type ({})", new Object[] {eventUuid, System.currentTimeMillis() - startTimeMs, event.getEventType()});
    }

    /**
     * Builds the response for this holder's subject with the notification mapper; a null result
     * means nothing is sent to this subject.
     */
    public void fireNotificationEvent(final AbstractNotificationEvent abstractNotificationEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketNotificationResponseEvent alertResponseEvent =
                WebSocketResponseEventHelper.createNotificationEvent(
                        abstractNotificationEvent,
                        activeChannelsHolder.getSubject(),
                        this.notificationMapper
                );
        if (alertResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(alertResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * A null response from the helper means this subject gets no schedule message.
     */
    public void fireScheduleEvent(final AbstractScheduleEvent abstractScheduleEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketScheduleResponseEvent scheduleResponseEvent =
                WebSocketResponseEventHelper.createScheduleEvent(abstractScheduleEvent, activeChannelsHolder.getSubject());
        if (scheduleResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(scheduleResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * WebSocketHelpers invokes the lambda once per channel, so each channel can receive a
     * different response built from that channel and the subject.
     */
    public void fireLibraryExportEvent(final AbstractLibraryExportEvent abstractLibraryExportEvent, final ActiveChannelsHolder activeChannelsHolder) {
        webSocketHelpers.fireWebSocketEvent(
                (channel) -> WebSocketResponseEventHelper.createLibraryExportEvent(channel, abstractLibraryExportEvent, activeChannelsHolder.getSubject()),
                activeChannelsHolder.getChannels()
        );
    }

    /**
     * A fresh Mapper is created on each call, once per holder per camera event.
     */
    public void fireCameraEvent(final AbstractCameraEvent abstractCameraEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketCameraResponseEvent cameraResponseEvent =
                WebSocketResponseEventHelper.createCameraEvent(
                        abstractCameraEvent,
                        activeChannelsHolder.getSubject(),
                        new Mapper()
                );
        if (cameraResponseEvent != null) {
            // For an added camera the subject's session token for that camera's orchid is
            // refreshed before the message goes out, so the token is updated by the time the
            // client hears of the camera.
            if (cameraResponseEvent instanceof WebSocketCameraAddedResponseEvent) {
                // If the camera was added, refresh this user's session token.
                this.sessionIdService.refreshSessionToken(activeChannelsHolder.getSubject(), abstractCameraEvent.camera.getOrchidid());
            }
            webSocketHelpers.fireWebSocketEvent(cameraResponseEvent, activeChannelsHolder.getChannels());
        }

    }

    /**
     * A null response from the helper means this subject gets no SMTP server message.
     */
    public void fireSmtpServerEvent(final AbstractSmtpServerEvent abstractSmtpServerEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketSmtpServerResponseEvent smtpServerResponseEvent =
                WebSocketResponseEventHelper.createSmtpServerEvent(abstractSmtpServerEvent, activeChannelsHolder.getSubject());
        if (smtpServerResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(smtpServerResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * The camera repository is passed so the helper can resolve the cameras a layout refers to for
     * this subject; a null result sends nothing.
     */
    public void fireLayoutEvent(final AbstractLayoutEvent abstractLayoutEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketLayoutResponseEvent layoutResponseEvent =
                WebSocketResponseEventHelper.createLayoutEvent(abstractLayoutEvent, activeChannelsHolder.getSubject(), cameraRepository);
        if (layoutResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(layoutResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * Built per channel, like library export events.
     */
    public void fireCameraGroupEvent(final CameraGroupsModifiedEvent event, final ActiveChannelsHolder activeChannelsHolder) {
        webSocketHelpers.fireWebSocketEvent(
            (channel) -> WebSocketResponseEventHelper.createCameraGroupEvent(channel, event, activeChannelsHolder.getSubject()),
            activeChannelsHolder.getChannels()
        );
    }

    /**
     * The new configuration from the event is wrapped as-is and sent to all of the holder's
     * channels.
     */
    public void fireAboutPrivateModifiedEvent(final ConfigModifiedEvent event, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketAboutConfigModifiedResponseEvent aboutPrivateEvent = new WebSocketAboutConfigModifiedResponseEvent(event.newConfig);

        webSocketHelpers.fireWebSocketEvent(aboutPrivateEvent, activeChannelsHolder.getChannels());
    }

    /**
     * A null response from the helper means this subject gets no orchid message.
     */
    public void fireOrchidEvent(final AbstractOrchidEvent orchidEvent, final ActiveChannelsHolder activeChannelsHolder) {
        final WebSocketOrchidResponseEvent webSocketOrchidResponseEvent =
                WebSocketResponseEventHelper.createOrchidEvent(
                        orchidEvent,
                        activeChannelsHolder.getSubject(),
                        this.sessionIdService,
                        this.cameraRepository
                );
        if (webSocketOrchidResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(webSocketOrchidResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * A subject with an empty permission set for the old orchid gets nothing. Otherwise the
     * subject is reauthenticated; on success the holder takes the new subject and the old id, new
     * id and camera mappings are sent, and on failure the holder is torn down as stale.
     */
    public void fireOrchidAdvancedRecoverEvent(final OrchidAdvancedRecoverEvent event, final ActiveChannelsHolder session) {
        final boolean hasAccessToOldOrchid = !session.getSubject().getPermissions().getOrchidPermissions(event.getOldOrchidID()).isEmpty();

        if (hasAccessToOldOrchid) {
            //re-authenticate subject/user with new orchid
            final FusionSubject reauthenticatedFusionSubject = subjectService.reauthenticate(session.getSubject());

            //update active channel with reauthenticated fusion subject and then fire a new event to notify subscribers
            if (reauthenticatedFusionSubject != null) {
                // Stored before sending so the holder's later events use permissions that include
                // the new orchid.
                session.setSubject(reauthenticatedFusionSubject);
                final WebSocketOrchidAdvancedRecoverEvent eventResponse =
                        new WebSocketOrchidAdvancedRecoverEvent(
                                event.getOldOrchidID(),
                                event.getNewOrchidID(),
                                event.getCameraMappings()
                        );
                this.webSocketHelpers.fireWebSocketEvent(eventResponse, session.getChannels());
            } else {
                // The subject could not be reauthenticated, so clean up its stale session.
                LOGGER.debug(
                    "WebSocketClientService contains a session for an unauthenticated subject '{}'. Cleaning up stale session.",
                    session.getSubject().getDisplayName()
                );
                // After this call the holder is out of the map, but the snapshot in notifyEvent
                // may still reference it for the current event.
                this.cleanupStaleSession(session);
                LOGGER.debug(
                    "WebSocketClientService session for an unauthenticated subject '{}' is now removed.",
                    session.getSubject().getDisplayName()
                );
            }
        }
    }
    /**
     * First empties the holder of its channels, then removes the map entry for the subject id; the
     * channels are only detached here, not closed.
     */
    private void cleanupStaleSession(final ActiveChannelsHolder staleSession) {
        // Remove the channels
        LOGGER.debug("Remove all WebSocket channels for subject '{}'.", staleSession.getSubject().getDisplayName());
        staleSession.removeAllChannels();

        // Remove the holder from the WebSocketClientService
        LOGGER.debug("Remove ActiveChannelsHolder for subject '{}'.", staleSession.getSubject().getDisplayName());
        // Removes whatever holder is currently mapped for this subject id.
        this.removeChannelsForSubject(staleSession.getSubject().getId());
    }

    /**
     * A null response from the helper means this subject gets no session-id message.
     */
    public void fireOrchidSessionIdEvent(final OrchidSessionIdEvent orchidSessionIdEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final WebSocketOrchidSessionIdResponseEvent orchidSessionIdResponseEvent =
                WebSocketResponseEventHelper.createOrchidSessionIdEvent(orchidSessionIdEvent, activeChannelsHolder.getSubject());
        if (orchidSessionIdResponseEvent != null) {
            webSocketHelpers.fireWebSocketEvent(orchidSessionIdResponseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * The event maps subject ids to the sessions the provider deletion affects; a subject absent
     * from the map returns immediately. Example: two session ids for this subject give two
     * synthesized logout events, each sent only to that session's channels, which are then
     * removed.
     */
    public void fireAuthProviderDeletedEvent(final AuthProviderDeletedEvent authProviderDeletedEvent, final ActiveChannelsHolder activeChannelsHolder) {

        final List<SessionId> sessionIds = authProviderDeletedEvent.subjectIdSessionsMap.get(activeChannelsHolder.getSubject().getId());

        if (sessionIds == null) {
            return;
        }

        for (final SessionId sessionId : sessionIds) {
            final UserLoggedOutEvent userLoggedOutEvent = new UserLoggedOutEvent(activeChannelsHolder.getSubject().getId(), sessionId);
            fireUserLoggedOutEvent(userLoggedOutEvent, activeChannelsHolder);
        }
    }

    /**
     * Only the user's own holder receives the message. passwordChange is true when the stored
     * password value differs from the old user's; the new user's password must be non-null here.
     * The response carries the user as reloaded from the repository by id.
     */
    public void fireUserModifiedEvent(final UserModifiedEvent userModifiedEvent, final ActiveChannelsHolder activeChannelsHolder) {

        if (isMatch(userModifiedEvent.user, activeChannelsHolder.getSubject())) {
            final boolean passwordChange = !userModifiedEvent.user.getPassword().equals(userModifiedEvent.oldUser.getPassword());

            webSocketHelpers.fireWebSocketEvent(
                    new WebSocketUserModifiedResponseEvent(passwordChange, this.userRepository.getUserResponse(userModifiedEvent.user.getId())),
                    activeChannelsHolder.getChannels()
            );
        }
    }

    /**
     * Tokens are cleared first, then each channel is told its permissions changed; the callback
     * removes each channel once its send completes or fails, so removal never cuts off the
     * message.
     */
    public void fireUserDeletedEvent(final UserDeletedEvent userDeletedEvent, final ActiveChannelsHolder activeChannelsHolder) {

        if (isMatch(userDeletedEvent.user, activeChannelsHolder.getSubject())) {
            this.sessionIdService.clearUserSessionTokens(activeChannelsHolder.getSubject());
            // Notify the deleted user's channels that permissions changed, then remove each channel.
            final WebSocketPermissionsChangedResponseEvent permissionsChangedEventResponse = new WebSocketPermissionsChangedResponseEvent();

            // The callback fires once per channel, and the last removal also drops the holder from
            // the map.
            webSocketHelpers.fireWebSocketEvent(permissionsChangedEventResponse, activeChannelsHolder.getChannels(), new WebSocketCallback<Void>() {

                // Shared by both callback outcomes, so a failed send still detaches the channel.
                private void removeChannel(final WebSocketChannel channel) {
                    WebSocketClientService.this.removeChannelAndDiscardEmptyHolder(activeChannelsHolder, channel);
                }

                @Override
                public void complete(final WebSocketChannel channel, final Void context) {
                    removeChannel(channel);
                }

                @Override
                public void onError(final WebSocketChannel channel, final Void context, final Throwable throwable) {
                    removeChannel(channel);
                }
            });
        }
    }

    /**
     * Matches on the full subject id, then narrows to the channels tagged with the logged-out
     * session; the subject's other sessions stay connected and the holder stays while they remain.
     */
    public void fireUserLoggedOutEvent(final UserLoggedOutEvent userLoggedOutEvent, final ActiveChannelsHolder activeChannelsHolder) {

        if (FusionSubject.SubjectId.equals(userLoggedOutEvent.subjectId, activeChannelsHolder.getSubject().getId())) {
            // An empty list means this session has no channels in the holder, so nothing is sent
            // or removed.
            final List<WebSocketChannel> sessionChannels = activeChannelsHolder.getChannelsForSession(userLoggedOutEvent.sessionId);

            // Each channel is removed after its logout message is sent or fails, mirroring user
            // deletion.
            WebSocketClientService.this.webSocketHelpers.fireWebSocketEvent(new WebSocketUserLoggedOutResponseEvent(), sessionChannels, new WebSocketCallback<Void>() {

                private void removeChannel(final WebSocketChannel channel) {
                    WebSocketClientService.this.removeChannelAndDiscardEmptyHolder(activeChannelsHolder, channel);
                }

                @Override
                public void complete(final WebSocketChannel channel, final Void context) {
                    removeChannel(channel);
                }

                @Override
                public void onError(final WebSocketChannel channel, final Void context, Throwable throwable) {
                    removeChannel(channel);
                }
            });
        }
    }

    /**
     * Per-holder form of the external-subject permission change: for a matching subject id it
     * stores the updated subject, clears that subject's session tokens and sends a
     * permissions-changed message to all its channels.
     */
    public void fireExternalSubjectPermissionsChangedEvent(final ExternalSubjectPermissionsChangedEvent externalSubjectPermissionsChangedEvent, final ActiveChannelsHolder activeChannelsHolder) {
        if (FusionSubject.SubjectId.equals(
                externalSubjectPermissionsChangedEvent.getExternalSubject().getId(),
                activeChannelsHolder.getSubject().getId()
        )) {
            // Update the subject stored in the active channels holder with the updated subject.
            final FusionSubject updatedSubject = externalSubjectPermissionsChangedEvent.getExternalSubject();
            activeChannelsHolder.setSubject(updatedSubject);

            // Discard the subject's existing session tokens:
            this.sessionIdService.clearUserSessionTokens(updatedSubject);

            // Notify subject that their permissions have changed.
            final WebSocketPermissionsChangedResponseEvent permissionsChangedEventResponse =
                    new WebSocketPermissionsChangedResponseEvent();

            webSocketHelpers.fireWebSocketEvent(permissionsChangedEventResponse, activeChannelsHolder.getChannels());
        }
    }

    /**
     * The message carries only the revision number from the event.
     */
    public void fireRecorderDirectivesModifiedEvent(final RecorderDirectivesModifiedEvent recorderDirectivesModifiedEvent, final ActiveChannelsHolder activeChannelsHolder) {
        // Only admin subjects receive the directives revision number.
        if (activeChannelsHolder.getSubject().getPermissions().isAdmin()) {
            webSocketHelpers.fireWebSocketEvent(
                new WebSocketRecorderDirectivesModifiedEvent(recorderDirectivesModifiedEvent.getRevisionNumber()),
                activeChannelsHolder.getChannels()
            );
        }
    }

    /**
     * Channel removal happens on the holder without the map lock; only the map check and removal
     * take it. Example: a holder with two channels keeps its entry when the first closes and loses
     * it when the second closes.
     */
    @Override
    public void removeChannelAndDiscardEmptyHolder(
            final ActiveChannelsHolder activeChannelsHolder, final WebSocketChannel channel) {
        // False means the channel was not in the holder (already removed by another path), so
        // there is nothing further to do.
        if (!activeChannelsHolder.removeChannel(channel)) {
            return;
        }

        // The subject id is read from the holder, which stays under the same key when setSubject
        // replaces the subject for that id.
        final FusionSubject.SubjectId subjectId = activeChannelsHolder.getSubject().getId();
        // If the map still has this exact holder AND it is empty, remove its mapping.
        // This prevents removing a holder that something else is still using after a race.
        synchronized (activeChannelsMapLock) {
            // Re-checked under the lock: attachChannelToHolder adds channels while holding it, so
            // a channel added concurrently makes the holder non-empty and it is kept.
            if (!activeChannelsHolder.isEmpty()
                    || activeChannelsMap.get(subjectId) != activeChannelsHolder) {
                // Not empty, or replaced by another holder.
                return;
            }
            activeChannelsMap.remove(subjectId);
        }
        LOGGER.debug("Last channel closed; discarded ActiveChannelsHolder for subject '{}'.", subjectId.getInfo());
    }

    /**
     * Get-or-create and addChannel happen under one lock, so concurrent authentications for the
     * same subject share a single holder and the emptiness check in
     * removeChannelAndDiscardEmptyHolder sees every added channel.
     */
    private ActiveChannelsHolder attachChannelToHolder(final FusionSubject principal, final WebSocketChannel channel, final SessionId sessionId) {
        final FusionSubject.SubjectId key = principal.getId();

        synchronized (activeChannelsMapLock) {
            // Get or create the holder of a group of channels being used to return event responses for the specified subject.
            ActiveChannelsHolder activeChannelsHolder = activeChannelsMap.get(key);
            if (activeChannelsHolder == null) {
                // A new holder starts with this principal as its subject.
                activeChannelsHolder = new ActiveChannelsHolder(principal);
                activeChannelsMap.put(key, activeChannelsHolder);
            } else {
                // Update the subject, so that we always have the most up-to-date version of the subject.
                activeChannelsHolder.setSubject(principal);
            }
            // The channel is tagged with its session id so getChannelsForSession can later select
            // it on logout.
            activeChannelsHolder.addChannel(channel, sessionId);

            return activeChannelsHolder;
        }
    }

    /**
     * Compares only the legacy id in the subject id against the UUID; other parts of the subject
     * id play no part.
     */
    private boolean isMatch(final UUID uuid, final FusionSubject subject) {
        final FusionSubject.SubjectId subjectId = subject.getId();
        return JavaObjects.equals(subjectId.getLegacyId(), uuid);
    }

    /**
     * User-based overload: matches by the user's id through the legacy-id comparison.
     */
    private boolean isMatch(final User user, final FusionSubject subject) {
        return isMatch(user.getId(), subject);
    }

    /**
     * A null response from the helper means this subject gets no camera tag message.
     */
    private void fireCameraTagsModifiedEvents(CameraTagModifiedEvent cameraTagModifiedEvent, ActiveChannelsHolder activeChannelsHolder) {
        WebSocketResponseEvent responseEvent = WebSocketResponseEventHelper.createCameraTagEvent(cameraTagModifiedEvent, activeChannelsHolder.getSubject());
        if (responseEvent != null) {
            this.webSocketHelpers.fireWebSocketEvent(responseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * A null response from the helper means this subject gets no orchid tag message.
     */
    private void fireOrchidTagsModifiedEvent(OrchidTagModifiedEvent orchidTagModifiedEvent, ActiveChannelsHolder activeChannelsHolder) {
        WebSocketResponseEvent responseEvent = WebSocketResponseEventHelper.createOrchidTagEvent(orchidTagModifiedEvent, activeChannelsHolder.getSubject());
        if (responseEvent != null) {
            this.webSocketHelpers.fireWebSocketEvent(responseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * The resource type picks the orchid or camera variant; any other resource type throws
     * IncompatibleClassChangeError, which leaves notifyEvent and ends the loop for the remaining
     * holders.
     */
    private void fireBulkStartEvent(BulkTagStartEvent bulkTagStartEvent, ActiveChannelsHolder activeChannelsHolder) {
        if (activeChannelsHolder.getSubject().getPermissions().isAdmin()) {
            WebSocketResponseEvent responseEvent;
            switch (bulkTagStartEvent.getResourceType()) {
                case ORCHID:
                    responseEvent = new WebSocketOrchidBulkTagStartResponseEvent();
                    break;
                case CAMERA:
                    responseEvent = new WebSocketCameraBulkTagStartResponseEvent();
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            this.webSocketHelpers.fireWebSocketEvent(responseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * Same resource-type choice and admin-only rule as fireBulkStartEvent, for the end of a bulk
     * tag run.
     */
    private void fireBulkEndEvent(BulkTagEndEvent bulkTagEndEvent, ActiveChannelsHolder activeChannelsHolder) {
        if (activeChannelsHolder.getSubject().getPermissions().isAdmin()) {
            WebSocketResponseEvent responseEvent;
            switch (bulkTagEndEvent.getResourceType()) {
                case ORCHID:
                    responseEvent = new WebSocketOrchidBulkTagEndResponseEvent();
                    break;
                case CAMERA:
                    responseEvent = new WebSocketCameraBulkTagEndResponseEvent();
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            this.webSocketHelpers.fireWebSocketEvent(responseEvent, activeChannelsHolder.getChannels());
        }
    }

    /**
     * The reserved tags from the event go to every channel of every holder.
     */
    private void fireCameraReservedTagsModifiedEvent(CameraReservedTagsModifiedEvent cameraReservedTagsModifiedEvent, ActiveChannelsHolder activeChannelsHolder) {
        this.webSocketHelpers.fireWebSocketEvent(new WebSocketCameraReservedTagResponseEvent(cameraReservedTagsModifiedEvent.getReservedTags()), activeChannelsHolder.getChannels());
    }
}
