/*
 * Reacts to a change in a security group's permissions on behalf of open WebSocket connections.
 * handle collects the affected user IDs, which are the group's current members plus any users the
 * event lists, and clears each one's session tokens. It then picks the active channel holders
 * whose subject ID is among them and re-authenticates each. A subject that still authenticates has
 * its permissions supplied, replaces the stored subject in the client service and is sent a
 * permissions-changed event. A null result still sends that event, then drops each channel from
 * its holder. Timings and IDs are logged at debug and trace level throughout.
 */
package com.melsalor.fusion.endpoints.sockets.events.handler;

import com.melsalor.fusion.endpoints.sockets.ActiveChannelsHolder;
import com.melsalor.fusion.endpoints.sockets.IWebSocketClientService;
import com.melsalor.fusion.endpoints.sockets.WebSocketHelpers;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketPermissionsChangedResponseEvent;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.FusionSubjectService;
import com.melsalor.fusion.utility.authentication.PermissionsLogger;
import com.melsalor.fusion.utility.events.PermissionsChangedEvent;

import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Spring creates this as a bean and fills the five dependencies through the single constructor.
 */
@Component
public class PermissionsChangedHandler implements WebSocketEventHandler<PermissionsChangedEvent> {

    /**
     * One logger shared by all instances; calls chain a group ID, user ID or latency before the
     * message.
     */
    private static final PermissionsLogger permissionsLogger = new PermissionsLogger();

    private final SecurityGroupRepository securityGroupRepository;
    private final IWebSocketClientService webSocketClientService;
    private final ISessionIdService sessionIdService;
    private final WebSocketHelpers webSocketHelpers;
    private final FusionSubjectService subjectService;

    public PermissionsChangedHandler(final SecurityGroupRepository securityGroupRepository,
                                     final IWebSocketClientService webSocketClientService,
                                     final ISessionIdService sessionIdService,
                                     final WebSocketHelpers webSocketHelpers,
                                     final FusionSubjectService subjectService) {
        this.securityGroupRepository = securityGroupRepository;
        this.webSocketClientService = webSocketClientService;
        this.sessionIdService = sessionIdService;
        this.webSocketHelpers = webSocketHelpers;
        this.subjectService = subjectService;
    }

    /**
     * Order matters: tokens are cleared for every affected user, including those with no open
     * channel, before any channel holder is re-authenticated.
     */
    @Override
    public void handle(final PermissionsChangedEvent event) {
        permissionsLogger.with().groupId(event.getChangedSecurityGroupID())
            .debug("Handling PermissionsChangedEvent for the Security Group.");

        // Wall-clock start for the total latency logged at the end.
        long startTimeMs = System.currentTimeMillis();

        Set<String> compositeSubjectIDs = getAllUserIDsAffectedByEvent(event);

        clearUserSessionsWithIDs(compositeSubjectIDs);
        // Holders are processed one after another; each appears once because the ID set holds no
        // duplicates.
        filterWebSocketChannelsWithAffectedUserIDs(compositeSubjectIDs)
            .forEach(this::reauthenticateAndUpdateUserPermissions);

        permissionsLogger.with().groupId(event.getChangedSecurityGroupID())
            .latency(System.currentTimeMillis() - startTimeMs)
            .debug("Finished handling the PermissionsChangedEvent for the Security Group");
    }

    /**
     * Handles a single holder: re-authenticates its subject, then either updates it or drops its
     * channels. The user ID is read from the current subject first, so both branches log the same
     * ID even when re-authentication returns null.
     */
    public void reauthenticateAndUpdateUserPermissions(final ActiveChannelsHolder webSocketChannel) {
        long startTimeMs = System.currentTimeMillis();

        FusionSubject currentSubject = webSocketChannel.getSubject();
        String userID = currentSubject.getId().get();

        permissionsLogger.with().userId(userID).trace("Re-authenticating user ID.");

        // Reauthenticate user to get new permissions.
        FusionSubject newSubject = subjectService.reauthenticate(currentSubject);

        // A null result from reauthenticate counts as lost authentication; any returned subject
        // counts as still authenticated.
        if (userIsStillAuthenticated(newSubject)) {
            long permissionsCalcStart = System.currentTimeMillis();

            permissionsLogger.with().userId(userID).trace("User is still authenticated.");
            // Update available permissions for the user.
            newSubject.getPermissions().supply();
            // The client service receives the new subject after its permissions are supplied and
            // before clients are told, so the stored subject already reflects the change when the
            // event goes out.
            webSocketClientService.updateWebSocketChannelSubject(newSubject);

            permissionsLogger.with().userId(userID).latency(System.currentTimeMillis() - permissionsCalcStart)
                .debug("Firing PermissionsChanged WS event for user. Permissions: ({})", newSubject.getPermissions());
            // The event goes to every channel in the holder, with no callback.
            webSocketHelpers.fireWebSocketEvent(new WebSocketPermissionsChangedResponseEvent(), webSocketChannel.getChannels());
        } else {
            permissionsLogger.with().userId(userID).trace("User is no longer authenticated");
            // Clients in this branch are still sent the event before their channels are removed.
            removeWebSocketChannel(webSocketChannel);
        }

        permissionsLogger.with().userId(userID).latency(System.currentTimeMillis() - startTimeMs)
            .debug("Finished Re-authenticating user ID.");
    }

