/*
 * Turns one fired event into the list of executable contexts for every action in the enabled
 * workflows tied to the event's trigger. getActionContextList loads the trigger and the actions
 * grouped by workflow, then gathers the event-wide data once into a TriggerContext. That data is
 * the recording-side Orchid, the subscription, all cameras in one fetch, the schedules, the event
 * sources and a compressed stage link, and it is shared by every action. buildActionContext then
 * branches on action type: webhooks get URL, headers, query parameters and a payload (a generated
 * default when none is configured), and emails get resolved recipients, an SMTP server and a
 * subject and body rendered by TemplateProcessor from a TemplateContext. Schedules come from the
 * request's schedule parts when given, otherwise from each workflow's own schedules loaded in one
 * batch.
 */
package com.melsalor.fusion.eta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.camera.CameraRepository;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.responses.SmtpServerExtendedResponse;
import com.melsalor.fusion.eta.action.EmailActionBodyType;
import com.melsalor.fusion.eta.action.EmailRecipientsDto;
import com.melsalor.fusion.eta.action.EtaAction;
import com.melsalor.fusion.eta.action.EtaActionMapper;
import com.melsalor.fusion.eta.action.EtaActionMetadata;
import com.melsalor.fusion.eta.action.EtaActionRepository;
import com.melsalor.fusion.eta.action.EtaActionType;
import com.melsalor.fusion.eta.action.EtaEmailActionMetadata;
import com.melsalor.fusion.eta.action.EtaWebhookActionMetadata;
import com.melsalor.fusion.eta.action.EtaWebhookGetActionMetadata;
import com.melsalor.fusion.eta.action.EtaWebhookPostActionMetadata;
import com.melsalor.fusion.eta.action.WebhookBuildContext;
import com.melsalor.fusion.eta.action.WorkflowRef;
import com.melsalor.fusion.eta.dto.ActionContextDto;
import com.melsalor.fusion.eta.dto.ActionLookupDTO;
import com.melsalor.fusion.eta.dto.ActionTemplateRenderPostDto;
import com.melsalor.fusion.eta.dto.ActionThrottleConditionResponseDto;
import com.melsalor.fusion.eta.dto.EmailActionContextDTO;
import com.melsalor.fusion.eta.dto.EmailActionExecutionDataDTO;
import com.melsalor.fusion.eta.dto.RenderedActionDto;
import com.melsalor.fusion.eta.dto.ThrottleContextDTO;
import com.melsalor.fusion.eta.dto.WebhookActionContextDTO;
import com.melsalor.fusion.eta.dto.WebhookActionExecutionDataDTO;
import com.melsalor.fusion.eta.workflows.WorkflowRepository;
import com.melsalor.fusion.eta.workflows.domain.WorkflowTrigger;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import jakarta.ws.rs.core.MultivaluedHashMap;
import jakarta.ws.rs.core.MultivaluedMap;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import rufus.lzstring4java.LZString;

/**
 * Orchestrates action lookup and context generation for automation events.
 */
@Component
public class ActionLookupService {
    private final EtaActionRepository etaActionRepository;
    private final UserRepository userRepository;
    private final SecurityGroupRepository securityGroupRepository;
    private final SmtpServerRepository smtpServerRepository;
    private final EtaRepository etaRepository;
    private final WorkflowRepository workflowRepository;
    private final OrchidRepository orchidRepository;
    private final CameraRepository cameraRepository;
    /**
     * Converts stored action rows into EtaAction values and builds the default webhook payload
     * when an action has none.
     */
    private final EtaActionMapper actionSetMapper;
    /**
     * Source of the Fusion base URL; without it no stage link is produced.
     */
    private final PropertiesProvider propertiesProvider;
    private final BrandedEmailTemplateProvider brandedEmailTemplateProvider;

