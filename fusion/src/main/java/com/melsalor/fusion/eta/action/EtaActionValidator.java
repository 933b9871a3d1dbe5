/*
 * Checks action-set requests and single action definitions, and turns each broken rule into an
 * IllegalActionSetArgumentException whose text comes from MessageStrings. The create and patch
 * shape checks work apart from the per-action path. On that path validateActionRequest checks name
 * and type, converts the raw metadata map into the type's metadata class, applies webhook or email
 * rules, resolves an optional throttle and returns an EtaAction. validateRequestedActionIds
 * compares caller IDs with the types stored for an action set through the action repository, and
 * the email checks consult the SMTP server, user and group repositories. Checks stop at the first
 * failing rule, except that validateRequestedActionIds gathers every offending ID before it
 * throws.
 */
package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.eta.action.exception.IllegalActionSetArgumentException;
import com.melsalor.fusion.eta.dto.ActionThrottleDTO;
import com.melsalor.fusion.eta.dto.EtaActionRequest;
import com.melsalor.fusion.eta.dto.PatchEtaActionSetRequest;
import com.melsalor.fusion.eta.dto.PostEtaActionSetRequest;
import com.melsalor.fusion.smtpserver.SmtpServerRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.UserRepository;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * A Spring service with no mutable state of its own; the four repositories are fixed at
 * construction and only read.
 */
@Service
public class EtaActionValidator {
    //*
    // Data members
    //*
    private static final Set<EtaActionType> API_ALLOWED_TYPES = EnumSet.of(EtaActionType.POST_WEBHOOK, EtaActionType.SEND_EMAIL);

    // Case-insensitive detection of a complete HTML document (DOCTYPE or top-level <html>). A match fails validation; plain embedded HTML fragments still pass
    private static final Pattern COMPLETE_DOCUMENT_PATTERN = Pattern.compile("<!doctype[\\s>]|<html[\\s>/]", Pattern.CASE_INSENSITIVE);

    //*
    // External components
    //*
    private final SmtpServerRepository smtpServerRepository;
    /**
     * Used only by validateRecipients, to confirm that user recipients exist.
     */
    private final UserRepository userRepository;
    /**
     * Used only by validateRecipients, to confirm that group recipients exist.
     */
    private final SecurityGroupRepository securityGroupRepository;
    /**
     * Used only by validateRequestedActionIds to fetch the stored type of each action in a set.
     */
    private final EtaActionRepository actionRepository;

    // *
    // Construction
    // *
    EtaActionValidator(final SmtpServerRepository smtpServerRepository, final UserRepository userRepository, final SecurityGroupRepository securityGroupRepository, final EtaActionRepository actionRepository) {
        this.smtpServerRepository = smtpServerRepository;
        this.userRepository = userRepository;
        this.securityGroupRepository = securityGroupRepository;
        this.actionRepository = actionRepository;
    }

    // *
    // Public methods
    // *

    /**
     * Verifies that every caller-supplied action ID actually belongs to the existing action set, and that a request does not attempt to change an action's Type in place. An unknown
     * or foreign ID and a persisted action whose Type differs from the supplied Type are both rejected.
     *
     * @param actionSetId      The ID of the action set the requested actions are meant to belong to
     * @param requestedActions The actions supplied by the caller; entries with null IDs (new actions) are skipped
     * @throws IllegalActionSetArgumentException if any supplied ID does not belong to the action set, or if any supplied type does not match the persisted type
     */
    public void validateRequestedActionIds(final UUID actionSetId, final List<EtaActionJooq> requestedActions) {
        // Maps each persisted action ID in the set to its stored type; an ID missing from this map
        // is unknown or belongs to another set.
        var storedTypesById = this.actionRepository.getActionTypesByActionSet(actionSetId);

        // Bad IDs are collected instead of thrown on the first hit, so one error lists every
        // offending ID of its kind.
        List<UUID> unknownIds = new ArrayList<>();
        List<UUID> typeChangedIds = new ArrayList<>();

        for (var requested : requestedActions) {
            var id = requested.getId();
            // A null ID marks a new action, which has no stored type to compare against.
            if (id == null) {
                continue;
            }

            var storedType = storedTypesById.get(id);
            if (storedType == null) {
                unknownIds.add(id);
            } else if (!storedType.equals(requested.getType())) {
                // Reached when an ID exists in the set but arrives with a different type than the
                // one stored.
                typeChangedIds.add(id);
            }
        }

        // Unknown IDs are reported before type changes. If A is unknown and B is retyped, only A
        // appears in this error, and B is reported on a later request once A is fixed.
        if (!unknownIds.isEmpty()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionIdNotInActionSet(formatIds(unknownIds)));
        }

