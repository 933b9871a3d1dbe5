// Stands in for an Orchid recording server (a device-like host that can't be had here): the recorder's
// state, loaded from the data file and changed by the program's calls (registration, sessions, tags,
// server name, licence session, recorder directives, stream states, events).
package standin.orchid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class RecorderState {
    static final ObjectMapper JSON = new ObjectMapper();

    /** A trusted issuer: the application id and the HMAC key it signs its tokens with. */
    record Issuer(String id, byte[] key, String description, String uri) {}

    record Session(String id, long expiresAtMillis, JsonNode request) {}

    final ObjectNode data;
    final String baseUrl;
    Issuer issuer;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, String> streamStates = new LinkedHashMap<>();
    final Map<Integer, Long> stoppedAt = new HashMap<>();
    final List<ObjectNode> serverEvents = new ArrayList<>();
    final List<ObjectNode> cameraStreamEvents = new ArrayList<>();
    /** Recorder directives status as last applied from the backchannel; null until some arrive. */
    ObjectNode recorderDirectivesStatus;
    /** Event-notification id to ack state ("pending", "ack", "nack", "ack-error"). */
    final Map<Integer, String> notifications = new LinkedHashMap<>();
    int nextNotificationId = 1;

    RecorderState(final File dataFile, final int port) throws IOException {
        data = (ObjectNode) JSON.readTree(dataFile);
        baseUrl = "http://127.0.0.1:" + port;
        for (JsonNode camera : data.withArray("cameras")) {
            for (JsonNode stream : camera.withArray("streams")) {
                streamStates.put(stream.get("id").asInt(), "running");
            }
        }
        final ObjectNode start = JSON.createObjectNode();
        start.put("event", "IPC_SERVER_START");
        start.put("start", System.currentTimeMillis());
        start.put("message", "Server started");
        start.put("intended", false);
        serverEvents.add(start);
    }

    String uuid() {
        return data.get("uuid").asText();
    }

    ObjectNode camera(final int id) {
        for (JsonNode camera : data.withArray("cameras")) {
            if (camera.get("id").asInt() == id) {
                return (ObjectNode) camera;
            }
        }
        return null;
    }

    ObjectNode stream(final int id) {
        for (JsonNode camera : data.withArray("cameras")) {
            for (JsonNode stream : camera.withArray("streams")) {
                if (stream.get("id").asInt() == id) {
                    return (ObjectNode) stream;
                }
            }
        }
        return null;
    }

    /** The last time the stream wrote an archive: now while it runs, the time it stopped otherwise. */
    long lastArchiveWritten(final int streamId) {
        return stoppedAt.getOrDefault(streamId, System.currentTimeMillis());
    }

    void setStreamState(final int streamId, final String state) {
        if ("running".equals(state)) {
            stoppedAt.remove(streamId);
        } else if (!stoppedAt.containsKey(streamId)) {
            stoppedAt.put(streamId, System.currentTimeMillis());
        }
        streamStates.put(streamId, state);
    }

    ObjectNode streamStatus(final int streamId) {
        final ObjectNode status = JSON.createObjectNode();
        status.put("id", streamId);
        status.put("href", baseUrl + "/service/streams/" + streamId + "/status");
        status.put("streamState", streamStates.get(streamId));
        status.put("retryCount", "running".equals(streamStates.get(streamId)) ? 0 : 1);
        status.put("lastArchiveWritten", lastArchiveWritten(streamId));
        return status;
    }

    ObjectNode streamJson(final JsonNode camera, final JsonNode stream) {
        final ObjectNode out = ((ObjectNode) stream).deepCopy();
        final int id = stream.get("id").asInt();
        out.put("href", baseUrl + "/service/streams/" + id);
        final ObjectNode cameraRef = out.putObject("camera");
        cameraRef.put("id", camera.get("id").asInt());
        cameraRef.put("href", baseUrl + "/service/cameras/" + camera.get("id").asInt());
        if (!out.has("recordWhenSecondary")) {
            out.put("recordWhenSecondary", false);
        }
        return out;
    }

    /** A camera as GET /service/cameras lists it; its first stream is the primary and default-view stream. */
    ObjectNode cameraJson(final JsonNode camera) {
        final ObjectNode out = ((ObjectNode) camera).deepCopy();
        final int id = camera.get("id").asInt();
        out.put("href", baseUrl + "/service/cameras/" + id);
        final ArrayNode streams = out.putArray("streams");
        for (JsonNode stream : camera.withArray("streams")) {
            streams.add(streamJson(camera, stream));
        }
        final ArrayNode secondary = out.putArray("secondaryStreams");
        if (streams.size() > 0) {
            final int primaryId = streams.get(0).get("id").asInt();
            final ObjectNode primary = out.putObject("primaryStream");
            primary.put("id", primaryId);
            primary.put("href", baseUrl + "/service/streams/" + primaryId);
            final ObjectNode status = primary.putObject("status");
            status.put("id", primaryId);
            status.put("href", baseUrl + "/service/streams/" + primaryId + "/status");
            status.put("streamState", streamStates.get(primaryId));
            out.put("defaultViewStreamId", primaryId);
            for (int i = 1; i < streams.size(); i++) {
                final ObjectNode item = secondary.addObject();
                item.put("id", streams.get(i).get("id").asInt());
                item.put("recording", true);
            }
        }
        return out;
    }

    ObjectNode camerasJson() {
        final ObjectNode out = JSON.createObjectNode();
        out.put("href", baseUrl + "/service/cameras");
        final ArrayNode cameras = out.putArray("cameras");
        int online = 0;
        int available = 0;
        for (JsonNode camera : data.withArray("cameras")) {
            final ObjectNode item = cameraJson(camera);
            cameras.add(item);
            if (item.path("active").asBoolean(true)) {
                available++;
                if ("running".equals(item.path("primaryStream").path("status").path("streamState").asText())) {
                    online++;
                }
            }
        }
        out.put("online", online);
        out.put("available", available);
        return out;
    }

    ObjectNode serverJson() {
        final ObjectNode out = JSON.createObjectNode();
        out.put("id", 1);
        out.put("href", baseUrl + "/service/servers/1");
        out.put("uuid", uuid());
        out.put("name", data.get("name").asText());
        out.set("tags", data.withArray("serverTags").deepCopy());
        return out;
    }

    ObjectNode discoverableJson() {
        final ObjectNode out = JSON.createObjectNode();
        out.put("id", 1);
        out.put("uuid", uuid());
        out.put("name", data.get("name").asText());
        out.put("mid", data.get("mid").asText());
        out.put("baseUrl", baseUrl);
        out.put("rtspProtocol", data.get("rtspProtocol").asText());
        out.put("rtspPort", data.get("rtspPort").asInt());
        out.put("maxExportHours", data.get("maxExportHours").asInt());
        out.set("licenseSession", data.get("licenseSession").deepCopy());
        out.set("tags", data.withArray("serverTags").deepCopy());
        if (recorderDirectivesStatus != null) {
            out.set("recorderDirectivesStatus", recorderDirectivesStatus.deepCopy());
        }
        return out;
    }

    ObjectNode timeExtendedJson() {
        final ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        final ObjectNode out = JSON.createObjectNode();
        out.put("time", String.valueOf(now.toInstant().toEpochMilli()));
        out.put("tz", now.getZone().getDisplayName(TextStyle.SHORT, Locale.ROOT));
        out.put("tzIANA", now.getZone().getId());
        out.put("tzOffset", now.getOffset().getTotalSeconds() / 60);
        return out;
    }

    static ObjectNode tag(final String key, final String value) {
        final ObjectNode tag = JSON.createObjectNode();
        tag.put("key", key);
        tag.put("value", value);
        tag.put("type", "manual");
        return tag;
    }

    /** Applies tagsToAdd, tagsToDelete (matched by key and value) and tagKeysToDelete to one tag list. */
    static void changeTags(final ArrayNode tags, final JsonNode change) {
        for (JsonNode remove : change.path("tagsToDelete")) {
            for (int i = tags.size() - 1; i >= 0; i--) {
                if (tags.get(i).path("key").asText().equals(remove.path("key").asText())
                        && tags.get(i).path("value").asText().equals(remove.path("value").asText())) {
                    tags.remove(i);
                }
            }
        }
        for (JsonNode key : change.path("tagKeysToDelete")) {
            for (int i = tags.size() - 1; i >= 0; i--) {
                if (tags.get(i).path("key").asText().equals(key.asText())) {
                    tags.remove(i);
                }
            }
        }
        for (JsonNode add : change.path("tagsToAdd")) {
            boolean present = false;
            for (JsonNode existing : tags) {
                present |= existing.path("key").asText().equals(add.path("key").asText())
                        && existing.path("value").asText().equals(add.path("value").asText());
            }
            if (!present) {
                tags.add(tag(add.path("key").asText(), add.path("value").asText()));
            }
        }
    }

    Session newSession(final JsonNode request) {
        final long expiresIn = request.path("expiresIn").asLong(3600);
        final Session session = new Session(UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + expiresIn * 1000, request);
        sessions.put(session.id(), session);
        return session;
    }

    boolean sessionValid(final String id) {
        final Session session = sessions.get(id);
        if (session == null) {
            return false;
        }
        if (session.expiresAtMillis() < System.currentTimeMillis()) {
            sessions.remove(id);
            return false;
        }
        return true;
    }
}