    ActionLookupService(final EtaActionRepository etaActionRepository,
                        final UserRepository userRepository,
                        final SecurityGroupRepository securityGroupRepository,
                        final SmtpServerRepository smtpServerRepository,
                        final EtaActionMapper actionSetMapper,
                        final EtaRepository etaRepository,
                        final WorkflowRepository workflowRepository,
                        final OrchidRepository orchidRepository,
                        final CameraRepository cameraRepository,
                        final PropertiesProvider propertiesProvider,
                        final BrandedEmailTemplateProvider brandedEmailTemplateProvider
    ) {
        this.etaActionRepository = etaActionRepository;
        this.userRepository = userRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.smtpServerRepository = smtpServerRepository;
        this.etaRepository = etaRepository;
        this.workflowRepository = workflowRepository;
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.actionSetMapper = actionSetMapper;
        this.propertiesProvider = propertiesProvider;
        this.brandedEmailTemplateProvider = brandedEmailTemplateProvider;
    }

    public ActionThrottleConditionResponseDto getActionThrottleConditions(final Integer triggerId,
                                                                          final List<Integer> schedulePartIds
    ) {
        return null;
    }

    public List<RenderedActionDto> renderActionTemplates(final Integer triggerId, final ActionTemplateRenderPostDto request) {
        return null;
    }

    /**
     * Returns one context per action, flattened over the workflows in the map's iteration order
     * and then each workflow's action list; the result is an unmodifiable list.
     */
    public List<ActionContextDto> getActionContextList(ActionLookupDTO requestDto) {
        // An unknown trigger ends the lookup with an empty list before any camera, schedule or
        // workflow queries run.
        EtaTrigger trigger = etaRepository.getTrigger(requestDto.triggerId());
        if (trigger == null) {
            return List.of();
        }

        // Only workflows that are enabled contribute actions, keyed by a WorkflowRef that carries
        // the workflow's id, name and description.
        Map<WorkflowRef, List<EtaActionJooq>> actionsByWorkflow = etaActionRepository.getActionsForEnabledWorkflowsByTrigger(requestDto.triggerId(),
                requestDto.schedulePartIds());
        // Returning here avoids the camera fetch and stage link work of buildTriggerContext when
        // there is nothing to execute.
        if (actionsByWorkflow.isEmpty()) {
            return List.of();
        }

        // Built once and reused for every action, so each repository call inside it happens once
        // per request rather than once per action.
        TriggerContext ctx = buildTriggerContext(trigger, requestDto);

        Set<UUID> workflowIds = actionsByWorkflow.keySet().stream().map(WorkflowRef::id).collect(Collectors.toSet());
        // One batch query for all workflows' triggers; the map may lack a workflow, which
        // buildWebhookBuildContext treats as no triggers.
        Map<UUID, List<WorkflowTrigger>> triggersByWorkflow = workflowRepository.getTriggersForWorkflows(workflowIds);

        List<Integer> schedulePartIds = requestDto.schedulePartIds();
        // When the request names schedule parts, those parts' schedules in the TriggerContext are
        // used and this map stays empty; otherwise each workflow's own schedules are loaded here
        // in a single query.
        Map<UUID, List<EtaSchedule>> schedulesByWorkflow = (schedulePartIds == null || schedulePartIds.isEmpty())
                ? etaRepository.getSchedulesForWorkflows(workflowIds)
                : Map.of();

        // An empty Optional from buildActionContext would drop that action, though every branch
        // shown returns a present value.
        return actionsByWorkflow.entrySet()
                .stream()
                .flatMap(entry -> entry.getValue()
                        .stream()
                        .map(actionSetMapper::toAction)
                        .flatMap(action -> buildActionContext(entry.getKey(), action, ctx, triggersByWorkflow, schedulesByWorkflow).stream()))
                .toList();
    }

    // ---- Context assembly ----

