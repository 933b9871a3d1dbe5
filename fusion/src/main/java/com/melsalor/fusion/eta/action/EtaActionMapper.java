/*
 * Converts ETA actions between database rows, domain records and API responses, and builds the
 * default webhook payload for an event. Reading a row resolves its type key to an EtaActionType,
 * deserializes the JSON metadata into that type's metadata class and rebuilds the optional
 * throttle from two nullable columns; writing a row reverses these steps. The response mappings
 * ask the injected ReferenceResolver to resolve references held in each action's metadata. The
 * webhook builder combines a workflow reference, the action and a WebhookBuildContext into a
 * payload with one context block and one event notification. Unknown types, missing metadata and
 * JSON failures surface as IllegalStateException with localized messages.
 */
package com.melsalor.fusion.eta.action;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.eta.domain.ActionSetConnections;
import com.melsalor.fusion.eta.dto.ActionSetConnectionsDTO;
import com.melsalor.fusion.eta.dto.ActionThrottleDTO;
import com.melsalor.fusion.eta.dto.WebhookActionDTO;
import com.melsalor.fusion.eta.dto.WebhookAssociatedCameraDTO;
import com.melsalor.fusion.eta.dto.WebhookCameraDTO;
import com.melsalor.fusion.eta.dto.WebhookEventNotificationContextDTO;
import com.melsalor.fusion.eta.dto.WebhookEventNotificationDTO;
import com.melsalor.fusion.eta.dto.WebhookEventSubscriptionDTO;
import com.melsalor.fusion.eta.dto.WebhookOrchidDTO;
import com.melsalor.fusion.eta.dto.WebhookPostTemplateDTO;
import com.melsalor.fusion.eta.dto.WebhookScheduleDTO;
import com.melsalor.fusion.eta.dto.WebhookTriggerDTO;
import com.melsalor.fusion.eta.dto.WebhookWorkflowDTO;
import com.melsalor.fusion.eta.workflows.domain.WorkflowTrigger;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jooq.JSON;
import org.springframework.stereotype.Service;

@Service
public class EtaActionMapper
{
    /**
     * Used by both the full and the summary response mappings, so each mapped action leads to one
     * reference-resolution call.
     */
    private final ReferenceResolver referenceResolver;

    EtaActionMapper(final ReferenceResolver referenceResolver)
    {
        this.referenceResolver = referenceResolver;
    }

    /**
     * Maps each action row through toAction in list order, so one bad row (unknown type, missing
     * or unreadable metadata) fails the whole set with an IllegalStateException; an empty list
     * gives a set with no actions.
     */
    public EtaActionSet toActionSet(EtaActionSetJooq actionSetDb, List<EtaActionJooq> actionsDb)
    {
        List<EtaAction> realActions = actionsDb.stream()
            .map(this::toAction)
            .toList();

        return new EtaActionSet(
            actionSetDb.getId(),
            actionSetDb.getName(),
            actionSetDb.getDescription(),
            realActions
        );
    }

    public EtaAction toAction(final EtaActionJooq actionDb)
    {
        // The stored type key must match a known EtaActionType, and it also selects the metadata
        // class used below, so the type has to be resolved before the JSON is read.
        final EtaActionType type = EtaActionType.fromKey(actionDb.getType())
            .orElseThrow(() -> new IllegalStateException(
                MessageStrings.actionTypeUnrecognized(actionDb.getId(), actionDb.getType())
            ));

        // A null metadata column is rejected here with its own message instead of being handed to
        // the JSON reader.
        if (actionDb.getMetadata() == null)
        {
            throw new IllegalStateException(
                MessageStrings.metadataMissing(actionDb.getId(), actionDb.getType())
            );
        }

        try
        {
            // The row's type column, not anything inside the JSON, chooses the concrete metadata
            // class to read into.
            EtaActionMetadata metadata = MapperUtil.readValue(actionDb.getMetadata().data(), type.metadataClass());
            return new EtaAction(
                actionDb.getId(),
                actionDb.getName(),
                actionDb.getDescription(),
                metadata,
                type,
                toThrottle(actionDb));
        }
        catch (JsonProcessingException e)
        {
            // JSON parse failures are rethrown with the action ID and type, so callers see the
            // same unchecked exception type as for the other row errors.
            throw new IllegalStateException(
                MessageStrings.metadataDeserializeError(actionDb.getId(), actionDb.getType()),
                e);
        }
    }

    /**
     * Converts the throttle to its API form, where the scope is given by its string key; an action
     * without a throttle maps to null.
     */
    private static ActionThrottleDTO toThrottleDto(final EtaActionThrottle throttle)
    {
        return throttle == null ? null
                : new ActionThrottleDTO(throttle.valueMs(), throttle.scope().key());
    }

