package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import io.undertow.websockets.core.WebSocketChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xnio.IoUtils;

/**
 * Holds the WebSocket channels of one subject, each paired with the session it was opened under.
 * Every access to the channel list goes through lock. The subject field is not guarded by it.
 */
public class ActiveChannelsHolder
{
    private static final Logger logger = LoggerFactory.getLogger(ActiveChannelsHolder.class);

    private FusionSubject fusionPrincipal;
    private final List<SessionWebSocketChannel> channels;
    private final Object lock;

    public ActiveChannelsHolder(final FusionSubject fusionPrincipal)
    {
        channels = new ArrayList<>();
        lock = new Object();

        setSubject(fusionPrincipal);
    }

    public FusionSubject getSubject()
    {
        return fusionPrincipal;
    }

    /**
     * Null is rejected here and in the constructor, so removeAllChannels can always call
     * getDisplayName on the subject.
     */
    public void setSubject(final FusionSubject fusionPrincipal)
    {
        if (fusionPrincipal == null)
        {
            throw new IllegalArgumentException(MessageStrings.fusionPrincipalNull());
        }

        this.fusionPrincipal = fusionPrincipal;
    }

    public boolean isEmpty()
    {
        synchronized (lock)
        {
            return channels.isEmpty();
        }
    }

    /**
     * Get all channels.
     *
     * @return a list of all channels
     */
    public List<WebSocketChannel> getChannels()
    {
        synchronized (lock)
        {
            // Returns a fresh list, so callers can iterate it while other threads add or remove
            // channels.
            return new ArrayList<>(
                    channels.stream().map(ch -> ch.channel).collect(Collectors.toList()));
        }
    }

    /**
     * Get all channels that match the session ID.
     *
     * @param sessionId
     *            The ID of the session
     * @return a list of matching channels
     */
    public List<WebSocketChannel> getChannelsForSession(final SessionId sessionId)
    {
        synchronized (lock)
        {
            // Channels added with a null session ID never match, even when the argument is null as
            // well.
            return new ArrayList<>(
                    channels.stream()
                            .filter(ch -> ch.sessionId != null)
                            .filter(ch -> ch.sessionId.equals(sessionId))
                            .map(ch -> ch.channel)
                            .collect(Collectors.toList()));
        }
    }

    /**
     * Add channel to holder.
     *
     * @param channel
     *            channel to add
     * @param sessionId
     *            The ID of Session associated with this channel; can be null
     */
    public void addChannel(final WebSocketChannel channel, final SessionId sessionId)
    {
        synchronized (lock)
        {
            channels.add(new SessionWebSocketChannel(sessionId, channel));
        }
    }

    /**
     * Remove channel from holder and close it.
     *
     * @param channel
     *            Channel to remove
     * @return True if ActiveChannelsHolder has no more channels
     */
    public boolean removeChannel(final WebSocketChannel channel)
    {
        // The emptiness result is taken inside the lock, but the channel is closed after leaving
        // it, so other threads do not wait on the close. The channel is closed even when it was
        // never in this holder.
        boolean noChannelsRemain;

        synchronized (lock)
        {
            // Only the first matching entry is removed. If the same channel was added twice, the
            // other entry stays.
            channels.stream()
                    .filter(ch -> ch.channel.equals(channel))
                    .findFirst()
                    .ifPresent(channels::remove);

            // consumers of this will discard this object if it has no more items

            noChannelsRemain = channels.isEmpty();
        }

        // attempt to cleanly close connection

        IoUtils.safeClose(channel);

        return noChannelsRemain;
    }

    /**
     * Closes and removes all registered channels.
     */
    public void removeAllChannels()
    {
        synchronized (lock)
        {
            int totalChannelCount = channels.size();
            int openChannelCount = 0;

            logger.debug("Removing all channels ({}) associated with {}", totalChannelCount, fusionPrincipal.getDisplayName());

            // Channels that are already closed are only counted. The list is cleared in full
            // either way, and the closes run while the lock is held.
            for (SessionWebSocketChannel sessionWebSocketChannel : channels)
            {
                if (sessionWebSocketChannel.channel.isOpen())
                {
                    openChannelCount++;

                    // attempt to cleanly close connection
                    IoUtils.safeClose(sessionWebSocketChannel.channel);
                }
            }

            channels.clear();

            logger.debug("Removed {} channels ({} open) associated with {}", totalChannelCount, openChannelCount, fusionPrincipal.getDisplayName());
        }
    }

    static final class MessageStrings
    {
        public static String fusionPrincipalNull()
        {
            return Messages.getString("fusion.principal.null");
        }

        public static String closingException()
        {
            return Messages.getString("socket.close.exception");
        }

        private MessageStrings()
        {
        }
    }
}