    private TriggerContext buildTriggerContext(EtaTrigger trigger, ActionLookupDTO requestDto) {
        // The orchid is looked up by the request's orchid id and may come back null, which the
        // template code turns into empty strings.
        Orchid orchid = orchidRepository.getOrchid(requestDto.orchidId());
        // The subscription is fetched only when the request carries its id; otherwise it stays
        // null.
        EventSubscription eventSubscription = Optional.ofNullable(requestDto.eventSubscriptionId())
                .map(id -> orchidRepository.getEventSubscription(requestDto.orchidId(), id))
                .orElse(null);
        // Primary camera first, then associated ids without duplicates, e.g. cameraId 5 with
        // associated [7, 5, 9] gives [5, 7, 9].
        List<Integer> allCameraIds = mergeAllCameraIds(requestDto.cameraId(), requestDto.associatedCameraIds());
        // A single fetch covers both the primary and associated cameras, and the order of the
        // result is whatever the repository returns.
        List<CameraBasicInfo> allCameras = cameraRepository.getBasicInfo(requestDto.orchidId(), allCameraIds);

        // Derive primary camera and associated list from the single fetch — no duplicate query.
        CameraBasicInfo camera = allCameras.stream()
                .filter(cam -> cam.getCameraId().equals(requestDto.cameraId()))
                .findFirst()
                .orElse(null);
        // A null associated list becomes an empty set so the filter below matches nothing instead
        // of failing.
        Set<Integer> associatedIdSet = requestDto.associatedCameraIds() != null
                ? Set.copyOf(requestDto.associatedCameraIds())
                : Set.of();
        // The primary camera appears here only if it was also listed among the associated ids,
        // since filtering uses the request's associated set, not the merged list.
        List<CameraBasicInfo> associatedCameras = allCameras.stream()
                .filter(cam -> associatedIdSet.contains(cam.getCameraId()))
                .toList();

        // These are the schedules for the request's schedule parts; buildWebhookBuildContext uses
        // them only when parts were given.
        List<EtaSchedule> schedules = etaRepository.getScheduleForScheduleParts(requestDto.schedulePartIds());
        List<EtaEventSource> eventSources = etaRepository.getEventSourcesForTrigger(requestDto.triggerId());
        // The stage link covers every merged camera id, not just the primary one.
        String stageLink = buildStageLink(requestDto.orchidId(), allCameraIds, requestDto.eventTimeMs());

        return new TriggerContext(trigger, eventSources, orchid, camera, eventSubscription,
                associatedCameras, allCameras, schedules, stageLink, requestDto);
    }

    // ---- Action context builders ----

    private Optional<ActionContextDto> buildActionContext(final WorkflowRef workflow,
                                                          final EtaAction action,
                                                          final TriggerContext ctx,
                                                          final Map<UUID, List<WorkflowTrigger>> triggersByWorkflow,
                                                          final Map<UUID, List<EtaSchedule>> schedulesByWorkflow) {
        // The switch covers the three action types, and each branch casts the metadata to its
        // matching subtype, so metadata of another type would raise ClassCastException.
        return switch (action.type()) {
            case POST_WEBHOOK -> {
                EtaWebhookPostActionMetadata m = (EtaWebhookPostActionMetadata) action.metadata();
                String payload = m.payload;
                // A blank configured payload, null or whitespace, is replaced by a generated
                // default; a non-blank one is sent unchanged.
                if (StringUtils.isBlank(payload)) {
                    WebhookBuildContext buildCtx = buildWebhookBuildContext(workflow, ctx, triggersByWorkflow, schedulesByWorkflow);
                    try {
                        // The default payload is built from the workflow, the action and the event
                        // data, then serialized to JSON.
                        payload = MapperUtil.writeValueAsString(actionSetMapper.buildDefaultWebhookPayload(workflow, action, buildCtx));
                    } catch (JsonProcessingException e) {
                        // A serialization failure aborts the whole list, since the exception
                        // escapes the stream in getActionContextList.
                        throw new IllegalStateException("Failed to serialize webhook payload for action " + action.id(), e);
                    }
                }
                // POST webhooks carry no query parameters, so an empty map is passed.
                yield Optional.of(buildWebhookContext(action, m, new MultivaluedHashMap<>(), payload));
            }
            case GET_WEBHOOK -> {
                EtaWebhookGetActionMetadata m = (EtaWebhookGetActionMetadata) action.metadata();
                // GET webhooks send their configured query parameters and no body.
                yield Optional.of(buildWebhookContext(action, m, toMultivaluedMap(m.queryParams), null));
            }
            case SEND_EMAIL -> {
                // Built per action because workflow and action names differ between actions even
                // though the event data is shared.
                TemplateContext templateContext = buildTemplateContext(workflow, action, ctx);
                yield Optional.of(buildEmailContext(action, templateContext, (EtaEmailActionMetadata) action.metadata()));
            }
        };
    }

