/*
 * Authenticates each incoming WebSocket connection and either rejects it or hands it to the client
 * service. The returned callback records the peer address on the exchange and runs webSocketAuth
 * on it. On failure it logs the error and closes the channel with an UNAUTHORIZED event. On
 * success it copies any Origin header onto the channel and passes the session ID and subject to
 * IWebSocketClientService.onAuthenticated. The callback keeps no per-connection state, so one
 * instance serves all connections.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.session.SessionId;
import com.melsalor.fusion.utility.authentication.Auth;
import com.melsalor.fusion.utility.authentication.AuthContext;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.WebSocketSource;

import io.undertow.websockets.WebSocketConnectionCallback;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.spi.WebSocketHttpExchange;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WebSocketClientConnectionService implements IWebSocketClientConnectionService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketClientConnectionService.class);

    private final IWebSocketClientService webSocketClientService;
    private final Auth<WebSocketHttpExchange> webSocketAuth;

    /**
     * Constructor that instantiates {@link WebSocketClientConnectionService}.
     *
     * @param webSocketClientService
     *            a service
     * @param webSocketAuth
     *            authentication for a WebSocket HTTP exchange
     */
    WebSocketClientConnectionService(final IWebSocketClientService webSocketClientService, final Auth<WebSocketHttpExchange> webSocketAuth)
    {
        this.webSocketClientService = webSocketClientService;
        this.webSocketAuth = webSocketAuth;
    }

    /**
     * Get the {@link WebSocketConnectionCallback} that will be called upon an incoming connection
     * to allow intercepting/rejection of connections.
     *
     * @return the WebSocketConnectionCallback
     */
    @Override
    public WebSocketConnectionCallback getWebSocketConnectionCallback()
    {
        return (exchange, channel) ->
        {
            // The source address is attached before authenticate runs, so it is already on the
            // exchange during that call.
            exchange.putAttachment(WebSocketSource.SOURCE_ADDRESS, channel.getSourceAddress());
            final Auth.AuthResult authenticationResult = webSocketAuth.authenticate(exchange);

            if (!authenticationResult.isAuthenticated())
            {
                AuthLogger.log(LOGGER, authenticationResult.getError());
                // On this path the channel never reaches the client service, so it is not
                // registered anywhere.
                WebSocketHelper.closeUnauthorized(channel);
            }
            else
            {
                // The Origin attribute is set before onAuthenticated, so it is already on the
                // channel when the client service receives it.
                addOriginHeaderToChannelIfPresent(exchange, channel);
                webSocketClientService.onAuthenticated(getSessionIDIfAvailable(authenticationResult),
                        authenticationResult.getAuthContext().getSubject(), channel);
            }
        };
    }

    private static SessionId getSessionIDIfAvailable(final Auth.AuthResult authenticationResult)
    {
        // Whatever getProperty returns when the property is absent is passed on unchanged, and a
        // value of another type fails with ClassCastException.
        return (SessionId) authenticationResult.getAuthContext().getProperty(AuthContext.Property.SESSION_ID);
    }

    private static void addOriginHeaderToChannelIfPresent(final WebSocketHttpExchange exchange,
            final WebSocketChannel channel)
    {
        // Only a non-null header is copied, so a channel without this attribute came from a
        // request with no Origin header.
        if (exchange.getRequestHeader(ORIGIN_HEADER) != null)
        {
            LOGGER.debug("There is a 'Origin' header: '{}'.", exchange.getRequestHeader(ORIGIN_HEADER));
            channel.setAttribute(ORIGIN_HEADER, exchange.getRequestHeader(ORIGIN_HEADER));
        }
        else
        {
            LOGGER.debug("There is no 'Origin' header!");
        }
    }

    static final class MessageStrings
    {
        public static String missingSessionId()
        {
            return Messages.getString("socket.close.session.id.missing");
        }

        public static String invalidSessionId(final String uuid)
        {
            return MessageFormat.format(Messages.getString("socket.close.invalid.session.id"), uuid);
        }

        private MessageStrings()
        {
        }
    }
}
