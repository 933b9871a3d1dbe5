/*
 * Accepts client WebSocket connections, authenticates them, finds the Orchid named in the request
 * path and opens a second WebSocket to that Orchid, then relays text between the two. The
 * connection callback checks authentication, path validity, the Orchid's URI and a session token
 * in that order, and closes the client channel on the first failure. WebSocketProxyTunnel owns
 * both sockets for one connection: a close on either side is passed to the other. Two background
 * threads ping each side every ten seconds and close both ends after six unanswered pings in a
 * row. MessageStrings builds the localized log and close texts.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketInvalidProxyPathResponseEvent;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.orchid.proxy.OrchidProxyHelper;
import com.melsalor.fusion.utility.authentication.Auth;
import com.melsalor.fusion.utility.authentication.AuthLogger;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.WebSocketSource;

import io.undertow.websockets.WebSocketConnectionCallback;
import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.BufferedTextMessage;
import io.undertow.websockets.core.CloseMessage;
import io.undertow.websockets.core.StreamSourceFrameChannel;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;
import io.undertow.websockets.spi.WebSocketHttpExchange;

import jakarta.websocket.ClientEndpointConfig;
import jakarta.websocket.CloseReason;
import jakarta.websocket.ContainerProvider;
import jakarta.websocket.DeploymentException;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.MessageHandler;
import jakarta.websocket.PongMessage;
import jakarta.websocket.Session;
import jakarta.websocket.WebSocketContainer;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.UriBuilder;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WebSocketProxyService implements IWebSocketProxyService {

    private static final Logger logger = LoggerFactory.getLogger(WebSocketProxyService.class);

    /**
     * One header name is used both to read the client's incoming forwarding chain and to set the
     * outgoing chain sent to the Orchid.
     */
    private static final String X_FORWARDED_FOR = "X-Forwarded-For";

    private final OrchidRepository orchidRepository;

    private final Auth<WebSocketHttpExchange> webSocketAuth;

    private final ISessionIdService sessionIdService;

    /**
     * Package-private constructor; Spring's component scan supplies the repository, the WebSocket
     * authenticator and the session token service.
     */
    WebSocketProxyService(
            final OrchidRepository orchidRepository,
            final Auth<WebSocketHttpExchange> webSocketAuth,
            final ISessionIdService sessionIdService) {
        this.orchidRepository = orchidRepository;
        this.webSocketAuth = webSocketAuth;
        this.sessionIdService = sessionIdService;
    }

    /**
     * Undertow calls the returned callback once for each accepted upgrade, passing the handshake
     * exchange and the new client channel, so everything below runs per connection.
     */
    @Override
    public WebSocketConnectionCallback getWebSocketConnectionCallback() {

        return (exchange, channel) -> {
            logger.debug(MessageStrings.proxyPath(exchange.getRequestURI()));
            // The request URI is rebuilt with its query passed through
            // cleanProxyRequestQueryString. This cleaned string is the one that gets validated,
            // parsed for the Orchid UUID and forwarded.
            String proxyPath = UriBuilder.fromUri(exchange.getRequestURI())
                .replaceQuery(OrchidProxyHelper.cleanProxyRequestQueryString(exchange.getQueryString()))
                .toString();
            // The socket's source address is stored on the exchange before authenticate runs, so
            // it is already present for anything that reads the exchange during authentication.
            exchange.putAttachment(WebSocketSource.SOURCE_ADDRESS, channel.getSourceAddress());
            Auth.AuthResult result = webSocketAuth.authenticate(exchange);

            // On failure the reason is logged and the channel is closed as unauthorized. The early
            // return means no path parsing or Orchid lookup happens for an unauthenticated client.
            if (!result.isAuthenticated()) {
                AuthLogger.log(logger, result.getError());
                WebSocketHelper.closeUnauthorized(channel);
                return;
            }

            // Check Orchid PATH Validity
            if (!OrchidProxyHelper.isValidWebSocketProxyPath(proxyPath)) {
                logger.warn(MessageStrings.invalidUri(proxyPath));
                WebSocketHelper.closeWithEvent(channel, new WebSocketInvalidProxyPathResponseEvent(proxyPath));
                return;
            }

            // This is reached only after isValidWebSocketProxyPath has accepted the path, so the
            // UUID is read from a path already known to be well formed.
            UUID orchidUuid = OrchidProxyHelper.getOrchidFromWebSocketProxyPath(proxyPath);
            FusionSubject subject = result.getAuthContext().getSubject();

            String orchidSessionId;
            String orchidUri;
            // Get Orchid URI
            orchidUri = orchidRepository.getOrchidUri(orchidUuid);
            // A null URI means the repository knows no Orchid with this UUID. The client gets the
            // same invalid-path event as a malformed path, and only the debug log records which
            // UUID failed.
            if (orchidUri == null) {
                logger.debug(MessageStrings.invalidOrchidId(orchidUuid.toString(), proxyPath));
                WebSocketHelper.closeWithEvent(channel, new WebSocketInvalidProxyPathResponseEvent(proxyPath));
                return;
            }
            // Token for this subject on this Orchid. Below it becomes the sid cookie on the
            // handshake to the Orchid, which is how the Orchid side learns who the user is.
            orchidSessionId = sessionIdService.getSessionToken(subject, orchidUuid);
            if (orchidSessionId == null) {
                // No Orchid session is available for this subject, so the proxy can't be set up
                String message = MessageStrings.sessionIdUnavailable(Branding.ORCHID_NAME, subject.getId()
                    .getInfo(), orchidUuid.toString());
                logger.warn(MessageStrings.genericClose(message));
                WebSocketHelper.closeWithEvent(channel, new WebSocketProxyFailedResponseEvent(message));
                return;
            }

            // The client's own handshake headers. Only X-Forwarded-For and User-Agent are read
            // from them and carried over to the Orchid.
            Map<String, List<String>> clientRequestHeaderMap = exchange.getRequestHeaders();

            // Headers merged into the outgoing handshake by the configurator in
            // WebSocketProxyTunnel.start. Values are appended when the container already has a
            // header of the same name.
            Map<String, List<String>> additionalHeadersMap = new HashMap<>();
            additionalHeadersMap.put(HttpHeaders.COOKIE, List.of("sid=" + orchidSessionId));

            // Previous X-FORWARD-FOR
            List<String> xForwardedForValueList = new ArrayList<>();
            // Any existing forwarding chain is kept in order and this hop is appended. For
            // example, a client header with one value A from a peer at address B yields the list
            // [A, B]; without the header the list is just [B].
            if (clientRequestHeaderMap.containsKey(X_FORWARDED_FOR)) {
                xForwardedForValueList.addAll(clientRequestHeaderMap.get(X_FORWARDED_FOR));
            }
            // And finally the current ip address of whoever is on this end
            xForwardedForValueList.add(channel.getSourceAddress()
                .getAddress()
                .getHostAddress());

            additionalHeadersMap.put(X_FORWARDED_FOR, xForwardedForValueList);

            // User-Agent
            if (clientRequestHeaderMap.containsKey(HttpHeaders.USER_AGENT)) {
                // The client's User-Agent values are passed through unchanged. When the client
                // sent none, the container's own handshake default is left as is.
                additionalHeadersMap.put(HttpHeaders.USER_AGENT, clientRequestHeaderMap.get(HttpHeaders.USER_AGENT));
            }

            // The Orchid's base URI, its UUID and the cleaned proxy path are combined into the
            // target WebSocket address. URI.create throws unchecked if the result is not a valid
            // URI.
            URI uri = URI.create(OrchidProxyHelper.getOrchidWebSocketPath(orchidUuid, orchidUri, proxyPath));

            logger.debug(MessageStrings.initiateProxy(uri.toString()));

            try {
                // A new tunnel is created for each client connection. start returns only after the
                // Orchid handshake succeeds, or it throws one of the two exceptions handled below.
                WebSocketProxyTunnel tunnel = new WebSocketProxyTunnel(channel);
                tunnel.start(uri, additionalHeadersMap);

            } catch (DeploymentException e) {
                // The cause's message is preferred because it usually names the underlying connect
                // failure. If the exception has no cause, its own message is used.
                String causeMessage = (e.getCause() == null) ? e.getMessage() : e.getCause()
                    .getMessage();
                String message = MessageStrings.genericCantConnect(uri.toString(), causeMessage);
                // The stack trace goes only to debug; warn gets the one-line message so routine
                // connect failures stay short in the log.
                logger.debug(message, e);
                logger.warn(message);
                // The text is recorded as the channel's close reason and is also sent to the
                // client inside the PROXY_FAILED event.
                channel.setCloseReason(message);
                WebSocketHelper.closeWithEvent(channel, new WebSocketProxyFailedResponseEvent(message));

            } catch (IOException e) {
                // Unlike the DeploymentException branch, this path does not log; the message only
                // reaches the channel's close reason and the client event.
                String causeMessage = e.getMessage();
                String message = MessageStrings.genericCantConnect(uri.toString(), causeMessage);
                channel.setCloseReason(message);
                WebSocketHelper.closeWithEvent(channel, new WebSocketProxyFailedResponseEvent(message));
            }

        };

    }

    /**
     * Pairs one client channel with one Orchid session. start must be called once; it assigns
     * orchidSession before it registers the close task, the receive listener and the ping threads,
     * since all three dereference it.
     */
    private static class WebSocketProxyTunnel {

        /**
         * A one-element array used as both the flag and its lock. The Orchid pong handler sets it
         * to true, and the Orchid PingHelper reads and clears it after each interval.
         */
        private final boolean[] orchidPong = new boolean[1];

        /**
         * Same pattern as orchidPong: set by the client receive listener's onPong and
         * read-and-cleared by the client PingHelper.
         */
        private final boolean[] clientPong = new boolean[1];

        /**
         * Lets closeClientChannel act only once, even though Orchid onClose, onError and either
         * ping thread may all try to close the client.
         */
        private final AtomicBoolean clientClosed;

        private final WebSocketChannel clientChannel;

        /**
         * Null until connectToServer returns. The callbacks and threads that read it are all
         * registered after that point.
         */
        private Session orchidSession;

        public WebSocketProxyTunnel(final WebSocketChannel channel) {
            this.clientChannel = channel;
            clientClosed = new AtomicBoolean();
        }

        /**
         * The order matters: connect to the Orchid first, then hook the client close task and
         * receive listener, then resume client reads, then start pinging. Client frames are
         * therefore never handled before orchidSession exists.
         */
        public void start(final URI orchidUri, final Map<String, List<String>> additionalHeadersMap) throws IOException, DeploymentException {

            // The configurator runs while the Orchid handshake is being built and merges the
            // proxy's headers into whatever the container has already set.
            ClientEndpointConfig cec = ClientEndpointConfig.Builder.create()
                .configurator(new ClientEndpointConfig.Configurator() {
                    @Override
                    public void beforeRequest(final Map<String, List<String>> headers) {
                        super.beforeRequest(headers);

                        // Existing header lists are extended, not replaced. If the container
                        // already has a header with [v1] and the map adds [v2], the result is [v1,
                        // v2]; an absent header takes the map's list as is.
                        for (Map.Entry<String, List<String>> entry : additionalHeadersMap.entrySet()) {

                            // If the header exists, add to it, otherwise put a new one in.
                            List<String> valueList = headers.get(entry.getKey());
                            if (valueList == null) {
                                headers.put(entry.getKey(), entry.getValue());
                            } else {
                                valueList.addAll(entry.getValue());
                            }
                        }
                    }
                })
                .build();
            // The platform's default client container, obtained through the standard
            // jakarta.websocket ContainerProvider lookup.
            WebSocketContainer container = ContainerProvider.getWebSocketContainer();

            // connectToServer performs the handshake synchronously, so the assignment finishes
            // only once the Orchid socket is open. Handshake failures come out as
            // DeploymentException or IOException.
            orchidSession = container.connectToServer(new Endpoint() {
                @Override
                public void onOpen(final Session session, final EndpointConfig ec) {
                    logger.debug(MessageStrings.connectionOpened(Branding.ORCHID_NAME));
                    // Forward Orchid text messages to the client
                    session.addMessageHandler(String.class, new MessageHandler.Whole<String>() {
                        @Override
                        public void onMessage(final String text) {
                            // Each Orchid text message is relayed to the client unchanged. The
                            // null callback means the outcome of the send is not observed here.
                            WebSocketHelper.sendText(text, clientChannel, null);
                        }
                    });

                    // Listen for Pong
                    session.addMessageHandler(PongMessage.class, new MessageHandler.Whole<PongMessage>() {
                        @Override
                        public void onMessage(final PongMessage pm) {
                            logger.debug(MessageStrings.sentPong(Branding.ORCHID_NAME));
                            // This lock is the same one PingHelper holds while it reads and clears
                            // the flag, so a pong cannot be lost between that read and the reset.
                            synchronized (orchidPong) {
                                orchidPong[0] = true;
                            }
                        }
                    });
                }

                @Override
                public void onClose(final Session session, final CloseReason closeReason) {
                    // The Orchid's close code and phrase are logged and then passed on to the
                    // client in the close frame, so the client sees why the Orchid ended the
                    // session.
                    logger.debug(MessageStrings.orchidCloseReason(closeReason.getCloseCode()
                        .getCode(),
                            closeReason.getReasonPhrase()));
                    logger.debug(MessageStrings.orchidClosingSocket());
                    closeClientChannel(new CloseMessage(
                            closeReason.getCloseCode()
                                .getCode(),
                            closeReason.getReasonPhrase()));
                    logger.debug(MessageStrings.orchidClosedSocket());

                }

                @Override
                public void onError(final Session session, final Throwable thr) {
                    logger.error(MessageStrings.orchidWebSocketError());
                    logger.debug(MessageStrings.orchidWebSocketError(), thr);
                    // On an Orchid-side error the client is closed with UNEXPECTED_CONDITION and a
                    // fixed message; the throwable itself appears only in the debug log.
                    closeClientChannel(new CloseMessage(
                            CloseReason.CloseCodes.UNEXPECTED_CONDITION.getCode(),
                            MessageStrings.orchidWebSocketError()));
                }
            }, cec, orchidUri);

            // Runs when the client channel closes for any reason and mirrors that close onto the
            // Orchid session.
            clientChannel.addCloseTask(closedChannel -> {
                logger.debug(MessageStrings.channelCloseTask());
                // When the close began on the Orchid side, its session is already closed and
                // nothing more is done.
                if (!orchidSession.isOpen()) {
                    // If the Orchid session was already closed, there is no need to attempt to close it again
                    return;
                }

                int code = closedChannel.getCloseCode();
                // A code of -1 means the channel recorded no close code, so a null reason is
                // passed on. Otherwise the code and text are copied; for example, code 1000 with
                // "bye" becomes CloseReason(NORMAL_CLOSURE, "bye").
                CloseReason closeReason = (code == -1) ? null : new CloseReason(CloseReason.CloseCodes.getCloseCode(code),
                        closedChannel.getCloseReason());
                logger.debug(MessageStrings.channelCloseSocket(Branding.ORCHID_NAME));
                WebSocketHelper.close(orchidSession, closeReason);
                logger.debug(MessageStrings.channelSocketClosed(Branding.ORCHID_NAME));
            });

            // The listener is installed before resumeReceives below, so the first client frame
            // already finds it in place.
            clientChannel.getReceiveSetter()
                .set(new AbstractReceiveListener() {
                    @Override
                    protected void onFullTextMessage(final WebSocketChannel channel, final BufferedTextMessage message) {
                        String data = message.getData();
                        logger.debug(MessageStrings.clientSent(Branding.ORCHID_NAME, data));
                        // Sent asynchronously, so the client's reader thread does not wait for the
                        // Orchid to accept the frame.
                        orchidSession.getAsyncRemote()
                            .sendText(data);
                    }

                    @Override
                    protected void onPong(final WebSocketChannel webSocketChannel, final StreamSourceFrameChannel messageChannel) throws IOException {
                        // The superclass call keeps Undertow's default pong frame handling; the
                        // override only adds logging and sets the flag.
                        super.onPong(webSocketChannel, messageChannel);
                        logger.debug(MessageStrings.clientSentPong());
                        synchronized (clientPong) {
                            clientPong[0] = true;
                        }
                    }
                });
            // Client frames are read only from this point on. By now the Orchid session and the
            // close task are both in place.
            clientChannel.resumeReceives();

            // Orchid Ping Keeps Tunnel Open
            new Thread(() -> {
                // Each side gets its own thread and PingHelper, so a slow or silent Orchid does
                // not delay pings to the client, and the reverse.
                PingHelper orchidPingHelper = new PingHelper(Branding.ORCHID_NAME, orchidPong) {
                    @Override
                    public void doPing() {
                        try {
                            orchidSession.getAsyncRemote()
                                .sendPing(ByteBuffer.wrap(PING_PAYLOAD));
                        } catch (IOException e) {
                            logger.warn(e.getMessage(), e);
                        }
                    }
                };
                // Each ping call sleeps for the full interval, so this loop sends about one ping
                // every ten seconds until the Orchid session closes.
                while (orchidSession.isOpen()) {
                    orchidPingHelper.ping();
                }
            }, "Orchid Ping").start();

            // Client User Ping Keeps Tunnel open
            new Thread(() -> {
                PingHelper clientPingHelper = new PingHelper("client", clientPong) {
                    @Override
                    public void doPing() {
                        WebSockets.sendPing(ByteBuffer.wrap(PING_PAYLOAD), clientChannel, null);
                    }
                };
                // Same loop for the client, ending when the client channel is no longer open.
                while (clientChannel.isOpen()) {
                    clientPingHelper.ping();
                }
            }, "Client Ping").start();
        }

        /**
         * Sends a ping, waits one interval, then checks whether a pong arrived meanwhile.
         * Subclasses supply only the send step.
         */
        private abstract class PingHelper {

            final byte[] PING_PAYLOAD = "ping".getBytes();
            /**
             * Ten seconds between a ping and the check for its pong.
             */
            final long PING_INTERVAL_MILLIS = 10000;

            /**
             * Six missed checks in a row, about sixty seconds without any pong, end the tunnel.
             */
            final int MAX_MISSED_PONGS = 6;

            final String name;

            final boolean[] pongResponse;

            /**
             * Read and written only by the thread that owns this helper, so it needs no lock.
             */
            int missedPongs = 0;

            public PingHelper(final String name, final boolean[] pongResponse) {
                this.name = name;
                this.pongResponse = pongResponse;
            }

            public abstract void doPing();

            /**
             * Trace: a ping is sent, the thread sleeps ten seconds, then the flag is read. If
             * true, the count goes back to 0; if false, it goes up by one, and on the sixth miss
             * in a row both ends are closed. A pong arriving late still sets the flag and counts
             * for the next check.
             */
            public void ping() {
                logger.debug(MessageStrings.ping(name));
                doPing();
                try {
                    Thread.sleep(PING_INTERVAL_MILLIS);
                    // too many missed pongs closes both ends of the tunnel
                    boolean ponged;
                    synchronized (pongResponse) {
                        // Read and clear happen under one lock, so a pong landing just after this
                        // block is kept for the next interval and not lost.
                        ponged = pongResponse[0];
                        pongResponse[0] = false;
                    }
                    if (ponged) {
                        missedPongs = 0;
                    } else {
                        logger.debug(MessageStrings.noPong(name));
                        missedPongs++;
                        if (missedPongs >= MAX_MISSED_PONGS) {
                            logger.warn(MessageStrings.closeNoPongs(name, missedPongs));
                            // Whichever side went quiet, both are closed: the Orchid session
                            // directly and the client through the once-only close path.
                            WebSocketHelper.close(orchidSession);
                            closeClientChannel(new CloseMessage(
                                    CloseReason.CloseCodes.UNEXPECTED_CONDITION.getCode(),
                                    MessageStrings.closeNoPongs(name, missedPongs)));
                        }
                    }
                } catch (InterruptedException e) {
                    // ignore
                }
            }

        }

        /**
         * Sends the given close frame to the client at most once. It is skipped when a close frame
         * has already been received or sent on the channel, because the close handshake is then
         * already under way.
         */
        private void closeClientChannel(final CloseMessage closeMessage) {
            if (clientClosed.compareAndSet(false, true)) {
                if (!clientChannel.isCloseFrameReceived() && !clientChannel.isCloseFrameSent()) {
                    WebSockets.sendClose(closeMessage, clientChannel, null);
                }
            }
        }
    }

    /**
     * Every method looks up one key in Messages. Methods that take arguments fill the text's
     * numbered placeholders in order with MessageFormat.
     */
    static final class MessageStrings {

        private MessageStrings() { // can't instantiate this

        }

        /**
         * The first placeholder gets the target URI and the second gets the failure cause.
         */
        public static String genericCantConnect(final String uri, final String causeMessage) {
            return MessageFormat.format(
                    Messages.getString("socket.cant.connect"), //$NON-NLS-1$
                    uri, causeMessage);
        }

        /**
         * Placeholders in order: the Orchid branding name, the subject's id info and the Orchid
         * UUID.
         */
        public static String sessionIdUnavailable(final String orchidName, final String name, final String uuid) {
            return MessageFormat.format(Messages.getString("orchid.session.id.unavailable"), //$NON-NLS-1$
                    orchidName, name, uuid);
        }

        public static String proxyPath(final String proxyPath) {
            return MessageFormat.format(Messages.getString("proxy.path.initiated.info"), proxyPath); //$NON-NLS-1$
        }

        public static String missingSessionId() {
            return Messages.getString("socket.close.session.id.missing");
        }

        public static String invalidUri(final String proxyPath) {
            return MessageFormat.format(Messages.getString("socket.close.invalid.uri"), //$NON-NLS-1$
                    proxyPath);
        }

        public static String invalidOrchidId(final String uuid, final String proxyPath) {
            return MessageFormat.format(Messages.getString("socket.close.invalid.orchid.id"), //$NON-NLS-1$
                    uuid, proxyPath);
        }

        public static String userDoesNotHavePermission(final String name, final String uuid) {
            return MessageFormat.format(Messages.getString("socket.close.user.permission"), //$NON-NLS-1$
                    name, uuid);
        }

        public static String genericClose(final String message) {
            return MessageFormat.format(Messages.getString("socket.close"), message); //$NON-NLS-1$
        }

        public static String initiateProxy(final String uri) {
            return MessageFormat.format(Messages.getString("proxy.socket.initiated.info"), uri); //$NON-NLS-1$
        }

        public static String ping(final String name) {
            return MessageFormat.format(Messages.getString("proxy.ping.info"), name); //$NON-NLS-1$
        }

        public static String noPong(final String name) {
            return MessageFormat.format(Messages.getString("proxy.pong.no"), name); //$NON-NLS-1$
        }

        /**
         * The missed-pong count is passed as a number, so MessageFormat formats it with the
         * default locale's number style.
         */
        public static String closeNoPongs(final String name, final int missedPongs) {
            return MessageFormat.format(Messages.getString("socket.close.no.pongs"), name, missedPongs); //$NON-NLS-1$
        }

        public static String connectionOpened(final String orchidName) {
            return MessageFormat.format(Messages.getString("proxy.connection.open.info"), orchidName); //$NON-NLS-1$
        }

        public static String orchidCloseReason(final int code, final String reasonPhrase) {
            return MessageFormat.format(Messages.getString("orchid.close.reason"), code, reasonPhrase); //$NON-NLS-1$
        }

        public static String orchidClosingSocket() {
            return Messages.getString("orchid.closing.info"); //$NON-NLS-1$
        }

        public static String orchidClosedSocket() {
            return Messages.getString("orchid.closed.info"); //$NON-NLS-1$
        }

        public static String textSent(final String orchidName, final String text) {
            return MessageFormat.format(Messages.getString("proxy.text.sent.info"), orchidName, text); //$NON-NLS-1$
        }

        public static String channelCloseTask() {
            return Messages.getString("client.channel.add.task");
        }

        public static String channelCloseSocket(final String orchidName) {
            return MessageFormat.format(Messages.getString("client.channel.closing.info"), orchidName); //$NON-NLS-1$
        }

        public static String channelSocketClosed(final String orchidName) {
            return MessageFormat.format(Messages.getString("client.channel.closed.socket"), //$NON-NLS-1$
                    orchidName);
        }

        public static String clientSent(final String orchidName, final String data) {
            return MessageFormat.format(Messages.getString("proxy.client.sent.info"), orchidName, data); //$NON-NLS-1$
        }

        public static String clientSentPong() {
            return Messages.getString("proxy.pong.sent.by.client"); //$NON-NLS-1$
        }

        public static String invalidSessionId(final String uuid) {
            return MessageFormat.format(
                    Messages.getString("socket.close.invalid.session.id"), //$NON-NLS-1$
                    uuid);
        }

        public static String sentPong(final String orchidName) {
            return MessageFormat.format(Messages.getString("proxy.pong.sent.info"), orchidName); //$NON-NLS-1$
        }

        public static String orchidWebSocketError() {
            return Messages.getString("websocket.proxy.orchid.error");
        }
    }
}
