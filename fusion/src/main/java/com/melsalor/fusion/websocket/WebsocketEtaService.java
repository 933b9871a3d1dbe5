/*
 * Opens outgoing websocket connections to each Orchid's backchannel endpoint, authenticated with a
 * bearer token, and keeps at most one channel per Orchid id in a concurrent map. Each connected
 * channel is registered with the keep-alive service and gets a listener that parses incoming text
 * messages on worker threads. The listener passes each message to WebsocketMessageProcessor and
 * sends any reply back on the same Orchid. Outgoing messages are serialized to JSON and sent
 * asynchronously, with a future completed from the send callback. Send errors, close frames,
 * binary frames and channel errors drop the map entry. init must have run before createConnection,
 * because connections use the worker and SSL context it creates.
 */
package com.melsalor.fusion.websocket;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.sockets.WebSocketKeepAliveService;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.TokenProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.fusion.websocket.message.EventNotificationAckMessage;
import com.melsalor.fusion.websocket.message.WebsocketMessageBase;

import io.undertow.server.DefaultByteBufferPool;
import io.undertow.websockets.client.WebSocketClient;
import io.undertow.websockets.client.WebSocketClientNegotiation;
import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.BufferedBinaryMessage;
import io.undertow.websockets.core.BufferedTextMessage;
import io.undertow.websockets.core.CloseMessage;
import io.undertow.websockets.core.WebSocketCallback;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xnio.IoUtils;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.Xnio;
import org.xnio.XnioWorker;
import org.xnio.ssl.JsseXnioSsl;
import org.xnio.ssl.XnioSsl;

