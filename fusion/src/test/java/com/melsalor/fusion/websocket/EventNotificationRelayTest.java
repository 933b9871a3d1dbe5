/*
 * Checks that events and digests sent over a registered Orchid's backchannel reach the RabbitMQ
 * queues named in the test's fusion.properties. Each test loads those settings, waits until the
 * Orchid reports a backchannel connection, and makes sure the queue exists. It then has the Orchid
 * send a message tagged with a random trigger id through callStandIn. It drains the queue with
 * auto-acked basicGet until it finds the message with that trigger id, skipping others left on the
 * shared queue, and checks its type and payload.
 */
package com.melsalor.fusion.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

/** An event notification an Orchid sends over the backchannel is put on the RabbitMQ queue and acked. */
class EventNotificationRelayTest {


    /** Declares the queue as the ETA executor does when it is not there yet; the program only publishes to it. */
    private static void declare(final Connection connection, final String queue) throws IOException {
        // A passive declare of a missing queue fails with IOException and closes this channel, so
        // the real declare below opens a fresh one.
        try (Channel probe = connection.createChannel()) {
            probe.queueDeclarePassive(queue);
        } catch (IOException | java.util.concurrent.TimeoutException missing) {
            try (Channel channel = connection.createChannel()) {
                // Durable, not exclusive, not auto-deleted, no extra arguments.
                channel.queueDeclare(queue, true, false, false, null);
            } catch (java.util.concurrent.TimeoutException e) {
                // Channel close can throw TimeoutException; it is wrapped so callers handle only
                // IOException.
                throw new IOException(e);
            }
        }
    }

    private static Properties settings() throws IOException {
        final Properties settings = new Properties();
        // Reads the same fusion.properties from FusionTestServer.dir() that holds the broker and
        // queue settings.
        try (var reader = Files.newBufferedReader(FusionTestServer.dir().resolve("fusion.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    /** Connects to the broker of the test settings once the program holds the stand-in's backchannel. */
    private static Connection connect(final Properties settings, final String uri) throws Exception {
        final ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(settings.getProperty("eta.rabbitmq.host"));
        factory.setPort(Integer.parseInt(settings.getProperty("eta.rabbitmq.port")));
        factory.setUsername(settings.getProperty("eta.rabbitmq.username"));
        factory.setPassword(settings.getProperty("eta.rabbitmq.password"));
        // Polls up to 50 times at 200 ms, about 10 s, until the status shows a nonzero
        // backchannelConnections, then connects either way.
        for (int i = 0; i < 50 && FusionTestServer.callStandIn("GET", uri + "/stand-in/status", null).get("backchannelConnections").asInt() == 0; i++) {
            Thread.sleep(200);
        }
        return factory.newConnection();
    }

    @Test
    void anEventNotificationReachesTheQueueAndIsAcked() throws Exception {
        final Properties settings = settings();
        final String queue = settings.getProperty("eta.rabbitmq.notification-events.queue");
        final String orchidId = FusionTestServer.registeredOrchid();
        final String uri = FusionTestServer.registeredOrchidUri();
        try (Connection connection = connect(settings, uri); Channel channel = connection.createChannel()) {
            declare(connection, queue);
            // The id falls in 1,000,000 to 1,999,999, so this run's message can be told apart from
            // others on the queue.
            final long triggerId = 1_000_000L + ThreadLocalRandom.current().nextInt(1_000_000);
            // The returned id names the event whose delivery state is polled below.
            final int id = FusionTestServer.callStandIn("POST", uri + "/stand-in/events", "{\"triggerId\":" + triggerId + ",\"sourceType\":\"motion-detection\",\"cameraId\":1}")
                .get("id").asInt();

            String state = "pending";
            // Rechecks every 200 ms for up to 50 tries while the state stays pending; the event
            // must end as ack.
            for (int i = 0; i < 50 && "pending".equals(state); i++) {
                Thread.sleep(200);
                state = FusionTestServer.callStandIn("GET", uri + "/stand-in/events/" + id, null).get("state").asText();
            }
            assertEquals("ack", state);

            JsonNode relayed = null;
            // With autoAck true each read message is removed from the queue. The loop stops at a
            // match or when basicGet returns null, and it does not wait for late messages.
            for (GetResponse message; relayed == null && (message = channel.basicGet(queue, true)) != null; ) {
                final JsonNode read = Json.read(new String(message.getBody(), StandardCharsets.UTF_8));
                // path() yields a missing node whose asLong is 0, so a message of another shape is
                // skipped instead of throwing.
                if (read.path("payload").path("triggerId").asLong() == triggerId) {
                    relayed = read;
                }
            }
            assertNotNull(relayed, "no message of trigger " + triggerId + " on " + queue);
            assertEquals("event-notification", relayed.get("type").asText());
            assertEquals(id, relayed.get("payload").get("id").asInt());
            assertEquals(orchidId, relayed.get("payload").get("serverUuid").asText());
        }
    }

    /** A digest of dropped notifications goes to the auxiliary queue, stamped with the Orchid's id; the program sends no reply. */
    @Test
    void aDigestReachesTheAuxiliaryQueue() throws Exception {
        final Properties settings = settings();
        final String queue = settings.getProperty("eta.rabbitmq.auxiliary.queue");
        final String orchidId = FusionTestServer.registeredOrchid();
        final String uri = FusionTestServer.registeredOrchidUri();
        try (Connection connection = connect(settings, uri); Channel channel = connection.createChannel()) {
            declare(connection, queue);
            final long triggerId = 1_000_000L + ThreadLocalRandom.current().nextInt(1_000_000);
            // sentTo of 1 means the digest went out on exactly one backchannel connection.
            assertEquals(1, FusionTestServer.callStandIn("POST", uri + "/stand-in/digests", "{\"triggers\":[{\"id\":" + triggerId + ",\"count\":7}]}")
                .get("sentTo").asInt());

            JsonNode relayed = null;
            // The Orchid sends no reply here, so the queue is polled directly. An empty read
            // sleeps 200 ms, and a message that does not match also uses up one of the 50 tries.
            for (int i = 0; i < 50 && relayed == null; i++) {
                final GetResponse message = channel.basicGet(queue, true);
                if (message == null) {
                    Thread.sleep(200);
                    continue;
                }
                final JsonNode read = Json.read(new String(message.getBody(), StandardCharsets.UTF_8));
                // Matches on the id of the first entry in droppedNotificationStats.triggers.
                if (read.path("payload").path("droppedNotificationStats").path("triggers").path(0).path("id").asLong() == triggerId) {
                    relayed = read;
                }
            }
            assertNotNull(relayed, "no digest of trigger " + triggerId + " on " + queue);
            assertEquals("event-notification-digest", relayed.get("type").asText());
            assertEquals(orchidId, relayed.get("payload").get("serverUuid").asText());
            // 7 is the count sent in the digest request above.
            assertEquals(7, relayed.get("payload").get("droppedNotificationStats").get("triggers").get(0).get("count").asInt());
        }
    }
}
