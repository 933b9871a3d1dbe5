package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.eta.domain.ActionSetConnections;
import com.melsalor.fusion.eta.dto.ActionSetConnectionsDTO;
import com.melsalor.fusion.eta.dto.EtaActionRequest;
import com.melsalor.fusion.eta.dto.PatchEtaActionSetRequest;
import com.melsalor.fusion.eta.dto.PostEtaActionSetRequest;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EtaActionService {

    private static final Logger LOGGER = LoggerFactory.getLogger(EtaActionService.class);

    private final EtaActionRepository actionRepository;
    private final EtaActionValidator actionValidator;
    private final EtaActionMapper actionMapper;

    /**
     * Creates the Action Set service.
     *
     * @param actionRepository persistence helper for Action and Action Set data
     * @param actionValidator validator for Action and Action Set requests
     * @param actionMapper mapper between request DTOs, domain records, and persisted jOOQ pojos
     */
    EtaActionService(final EtaActionRepository actionRepository,
                     final EtaActionValidator actionValidator,
                     final EtaActionMapper actionMapper) {
        this.actionRepository = actionRepository;
        this.actionValidator = actionValidator;
        this.actionMapper = actionMapper;
    }

    /**
     * Loads all persisted Action Sets and their Actions as summary responses.
     *
     * @return list of Action Set summary responses
     */
    public List<EtaActionSetSummaryResponse> getAllActionSetSummaries() {
        // The order of the result follows the iteration order of the map the repository returns.
        final List<EtaActionSet> actionSetDtoList = actionRepository.getAllActionSets().entrySet().stream()
                .map(entry -> actionMapper.toActionSet(entry.getKey(), entry.getValue()))
                .toList();

        return actionSetDtoList.stream()
                .map(actionMapper::toActionSetSummaryResponse)
                .toList();
    }

    /**
     * Loads a single Action Set and its Actions by Action Set ID.
     *
     * @param actionSetId Action Set identifier
     * @return Action Set response, or {@code null} when not found
     */
    public EtaActionSetResponse getActionSetById(final UUID actionSetId) {
        final Map<EtaActionSetJooq, List<EtaActionJooq>> actionSetDbMap =
                actionRepository.getActionSetById(actionSetId);

        if (actionSetDbMap.isEmpty()) {
            return null;
        }

        // Only the first entry is used, since a lookup by one ID should give at most one Action
        // Set row with its Actions.
        final Map.Entry<EtaActionSetJooq, List<EtaActionJooq>> first =
                actionSetDbMap.entrySet().iterator().next();

        return actionMapper.toActionSetResponse(
                actionMapper.toActionSet(first.getKey(), first.getValue())
        );
    }

    /**
     * Loads the connections of a single Action Set.
     *
     * @param actionSetId Action Set identifier
     * @return Action Set connections, or {@code null} when none are found
     */
    public ActionSetConnectionsDTO getActionSetConnections(final UUID actionSetId) {
        final ActionSetConnections connections = actionRepository.getActionSetConnections(actionSetId);

        if (connections == null) {
            return null;
        }

        return actionMapper.toActionSetConnectionsDto(connections);
    }

    /**
     * Creates a new Action Set and its child Actions.
     *
     * @param request request body for the new Action Set
     * @return persisted Action Set response
     */
    public EtaActionSetResponse createActionSet(final PostEtaActionSetRequest request) {
        actionValidator.validatePostActionSetRequest(request);

        // The ID is generated here, before the Actions are built, so every child row carries its
        // parent's ID.
        final UUID actionSetId = UUID.randomUUID();
        final EtaActionSetJooq actionSet = new EtaActionSetJooq(
                actionSetId,
                request.name(),
                request.description()
        );
        // The set-level request is validated first, so a bad name or description fails before any
        // Action is examined.
        final List<EtaActionJooq> preparedActions = validateAndBuildActions(actionSetId, request.actions());

        actionRepository.createActionSet(actionSet, preparedActions);

        // Reloading returns what was actually stored rather than echoing the request. An empty
        // result means the write cannot be read back, which is treated as a server-side failure.
        final Map<EtaActionSetJooq, List<EtaActionJooq>> persistedActionSetDbMap =
                actionRepository.getActionSetById(actionSetId);

        if (persistedActionSetDbMap.isEmpty()) {
            LOGGER.error("Action Set {}: failed to reload after creation.", actionSetId);
            throw new IllegalStateException(MessageStrings.failedToLoadCreatedActionSet());
        }

        final Map.Entry<EtaActionSetJooq, List<EtaActionJooq>> first =
                persistedActionSetDbMap.entrySet().iterator().next();

        LOGGER.debug("Action Set {}: created with {} Actions",
                actionSetId,
                first.getValue().size()
        );

        return actionMapper.toActionSetResponse(
                actionMapper.toActionSet(first.getKey(), first.getValue())
        );
    }

    /**
     * Applies a partial update to an existing Action Set and its Action rows.
     *
     * @param actionSetId Action Set identifier
     * @param request patch request body
     * @return updated Action Set response, or {@code null} when the Action Set does not
     * exist
     */
    public EtaActionSetResponse patchActionSet(final UUID actionSetId,
                                               final PatchEtaActionSetRequest request) {
        // Existence is checked before validation, so a missing Action Set yields null even when
        // the patch body is invalid.
        if (actionRepository.getActionSetById(actionSetId).isEmpty()) {
            return null;
        }

        actionValidator.validatePatchActionSetRequest(request);

        final EtaActionSetJooq actionSet = new EtaActionSetJooq(actionSetId, request.name(), request.description());
        // Null actions stay null rather than becoming an empty list, so updateActionSet can tell
        // "not supplied" from "supplied but empty"; an empty list is still built and passed on.
        final List<EtaActionJooq> preparedActions = request.actions() == null
                ? null
                : validateAndBuildActions(actionSetId, request.actions());
        if (preparedActions != null) {
            // Requested Action IDs are checked against this set only when actions were supplied,
            // and only after every Action has passed validation and been mapped.
            actionValidator.validateRequestedActionIds(actionSetId, preparedActions);
        }

        actionRepository.updateActionSet(actionSetId, actionSet, preparedActions);

        final Map<EtaActionSetJooq, List<EtaActionJooq>> persistedActionSetDbMap =
                actionRepository.getActionSetById(actionSetId);

        if (persistedActionSetDbMap.isEmpty()) {
            LOGGER.error("Action Set {}: failed to reload after update.", actionSetId);
            throw new IllegalStateException(MessageStrings.failedToLoadUpdatedActionSet());
        }

        final Map.Entry<EtaActionSetJooq, List<EtaActionJooq>> first =
                persistedActionSetDbMap.entrySet().iterator().next();

        LOGGER.debug("Action Set {}: updated", actionSetId);

        return actionMapper.toActionSetResponse(
                actionMapper.toActionSet(first.getKey(), first.getValue())
        );
    }

    /**
     * Deletes an Action Set.
     *
     * @param actionSetId Action Set identifier
     * @return {@code true} when an Action Set was deleted
     */
    public boolean deleteActionSet(final UUID actionSetId) {
        // Returns false when nothing was deleted, e.g. for an unknown ID.
        return actionRepository.deleteActionSet(actionSetId);
    }

    /**
     * Validates request-supplied Actions and maps them to persisted jOOQ Action rows.
     *
     * @param actionSetId parent Action Set ID
     * @param actions Action requests supplied by the endpoint body
     * @return persisted Action rows ready to save
     */
    private List<EtaActionJooq> validateAndBuildActions(final UUID actionSetId,
                                                        final List<EtaActionRequest> actions) {
        // Each Action is validated before mapping, and the validator's returned value, not the raw
        // request, is what becomes the row.
        return actions.stream()
                .map(actionValidator::validateActionRequest)
                .map(validatedAction -> actionMapper.toActionRow(validatedAction, actionSetId))
                .toList();
    }

    /**
     * Localized messages used by this service.
     */
    static final class MessageStrings {

        /**
         * Holder of static message lookups only; it is never instantiated.
         */
        private MessageStrings() {
        }

        /**
         * @return message shown when the created Action Set cannot be reloaded
         */
        public static String failedToLoadCreatedActionSet() {
            // The text is resolved on each call rather than cached at class load.
            return Messages.getString("eta.action.set.create.load.error");
        }

        /**
         * @return message shown when the updated Action Set cannot be reloaded
         */
        public static String failedToLoadUpdatedActionSet() {
            return Messages.getString("eta.action.set.update.load.error");
        }
    }
}