@Component
public class WebsocketEtaService {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebsocketEtaService.class);
    /**
     * Appended to the Orchid's host and port; the path of the Orchid's own URI is dropped.
     */
    private static final String BACKCHANNEL_WEBSOCKET_PATH = "/service/trusted/issuer/backchannel";
    private final WebSocketKeepAliveService webSocketKeepAliveService;
    private final WebsocketMessageProcessor websocketMessageProcessor;
    private final TokenProvider tokenProvider;
    /**
     * Created in init and null until then.
     */
    private XnioWorker xnioWorker;
    private XnioSsl xnioSsl;
    /**
     * One pool of direct 8192-byte buffers shared by every client connection.
     */
    private final DefaultByteBufferPool defaultByteBufferPool;
    final RecorderDirectivesRepository recorderDirectivesRepository;
    private final PropertiesProvider propertiesProvider;
    /**
     * Keyed by Orchid id; a later connection for the same id replaces the stored channel.
     */
    private final ConcurrentMap <UUID, WebSocketChannel> activeChannelsMap = new ConcurrentHashMap<>();

    @Autowired
    WebsocketEtaService(final WebSocketKeepAliveService webSocketKeepAliveService,
                        final TokenProvider tokenProvider,
                        final RecorderDirectivesRepository recorderDirectivesRepository,
                        final WebsocketMessageProcessor websocketMessageProcessor,
                        PropertiesProvider propertiesProvider
    ){
        this.webSocketKeepAliveService = webSocketKeepAliveService;
        this.tokenProvider = tokenProvider;
        this.propertiesProvider = propertiesProvider;
        defaultByteBufferPool = new DefaultByteBufferPool(true, 8192);
        this.recorderDirectivesRepository=recorderDirectivesRepository;
        this.websocketMessageProcessor = websocketMessageProcessor;
    }

    @PostConstruct
    public void init(){
        LOGGER.trace("Initializing WebSocketEtaService");
        Xnio xnioInstance = Xnio.getInstance();
        try {
            OptionMap.Builder builder = OptionMap.builder();
            builder.set(Options.WORKER_NAME, "XNIO-ETA-WS");
            // IO threads handle socket events; task threads run the message processing that the
            // listener submits through getWorker().execute.
            builder.set(Options.WORKER_IO_THREADS, propertiesProvider.getEtaIoThreads());
            builder.set(Options.WORKER_TASK_CORE_THREADS, propertiesProvider.getEtaCoreWorkerThreads());
            builder.set(Options.WORKER_TASK_MAX_THREADS, propertiesProvider.getEtaMaxWorkerThreads());
            xnioWorker = xnioInstance.createWorker(builder.getMap());
        } catch (IOException e) {
            // Wrapping the error makes bean creation fail, so the service is never used without a
            // worker.
            throw new IllegalStateException("Failed to create XNIO worker", e);
        }

        try {
            // JSSE-based TLS with default options, applied only to wss connections.
            xnioSsl = new JsseXnioSsl(xnioInstance, OptionMap.EMPTY);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to create SSL XNIO context", e);
        }

        LOGGER.debug("ETA Message timeout set to {} ms", propertiesProvider.getEtaMessageTimeout());
        // Started after the worker exists, since it works on channels that run on that worker.
        webSocketKeepAliveService.start();
    }

    @PreDestroy
    public void destroy(){
        // Keep-alive stops first, then the worker shuts down; the null check covers an init that
        // never created one.
        webSocketKeepAliveService.stop();
        if (xnioWorker != null) {
            xnioWorker.shutdown();
        }
    }

    private WebSocketClient.ConnectionBuilder buildConnection(Orchid orchid){
        URI orchidUri = URI.create(orchid.getUri());
        String wsProtocol = orchidUri.getScheme().equalsIgnoreCase("https")?"wss":"ws";
        String port = orchidUri.getPort()==-1?"":":"+orchidUri.getPort();
        URI uri = URI.create(wsProtocol+"://"+orchidUri.getHost()+port+ BACKCHANNEL_WEBSOCKET_PATH);

        // A fresh admin token is created for each connection attempt and sent only in the
        // handshake request.
        Map<String, List<String>> headersToAdd = Map.of("Authorization", Collections.singletonList("Bearer " + tokenProvider.createAdminOrchidJwt(orchid).get()));
        WebSocketClient.ConnectionBuilder clientBuilder;
        clientBuilder = WebSocketClient.connectionBuilder(xnioWorker, defaultByteBufferPool, uri);
        if(wsProtocol.equals("wss")) {clientBuilder.setSsl(xnioSsl);}

            // No subprotocols or extensions are offered; the negotiation object is used only to
            // add the Authorization header before the handshake request goes out.
            clientBuilder.setClientNegotiation( new WebSocketClientNegotiation(null, null) {

                @Override
                public void beforeRequest(Map<String, List<String>> currentHeaders) {
                    currentHeaders.putAll(headersToAdd);
                }
            });
        return clientBuilder;
    }

    public boolean createConnection(Orchid orchid){
            try {
                WebSocketClient.ConnectionBuilder connectionBuilder = buildConnection(orchid);
                // Blocks until the handshake completes; a failed handshake surfaces as IOException
                // and yields false. Other exceptions, such as one from token creation, propagate
                // to the caller.
                WebSocketChannel channel  = connectionBuilder.connect().get();
                onConnected(orchid.getId(), channel);
                return true;
            } catch (IOException e) {
                LOGGER.error("Failed to get Websocket Connection", e);
            }
            return false;
    }

    public void closeChannel(UUID orchidId){
        WebSocketChannel channel = activeChannelsMap.get(orchidId);
        if (channel == null) {return;} // nothing to do here

        try {
            // The map entry is removed only after close succeeds; if close throws, the error is
            // logged and the entry stays.
            channel.close();
            removeChannelForOrchid(orchidId);
        } catch (IOException e) {
            LOGGER.error("Failed to close Websocket channel for orchidId: {}", orchidId, e);
        }
    }

    protected void processMessage(UUID orchidId, String messageStr){
        try {
            // Parsing failures, including JsonMappingException, land in the catch below.
            WebsocketMessageBase message = MapperUtil.readValue(messageStr, WebsocketMessageBase.class);
            LOGGER.debug("Message received ({})", message);
            // Replies are sent asynchronously once processing completes; a null result means no
            // reply is sent, and a failure is only logged, with the stack trace at debug level.
            websocketMessageProcessor.processMessage(orchidId, message).whenComplete((websocketMessageBase, throwable) -> {
                if(throwable != null){
                    LOGGER.error("Failed to process message ({})", message);
                    LOGGER.debug("Stack trace: ", throwable);
                }else{
                    if(websocketMessageBase != null){
                        sendMessage(orchidId, websocketMessageBase);
                    }
                }
            });

        } catch (JsonProcessingException e) {
            // Fallback for text that did not map to a message type: an event notification is still
            // acknowledged, and any other type is only logged.
            if("event-notification".equals(messageType(messageStr))){
                LOGGER.info("Failed to parse event notification message received from Orchid {} ({})", orchidId, messageStr);
                sendMessage(orchidId, new EventNotificationAckMessage());
            }else {
                LOGGER.error("Failed to parse message ({}) from Orchid ({})", messageStr, orchidId);
                LOGGER.debug("Exception: ", e);
            }
        }
    }

    protected AbstractReceiveListener buildListener (UUID orchidId){
        return new AbstractReceiveListener() {
            @Override
            protected void onFullTextMessage(WebSocketChannel channel, BufferedTextMessage message) {
                // The text is taken out of the frame before the handoff, so the task does not
                // depend on the frame object.
                String msg = message.getData();
                // Runs processing on the worker's task pool, keeping it off the IO thread that
                // delivered the frame.
                channel.getWorker().execute(() -> processMessage(orchidId, msg) );
            }

            @Override
            protected void onFullBinaryMessage(WebSocketChannel channel, BufferedBinaryMessage message) {
                // The pooled buffer is released before the channel is closed; binary frames are
                // never processed.
                message.getData().free();
                LOGGER.error("Received Binary Data. Unsupported request.");
                channelCleanup(channel);
            }

            @Override
            protected void onCloseMessage(CloseMessage cm, WebSocketChannel channel) {
                LOGGER.debug("Received close message");
                channelCleanup(channel);
            }

            @Override
            protected void onError(WebSocketChannel channel, Throwable error) {
                LOGGER.error("Error on websocket. Closing.", error);
                channelCleanup(channel);
            }

            // Sends a close frame only while the channel is open, then drops the map entry and
            // closes the channel, ignoring errors on that last close.
            private void channelCleanup(WebSocketChannel channel){
                try {
                    if (channel.isOpen()) {
                        LOGGER.debug("Closing websocket channel for Orchid ({}).", orchidId);
                        channel.sendClose();
                    }
                } catch (IOException e) {
                    LOGGER.error("Failed to close channel.", e);
                }
                removeChannelForOrchid(orchidId);
                IoUtils.safeClose(channel);
            }
        };
    }

    private void onConnected(UUID orchidId, WebSocketChannel webSocketChannel) {
        // The listener is attached before receives resume, so the first incoming frame already has
        // a handler.
        LOGGER.debug("Connection open for Orchid ({})", orchidId);
        // add to keep alive service
        webSocketKeepAliveService.add(webSocketChannel);
        // build listener with orchidId as context
        AbstractReceiveListener listener = buildListener(orchidId);
        //attach the listener to websocket channel
        webSocketChannel.getReceiveSetter().set(listener);
        //start listening
        webSocketChannel.resumeReceives();
        // put channel in the activeChannelsMap
        activeChannelsMap.put(orchidId, webSocketChannel);
    }

    // return list of all active connections
    public List<WebSocketChannel> getActiveChannels(){
        // A snapshot copy; later connects and removals do not change the returned list.
        return new ArrayList<>(activeChannelsMap.values());
    }

    public List<UUID> getActiveOrchids(){
        return new ArrayList<>(activeChannelsMap.keySet());
    }

    // Remove a channel for specific Orchid. Ignore if not exists
    public void removeChannelForOrchid(UUID orchidId){
        // Removes by id only; the channel itself is not closed here.
        activeChannelsMap.remove(orchidId);
    }

    public WebSocketChannel getChannelForOrchid(UUID orchidId){
        return activeChannelsMap.get(orchidId);
    }

    public boolean connectionExists(UUID orchidId){
        return activeChannelsMap.containsKey(orchidId);
    }

    public CompletableFuture<Void> sendMessage(UUID orchidId, WebsocketMessageBase message){
        LOGGER.debug("Sending Orchid ({}) a message: {}", orchidId, message);
        // Null when no connection exists; send turns that into a failed future.
        WebSocketChannel webSocketChannel = getChannelForOrchid(orchidId);
        try {
            String messageString = MapperUtil.writeValueAsString(message);
            return send(messageString, webSocketChannel, orchidId);
        } catch (JsonProcessingException e) {
            String errorMessage = String.format("Failed to convert message to string. Message (%s)", message);
            LOGGER.error(errorMessage, e);
            // Serialization failures never throw to the caller; they come back as a failed future.
            return CompletableFuture.failedFuture(new Throwable(errorMessage, e));
        }
    }

    /**
     * Sends all active Orchids a message
     * @param message Message to be sent
     * @return map of CompletableFuture for each orchid
     */
    public Map<UUID, CompletableFuture<Void>> sendMessageToAllActive(WebsocketMessageBase message){
        LOGGER.debug("Sending All active Orchids a message: {}", message);

        try {
            // Serialized once, and the same text is sent to every channel.
            String messageString = MapperUtil.writeValueAsString(message);
            // One future for each channel seen while iterating the concurrent map; channels added
            // or removed during iteration may or may not be included.
            return activeChannelsMap.entrySet().stream()
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            channelEntry ->{
                                WebSocketChannel webSocketChannel = channelEntry.getValue();
                                UUID orchidId = channelEntry.getKey();
                                return send(messageString, webSocketChannel, orchidId);
                            }
                    ));
        } catch (JsonProcessingException e) {
            String errorMessage = String.format("Failed to convert message to string. Message (%s)", message);
            LOGGER.error(errorMessage, e);
            // Every active Orchid gets a failed future carrying the same serialization error.
            return activeChannelsMap.keySet().stream()
                    .collect(Collectors.toMap(
                            uuid -> uuid,
                            uuid -> CompletableFuture.failedFuture(new Throwable(errorMessage, e))
                    ));
        }
    }

    private CompletableFuture<Void> send(String messageString, WebSocketChannel webSocketChannel, UUID orchidId){
        // A missing or already closed channel fails at once without attempting a send.
        if(webSocketChannel != null && webSocketChannel.isOpen()){
            CompletableFuture<Void> sendResult = new CompletableFuture<>();
            WebSockets.sendText(messageString, webSocketChannel, new WebSocketCallback<>() {
                @Override
                public void complete(WebSocketChannel webSocketChannel, Void unused) {
                    // Undertow calls complete after the frame has been written.
                    sendResult.complete(null);
                }

                @Override
                public void onError(WebSocketChannel webSocketChannel, Void unused, Throwable throwable) {
                    LOGGER.error("Sending message to Orchid ({}) failed", orchidId, throwable);
                    // complete with error
                    sendResult.completeExceptionally(throwable);
                    // close connection
                    removeChannelForOrchid(orchidId);
                    // After a failed send the channel is closed and forgotten, so later sends to
                    // this Orchid fail fast until it reconnects.
                    IoUtils.safeClose(webSocketChannel);
                }
            }, propertiesProvider.getEtaMessageTimeout());
            return sendResult;
        }else{
            String errorMessage = "Unable to send message. No open connection to Orchid (" + orchidId + ").";
            LOGGER.error(errorMessage);
            // drop any stale reference to a missing or closed channel
            removeChannelForOrchid(orchidId);
            return CompletableFuture.failedFuture(new Throwable(errorMessage));
        }
    }

    /**
     * Example: {"type":"event-notification"} gives "event-notification", while {"type":5}, JSON
     * with no type field, or text that is not JSON gives null.
     */
    private String messageType(String messageStr) {
        try {
            JsonNode type = MapperUtil.reader().readTree(messageStr).path("type");
            return type.isTextual() ? type.asText() : null;
        } catch (JsonProcessingException e) {
            return null;
        }
    }
}