    private WebhookBuildContext buildWebhookBuildContext(WorkflowRef workflow,
                                                         TriggerContext ctx,
                                                         Map<UUID, List<WorkflowTrigger>> triggersByWorkflow,
                                                         Map<UUID, List<EtaSchedule>> schedulesByWorkflow) {
        // A workflow with no triggers in the batch result gets an empty list.
        List<WorkflowTrigger> workflowTriggers = triggersByWorkflow.getOrDefault(workflow.id(), List.of());
        List<Integer> schedulePartIds = ctx.requestDto().schedulePartIds();
        // Schedule parts in the request mean the part-based schedules are shared by all workflows;
        // without parts each workflow gets a mutable copy of its own schedules, or an empty list.
        List<EtaSchedule> schedules = (schedulePartIds != null && !schedulePartIds.isEmpty())
                ? ctx.schedules()
                : new ArrayList<>(schedulesByWorkflow.getOrDefault(workflow.id(), List.of()));

        return new WebhookBuildContext(
                ctx.orchid(), ctx.camera(), ctx.trigger(), ctx.eventSubscription(),
                ctx.associatedCameras(), ctx.requestDto(), ctx.allCameras(),
                workflowTriggers, schedules, ctx.stageLink()
        );
    }

    /**
     * Collects every text value an email template can reference, replacing each missing workflow,
     * action, trigger, orchid, camera or subscription value with an empty string so templates
     * never see null.
     */
    private TemplateContext buildTemplateContext(WorkflowRef workflow, EtaAction action, TriggerContext ctx) {
        Long eventTimeMs = ctx.requestDto().eventTimeMs();
        // A missing event time falls back to the Unix epoch, so the three time strings below still
        // render rather than failing.
        Instant eventTimeInstant = eventTimeMs != null ? Instant.ofEpochMilli(eventTimeMs) : Instant.EPOCH;

        // Arguments are positional, so their order must match the TemplateContext constructor
        // exactly.
        return new TemplateContext(
                ZoneId.systemDefault().getId(),
                StringUtils.defaultString(Branding.FUSION_NAME),
                StringUtils.defaultString(Branding.PRIMARY_COLOR),
                Optional.ofNullable(workflow).map(WorkflowRef::name).orElse(""),
                Optional.ofNullable(workflow).map(WorkflowRef::description).orElse(""),
                Optional.ofNullable(action).map(EtaAction::name).orElse(""),
                Optional.ofNullable(action).map(EtaAction::description).orElse(""),
                Optional.ofNullable(action).map(a -> a.type().key()).orElse(""),
                Optional.ofNullable(ctx.trigger()).map(EtaTrigger::getName).orElse(""),
                Optional.ofNullable(ctx.trigger()).map(EtaTrigger::getDescription).orElse(""),
                ctx.eventSources().stream()
                        .map(EtaEventSource::getEventsourcetype)
                        .filter(StringUtils::isNotBlank)
                        .distinct()
                        .sorted()
                        .collect(Collectors.joining(", ")),
                Optional.ofNullable(ctx.schedules())
                        .map(schs -> schs.stream().map(EtaSchedule::getName).collect(Collectors.joining(", ")))
                        .orElse(""),
                Optional.ofNullable(ctx.orchid()).map(Orchid::getName).orElse(""),
                Optional.ofNullable(ctx.camera()).map(CameraBasicInfo::getName).orElse(""),
                Optional.ofNullable(ctx.eventSubscription()).map(EventSubscription::getName).orElse(""),
                Optional.ofNullable(ctx.associatedCameras()).map(cams -> cams.stream().map(CameraBasicInfo::getName).collect(Collectors.joining(", "))).orElse(""),
                ctx.stageLink(),
                DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(eventTimeInstant.atZone(ZoneId.systemDefault())),
                Optional.ofNullable(ctx.orchid())
                        .map(o -> DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(eventTimeInstant.atZone(ZoneId.of(o.getTziana()))))
                        .orElse(""),
                DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(eventTimeInstant.atZone(ZoneOffset.UTC))
        );
    }

