/*
 * Keeps registered WebSocket channels alive by pinging them on a fixed schedule and dropping those
 * that are closed or cannot be pinged. add installs a receive listener, resumes reads and queues
 * the channel. start schedules pingChannels on the injected executor, which walks the queue, sends
 * each open channel a ping with a timeout and removes the failures. The queue is concurrent, so
 * add may run while the scheduled task iterates. stop shuts the executor down, ending pinging for
 * every channel.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.Messages;

import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;

import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.xnio.IoUtils;

@Component
public class WebSocketKeepAliveService
{
    private static final Logger logger = LoggerFactory.getLogger(WebSocketKeepAliveService.class);

    private static final byte[] PING_PAYLOAD = "ping".getBytes();

    /**
     * Passed to sendPing as its timeout; a ping not written within ten seconds reaches onError,
     * which closes the channel.
     */
    private static final long PING_TIMEOUT_MILLISECONDS = 10000;

    private final ScheduledExecutorService executorService;
    private final Duration interval;
    private final Queue<WebSocketChannel> activeChannels;

    private boolean started;

    /**
     * Spring entry point that uses the named executor and the ping interval defined by
     * WebSocketClientService.
     */
    @Autowired
    private WebSocketKeepAliveService(
            @Qualifier("webSocketKeepAliveServiceExecutorService") final ScheduledExecutorService executorService)
    {
        this(executorService, WebSocketClientService.PING_INTERVAL_DURATION);
    }

    /**
     * Package-private so the interval can be chosen directly; the channel queue starts empty and
     * the service starts unstarted.
     */
    WebSocketKeepAliveService(final ScheduledExecutorService executorService, final Duration interval)
    {
        this.executorService = executorService;
        this.interval = interval;

        this.activeChannels = new ConcurrentLinkedQueue<>();
        this.started = false;
    }

    public void start()
    {
        if (started)
        {
            logger.warn(MessageStrings.serviceAlreadyStarted());
            return;
        }

        started = true;

        // The first ping runs at once, and the period uses only whole seconds. An interval of 1.5
        // seconds pings every second, and one under a second gives a zero period, which
        // scheduleAtFixedRate rejects with IllegalArgumentException.
        executorService.scheduleAtFixedRate(this::pingChannels, 0, interval.getSeconds(), TimeUnit.SECONDS);
    }

    public void stop()
    {
        if (!started)
        {
            logger.warn(MessageStrings.serviceNotStarted());
            return;
        }

        // shutdownNow ends the injected executor itself, including its periodic ping task.
        executorService.shutdownNow();
    }

    public void add(final WebSocketChannel channel)
    {
        // subscribe to receive pings only (and internally undertow handles replying with its
        // matching "pong")

        channel.getReceiveSetter().set(new AbstractReceiveListener()
        {
        });

        // Reads must be resumed for the installed listener to see incoming frames, including the
        // control frames it handles.
        channel.resumeReceives();

        activeChannels.add(channel);
    }

    private void pingChannels()
    {
        int numberOfActiveChannels = 0;

        // The iterator is weakly consistent, so a channel added during a pass may be pinged now or
        // on the next tick.
        Iterator<WebSocketChannel> iterator = activeChannels.iterator();
        while (iterator.hasNext())
        {
            if (!safelyPingChannel(iterator.next()))
            {
                // Only closed channels and those whose send threw are removed here; a channel
                // later closed by the ping's onError is removed on the following tick, once isOpen
                // is false.
                iterator.remove();
            }
            else
            {
                ++numberOfActiveChannels;
            }
        }

        logger.debug(MessageStrings.activeChannels(numberOfActiveChannels));
    }

    private boolean safelyPingChannel(final WebSocketChannel channel)
    {
        try
        {
            if (!channel.isOpen())
            {
                return false;
            }

            // The send is asynchronous: returning true means only that the ping was queued, and
            // later delivery failures surface in onError.
            WebSockets.sendPing(ByteBuffer.wrap(PING_PAYLOAD), channel, new WebSocketCallback<Void>()
            {
                @Override
                public void complete(WebSocketChannel channel, Void context)
                {
                }

                @Override
                public void onError(WebSocketChannel channel, Void context, Throwable throwable)
                {
                    logger.warn(MessageStrings.undertowWebSocketPingError());
                    logger.debug(MessageStrings.exception(), throwable);

                    IoUtils.safeClose(channel);
                }
            }, PING_TIMEOUT_MILLISECONDS);

            return true;
        }
        catch (Exception e)
        {
            // Any exception while sending counts as a dead channel and drops it from the queue
            // without closing it.
            logger.error(MessageStrings.webSocketPingError());
            logger.debug(MessageStrings.exception(), e);

            return false;
        }
    }

    // region Message Strings

    static final class MessageStrings
    {
        public static String undertowWebSocketPingError()
        {
            return Messages.getString("websocket.keepalive.service.undertow.ping.error");
        }

        public static String webSocketPingError()
        {
            return Messages.getString("websocket.keepalive.service.ping.error");
        }

        public static String activeChannels(final int numberOfActiveChannels)
        {
            return MessageFormat.format(Messages.getString("websocket.keepalive.service.active.channels"),
                    numberOfActiveChannels);
        }

        public static String serviceAlreadyStarted()
        {
            return Messages.getString("generic.service.already.started");
        }

        public static String serviceNotStarted()
        {
            return Messages.getString("generic.service.not.started");
        }

        public static String exception()
        {
            return Messages.getString("generic.exception");
        }

        private MessageStrings()
        {
        }
    }
    // endregion Message Strings
}
