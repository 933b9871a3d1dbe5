/*
 * Handles messages an Orchid sends over the websocket and produces an optional reply.
 * processMessage dispatches on the runtime message class. Single event notifications and digests
 * are rebuilt with the connection's orchidId, serialized to JSON and published to one of two
 * RabbitMQ queues, and each publish waits for broker confirmation. A recorder-directives result
 * becomes a stored per-Orchid directives state and, when that state counts as successful, a
 * synchronized revision. Every path returns an already-completed future, and only the single-event
 * path completes it with a reply (an Ack or a Nack); the other paths complete with null.
 */
package com.melsalor.fusion.websocket;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectivesOrchidState;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.recorderdirectives.DirectiveItemResult;
import com.melsalor.fusion.recorderdirectives.DirectiveResultSummary;
import com.melsalor.fusion.recorderdirectives.OrchidRecorderDirectivesStateStatus;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesRepository;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesStateResolver;
import com.melsalor.fusion.recorderdirectives.ResolvedDirectivesState;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.fusion.websocket.message.EventNotificationAckMessage;
import com.melsalor.fusion.websocket.message.EventNotificationDigestMessage;
import com.melsalor.fusion.websocket.message.EventNotificationMessage;
import com.melsalor.fusion.websocket.message.EventNotificationNackMessage;
import com.melsalor.fusion.websocket.message.RecorderDirectivesResultMessage;
import com.melsalor.fusion.websocket.message.WebsocketMessageBase;
import com.melsalor.fusion.websocket.message.dto.RecorderDirectivesResult;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageBuilder;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WebsocketMessageProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebsocketMessageProcessor.class);

    final RecorderDirectivesRepository recorderDirectivesRepository;
    private final OrchidRepository orchidRepository;
    private final RabbitTemplate rabbitTemplate;
    /**
     * Queue for single event notifications; digests go to auxiliaryQueueName instead. Both names
     * are read from properties once, at construction.
     */
    private final String messageQueueName;
    private final String auxiliaryQueueName;
    private final RecorderDirectivesStateResolver stateResolver;

    @Autowired
    WebsocketMessageProcessor(RecorderDirectivesRepository recorderDirectivesRepository,
                                                        OrchidRepository orchidRepository,
                                                        RabbitTemplate rabbitTemplate,
                                                        PropertiesProvider propertiesProvider,
                                                        RecorderDirectivesStateResolver stateResolver) {
        this.recorderDirectivesRepository = recorderDirectivesRepository;
        this.orchidRepository = orchidRepository;
        this.rabbitTemplate = rabbitTemplate;
        this.messageQueueName = propertiesProvider.getRabbitMqNotificationEventsQueueName();
        this.auxiliaryQueueName = propertiesProvider.getRabbitMqAuxiliaryQueueName();
        this.stateResolver = stateResolver;
    }

    /**
     * Selects a handler with instanceof on the concrete class. Any other type, including Ack,
     * Nack, error and outgoing directives messages, is only logged at info level and completes
     * with a null reply.
     */
    protected CompletableFuture<WebsocketMessageBase> processMessage(UUID orchidId, WebsocketMessageBase message) {
        LOGGER.debug("Message received ({})", message);
        if (message instanceof EventNotificationMessage) {
            return processEventNotificationMessage(orchidId, (EventNotificationMessage) message);
        } else if (message instanceof EventNotificationDigestMessage) {
            return processEventNotificationDigestMessage(orchidId, (EventNotificationDigestMessage) message);
        } else if (message instanceof RecorderDirectivesResultMessage) {
            return processRecorderDirectivesResultMessage(orchidId, (RecorderDirectivesResultMessage) message);
        } else {
            LOGGER.info("Received a non-handled message ({}).", message);
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Records how an Orchid applied a directives revision. The method first locates the revision
     * and its directives row. The Orchid's version then decides how the resolver reads the
     * reported status. The state row is upserted before any revision sync, so a failed save leaves
     * the Orchid's synchronized revision as it was.
     */
    private CompletableFuture<WebsocketMessageBase> processRecorderDirectivesResultMessage(UUID orchidId, RecorderDirectivesResultMessage message) {
        RecorderDirectivesResult result = message.getPayload();
        Integer revision;
        UUID directivesId;
        // Without a revision, the result is attributed to the latest directives row. For example,
        // if that row holds revision 7, the state links to that row's id, and a successful outcome
        // syncs revision 7.
        if (result.revision() == null) {
            LOGGER.warn("The recorder directives response from Orchid ({}) did not include a revision; " +
                            "falling back to the latest revision from the database.", orchidId);
            RecorderDirectives latest = recorderDirectivesRepository.getRecorderDirectives();
            revision = latest.getRevision();
            directivesId = latest.getId();
        } else {
            revision = result.revision();
            // With a revision, only the matching row id is looked up, so the state row references
            // the directives the Orchid reported on.
            directivesId = recorderDirectivesRepository.getRecorderDirectivesId(revision);
        }
        // When fromOrNull yields null, the && below short-circuits. isSupportedBy is then never
        // called with null, and the resolver is told that websocket status is not supported.
        Version orchidVersion = Version.fromOrNull(orchidRepository.getOrchid(orchidId));
        // A null results list becomes an empty list so the stream never runs on null; each item
        // keeps its name, applied flag and errors.
        DirectiveResultSummary summary = new DirectiveResultSummary(
                result.applied(),
                result.processingError(),
                Optional.ofNullable(result.results()).orElse(Collections.emptyList()).stream()
                        .map(item -> new DirectiveItemResult(
                                item.name(), item.applied(),
                                item.errors()))
                        .toList());
        ResolvedDirectivesState resolved = stateResolver.resolve(
                orchidVersion,
                orchidVersion != null
                        && OrchidVersionRegistry.RECORDER_DIRECTIVES_STATUS_WEBSOCKET.isSupportedBy(orchidVersion),
                result.status(),
                summary);
        // Each call gets a new random row id and the current time. The stored state is the
        // resolver's status value string plus its error text, tying orchidId to directivesId.
        RecorderDirectivesOrchidState state = new RecorderDirectivesOrchidState(
                UUID.randomUUID(), resolved.status().getValue(), LocalDateTime.now(), resolved.errorText(),
                orchidId, directivesId);
        // On a save failure, the error is logged and the method returns before the sync, so the
        // revision is synced only after the state is stored.
        try {
            recorderDirectivesRepository.upsertOrchidRecorderDirectivesStates(List.of(state));
        } catch (Exception e) {
            LOGGER.error("Failed to save Orchid RecorderDirectives State ({}) for Orchid ({}) Error: {}",
                    state, orchidId, e.getMessage(), e);
            return CompletableFuture.completedFuture(null);
        }

        // Success is judged from the saved string, which fromString parses back into a status.
        if (isSuccessfulState(state)) {
            orchidRepository.synchronizeDiscoverableOrchidRecorderDirectiveRevision(orchidId, revision);
        }

        return CompletableFuture.completedFuture(null);
    }

    /**
     * SUCCESS, PARTIAL_SUCCESS and SCHEMA_OUTDATED count as successful; every other value returned
     * by fromString does not.
     */
    private boolean isSuccessfulState(RecorderDirectivesOrchidState state) {
        LOGGER.trace("Checking orchid ({}) for successful state. State: ({})", state.getOrchidid(), state.getState());
        OrchidRecorderDirectivesStateStatus status = OrchidRecorderDirectivesStateStatus.fromString(state.getState());
        return status == OrchidRecorderDirectivesStateStatus.SUCCESS
                || status == OrchidRecorderDirectivesStateStatus.PARTIAL_SUCCESS
                || status == OrchidRecorderDirectivesStateStatus.SCHEMA_OUTDATED;
    }

    /**
     * Forwards one event to the notification queue and answers with the event id. It sends an Ack
     * when the event was queued or could not be serialized, and a Nack only when publishing threw.
     */
    private CompletableFuture<WebsocketMessageBase> processEventNotificationMessage(UUID orchidId, EventNotificationMessage eventMessage) {
        int eventId = eventMessage.payload.id();
        LOGGER.debug("Received Event Notification message from Orchid ({}). Message = ({})", orchidId, eventMessage);
        // The payload from withServerUuid(orchidId) is wrapped in a new message, so what gets
        // serialized carries the connection's orchidId rather than the message exactly as
        // received.
        EventNotificationMessage identifiedMessage = new EventNotificationMessage(eventMessage.payload.withServerUuid(orchidId));
        Optional<String> messageBody = serializeNotificationEventMessage(identifiedMessage, orchidId);
        // A serialization failure still produces an Ack, not a Nack, even though nothing reaches
        // the queue.
        if (messageBody.isEmpty()) {
            LOGGER.warn("Failed to serialize event notification message for Orchid ({}). Event ID: {}", orchidId, eventId);
            return CompletableFuture.completedFuture(new EventNotificationAckMessage(eventId));
        }
        try {
            publishToQueue(messageBody.get(), messageQueueName);
        } catch (Exception e) {
            LOGGER.error("Failed to put event notification on RabbitMQ queue. The queue is likely full. Orchid: {}, Event ID: {}", orchidId, eventId);
            LOGGER.debug("Stack trace: ", e);
            return CompletableFuture.completedFuture(new EventNotificationNackMessage(eventId));
        }
        return CompletableFuture.completedFuture(new EventNotificationAckMessage(eventId));
    }

    /**
     * Forwards a digest to the auxiliary queue. Unlike single events, no reply is produced on any
     * path, so serialization and publish failures are only logged.
     */
    private CompletableFuture<WebsocketMessageBase> processEventNotificationDigestMessage(UUID orchidId, EventNotificationDigestMessage digestMessage) {
        LOGGER.debug("Received Event Notification Digest message from Orchid ({}). Message = ({})", orchidId, digestMessage);
        EventNotificationDigestMessage identifiedMessage = new EventNotificationDigestMessage(digestMessage.payload.withServerUuid(orchidId));
        Optional<String> messageBody = serializeNotificationEventMessage(identifiedMessage, orchidId);
        if (messageBody.isEmpty()) {
            LOGGER.error("Failed to serialize event notification digest for Orchid ({}). Orchid does not resend a digest, so these dropped notification counts are lost. Digest: {}", orchidId, identifiedMessage);
            return CompletableFuture.completedFuture(null);
        }
        try {
            publishToQueue(messageBody.get(), auxiliaryQueueName);
        } catch (Exception e) {
            LOGGER.error("Failed to put event notification digest on RabbitMQ queue. The queue may be full, or the broker unreachable. Orchid does not resend a digest, so these dropped notification counts are lost. Orchid: {}, Digest: {}", orchidId, identifiedMessage);
            LOGGER.debug("Stack trace: ", e);
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Publishes a UTF-8 JSON body to the AMQP default exchange with the queue name as routing key,
     * which delivers it straight to the queue of that name. The method returns normally only after
     * a positive broker confirmation.
     */
    private void publishToQueue(String messageBody, String queueName) {
        Message message = MessageBuilder
                .withBody(messageBody.getBytes(StandardCharsets.UTF_8))
                .setContentType(MessageProperties.CONTENT_TYPE_JSON)
                .setContentEncoding(StandardCharsets.UTF_8.name())
                .build();
        // Upper bound on the confirmation wait. A broker slower than this turns a single event
        // into a Nack and causes a digest to be dropped.
        long rabbitmqEnqueueTimeoutMs = 500L;
        // If invoke does not throw, the broker has confirmed the message and
        // it's safe for us to send an ack back to the Orchid.
        rabbitTemplate.invoke(operations -> {
            // Send first
            operations.send("", queueName, message);
            // Then wait for the broker to confirm that the message was accepted
            // or rejected within a time limit
            boolean confirmed = operations.waitForConfirms(rabbitmqEnqueueTimeoutMs);
            // The exception propagates out of invoke and publishToQueue, and that is how both
            // callers learn the publish failed.
            if (!confirmed) {
                throw new AmqpException("Broker did not confirm publish (NACK or timeout)");
            }
            return null;
        });
        LOGGER.debug("Published message to queue ({}).", queueName);
    }

    /**
     * Only JsonProcessingException is turned into an empty Optional; each caller uses the empty
     * result to pick its fallback.
     */
    private Optional<String> serializeNotificationEventMessage(WebsocketMessageBase message, UUID orchidId) {
        try {
            return Optional.of(MapperUtil.writeValueAsString(message));
        } catch (JsonProcessingException e) {
            LOGGER.error("Failed to serialize event notification message. Orchid ID: {}. Event details: {}", orchidId, message.toString());
            LOGGER.debug("Stack trace: ", e);
            return Optional.empty();
        }
    }
}