        if (!typeChangedIds.isEmpty()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionTypeImmutable(formatIds(typeChangedIds)));
        }
    }

    /**
     * Joins the IDs with a comma and a space, so two IDs give "id1, id2"; callers only pass
     * non-empty lists.
     */
    private static String formatIds(final List<UUID> actionIds) {
        return actionIds.stream().map(UUID::toString).collect(Collectors.joining(", "));
    }

    /**
     * Validates the shape of a POST (create) action set request
     *
     * @param request The POST request to validate
     * @throws IllegalActionSetArgumentException If the request is null or missing required fields
     */
    public void validatePostActionSetRequest(PostEtaActionSetRequest request) {
        // The null body is checked first, because every later step dereferences the request.
        if (request == null) {
            throw new IllegalActionSetArgumentException(MessageStrings.requestBodyRequired());
        }
        // isBlank treats a null, empty or whitespace-only name the same way, as missing.
        if (StringUtils.isBlank(request.name())) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionSetFieldRequired("name"));
        }
        // A null list and an empty list both fail, so a set cannot be created without actions.
        if (request.actions() == null || request.actions().isEmpty()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionsRequired());
        }
        // A create request always materializes new actions, so a client-supplied ID is rejected
        for (var action : request.actions()) {
            // Null entries are skipped here rather than rejected; the error names the action that
            // carried an ID.
            if (action != null && action.id() != null) {
                throw new IllegalActionSetArgumentException(MessageStrings.actionIdNotAllowedOnCreate(action.name()));
            }
        }
    }

    /**
     * Validates the shape of a PATCH (partial update) action set request. Only fields that are present are checked
     *
     * @param request The PATCH request to validate
     * @throws IllegalActionSetArgumentException If the request is null, any present field is blank, the actions list is empty, or action IDs are duplicated
     */
    public void validatePatchActionSetRequest(PatchEtaActionSetRequest request) {
        if (request == null) {
            throw new IllegalActionSetArgumentException(MessageStrings.requestBodyRequired());
        }
        // A null name means the field was not sent and is not checked; only a name that is present
        // but blank, such as "  ", is rejected.
        if (request.name() != null && request.name().isBlank()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionSetFieldBlank("name"));
        }
        // A null list means actions were not sent, but a present empty list is rejected, as it is
        // on create.
        if (request.actions() != null && request.actions().isEmpty()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionsRequired());
        }
        if (request.actions() != null) {
            var seenIds = new HashSet<UUID>();
            for (var action : request.actions()) {
                // HashSet.add returns false on a repeat, so for IDs [A, B, A] the third entry
                // throws naming A. Null IDs of new actions are not tracked and may repeat.
                if (action != null && action.id() != null && !seenIds.add(action.id())) {
                    throw new IllegalActionSetArgumentException(MessageStrings.actionIdDuplicated(action.id()));
                }
            }
        }
    }

    /**
     * Validates a single Action request, parses its metadata according to the Action type, and produces the runtime {@link EtaAction}.
     *
     * @param request The Action request to validate
     * @return The runtime {@link EtaAction} with parsed metadata
     * @throws IllegalActionSetArgumentException If the action definition does not satisfy the requirements
     */
    public EtaAction validateActionRequest(EtaActionRequest request) {
        // The name is checked first because every later message includes it.
        if (StringUtils.isBlank(request.name())) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionNameRequired());
        }
        if (StringUtils.isBlank(request.type())) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionTypeRequired(request.name()));
        }

        // An unknown type key gets the "invalid" message. A known type outside the API set, such
        // as GET_WEBHOOK, passes here and then fails the next check with "not allowed".
        var actionType = EtaActionType.fromKey(request.type())
            .orElseThrow(() -> new IllegalActionSetArgumentException(MessageStrings.actionTypeInvalid(request.name(), request.type())));

        // Only the API-allowed Action types may be configured through the API
        if (!API_ALLOWED_TYPES.contains(actionType)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionTypeNotAllowed(request.name(), request.type()));
        }

        // Metadata is required for every allowed type and is checked before conversion, so the
        // converter is never handed a null map.
        if (request.metadata() == null) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionMetadataRequired(request.name()));
        }

        // Metadata is validated before the throttle, so a request with both problems reports the
        // metadata one.
        var metadata = this.validateEtaActionRawMetadata(actionType, request.metadata(), request.name());
        var throttle = resolveThrottle(request.throttle(), request.name());

        // request.id() is passed through unchanged; this method does not check it against any
        // action set.
        return new EtaAction(request.id(), request.name(), request.description(), metadata, actionType, throttle);
    }

    /**
     * Null means no throttle and yields null. A partly filled throttle is rejected rather than
     * defaulted.
     */
    private static EtaActionThrottle resolveThrottle(final ActionThrottleDTO requested, final String actionName) {
        if (requested == null) {
            return null;
        }
        // Value and scope must both be present; either one alone is rejected.
        if (requested.valueMs() == null || requested.scope() == null) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionThrottleIncomplete(actionName));
        }

        // An unknown scope token is rejected rather than coerced
        var scope = ThrottleScope.fromKey(requested.scope())
            .orElseThrow(() -> new IllegalActionSetArgumentException(MessageStrings.actionThrottleScopeInvalid(actionName, requested.scope())));

        var valueMs = requested.valueMs();
        // Both bounds are inclusive. A value equal to MIN_INTERVAL or MAX_INTERVAL in milliseconds
        // passes, and one millisecond beyond either bound fails.
        if (valueMs < ActionThrottleDTO.MIN_INTERVAL.toMillis() || valueMs > ActionThrottleDTO.MAX_INTERVAL.toMillis()) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionThrottleOutOfRange(actionName));
        }

        return new EtaActionThrottle(valueMs, scope);
    }

    // *
    // Helper methods
    // *
    private EtaActionMetadata validateEtaActionRawMetadata(EtaActionType actionType, Map<String, Object> rawMetadata, String actionName) {
        // Convert the raw metadata map into the shape expected by the Action Type
        EtaActionMetadata metadata;
        try {
            // The target class comes from the type's metadataClass. An IllegalArgumentException
            // from conversion is reported as a mismatch that names the type key.
            metadata = MapperUtil.convertValue(rawMetadata, actionType.metadataClass());
        } catch (IllegalArgumentException ex) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionMetadataMismatch(actionName, actionType.key()));
        }

        switch (actionType) {
            // The casts depend on the webhook types mapping to an EtaWebhookActionMetadata
            // subclass and SEND_EMAIL to EtaEmailActionMetadata.
            case POST_WEBHOOK, GET_WEBHOOK -> validateWebhookMetadata((EtaWebhookActionMetadata) metadata, actionType, actionName);
            // The raw map is passed as well, because the body type is checked from the caller's
            // original string.
            case SEND_EMAIL -> validateEmailMetadata((EtaEmailActionMetadata) metadata, rawMetadata, actionName);
            default -> {
                // Other Action types have no request-time validation rules
            }
        }

        // The checks only reject and never assign, so the converted object is returned as it came
        // from conversion.
        return metadata;
    }

    /**
     * Checks run in a fixed order: method present, method matches type, URL present, URL well
     * formed, no headers, no payload.
     */
    private static void validateWebhookMetadata(final EtaWebhookActionMetadata metadata, final EtaActionType type, final String actionName) {
        if (StringUtils.isBlank(metadata.httpMethod)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionMissingHttpMethod(actionName));
        }

        // The HTTP verb is pinned to the webhook Type
        var expectedMethod = expectedHttpMethod(type);
        // The comparison ignores case, so "post" is accepted for POST_WEBHOOK, while "GET" on a
        // POST_WEBHOOK fails with POST named in the message.
        if (!expectedMethod.equalsIgnoreCase(metadata.httpMethod)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionWebhookMethodMismatch(actionName, type.key(), expectedMethod));
        }

        if (StringUtils.isBlank(metadata.url)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionMissingUrl(actionName));
        }
        if (!isValidWebhookUrl(metadata.url)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionInvalidUrl(actionName, metadata.url));
        }

        // Custom headers are not accepted through the API
        if (metadata.headers != null && !metadata.headers.isEmpty()) {
            // A null or empty headers map passes; any entry at all leads here.
            throw new IllegalActionSetArgumentException(MessageStrings.actionWebhookHeadersNotAllowed(actionName));
        }

        // A static payload is not accepted through the API
        if (metadata instanceof final EtaWebhookPostActionMetadata postMetadata && StringUtils.isNotBlank(postMetadata.payload)) {
            // A blank payload counts as absent. GET metadata has no payload field and does not
            // match the pattern, so it skips this check.
            throw new IllegalActionSetArgumentException(MessageStrings.actionWebhookPayloadNotAllowed(actionName));
        }
    }

    private void validateEmailMetadata(final EtaEmailActionMetadata metadata, final Map<String, Object> rawMetadata, final String actionName) {
        // bodyType is read from the raw map rather than the converted field, so the caller's own
        // token is checked and echoed in the error; a non-string value is turned into text with
        // toString.
        var bodyType = rawMetadata.get("bodyType") != null ? rawMetadata.get("bodyType").toString() : null;
        if (StringUtils.isBlank(bodyType)) {
            throw new IllegalActionSetArgumentException(MessageStrings.actionMissingBodyType(actionName));
        }

        // An unknown token fails with a message that lists every EmailActionBodyType key.
        var resolvedBodyType = EmailActionBodyType.fromKey(bodyType)
            .orElseThrow(() -> new IllegalActionSetArgumentException(MessageStrings.actionInvalidBodyType(actionName, bodyType)));

        // An EMBEDDED_HTML body must be a fragment, not a complete document (DOCTYPE/<html>)
        if (resolvedBodyType == EmailActionBodyType.EMBEDDED_HTML && metadata.messageBody != null && COMPLETE_DOCUMENT_PATTERN.matcher(metadata.messageBody).find()) {
            // find() searches the whole body, so "<!DOCTYPE html>" or "<HTML lang=en>" anywhere
            // fails, while "<div>hi</div>" passes. "<htmlx" does not match, because the character
            // after "html" must be whitespace, ">" or "/". Other body types skip this check.
            throw new IllegalActionSetArgumentException(MessageStrings.actionEmbeddedHtmlCompleteDocument(actionName));
        }

        // If the email specifies a smtpServer, validate the server actually exists
        if (metadata.smtpServer != null && metadata.smtpServer.id() != null && this.smtpServerRepository.getSmtpServer(metadata.smtpServer.id()) == null) {
            // Only a reference that carries an id is looked up, so a null server or a null id is
            // accepted. A null from the repository means not found, and the message uses the name
            // the caller sent.
            throw new IllegalActionSetArgumentException(MessageStrings.actionSmtpServerNotFound(actionName, metadata.smtpServer.name()));
        }

        // Recipients are checked last, so an SMTP problem is reported before any recipient
        // problem.
        this.validateRecipients(metadata.recipients, actionName);
    }

    /**
     * The default branch is reached only for a non-webhook type, which the switch in
     * validateEtaActionRawMetadata never passes here.
     */
    private static String expectedHttpMethod(final EtaActionType type) {
        return switch (type) {
            case POST_WEBHOOK -> "POST";
            case GET_WEBHOOK -> "GET";
            default -> throw new IllegalStateException("Not a webhook Action type: " + type);
        };
    }

    private static boolean isValidWebhookUrl(final String url) {
        try {
            // URI.create throws IllegalArgumentException on malformed syntax, which is caught
            // below and treated as invalid.
            var uri = URI.create(url);
            var scheme = uri.getScheme();
            return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && StringUtils.isNotBlank(uri.getHost());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A null recipients object, or a null user or group list, leaves nothing to check. Each entry
     * costs one repository lookup, and the first missing one throws.
     */
    private void validateRecipients(final EmailRecipientsDto recipients, final String actionName) {
        if (recipients == null) {
            return;
        }

        // Each user recipient must reference a known user
        if (recipients.users() != null) {
            for (var user : recipients.users()) {
                // A null return is read as not found; the message shows the username from the
                // request, not one from storage.
                if (this.userRepository.getUser(user.id()) == null) {
                    throw new IllegalActionSetArgumentException(MessageStrings.actionUserRecipientNotFound(actionName, user.username()));
                }
            }
        }

        // Each group recipient must reference a known group
        if (recipients.groups() != null) {
            for (var group : recipients.groups()) {
                // Same rule for groups: a null lookup fails, and the message uses the group name
                // the caller sent.
                if (this.securityGroupRepository.getSecurityGroupById(group.id()) == null) {
                    throw new IllegalActionSetArgumentException(MessageStrings.actionGroupRecipientNotFound(actionName, group.name()));
                }
            }
        }
    }

    // *
    // String constants
    // *
    /// All API-facing message strings live here. Full messages are assembled with [MessageFormat] from [Messages] entries
    static final class MessageStrings {
        // Available keys listed in the messages
        private static final String AVAILABLE_ACTION_TYPES = API_ALLOWED_TYPES.stream().map(EtaActionType::key).collect(Collectors.joining(", "));
        /**
         * The scope and body-type lists cover every enum constant, while the action-type list
         * above is built from API_ALLOWED_TYPES, so messages name only the types the API accepts.
         */
        private static final String AVAILABLE_THROTTLE_SCOPES = Arrays.stream(ThrottleScope.values()).map(ThrottleScope::key).collect(Collectors.joining(", "));
        private static final String AVAILABLE_BODY_TYPES = Arrays.stream(EmailActionBodyType.values()).map(EmailActionBodyType::key).collect(Collectors.joining(", "));

        /**
         * Private so the holder is used only through its static methods.
         */
        private MessageStrings() {
        }

        /**
         * Placeholder {0} receives the comma-joined list built by formatIds.
         */
        public static String actionIdNotInActionSet(final String actionIds) {
            return MessageFormat.format(Messages.getString("eta.action.set.request.id.unknown"), actionIds);
        }

        public static String actionTypeImmutable(final String actionIds) {
            return MessageFormat.format(Messages.getString("eta.action.set.request.type.immutable"), actionIds);
        }

        /**
         * A message without placeholders is returned straight from Messages, with no MessageFormat
         * pass.
         */
        public static String requestBodyRequired() {
            return Messages.getString("eta.action.set.request.body.required");
        }

        public static String actionSetFieldRequired(final String fieldName) {
            return MessageFormat.format(Messages.getString("eta.action.set.request.field.required"), fieldName);
        }

        public static String actionSetFieldBlank(final String fieldName) {
            return MessageFormat.format(Messages.getString("eta.action.set.request.field.blank"), fieldName);
        }

        public static String actionsRequired() {
            return Messages.getString("eta.action.set.request.actions.required");
        }

        public static String actionNameRequired() {
            return Messages.getString("eta.action.request.name.required");
        }

        public static String actionTypeRequired(final String actionName) {
            // The argument order fixes the placeholder numbers: {0} is the action name and {1} the
            // list of allowed type keys.
            return MessageFormat.format(Messages.getString("eta.action.request.type.required"), actionName, AVAILABLE_ACTION_TYPES);
        }

        public static String actionTypeInvalid(final String actionName, final String type) {
            // {0} is the action name, {1} the rejected token and {2} the allowed keys;
            // actionTypeNotAllowed below uses the same order.
            return MessageFormat.format(Messages.getString("eta.action.request.type.invalid"), actionName, type, AVAILABLE_ACTION_TYPES);
        }

        public static String actionMetadataRequired(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.metadata.required"), actionName);
        }

        public static String actionMetadataMismatch(final String actionName, final String type) {
            return MessageFormat.format(Messages.getString("eta.action.request.metadata.mismatch"), actionName, type);
        }

        public static String actionMissingHttpMethod(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.method.required"), actionName);
        }

        public static String actionWebhookMethodMismatch(final String actionName, final String typeKey, final String expectedMethod) {
            // {2} is the verb from expectedHttpMethod, for example POST.
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.method.mismatch"), actionName, typeKey, expectedMethod);
        }

        public static String actionMissingUrl(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.url.required"), actionName);
        }

        public static String actionInvalidUrl(final String actionName, final String url) {
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.url.invalid"), actionName, url);
        }

        public static String actionMissingBodyType(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.email.bodytype.required"), actionName);
        }

        public static String actionInvalidBodyType(final String actionName, final String bodyType) {
            // {2} lists all body type keys.
            return MessageFormat.format(Messages.getString("eta.action.request.email.bodytype.invalid"), actionName, bodyType, AVAILABLE_BODY_TYPES);
        }

        public static String actionEmbeddedHtmlCompleteDocument(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.email.embedded.document"), actionName);
        }

        public static String actionSmtpServerNotFound(final String actionName, final String smtpServerName) {
            return MessageFormat.format(Messages.getString("eta.action.request.email.smtp.missing"), actionName, smtpServerName);
        }

        public static String actionUserRecipientNotFound(final String actionName, final String username) {
            return MessageFormat.format(Messages.getString("eta.action.request.email.user.missing"), actionName, username);
        }

        public static String actionGroupRecipientNotFound(final String actionName, final String groupName) {
            return MessageFormat.format(Messages.getString("eta.action.request.email.group.missing"), actionName, groupName);
        }

        public static String actionTypeNotAllowed(final String actionName, final String type) {
            return MessageFormat.format(Messages.getString("eta.action.request.type.not.allowed"), actionName, type, AVAILABLE_ACTION_TYPES);
        }

        public static String actionWebhookHeadersNotAllowed(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.headers.not.allowed"), actionName);
        }

        public static String actionWebhookPayloadNotAllowed(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.webhook.payload.not.allowed"), actionName);
        }

        public static String actionThrottleIncomplete(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.throttle.incomplete"), actionName);
        }

        public static String actionThrottleScopeInvalid(final String actionName, final String scope) {
            // {2} lists all throttle scope keys.
            return MessageFormat.format(Messages.getString("eta.action.request.throttle.scope.invalid"), actionName, scope, AVAILABLE_THROTTLE_SCOPES);
        }

        public static String actionThrottleOutOfRange(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.throttle.out.of.range"), actionName);
        }

        public static String actionIdNotAllowedOnCreate(final String actionName) {
            return MessageFormat.format(Messages.getString("eta.action.request.id.not.allowed"), actionName);
        }

        public static String actionIdDuplicated(final UUID actionId) {
            // MessageFormat renders the UUID through its toString.
            return MessageFormat.format(Messages.getString("eta.action.request.id.duplicated"), actionId);
        }
    }
}