    // ---- DTO mapping helpers ----

    private WebhookActionContextDTO buildWebhookContext(final EtaAction action,
                                                        final EtaWebhookActionMetadata metadata,
                                                        final MultivaluedMap<String, String> queryParams,
                                                        final String payload) {
        // Combines the action identity and throttle with the HTTP execution data; headers are
        // converted from the metadata's plain map, and a null header map becomes an empty one.
        return new WebhookActionContextDTO(
                action.type().key(),
                action.id(),
                toThrottleContext(action),
                new WebhookActionExecutionDataDTO(
                        metadata.httpMethod,
                        metadata.url,
                        queryParams,
                        toMultivaluedMap(metadata.headers),
                        payload
                )
        );
    }

    /**
     * Actions without throttle settings map to null; otherwise the throttle's duration in
     * milliseconds and its scope key are passed on.
     */
    private static ThrottleContextDTO toThrottleContext(final EtaAction action) {
        return action.throttle() == null
                ? null
                : new ThrottleContextDTO(action.throttle().valueMs(), action.throttle().scope().key());
    }

    private EmailActionContextDTO buildEmailContext(final EtaAction action,
                                                    final TemplateContext templateContext,
                                                    final EtaEmailActionMetadata metadata) {
        // A missing body type defaults to PLAIN_TEXT, which also decides the MIME type and
        // rendering path below.
        EmailActionBodyType bodyType = Objects.requireNonNullElse(metadata.bodyType, EmailActionBodyType.PLAIN_TEXT);
        // The subject is always rendered as plain text whatever the body type, and two further
        // recipient-related list arguments are passed empty.
        return new EmailActionContextDTO(
                action.type().key(),
                action.id(),
                toThrottleContext(action),
                new EmailActionExecutionDataDTO(
                        metadata.fromEmail,
                        resolveRecipientEmails(metadata.recipients),
                        List.of(),
                        List.of(),
                        resolveSmtpServer(metadata.smtpServer),
                        TemplateProcessor.generateTextEmail(templateContext, metadata.subject),
                        bodyType.mimeType(),
                        buildEmailBody(templateContext, bodyType, metadata.messageBody)
                )
        );
    }

    private String buildEmailBody(final TemplateContext templateContext,
                                  final EmailActionBodyType bodyType,
                                  final String messageBody) {
        // A null message body renders as an empty string rather than failing.
        String body = StringUtils.defaultString(messageBody);
        return switch (bodyType) {
            case PLAIN_TEXT -> TemplateProcessor.generateTextEmail(templateContext, body);
            case CUSTOM_HTML -> TemplateProcessor.generateHtmlEmail(templateContext, body);
            // Every "@content@" marker in the branded template is replaced with the raw body
            // before HTML rendering, so placeholders in both the wrapper and the body are
            // processed together.
            case EMBEDDED_HTML -> TemplateProcessor.generateHtmlEmail(templateContext,
                    brandedEmailTemplateProvider.getTemplate().replace("@content@", body));
        };
    }

