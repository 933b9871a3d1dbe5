package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketUnauthorizedResponseEvent;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;

import jakarta.websocket.CloseReason;
import jakarta.websocket.Session;

import java.io.IOException;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for sending on and closing websocket connections.
 */
public class WebSocketHelper
{
    private static final Logger logger = LoggerFactory.getLogger(WebSocketHelper.class);

    /**
     * Utility methods-only constructor.
     */
    private WebSocketHelper()
    {
    }

    /**
     * Sends a complete text message, invoking the callback when complete.
     *
     * @param eventText
     *            event
     * @param channel
     *            channel
     * @param callback
     *            callback
     */
    public static void sendText(
            final String eventText,
            final WebSocketChannel channel,
            final WebSocketCallback<Void> callback)
    {
        WebSockets.sendText(eventText, channel, callback);
    }

    /**
     * Close websocket session and handle closing exception.
     *
     * @param session
     *            The {@link Session} object to close
     * @param closeReason
     *            Reason to supply
     */
    public static void close(final Session session, final CloseReason closeReason)
    {
        try
        {
            // An already closed session is skipped. An IOException from close is logged and not
            // rethrown.
            if (session.isOpen())
            {
                // A null reason falls back to the no-argument close.
                if (closeReason != null)
                {
                    session.close(closeReason);
                }
                else
                {
                    session.close();
                }
            }
        }
        catch (IOException ioException)
        {
            logger.warn(MessageStrings.exceptionClosingWebsocket(ioException.getMessage()), ioException);
        }
    }

    /**
     * Close websocket session and handle closing exception.
     *
     * @param session
     *            The session to close
     */
    public static void close(final Session session)
    {
        close(session, null);
    }

    /**
     * Close websocket session and handle closing exception.
     *
     * @param channel
     *            The session channel to close
     */
    public static void close(final WebSocketChannel channel)
    {
        try
        {
            // A closed channel is skipped. An IOException from close is logged and not rethrown.
            if (channel.isOpen())
            {
                channel.close();
            }
        }
        catch (IOException ioException)
        {
            logger.warn(MessageStrings.exceptionClosingWebsocket(ioException.getMessage()), ioException);
        }
    }

    /**
     * Closes the WebSocket with a close reason UNAUTHORIZED.
     *
     * @param channel
     *            session channel to write the response event and close; cannot be null
     */
    public static void closeUnauthorized(final WebSocketChannel channel)
    {
        closeWithEvent(channel, new WebSocketUnauthorizedResponseEvent());
    }

    /**
     * Sends the response event to the channel and closes the channel.
     *
     * @param channel
     *            session channel to write the response event and close; cannot be null
     * @param event
     *            response event to write
     */
    public static void closeWithEvent(final WebSocketChannel channel, final WebSocketResponseEvent event)
    {
        // The close reason is set before sending, so it is already in place when the completion
        // callback closes the channel.
        try
        {
            // Only UNAUTHORIZED sets a close reason. A null eventType throws NullPointerException
            // from the string switch.
            switch (event.eventType)
            {
                case "UNAUTHORIZED":
                    channel.setCloseReason("Unauthorized");
                    break;
                default:
                    break;
            }

            // If serialization fails, nothing is sent and the channel is left open.
            String failureText = MapperUtil.writeValueAsString(event);

            // The close waits for the send to finish, on success or error, so the event is written
            // before the connection closes.
            WebSocketHelper.sendText(failureText, channel, new WebSocketCallback<Void>()
            {
                @Override
                public void complete(final WebSocketChannel channel, final Void context)
                {
                    WebSocketHelper.close(channel);
                }

                @Override
                public void onError(final WebSocketChannel channel, final Void context, final Throwable throwable)
                {
                    WebSocketHelper.close(channel);
                    logger.warn(MessageStrings.callbackError(), throwable);
                }
            });
        }
        catch (IOException ioException)
        {
            logger.warn(MessageStrings.cantWriteEvent("AUTHENTICATION_FAILED"), ioException);
        }
    }

    // region Message Strings

    static final class MessageStrings
    {
        public static String exceptionClosingWebsocket(final String message)
        {
            return MessageFormat.format(Messages.getString("socket.closing.exception"), message);
        }

        public static String callbackError()
        {
            return Messages.getString("socket.callback.error");
        }

        public static String cantWriteEvent(final String type)
        {
            return MessageFormat.format(Messages.getString("event.write.fail"), type);
        }

        private MessageStrings()
        {
        }
    }
    // endregion Message Strings
}
