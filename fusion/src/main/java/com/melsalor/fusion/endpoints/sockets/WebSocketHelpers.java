/*
 * Serializes WebSocket response events to JSON and sends them to lists of channels, skipping
 * closed ones, with each send's callback wrapped by the response-event monitor. Two overloads send
 * one shared event; the other two take a factory that builds a separate event per open channel, or
 * returns null to skip it. The two-argument forms pass a null callback to the three-argument
 * forms. Each call tags its log lines with a random UUID and logs open and closed channel counts
 * and the time spent.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the monitor is its only field.
 */
@Component
@Scope("prototype")
public class WebSocketHelpers
{
    private static final Logger logger = LoggerFactory.getLogger(WebSocketHelpers.class);

    private final WebSocketResponseEventMessageMonitor wsMonitor;

    /**
     * Constructor that instantiates a {@link WebSocketHelpers}.
     *
     * @param wsMonitor
     *            For monitoring WebSocketResponseEvent.
     */
    WebSocketHelpers(final WebSocketResponseEventMessageMonitor wsMonitor)
    {
        this.wsMonitor = wsMonitor;
    }

    public void fireWebSocketEvent(final WebSocketResponseEvent responseEvent,
            final List<WebSocketChannel> channels)
    {
        fireWebSocketEvent(responseEvent, channels, null);
    }

    public void fireWebSocketEvent(final Function<WebSocketChannel, WebSocketResponseEvent> factory,
            final List<WebSocketChannel> channels)
    {
        fireWebSocketEvent(factory, channels, null);
    }

    /**
     * Send a WebSocketResponseEvent to the provided WebSocket channels.
     *
     * @param factory
     *            A factory to create a WebSocketResponseEvent per channel; may return null to skip
     *            the channel
     * @param channels
     *            Channels to iterate through and send the event to
     * @param callback
     *            Callback to invoke after processing waiting message is complete
     */
    public void fireWebSocketEvent(final Function<WebSocketChannel, WebSocketResponseEvent> factory,
            final List<WebSocketChannel> channels, final WebSocketCallback<Void> callback)
    {
        final UUID eventUuid = UUID.randomUUID();
        long startMs = System.currentTimeMillis();
        logger.debug("EVENT_ID: ({}): Firing WS Event using factory.", eventUuid);

        // The callback factory is obtained once per call, but create runs per channel, so each
        // event sent gets its own monitored callback.
        WebSocketResponseEventCallbackFactory monitoredCallbackFactory =
                wsMonitor.getCallbackFactory(callback);

        logger.debug("EVENT_ID: ({}): Looping through {} channels.", eventUuid, channels.size());

        int openChannelCount = 0;
        int closedChannelCount = 0;
        for (WebSocketChannel channel : channels)
        {
            if (channel.isOpen())
            {
                openChannelCount++;

                logger.trace("EVENT_ID: ({}): Channel is OPEN. ", eventUuid);

                // The factory is applied only to open channels, and a channel counted as open may
                // still get nothing if it returns null. Example: three channels, two open, factory
                // returns null for one, giving one send, open count 2, closed count 1.
                final WebSocketResponseEvent newEvent = factory.apply(channel);

                if (newEvent != null)
                {
                    // A serialization failure is caught per channel, so one bad event skips only
                    // that channel and the loop continues.
                    try
                    {
                        String eventText = MapperUtil.writeValueAsString(newEvent);
                        WebSocketCallback<Void> monitoredCallback = monitoredCallbackFactory.create(newEvent);

                        WebSocketHelper.sendText(eventText, channel, monitoredCallback);
                    }
                    catch (JsonProcessingException e)
                    {
                        logger.error(MessageStrings.cantFireEvent(), e);
                    }
                }
            }
            else
            {
                closedChannelCount++;
                logger.trace("EVENT_ID: ({}): Channel is CLOSED.", eventUuid);
            }
        }

        // sendText starts an asynchronous write, so the measured latency covers queuing the sends,
        // not their delivery.
        logger.debug("EVENT_ID: ({}): Latency: ({}ms): OpenChannelCount: ({}): ClosedChannelCount:({}) : Completed Firing WS Event using factory.",
                eventUuid, System.currentTimeMillis() - startMs, openChannelCount, closedChannelCount);
    }

    /**
     * Send a WebSocketResponseEvent to the provided WebSocket channels.
     *
     * @param responseEvent
     *            Event to send
     * @param channels
     *            Channels to iterate through and send the event to
     * @param callback
     *            Callback to invoke after processing waiting message is complete
     */
    public void fireWebSocketEvent(final WebSocketResponseEvent responseEvent, final List<WebSocketChannel> channels, final WebSocketCallback<Void> callback)
    {
        final UUID eventUuid = UUID.randomUUID();
        long startMs = System.currentTimeMillis();

        int openChannelCount = 0;
        int closedChannelCount = 0;

        logger.debug("EVENT_ID: ({}): Firing WS Event type: ({}).", eventUuid, responseEvent.eventType);
        try
        {
            // The event is serialized once, and the same text and one monitored callback are
            // shared by every channel.
            String eventText = MapperUtil.writeValueAsString(responseEvent);

            // The caller's callback, null when it comes from the two-argument overload, goes to
            // the monitor, and the single wrapped callback it yields is invoked once per channel's
            // send.
            WebSocketCallback<Void> monitoredCallback = wsMonitor
                    .getCallbackFactory(callback)
                    .create(responseEvent);

            logger.debug("EVENT_ID: ({}): Looping through {} channels.", eventUuid, channels.size());
            for (WebSocketChannel channel : channels)
            {
                if (channel.isOpen())
                {
                    openChannelCount++;

                    logger.trace("EVENT_ID: ({}): Channel is OPEN. ", eventUuid);

                    WebSocketHelper.sendText(eventText, channel, monitoredCallback);
                }
                else
                {
                    closedChannelCount++;
                    logger.trace("EVENT_ID: ({}): Channel is CLOSED. ", eventUuid);
                }
            }
        }
        catch (JsonProcessingException e)
        {
            // Serialization fails before the loop starts, so no channel is sent to and both counts
            // stay zero in the final log line.
            logger.error(MessageStrings.cantFireEvent(), e);
        }

        logger.debug("EVENT_ID: ({}): Latency: ({}ms): OpenChannelCount: ({}): ClosedChannelCount:({}) : Completed Firing WS Event type: ({}).",
                eventUuid, System.currentTimeMillis() - startMs, openChannelCount, closedChannelCount,
                responseEvent.eventType);
    }

    // region Message Strings

    static final class MessageStrings
    {
        public static String cantFireEvent()
        {
            return Messages.getString("event.fire.fail");
        }

        private MessageStrings()
        {
        }
    }
    // endregion Message Strings
}
