/*
 * Records where a web socket credential came from: its location in the handshake, the request URI
 * and the client IP address, all captured once at construction. getId gives the IP address, and
 * getInfo formats all three into a localized message. The IP is read from an InetSocketAddress
 * attached under SOURCE_ADDRESS; if none is attached before construction, it is recorded as
 * "unknown".
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import io.undertow.util.AttachmentKey;
import io.undertow.websockets.spi.WebSocketHttpExchange;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.MessageFormat;

public class WebSocketSource implements Credentials.Source {
    /**
     * The connection callbacks attach the address of the request's own channel under this key.
     */
    public static final AttachmentKey<InetSocketAddress> SOURCE_ADDRESS = AttachmentKey.create(InetSocketAddress.class);

    private final Credentials.Location location;

    /**
     * Read eagerly in the constructor, so an address attached to the exchange later has no effect
     * on this source.
     */
    private final String ipAddress;

    private final String requestUri;


    public WebSocketSource(final Credentials.Location location,
                           final WebSocketHttpExchange webSocketHttpExchange) {
        this.location = location;
        this.ipAddress = getIpAddress(webSocketHttpExchange);
        this.requestUri = webSocketHttpExchange.getRequestURI();
    }

    /**
     * The three factories differ only in the location they record; the finder uses one per place a
     * credential can be found.
     */
    public static WebSocketSource fromQuery(final WebSocketHttpExchange webSocketHttpExchange) {
        return new WebSocketSource(Credentials.Location.URL_QUERY_PARAMETER, webSocketHttpExchange);
    }

    public static WebSocketSource fromCookie(final WebSocketHttpExchange webSocketHttpExchange) {
        return new WebSocketSource(Credentials.Location.COOKIE_HEADER, webSocketHttpExchange);
    }

    public static WebSocketSource fromAuthHeader(final WebSocketHttpExchange webSocketHttpExchange) {
        return new WebSocketSource(Credentials.Location.AUTHENTICATION_HEADER, webSocketHttpExchange);
    }

    /**
     * Every source without an attached address shares the id "unknown".
     */
    @Override
    public String getId() {
        return ipAddress;
    }

    @Override
    public String getInfo() {
        return MessageStrings.webSocketSourceInfo(location, requestUri, ipAddress);
    }

    /**
     * Falls back to "unknown" when no address is attached or the socket address is unresolved and
     * has no InetAddress. getHostAddress gives the textual IP without a name lookup.
     */
    private String getIpAddress(final WebSocketHttpExchange webSocketHttpExchange) {
        String result = "unknown";
        final InetSocketAddress inetSocketAddress = webSocketHttpExchange.getAttachment(SOURCE_ADDRESS);

        if (inetSocketAddress != null) {
            final InetAddress inetAddress = inetSocketAddress.getAddress();
            if (inetAddress != null) {
                result = inetAddress.getHostAddress();
            }
        }

        return result;
    }

    final static class MessageStrings {
        private MessageStrings() {
            // prevent instantiation
        }

        /**
         * The arguments fill the message placeholders in order: the location's display value, the
         * request URI, then the IP address.
         */
        public static String webSocketSourceInfo(final Credentials.Location location,
                                                 final String requestPath,
                                                 final String ipAddress) {
            return MessageFormat.format(Messages.getString("websocket.source.info"), //$NON-NLS-1$
                    location.getDisplayValue(), requestPath, ipAddress);
        }
    }
}