    /**
     * Rebuilds a throttle only when both columns are usable: a null value gives no throttle, and a
     * scope key that ThrottleScope.fromKey does not recognise also gives null rather than an
     * error. For example, a value of 60000 with an unrecognised scope loads as an unthrottled
     * action.
     */
    private static EtaActionThrottle toThrottle(final EtaActionJooq row)
    {
        if (row.getThrottlevaluems() == null) return null;
        return ThrottleScope.fromKey(row.getThrottlescope())
            .map(scope -> new EtaActionThrottle(row.getThrottlevaluems(), scope))
            .orElse(null);
    }

    /**
     * Inverse of toAction: metadata is written back as a JSON column, the type as its key, and the
     * throttle as two columns.
     */
    public EtaActionJooq toActionRow(final EtaAction action, final UUID actionSetId)
    {
        try
        {
            // Arguments are positional and follow the EtaActionJooq constructor; name and
            // description are both strings, so swapping them would still compile.
            return new EtaActionJooq(
                action.id(),
                action.name(),
                action.description(),
                JSON.json(MapperUtil.writeValueAsString(action.metadata())),
                action.type().key(),
                actionSetId,
                throttleValueMsOf(action),
                throttleScopeOf(action)
            );
        }
        catch (JsonProcessingException e)
        {
            // Serialization failures are reported with the action name only.
            throw new IllegalStateException(
                MessageStrings.metadataSerializeError(action.name()), e);
        }
    }

    /**
     * Together with throttleScopeOf, this leaves both throttle columns null when the action has no
     * throttle, which toThrottle reads back as no throttle.
     */
    private static Long throttleValueMsOf(final EtaAction action)
    {
        return action.throttle() == null ? null : action.throttle().valueMs();
    }

    private static String throttleScopeOf(final EtaAction action)
    {
        return action.throttle() == null ? null : action.throttle().scope().key();
    }

    public EtaActionSetResponse toActionSetResponse(final EtaActionSet etaActionSet)
    {
        return new EtaActionSetResponse(
            etaActionSet.id(),
            etaActionSet.name(),
            etaActionSet.description(),
            etaActionSet.actions()
                .stream()
                .map(this::toActionResponse)
                .toList()
        );
    }

    /**
     * Returns both the resolved references and the raw metadata; the summary form returns only the
     * references.
     */
    public EtaActionResponse toActionResponse(final EtaAction etaAction)
    {
        return new EtaActionResponse(
            etaAction.id(),
            etaAction.name(),
            etaAction.description(),
            etaAction.type().key(),
            referenceResolver.resolveReferences(etaAction.metadata(), etaAction.type()),
            etaAction.metadata(),
            toThrottleDto(etaAction.throttle())
        );
    }

    /**
     * Summary variant that maps each action through toActionSummaryResponse, so every action still
     * costs one reference-resolution call.
     */
    public EtaActionSetSummaryResponse toActionSetSummaryResponse(final EtaActionSet etaActionSet)
    {
        return new EtaActionSetSummaryResponse(
            etaActionSet.id(),
            etaActionSet.name(),
            etaActionSet.description(),
            etaActionSet.actions()
                .stream()
                .map(this::toActionSummaryResponse)
                .toList()
        );
    }

    /**
     * Build the default JSON payload for a webhook action.
     *
     * <p>The payload combines the workflow and action references, the context lists (triggers,
     * schedules, recording server, subscriptions, cameras) and a single event notification block
     * built from the trigger, camera/subscription data and the timestamps of the request.</p>
     */
    public WebhookPostTemplateDTO buildDefaultWebhookPayload(
        final WorkflowRef workflow,
        final EtaAction action,
        final WebhookBuildContext ctx)
    {
        // Converts every camera in the context and tags each with the context's recording server
        // ID; ctx.orchid() is dereferenced here and below, so it must not be null.
        final List<WebhookCameraDTO> allWebhookCameras = toWebhookCameras(ctx.allCameras(), ctx.orchid().getId());
        // A set keeps the associated-camera filter below to one lookup per camera; a null ID list
        // in the request becomes an empty set, which then drops every associated camera.
        final Set<Integer> associatedCameraIdSet = ctx.requestDto().associatedCameraIds() != null
                ? Set.copyOf(ctx.requestDto().associatedCameraIds()) : Set.of();

        // Subscription and camera are optional; when either is absent, the notification carries
        // null in its place.
        final WebhookEventSubscriptionDTO subscription = ctx.eventSubscription() != null
                ? new WebhookEventSubscriptionDTO(
                        ctx.eventSubscription().getSubscriptionid(),
                        ctx.eventSubscription().getName(),
                        ctx.eventSubscription().getOrchidid())
                : null;

        // The camera DTO combines the camera's own IDs with the recording server ID taken from the
        // context.
        final WebhookCameraDTO cameraDto = ctx.camera() != null
                ? new WebhookCameraDTO(ctx.camera().getId(), ctx.orchid().getId(), ctx.camera().getCameraId(), ctx.camera().getName())
                : null;

        final WebhookEventNotificationContextDTO contextDto = buildWebhookPayloadContext(ctx, allWebhookCameras);

        // The payload always holds exactly one event notification. Associated cameras are kept
        // only when their camera ID is in the request's list: context cameras 3, 5 and 9 with
        // request IDs [5, 9, 12] give entries for 5 and 9, and 12 gives nothing because no context
        // camera has it.
        return new WebhookPostTemplateDTO(
            new WebhookWorkflowDTO(workflow.id().toString(), workflow.name()),
            new WebhookActionDTO(action.id().toString(), action.name()),
            contextDto,
            List.of(new WebhookEventNotificationDTO(
                ctx.trigger().getId(),
                ctx.requestDto().schedulePartIds(),
                cameraDto,
                subscription,
                ctx.associatedCameras().stream()
                    .filter(cam -> associatedCameraIdSet.contains(cam.getCameraId()))
                    .map(cam -> new WebhookAssociatedCameraDTO(ctx.orchid().getId(), cam.getCameraId()))
                    .toList(),
                ctx.stageLink(),
                ctx.requestDto().eventTimeMs(),
                ctx.requestDto().eventReceiveTimeMs()
            )));
    }

