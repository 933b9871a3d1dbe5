// Stands in for an Orchid recording server (a device-like host that can't be had here): the trusted
// issuer's backchannel websocket at /service/trusted/issuer/backchannel. The program connects to it with
// its issuer JWT, sends "recorder-directives" (answered with "recorder-directives-result") and acks the
// "event-notification" messages this side sends with "event-notification-ack"/"-nack"/"-ack-error"; the
// "event-notification-digest" messages (counts of dropped notifications) it takes without a reply.
package standin.orchid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.undertow.Handlers;
import io.undertow.server.HttpHandler;
import io.undertow.websockets.core.AbstractReceiveListener;
import io.undertow.websockets.core.BufferedTextMessage;
import io.undertow.websockets.core.WebSocketChannel;
import io.undertow.websockets.core.WebSockets;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class Backchannel {
    private static final List<String> DIRECTIVE_NAMES = List.of("cameraRules", "serverRules", "triggerConfig", "scheduleConfig");

    private final RecorderState state;
    private final Set<WebSocketChannel> channels = new CopyOnWriteArraySet<>();

    Backchannel(final RecorderState state) {
        this.state = state;
    }

    HttpHandler handler() {
        final HttpHandler upgrade = Handlers.websocket((exchange, channel) -> {
            channels.add(channel);
            channel.addCloseTask(closed -> channels.remove(closed));
            channel.getReceiveSetter().set(new AbstractReceiveListener() {
                @Override
                protected void onFullTextMessage(final WebSocketChannel ch, final BufferedTextMessage message) {
                    receive(ch, message.getData());
                }
            });
            channel.resumeReceives();
        });
        return exchange -> {
            boolean allowed;
            synchronized (state) {
                allowed = Auth.issuer(state, exchange);
            }
            if (!allowed) {
                OrchidStandIn.error(exchange, 401, "not authorized");
                return;
            }
            upgrade.handleRequest(exchange);
        };
    }

    int connections() {
        return channels.size();
    }

    private void receive(final WebSocketChannel channel, final String text) {
        final JsonNode message;
        try {
            message = RecorderState.JSON.readTree(text);
        } catch (Exception e) {
            return;
        }
        final String type = message.path("type").asText();
        synchronized (state) {
            switch (type) {
                case "recorder-directives" -> WebSockets.sendText(applyDirectives(message.path("payload")).toString(), channel, null);
                case "event-notification-ack" -> state.notifications.put(message.path("payload").asInt(), "ack");
                case "event-notification-nack" -> state.notifications.put(message.path("payload").asInt(), "nack");
                case "event-notification-ack-error" -> state.notifications.replaceAll((id, s) -> "pending".equals(s) ? "ack-error" : s);
                default -> { }
            }
        }
    }

    /** Takes the directives on when their schema is one this recorder knows; reports the outcome per section. */
    private ObjectNode applyDirectives(final JsonNode directives) {
        final boolean known = directives.path("schemaVersion").asInt() <= state.data.path("directivesSchemaVersion").asInt();
        final String status = known ? "success" : "schema-outdated";
        final ObjectNode result = RecorderState.JSON.createObjectNode();
        result.put("type", "recorder-directives-result");
        final ObjectNode payload = result.putObject("payload");
        if (directives.hasNonNull("revision")) {
            payload.put("revision", directives.get("revision").asInt());
        }
        payload.put("applied", known);
        payload.put("status", status);
        final ArrayNode results = payload.putArray("results");
        final ObjectNode recorderStatus = RecorderState.JSON.createObjectNode();
        final ArrayNode statuses = recorderStatus.putArray("directiveStatuses");
        for (String name : DIRECTIVE_NAMES) {
            if (!directives.path("directives").hasNonNull(name)) {
                continue;
            }
            final ObjectNode item = results.addObject();
            item.put("name", name);
            item.put("revision", directives.path("revision").asInt());
            item.put("applied", known);
            final ArrayNode errors = item.putArray("errors");
            if (!known) {
                errors.add("schema version " + directives.path("schemaVersion").asInt() + " is not supported");
            }
            statuses.add(item.deepCopy().without("revision"));
        }
        if (!known) {
            payload.put("processingError", "schema version " + directives.path("schemaVersion").asInt() + " is not supported");
        } else {
            if (directives.hasNonNull("revision")) {
                recorderStatus.put("revision", directives.get("revision").asInt());
            }
            recorderStatus.put("status", status);
            state.recorderDirectivesStatus = recorderStatus;
        }
        return result;
    }

    /** Sends an event notification to every connected issuer; the caller holds the state lock. */
    ObjectNode sendEventNotification(final JsonNode request) {
        final long now = System.currentTimeMillis();
        final int id = state.nextNotificationId++;
        final ObjectNode message = RecorderState.JSON.createObjectNode();
        message.put("type", "event-notification");
        final ObjectNode payload = message.putObject("payload");
        payload.put("id", id);
        payload.put("triggerId", request.path("triggerId").asLong(1));
        payload.put("serverUuid", state.uuid());
        payload.put("sourceType", request.path("sourceType").asText("event"));
        if (request.has("cameraId")) {
            payload.putObject("detectionInfo").put("cameraId", request.get("cameraId").asInt());
        }
        if (request.has("subscriptionId")) {
            final ObjectNode subscription = payload.putObject("subscriptionInfo");
            subscription.put("subscriptionId", request.get("subscriptionId").asInt());
            subscription.set("associatedCameraIds", request.path("associatedCameraIds").isArray()
                    ? request.get("associatedCameraIds").deepCopy() : RecorderState.JSON.createArrayNode());
        }
        payload.put("eventTime", now);
        payload.put("creationTime", request.path("creationTime").asLong(now));
        if (request.has("state")) {
            payload.put("state", request.get("state").asBoolean());
        }
        if (request.has("scheduleIds")) {
            payload.set("scheduleIds", request.get("scheduleIds").deepCopy());
        }
        state.notifications.put(id, "pending");
        for (WebSocketChannel channel : channels) {
            WebSockets.sendText(message.toString(), channel, null);
        }
        final ObjectNode answer = RecorderState.JSON.createObjectNode();
        answer.put("id", id);
        answer.put("sentTo", channels.size());
        answer.set("message", message);
        return answer;
    }

    /** Sends a digest of dropped notification counts to every connected issuer; the caller holds the state lock. */
    ObjectNode sendDigest(final JsonNode request) {
        final long now = System.currentTimeMillis();
        final ObjectNode message = RecorderState.JSON.createObjectNode();
        message.put("type", "event-notification-digest");
        final ObjectNode payload = message.putObject("payload");
        payload.put("serverUuid", state.uuid());
        final ObjectNode stats = payload.putObject("droppedNotificationStats");
        stats.putObject("timeWindow").put("startMs", request.path("startMs").asLong(now - 60_000)).put("stopMs", request.path("stopMs").asLong(now));
        stats.set("triggers", request.path("triggers").isArray() ? request.get("triggers").deepCopy() : RecorderState.JSON.createArrayNode());
        for (WebSocketChannel channel : channels) {
            WebSockets.sendText(message.toString(), channel, null);
        }
        final ObjectNode answer = RecorderState.JSON.createObjectNode();
        answer.put("sentTo", channels.size());
        answer.set("message", message);
        return answer;
    }
}
