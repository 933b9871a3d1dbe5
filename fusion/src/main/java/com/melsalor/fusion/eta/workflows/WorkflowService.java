/*
 * Coordinates reading, creating, updating and deleting workflows. Reads join each workflow row
 * from WorkflowRepository with its triggers and action items from EtaRepository, then map the
 * result through WorkflowMapper. Create and update validate the request, save the row with its
 * trigger ids and action item rows, and ask RecorderDirectiveChangeEvaluator whether a revision is
 * needed. Only a NeedsRevision result makes RecorderDirectivesService create recorder directives
 * for the subject. Both writes end by re-reading the saved workflow through get.
 */
package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaWorkflowJooq;
import com.melsalor.fusion.eta.EtaRepository;
import com.melsalor.fusion.eta.domain.ActionItems;
import com.melsalor.fusion.eta.domain.Triggers;
import com.melsalor.fusion.eta.workflows.domain.Workflow;
import com.melsalor.fusion.eta.workflows.dto.WorkflowDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowRequestDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowSummaryDTO;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class WorkflowService {

    private static final Logger logger = LoggerFactory.getLogger(WorkflowService.class);

    private final WorkflowRepository repository;
    private final WorkflowMapper mapper;
    private final WorkflowRequestValidator validator;
    private final RecorderDirectivesService recorderDirectiveService;
    private final EtaRepository etaRepository;
    private final RecorderDirectiveChangeEvaluator revisionTracker;

    @Autowired
    WorkflowService(WorkflowRepository repository, EtaRepository etaRepository, WorkflowMapper mapper, WorkflowRequestValidator validator,
                    RecorderDirectivesService recorderDirectiveService, RecorderDirectiveChangeEvaluator revisionTracker) {
        this.repository = repository;
        this.mapper = mapper;
        this.validator = validator;
        this.recorderDirectiveService = recorderDirectiveService;
        this.etaRepository = etaRepository;
        this.revisionTracker = revisionTracker;
    }

    /**
     * A null or empty id list returns every workflow. Triggers and action items are fetched in two
     * batch calls keyed by workflow id, not one call per workflow.
     */
    public List<WorkflowSummaryDTO> getWorkflowSummaries(List<UUID> ids) {
        List<EtaWorkflowJooq> workflows;
        if (ids != null && !ids.isEmpty()) {
            workflows = repository.getWorkflows(ids);
        } else {
            workflows = repository.getAllWorkflows();
        }
        List<UUID> workflowIds = workflows.stream().map(EtaWorkflowJooq::getId).toList();
        Map<UUID, Triggers> triggers = etaRepository.getWorkflowTriggers(workflowIds);
        Map<UUID, ActionItems> actionItems = etaRepository.getWorkflowActionItems(workflowIds);
        // A workflow absent from either map gets null for that part in its Workflow record.
        return workflows.stream()
                .map(workflow -> mapper.toSummaryDTO(new Workflow(workflow, triggers.get(workflow.getId()), actionItems.get(workflow.getId()))))
                .toList();
    }

    /**
     * Returns null for an unknown id; update and delete rely on this to detect a missing workflow.
     */
    public WorkflowDTO get(UUID id) {
        EtaWorkflowJooq workflow = repository.getWorkflow(id);
        if (workflow == null) {
            return null;
        }
        // Reuses the batch lookups with a one-element list and picks this id's entry, which may be
        // null.
        Triggers triggers = etaRepository.getWorkflowTriggers(List.of(id)).get(id);
        ActionItems actionItems = etaRepository.getWorkflowActionItems(List.of(id)).get(id);
        return mapper.toWorkflowDTO(new Workflow(workflow, triggers, actionItems));
    }

    public WorkflowDTO create(WorkflowRequestDTO entity, FusionSubject subject) {
        // Validation throws before anything is mapped or saved, so an invalid request leaves
        // storage untouched.
        validator.validate(entity);
        EtaWorkflowJooq pojo = mapper.toPojo(entity);
        List<EtaActionItemJooq> actionItemPojos = mapper.toActionItemPojos(entity.actionItems());
        EtaWorkflowJooq saved = repository.saveWorkflow(pojo, entity.triggerIds(), actionItemPojos);
        // Create passes only the request, since there is no earlier state to compare against.
        RevisionResult revisionResult = revisionTracker.requiresRevision(entity);
        if (revisionResult instanceof NeedsRevision nr) {
            logger.info("Sending a new recorder directive: {}", nr.reason());
            recorderDirectiveService.createRecorderDirectives(subject);
        }
        // The response is re-read by the saved id rather than built from the request, so it
        // reflects what was stored.
        return get(saved.getId());
    }

    public WorkflowDTO update(UUID id, WorkflowRequestDTO request, FusionSubject subject) {
        // The current workflow is read before saving so that the evaluator can compare the old
        // state with the request. An unknown id returns null with no validation and no write.
        WorkflowDTO existing = this.get(id);
        if (existing == null) {
            return null;
        }

        validator.validatePatch(request);
        List<EtaActionItemJooq> actionItemPojos = mapper.toActionItemPojos(request.actionItems());
        // The path id is passed to the mapper, so the request body carries no id of its own.
        EtaWorkflowJooq saved = repository.saveWorkflow(mapper.toPojo(id, request), request.triggerIds(), actionItemPojos);
        // The evaluator compares the state read before the save with the request.
        RevisionResult revisionResult = revisionTracker.requiresRevision(existing, request);
        if (revisionResult instanceof NeedsRevision nr) {
            logger.info("Sending a new recorder directive: {}", nr.reason());
            recorderDirectiveService.createRecorderDirectives(subject);
        }

        return get(saved.getId());
    }

    public boolean delete(UUID id, FusionSubject subject) {
        WorkflowDTO existing = get(id);
        // The decision is made before the delete, while the workflow can still be read. It depends
        // on an enabled flag and a non-empty trigger list; action items play no part.
        boolean sendDirectives = existing != null && existing.isEnabled() && CollectionUtils.isNotEmpty(existing.triggers());
        // Whether directives are sent does not depend on this result.
        boolean deleted = repository.deleteWorkflow(id);

        // send a recorder directive if the workflow we just deleted was enabled and had triggers
        if (sendDirectives) {
            logger.info("Sending a new recorder directive because an enabled workflow with triggers and/or action items has been deleted.");
            recorderDirectiveService.createRecorderDirectives(subject);
        }

        return deleted;
    }
}