    /**
     * Only null fails; a returned subject passes whatever permissions it holds.
     */
    private static boolean userIsStillAuthenticated(final FusionSubject subject) {
        return subject != null;
    }

    /**
     * Sends the permissions-changed event to each channel with a callback that removes that
     * channel from the holder once its send completes or fails, so a failed send still leads to
     * removal.
     */
    private void removeWebSocketChannel(final ActiveChannelsHolder webSocketChannel) {
        webSocketHelpers.fireWebSocketEvent(new WebSocketPermissionsChangedResponseEvent(), webSocketChannel.getChannels(), new WebSocketCallback<Void>() {
            @Override
            public void complete(final WebSocketChannel channel, final Void context) {
                removeChannel(channel);
            }
            @Override
            public void onError(final WebSocketChannel channel, final Void context, final Throwable throwable) {
                removeChannel(channel);
            }
            // The anonymous callback captures the outer holder, so each call removes one channel
            // from that same holder.
            private void removeChannel(final WebSocketChannel channel) {
                webSocketClientService.removeChannelAndDiscardEmptyHolder(webSocketChannel, channel);
            }
        });
    }

    /**
     * Unites the group's current members from the repository with the event's existing users when
     * present; for example, members {a, b} and existing {b, c} give {a, b, c}.
     */
    private Set<String> getAllUserIDsAffectedByEvent(final PermissionsChangedEvent event) {
        long startTimeMs = System.currentTimeMillis();

        // Use a set to remove duplicates.
        Set<String> affectedUsers = new HashSet<>(securityGroupRepository.selectUserIDsInSecurityGroup(event.getChangedSecurityGroupID()));
        // When the event carries no existing users, only the current members are affected.
        event.getExistingUsers().ifPresent(affectedUsers::addAll);

        permissionsLogger.with().groupId(event.getChangedSecurityGroupID())
            .trace("The following users were affected by a PermissionsChangedEvent: {}", affectedUsers);

        permissionsLogger.with().groupId(event.getChangedSecurityGroupID())
            .latency(System.currentTimeMillis() - startTimeMs)
            .debug("Finished getting all users affected by the PermissionsChangedEvent");
        return affectedUsers;
    }

    /**
     * Runs for every affected ID, so sessions are cleared whether or not the user has a channel
     * open.
     */
    private void clearUserSessionsWithIDs(final Collection<String> userIDs) {
        userIDs.forEach(userID -> {
            permissionsLogger.with().userId(userID).trace("Clearing user session token for user");
            sessionIdService.clearUserSessionTokens(userID);
        });
    }

    /**
     * Nested scan comparing every holder against every user ID; for example, 3 holders and 4 IDs
     * make 12 comparisons, the count logged below.
     */
    private List<ActiveChannelsHolder> filterWebSocketChannelsWithAffectedUserIDs(final Collection<String> userIDs) {
        long startTimeMs = System.currentTimeMillis();

        List<ActiveChannelsHolder> filteredWebSocketChannels = new ArrayList<>();

        permissionsLogger.debug("Looping over {} websocketChannels and {} users. Resulting in {} iterations.",
            webSocketClientService.getActiveChannels().size(),
            userIDs.size(),
            webSocketClientService.getActiveChannels().size() * userIDs.size()
        );

        for (ActiveChannelsHolder webSocketChannel : webSocketClientService.getActiveChannels()) {
            permissionsLogger.with().userId(webSocketChannel.getSubject().getId().get())
                .trace("Filtering against WS Channel Subject with Legacy ID: {}", webSocketChannel.getSubject().getId().getLegacyId());
            for (String userID : userIDs) {
                // The loop does not break, so a collection holding one ID twice would add the
                // matching holder twice; the Set passed from handle prevents that.
                if (webSocketChannel.getSubject().getId().get().equals(userID)) {
                    permissionsLogger.with().userId(userID).trace("Filtering WS Channels: This user has at least one active channel.");
                    filteredWebSocketChannels.add(webSocketChannel);
                }
            }
        }
        permissionsLogger.with().latency(System.currentTimeMillis() - startTimeMs)
            .debug("Finished filtering affected users websocket channels.");
        return filteredWebSocketChannels;
    }
}