    /**
     * Map the internal ActionSetConnections domain record to the API response DTO.
     */
    public ActionSetConnectionsDTO toActionSetConnectionsDto(final ActionSetConnections connections)
    {
        return new ActionSetConnectionsDTO(connections.workflowIds());
    }

    private EtaActionSummaryResponse toActionSummaryResponse(final EtaAction etaAction)
    {
        return new EtaActionSummaryResponse(
            etaAction.id(),
            etaAction.name(),
            etaAction.description(),
            etaAction.type().key(),
            referenceResolver.resolveReferences(etaAction.metadata(), etaAction.type()),
            toThrottleDto(etaAction.throttle())
        );
    }

    /**
     * Builds the payload's context lists; the recording server list always has one entry, and the
     * subscription list has zero or one.
     */
    private WebhookEventNotificationContextDTO buildWebhookPayloadContext(
        final WebhookBuildContext ctx,
        final List<WebhookCameraDTO> allCameras) {
        return new WebhookEventNotificationContextDTO(
            toWebhookTriggers(ctx.workflowTriggers()),
            toWebhookSchedules(ctx.schedules()),
            toWebhookOrchids(ctx.orchid()),
            toWebhookSubscriptions(ctx.orchid(), ctx.eventSubscription()),
            allCameras);
    }

    // -- Webhook payload type mapping helpers --

    private List<WebhookCameraDTO> toWebhookCameras(List<CameraBasicInfo> cameras, UUID orchidId) {
        // Every camera DTO takes the passed orchidId rather than any server ID stored on the
        // camera itself.
        return cameras.stream()
                .map(cam -> new WebhookCameraDTO(cam.getId(), orchidId, cam.getCameraId(), cam.getName()))
                .toList();
    }

    /**
     * Copies each workflow trigger's source types into the DTO without filtering or changing them.
     */
    private List<WebhookTriggerDTO> toWebhookTriggers(List<WorkflowTrigger> triggers) {
        return triggers.stream()
                .map(t -> new WebhookTriggerDTO(t.id(), t.name(), t.sourceTypes()))
                .toList();
    }

    private List<WebhookScheduleDTO> toWebhookSchedules(List<EtaSchedule> schedules) {
        return schedules.stream()
                .map(s -> new WebhookScheduleDTO(s.getId(), s.getName()))
                .toList();
    }

    private List<WebhookOrchidDTO> toWebhookOrchids(Orchid orchid) {
        return List.of(new WebhookOrchidDTO(orchid.getId(), orchid.getName(), orchid.getTziana()));
    }

    /**
     * Uses the context recording server's ID for the subscription, whereas the notification block
     * above uses the subscription row's own recording server ID.
     */
    private List<WebhookEventSubscriptionDTO> toWebhookSubscriptions(Orchid orchid, EventSubscription eventSubscription) {
        return eventSubscription != null
                ? List.of(new WebhookEventSubscriptionDTO(
                eventSubscription.getSubscriptionid(),
                eventSubscription.getName(),
                orchid.getId()))
                : List.of();
    }

    /**
     * Formats localized error text from the Messages bundle; the arguments fill the pattern's
     * positional placeholders in the order given.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
        }

        public static String actionTypeUnrecognized(final UUID actionId, final String type)
        {
            return MessageFormat.format(Messages.getString("eta.action.type.unrecognized"), actionId, type);
        }

        public static String metadataDeserializeError(final UUID actionId, final String type)
        {
            return MessageFormat.format(Messages.getString("eta.action.metadata.deserialize.error"), actionId, type);
        }

        public static String metadataMissing(final UUID actionId, final String type)
        {
            return MessageFormat.format(Messages.getString("eta.action.metadata.missing"), actionId, type);
        }

        public static String metadataSerializeError(final String actionName)
        {
            return MessageFormat.format(Messages.getString("eta.action.metadata.serialize.error"), actionName);
        }
    }
}
