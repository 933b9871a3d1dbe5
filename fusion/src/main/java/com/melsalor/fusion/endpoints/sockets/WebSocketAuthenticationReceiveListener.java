/*
 * Handles each full text frame on a WebSocket by parsing it as a generic event and acting only
 * when its eventType equals "AUTHENTICATION" in any letter case; other event types are ignored
 * without a reply. For an authentication event the same text is parsed again, and its token is
 * turned into a FusionPrincipal by the AuthorizationFilter. On success the principal is handed to
 * the WebSocketAuthenticatedListener and a success event is sent back. On any failure along that
 * path a failure event is sent, and the channel is closed once that send completes or errors.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketAuthenticationFailedResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketAuthenticationRequestEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketAuthenticationSucceededResponseEvent;
import com.melsalor.fusion.endpoints.sockets.events.WebSocketRequestEvent;
import com.melsalor.fusion.utility.authentication.AuthorizationFilter;
import com.melsalor.fusion.utility.authentication.FusionPrincipal;

import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.BufferedTextMessage;
import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undertow WebSocketChannel receive listener with a single responsibility of receiving an jwt and authenticating
 * that JWT and notifying any WebSocketAuthenticatedListener of the successful authentication.
 */
public class WebSocketAuthenticationReceiveListener extends AbstractReceiveListener {
    private static final Logger logger = LoggerFactory.getLogger(WebSocketAuthenticationReceiveListener.class);
    public final AuthorizationFilter authorizationFilter;
    public final WebSocketAuthenticatedListener webSocketAuthenticatedListener;
    public final WebSocketHelper webSocketHelper;
    private final ObjectMapper mapper;

    public WebSocketAuthenticationReceiveListener(
            AuthorizationFilter authorizationFilter,
            WebSocketAuthenticatedListener webSocketAuthenticatedListener,
            WebSocketHelper webSocketHelper
    ) {
        // Unknown properties are ignored so the same message text can be read into both the
        // general WebSocketRequestEvent and the more specific authentication event, each taking
        // only the fields it declares.
        mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.authorizationFilter = authorizationFilter;
        this.webSocketAuthenticatedListener = webSocketAuthenticatedListener;
        this.webSocketHelper = webSocketHelper;
    }

    @Override
    protected void onFullTextMessage(WebSocketChannel channel, BufferedTextMessage message) {
        String data = message.getData();
        WebSocketRequestEvent webSocketRequestEvent = null;
        try {
            // This first read exists only to learn eventType; if the text does not parse, the
            // IOException skips the inner blocks and reaches the outer catch.
            webSocketRequestEvent = mapper.readValue(data, WebSocketRequestEvent.class);
            if("AUTHENTICATION".equalsIgnoreCase(webSocketRequestEvent.eventType)) {
                WebSocketAuthenticationRequestEvent authenticationRequestEvent = null;
                try {
                    authenticationRequestEvent = mapper.readValue(data, WebSocketAuthenticationRequestEvent.class);

                    // An exception from reading the authentication event, from getFusionPrinciple
                    // or from the listener skips the success reply and drops into the failure
                    // branch below.
                    FusionPrincipal fusionPrincipal = authorizationFilter.getFusionPrinciple(authenticationRequestEvent.token);
                    // The listener gets the principal before the success event is sent, so it is
                    // already notified even if the reply later cannot be written.
                    webSocketAuthenticatedListener.onAuthenticated(fusionPrincipal);

                    try {
                        String responseText = mapper.writeValueAsString(new WebSocketAuthenticationSucceededResponseEvent());
                        // No callback is passed, so nothing runs after the success frame goes out
                        // and the channel stays open.
                        webSocketHelper.sendText(
                                responseText,
                                channel,
                                null
                        );
                    } catch(IOException e){
                        logger.error("unable to write event: AUTHENTICATION_SUCCEEDED", e);
                    }

                } catch(Exception ex){
                    logger.warn("Unable to authenticate WebSocket, closing.", ex);

                    try {
                        String responseText = mapper.writeValueAsString(new WebSocketAuthenticationFailedResponseEvent());
                        webSocketHelper.sendText(
                                responseText,
                                channel,
                                new WebSocketCallback() {
                                    @Override
                                    public void complete(WebSocketChannel channel, Object context) {
                                        close(channel);
                                    }

                                    @Override
                                    public void onError(WebSocketChannel channel, Object context, Throwable throwable) {
                                        close(channel);
                                        logger.warn("WebSocketCallback.onError()", throwable);
                                    }

                                    public void close(WebSocketChannel channel) {
                                        try {
                                            // The isOpen check skips a channel that was already
                                            // closed before the callback ran.
                                            if (channel.isOpen()) {
                                                channel.close();
                                            }
                                        } catch (IOException ex) {
                                            logger.warn("exception when closing webSocket: " + ex.getMessage(), ex);
                                        }
                                    }
                                }
                        );
                    } catch(IOException ze){
                        // If the failure event cannot be serialized or handed to sendText, the
                        // callback is never registered, so no close is requested and only this log
                        // entry records it.
                        logger.warn("unable to write event: AUTHENTICATION_FAILED", ze);
                    }
                }
            }
        } catch(IOException ex) {
            // Only a failure of the first parse lands here; the channel is left open and its next
            // message is handled afresh.
            logger.warn("Invalid WebSocketEvent: " + message, ex);
        }
    }
}
