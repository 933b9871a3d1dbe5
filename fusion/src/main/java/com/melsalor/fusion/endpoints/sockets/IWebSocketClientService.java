package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import io.undertow.websockets.core.WebSocketChannel;

import java.util.List;

/**
 * Tracks authenticated channels, grouped per subject into ActiveChannelsHolder objects.
 */
public interface IWebSocketClientService
{
    /**
     * Called only after a connection has passed authentication. sessionId may be null when the
     * auth context carries no session ID.
     */
    void onAuthenticated(final SessionId sessionId, final FusionSubject subject, final WebSocketChannel channel);

    /**
     * Get the active ActiveChannelsHolder objects.
     *
     * @return the active ActiveChannelsHolder objects; empty list if none
     */
    List<ActiveChannelsHolder> getActiveChannels();

    /**
     * Remove the channels that were created with the subject ID. If the ActiveChannelsHolder's
     * channel list is empty after removal of the channel, the ActiveChannelsHolder will be removed.
     *
     * @param subjectId
     *            The subject ID that created the channels
     */
    void removeChannelsForSubject(final FusionSubject.SubjectId subjectId);

    /**
     * Remove channel from WebSocketClientService.
     *
     * @param activeChannelsHolder
     *            ActiveChannelsHolder to remove and close the channel from
     * @param channel
     *            Channel to remove and close
     */
    void removeChannelAndDiscardEmptyHolder(final ActiveChannelsHolder activeChannelsHolder,
            final WebSocketChannel channel);

    /**
     * Update the subject of a WebSocketChannel. This will update the list of channels for the
     * Subject.
     *
     * @param subject
     *            The updating subject
     */
    void updateWebSocketChannelSubject(final FusionSubject subject);
}