    /**
     * Addresses are gathered in order: explicit emails, then individual users, then members of
     * groups; duplicates are kept, so a user listed directly and in a group appears twice.
     */
    private List<String> resolveRecipientEmails(final EmailRecipientsDto recipients) {
        if (recipients == null) {
            return List.of();
        }

        List<String> emails = new ArrayList<>();
        if (recipients.emails() != null) {
            // Explicit addresses are added as given, without the blank check applied to user
            // addresses.
            emails.addAll(recipients.emails());
        }

        if (recipients.users() != null) {
            for (EmailRecipientsDto.UserRecipientDto userRecipient : recipients.users()) {
                // Users are fetched one by one; unknown users and users with blank addresses are
                // skipped.
                User user = this.userRepository.getUser(userRecipient.id());
                if (user != null && isUsableEmail(user.getEmailaddress())) {
                    emails.add(user.getEmailaddress());
                }
            }
        }

        if (recipients.groups() != null && !recipients.groups().isEmpty()) {
            // Group ids are collected into a set so repeated groups are queried once in a single
            // batch call.
            Set<UUID> groupIds = recipients.groups()
                    .stream()
                    .map(EmailRecipientsDto.GroupRecipientDto::id)
                    .collect(Collectors.toSet());
            this.securityGroupRepository.getUsersInSecurityGroupByIds(groupIds)
                    .stream()
                    .map(User::getEmailaddress)
                    .filter(ActionLookupService::isUsableEmail)
                    .forEach(emails::add);
        }

        return emails;
    }

    /**
     * Returns null when no server is referenced, its id is missing, or the repository finds no
     * server with that id.
     */
    private SmtpServerExtendedResponse resolveSmtpServer(final EtaEmailActionMetadata.SlimEtaActionSmtpServer smtpServer) {
        if (smtpServer == null || smtpServer.id() == null) {
            return null;
        }
        return Optional.ofNullable(this.smtpServerRepository.getSmtpServer(smtpServer.id()))
                .map(SmtpServerExtendedResponse::new)
                .orElse(null);
    }

    // ---- Stage link ----

    /**
     * Builds a stage link URL for all associated cameras at the given trigger moment.
     * Returns an empty string when no cameras are provided or the Fusion URL is not configured.
     */
    private String buildStageLink(final UUID orchidId, final List<Integer> allCameraIds, final Long eventTimeMs) {
        // Example: orchid U with cameras 5 and 7 produces [[["p","U",5,1,1],["p","U",7,1,1]]]
        // before compression, i.e. one outer row holding an entry per camera.
        if (allCameraIds.isEmpty()) {
            return "";
        }
        String baseUrl = propertiesProvider.getFusionUrl();
        if (StringUtils.isBlank(baseUrl)) {
            return "";
        }
        String row = allCameraIds.stream()
                .map(id -> String.format("[\"p\",\"%s\",%d,1,1]", orchidId, id))
                .collect(Collectors.joining(",", "[", "]"));
        // LZString's URI-safe encoding lets the compressed layout sit in the URL fragment without
        // further escaping.
        String compressed = LZString.compressToEncodedURIComponent("[" + row + "]").trim();
        // The time parameter is appended only when the event time is known.
        return baseUrl + "/#!/stage?z=" + compressed + (eventTimeMs != null ? "&t=" + eventTimeMs : "");
    }

    // ---- Small utilities ----

    private static List<Integer> mergeAllCameraIds(final Integer primaryCameraId, final List<Integer> associatedCameraIds) {
        // Keeps first-seen order: the primary id first, then each associated id not yet present,
        // since seen::add returns false for repeats.
        List<Integer> result = new ArrayList<>();
        if (primaryCameraId != null) {
            result.add(primaryCameraId);
        }
        if (associatedCameraIds != null) {
            Set<Integer> seen = new HashSet<>(result);
            associatedCameraIds.stream().filter(seen::add).forEach(result::add);
        }
        return result;
    }

    private static boolean isUsableEmail(final String email) {
        // Only non-blank text is required; no address format is checked.
        return StringUtils.isNotBlank(email);
    }

    /**
     * A null source yields an empty map, and each key's list is appended whole to that key's
     * values.
     */
    private static MultivaluedMap<String, String> toMultivaluedMap(final Map<String, List<String>> source) {
        MultivaluedMap<String, String> multivaluedMap = new MultivaluedHashMap<>();
        if (source != null) {
            source.forEach(multivaluedMap::addAll);
        }
        return multivaluedMap;
    }
}
