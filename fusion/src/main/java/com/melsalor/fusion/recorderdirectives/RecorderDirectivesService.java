/*
 * Keeps the current recorder directives revision, which holds camera and server tag rule sets plus
 * trigger and schedule settings, and sends it to connected Orchids through the websocket service.
 * Reads gather the current record with its rule sets, rules, conditions and user, and turn them
 * into DTOs or an Orchid message. Writes first check the caller's revision and validate the rules.
 * They then create revision N+1 in one writer transaction that also calls
 * deleteRecorderDirectivesExceptRevision, send the result and fire a
 * RecorderDirectivesModifiedEvent. A SHA-256 hash of the trigger configuration properties is
 * stored with each revision, so a configuration change alone can also produce a new revision. Send
 * outcomes and unsupported Orchid versions are stored as per-Orchid state rows, which feed the
 * paged report.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.camera.CameraRepository;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.pojos.EventUserReference;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectivesOrchidState;
import com.melsalor.fusion.db.tables.pojos.ResourceAttribute;
import com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperator;
import com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperatorMapping;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportDTO;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportItemDTO;
import com.melsalor.fusion.endpoints.dtos.ReservedTagDto;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.eta.EtaConfigReader;
import com.melsalor.fusion.recorderdirectives.dto.AttributeDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesPatchDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesRevisionDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleSetDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalRecorderDirectivesArgumentException;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;
import com.melsalor.fusion.utility.CollectionUtils;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.OrchidVersionRegistry;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.authentication.Identity;
import com.melsalor.fusion.utility.events.IEventService;
import com.melsalor.fusion.utility.events.RecorderDirectivesModifiedEvent;
import com.melsalor.fusion.utility.queryparameters.StructuredParam;
import com.melsalor.fusion.utility.serialization.JsonHashUtil;
import com.melsalor.fusion.websocket.WebsocketEtaService;
import com.melsalor.fusion.websocket.message.RecorderDirectivesMessage;
import com.melsalor.fusion.websocket.message.dto.OrchidRecorderDirectives;
import com.melsalor.fusion.websocket.message.dto.OrchidRecorderDirectivesMapper;
import com.melsalor.fusion.websocket.message.dto.ScheduleConfig;
import com.melsalor.fusion.websocket.message.dto.TriggerConfig;

import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.NotFoundException;

import java.sql.Connection;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.stream.Stream;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecorderDirectivesService
{

	private static final Logger logger = LoggerFactory.getLogger(RecorderDirectivesService.class);

	/**
	 * Almost every database read and write in this class goes through this repository; only the
	 * reserved camera tags come from the camera repository. Transactional writes are passed the
	 * transaction's DSLContext.
	 */
	private final RecorderDirectivesRepository recorderDirectivesRepository;
	/**
	 * Supplies the writer connection behind the jOOQ transactions in the two methods that create
	 * revisions.
	 */
	private final ConnectionPoolManager connectionPoolManager;
	private final TagRuleValidator tagRuleValidator;
	private final IEventService eventService;
	private final WebsocketEtaService websocketEtaService;

	private final CameraRepository cameraRepository;
	/**
	 * Provides the trigger and schedule settings sent to Orchids, and the trigger properties whose
	 * hash decides when a new revision is needed.
	 */
	private final EtaConfigReader etaConfigReader;

	@Autowired
	public RecorderDirectivesService(
			RecorderDirectivesRepository recorderDirectivesRepository,
			ConnectionPoolManager connectionPoolManager,
			IEventService eventService,
			CameraRepository cameraRepository,
			TagRuleValidator tagRuleValidator,
			WebsocketEtaService websocketEtaService,
			EtaConfigReader etaConfigReader)
	{
		this.recorderDirectivesRepository = recorderDirectivesRepository;
		this.connectionPoolManager = connectionPoolManager;
		this.tagRuleValidator = tagRuleValidator;
		this.eventService = eventService;
		this.cameraRepository = cameraRepository;
		this.websocketEtaService = websocketEtaService;
		this.etaConfigReader = etaConfigReader;
	}

	public RecorderDirectivesDTO getRecorderDirectives()
	{
		// Throws InternalServerErrorException through the helper when no current record exists.
		// The user reference is loaded but is not passed to this DTO mapper.
		CompositeRecorderDirectives compositeRecord = getAllPartsOfCurrentRecorderDirectives();
		return RecorderDirectivesDtoMapper.toRecorderDirectivesDTO(
				compositeRecord.recorderDirectives(),
				compositeRecord.ruleSets(),
				compositeRecord.rules(),
				compositeRecord.conditions());
	}

	public void sendRecorderDirectivesToAllConnectedOrchids()
	{
		try
		{
			// The directives are built once and the same message goes to every active Orchid, so
			// all of them get the same directives id.
			OrchidRecorderDirectives directives = getRecorderDirectivesForOrchids();
			// Orchids below the minimum version are looked up here, but their error states are
			// built lazily. They only exist once toList runs after the send, so they carry that
			// later timestamp.
			Stream<RecorderDirectivesOrchidState> unsupportedOrchids =
				recorderDirectivesRepository
					.getOrchidIdsWithVersionLessThan(OrchidVersionRegistry.RECORDER_DIRECTIVES_SERVICES.getMinVersion())
					.stream()
					.map(orchidId -> buildUnsupportedVersionState(orchidId, directives.id()));

			RecorderDirectivesMessage message = new RecorderDirectivesMessage(directives);
			// Returns one future per Orchid id. processSendDirectivesResult inspects each one
			// without waiting, so sends still in flight are only logged at trace level.
			Map<UUID, CompletableFuture<Void>> results = websocketEtaService.sendMessageToAllActive(message);
			results.entrySet().stream()
				.forEach(entry -> processSendDirectivesResult(entry.getKey(), entry.getValue(), directives.id()));
			// Saving the error states has its own catch, so a failed upsert is logged on its own
			// after the sends. The outer catch stops any failure from reaching the caller.
			try
			{
				recorderDirectivesRepository.upsertOrchidRecorderDirectivesStates(unsupportedOrchids.toList());
			}
			catch(Exception ex)
			{
				logger.error("Failed to save Orchid RecorderDirectives States.", ex);
			}
		}
		catch (Exception ex)
		{
			logger.error("Failed to send recorder directives to all Orchids.", ex);
		}
	}

	public void saveOrchidRecorderDirectivesStates(
		UUID orchidID,
		OrchidRecorderDirectivesStateStatus directiveStatus,
		Integer revision,
		List<String> errors)
	{
		// The revision is resolved to a directives id outside the try. A failing lookup therefore
		// propagates to the caller, while a failing upsert is only logged.
		UUID directivesId = recorderDirectivesRepository.getRecorderDirectivesId(revision);
		try
		{
			// Each report gets a new row id and the current time. Errors are joined with " | ", so
			// ["a", "b"] is stored as "a | b", and an empty list stores null. A null list throws
			// inside the try and is only logged.
			recorderDirectivesRepository.upsertOrchidRecorderDirectivesStates(List.of(new RecorderDirectivesOrchidState(
                UUID.randomUUID(),
                directiveStatus.getValue(),
                LocalDateTime.now(),
                errors.isEmpty()? null : String.join(" | ", errors),
                orchidID,
                directivesId)));
		}
		catch (Exception ex) 
		{
			logger.error("Failed to save Orchid RecorderDirectives States to table.", ex);
		}
	}

	public void sendRecorderDirectivesToOrchid(UUID orchidId)
	{
		try
		{
			// Unlike the broadcast, this path records no state for unsupported versions, and it
			// turns every failure into a log entry.
			OrchidRecorderDirectives directives = getRecorderDirectivesForOrchids();
			RecorderDirectivesMessage message = new RecorderDirectivesMessage(directives);
			CompletableFuture<Void> result = websocketEtaService.sendMessage(orchidId, message);
			processSendDirectivesResult(orchidId, result, directives.id());
		}
		catch (Exception ex)
		{
			logger.error("Failed to send recorder directives to Orchid ({})", orchidId, ex);
		}
	}

	public void createRecorderDirectivesIfPropertiesChanged()
	{
		// Requires a current record, because its hash and revision are read straight away with no
		// null check.
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		String currentHash = computePropertyHash();
		// Equal hashes mean the trigger properties match the ones stored with the current
		// revision, so nothing is written and no event is fired.
		if (currentHash.equals(recorderDirectives.getPropertyhash())) 
		{
			return;
		}

		// For example, revision 7 becomes revision 8. The rule sets are read before the
		// transaction and linked unchanged to the new record.
		Integer newRevision = recorderDirectives.getRevision() + 1;
		logger.info("Recorder Directives properties have changed. Creating a new revision {}", newRevision);

		List<TagRuleSet> ruleSets = recorderDirectivesRepository.getTagRuleSets(recorderDirectives);

		try (QuietClose<Connection> writer = connectionPoolManager.getWriterConnection())
		{
			DSLContext context = DSL.using(JooqConfigProvider.create(writer.get()));
			context.transaction(cfg ->
			{
				DSLContext txCtx = cfg.dsl();
				// The user reference is null on this path because no caller identity is involved.
				// The new hash is stored, so the next check with the same properties returns
				// early.
				UUID newRecorderDirectivesId =
						recorderDirectivesRepository.createNewRecorderDirectivesRevision(
								txCtx,
								newRevision,
								null,
								currentHash);
				for (TagRuleSet ruleSet : ruleSets)
				{
					recorderDirectivesRepository.setRecorderDirectivesTagRuleSet(
							txCtx,
							newRecorderDirectivesId,
							ruleSet.getId());
				}
				// Runs in the same transaction as the insert and the links, so an exception rolls
				// all of them back together.
				recorderDirectivesRepository.deleteRecorderDirectivesExceptRevision(txCtx, newRevision);
			});
		}

		// Fired only after the transaction and connection are closed. This path does not send the
		// new revision to Orchids itself.
		eventService.fireAsyncEvent(new RecorderDirectivesModifiedEvent(newRevision));

	}

	public void createRecorderDirectives(FusionSubject subject)
	{
		// Turns the current rules and revision into a patch, so the revision check passes unless
		// another write lands in between. Any failure, such as a revision conflict or an invalid
		// rule, is logged rather than thrown.
		RecorderDirectivesDTO directives = getRecorderDirectives();
		try
		{
			createRecorderDirectives(
					new RecorderDirectivesPatchDTO(
							directives.revision(),
							directives.cameraRules().rules(),
							directives.serverRules().rules()),
					subject
			);
		}
		catch (Exception ex)
		{
			logger.error("Failed to create a new recorder directive revision after workflow update. This may result " +
					"in Orchids not being updated with the latest workflow changes. Error: {}", ex.getMessage(), ex);
		}
	}

	/**
	 * For {@link ResourceType#SERVER}.
	 */
	public TagRuleSetDTO getServerTagRuleSet() 
	{
		return getTagRuleSet(ResourceType.SERVER);
	}

	/**
	 * For {@link ResourceType#CAMERA}.
	 */
	public TagRuleSetDTO getCameraTagRuleSet() 
	{
		return getTagRuleSet(ResourceType.CAMERA);
	}

	/**
	 * For {@link ResourceType#SERVER}.
	 */
	public TagRuleDTO getServerTagRuleById(UUID ruleId) 
	{
		return getTagRuleById(ResourceType.SERVER, ruleId);
	}

	/**
	 * For {@link ResourceType#CAMERA}.
	 */
	public TagRuleDTO getCameraTagRuleById(UUID ruleId) 
	{
		return getTagRuleById(ResourceType.CAMERA, ruleId);
	}

	public RecorderDirectivesDTO createRecorderDirectives(RecorderDirectivesPatchDTO patch, FusionSubject subject)
			throws IllegalRecorderDirectivesArgumentException, IllegalTagRuleArgumentException, InternalServerErrorException
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		// Optimistic concurrency check: the patch must name the revision it was based on. A null
		// or stale revision, for example 4 while the store holds 5, is rejected before any
		// validation or write.
		if (patch.revision() == null || !recorderDirectives.getRevision().equals(patch.revision()))
		{
			throw new IllegalRecorderDirectivesArgumentException(patch.revision(), recorderDirectives.getRevision());
		}

		// Validation runs before a connection is taken, so invalid rules never open a transaction.
		recorderDirectivesRulesAreValid(patch);
		try (QuietClose<Connection> writer = connectionPoolManager.getWriterConnection())
		{
			DSLContext context = DSL.using(JooqConfigProvider.create(writer.get()));
			// Creating revision N+1 and the cleanup call share one transaction, so both take
			// effect or neither does.
			context.transaction(cfg ->
			{
				DSLContext txCtx = cfg.dsl();
				Integer revision = createRecorderDirectivesRevision(txCtx, patch, recorderDirectives, subject);
				recorderDirectivesRepository.deleteRecorderDirectivesExceptRevision(txCtx, revision);
			});
		}

		// Runs after commit, so Orchids get the new revision. Its failures are logged, not thrown,
		// so the caller still gets the saved result.
		sendRecorderDirectivesToAllConnectedOrchids();

		// Read again from the store, so the returned DTO and the event carry the committed
		// revision rather than the patch's values.
		RecorderDirectivesDTO recorderDirectivesDTO = getRecorderDirectives();
		eventService.fireAsyncEvent(new RecorderDirectivesModifiedEvent((recorderDirectivesDTO.revision())));

		return recorderDirectivesDTO;
	}

	public List<AttributeDTO> getCameraAttributes()
	{
		return getResourceAttributes(ResourceType.CAMERA);
	}

	public List<AttributeDTO> getServerAttributes()
	{
		return getResourceAttributes(ResourceType.SERVER);
	}

	public boolean isResourceAttributesNeedUpdate(
			ResourceType resourceType,
			String versionNum)
	{
		return recorderDirectivesRepository.isAttributesNeedUpdate(resourceType, versionNum);
	}

	public void updateResourceAttributes(
			ResourceType resourceType,
			String orchidVersion,
			List<AttributeDTO> attributeList)
	{
		// New operator names are added to this map below. An operator first seen on one attribute
		// then reuses the same id for later attributes instead of creating a second row.
		Map<String, UUID> currentOperators = recorderDirectivesRepository.getOperators();
		List<ResourceAttribute> attributes = new ArrayList<>();
		List<ResourceAttributeOperator> attributeOperators = new ArrayList<>();
		List<ResourceAttributeOperatorMapping> attributeOperatorMappings = new ArrayList<>();
		for (AttributeDTO attributeDTO: attributeList)
		{
			// Every call creates new attribute ids for the given Orchid version. Operator rows are
			// created only for names not already known.
			UUID attId = UUID.randomUUID();
			attributes.add(
					new ResourceAttribute(
							attId,
							attributeDTO.attribute(),
							resourceType.getValue(),
							orchidVersion,
							attributeDTO.regexValidator()));
			for (String operator: attributeDTO.operators())
			{
				UUID opId = currentOperators.get(operator);
				if (opId == null)
				{
					opId = UUID.randomUUID();
					currentOperators.put(operator, opId);
					attributeOperators.add(new ResourceAttributeOperator(opId, operator));
				}
				// One mapping row is made per attribute-operator pair. For example, attribute A
				// with "=" and "!=" and attribute B with "=", where only "=" is known, give one
				// new operator row and three mapping rows.
				attributeOperatorMappings.add(new ResourceAttributeOperatorMapping(UUID.randomUUID(), attId, opId));
			}
		}
		// All three lists are handed over in a single call, so nothing is written until the loop
		// has finished.
		recorderDirectivesRepository.updateResourceAttributes(attributes, attributeOperators, attributeOperatorMappings);
	}

	/**
	 * Retrieves a list of reserved camera tags combining those defined via tag rules and those from the repository.
	 * This method constructs the reserved tag list by taking the tag keys from the recorder directives
	 * camera rules and extending it with reserved tags obtained from the {@link CameraRepository}.
	 *
	 * @return A list of reserved tag keys defined in camera rules and reserved tags in the repository.
	 */
	public List<ReservedTagDto> getReservedCameraTags()
	{
		// Get tag keys from Recoder Directive camera rules
		logger.trace("Getting reserved camera tags from recorder directives service");
		final RecorderDirectivesDTO configurationDTO = getRecorderDirectives();
		final TagRuleSetDTO cameraTagRuleSet = configurationDTO.cameraRules();
		final List<ReservedTagDto> reservedCameraTags =
			cameraTagRuleSet
				.rules().stream().map(ruleTag -> new ReservedTagDto(ruleTag.tagKey(), TagTypeDto.RULE)).toList();

		// Create final list of all reserved tags - rule tags and distinct tags
		final List<ReservedTagDto> allTags = new ArrayList<>(reservedCameraTags);

		logger.trace("Getting distinct reserved tags from camera repository");
		// Entries are appended without removing duplicates. A key that is both a rule tag key and
		// a repository reserved tag therefore appears twice, with different tag types.
		allTags.addAll(cameraRepository.getDistinctReservedTags().stream()
			.map(cameraTag -> new ReservedTagDto(cameraTag.getTagkey(), TagTypeDto.getByValue(cameraTag.getTagtype()))).toList());
		return allTags;
	}

	/**
	 * Retrieves a list of reserved server tags from the rule set defined in the recorder directives configuration.
	 *
	 * @return A list of reserved tag keys extracted from the server rule set.
	 */
	public List<ReservedTagDto> getReservedServerTags()
	{
		// Get tag keys from Recoder Directive server rules
		logger.trace("Getting reserved server tags from recorder directives service");
		final RecorderDirectivesDTO configurationDTO = getRecorderDirectives();
		final TagRuleSetDTO serverRuleSet = configurationDTO.serverRules();
		// Unlike the camera variant, no repository tags are added, so only rule tag keys are
		// returned.
		return serverRuleSet.rules().stream().map(ruleTag -> new ReservedTagDto(ruleTag.tagKey(), TagTypeDto.RULE)).toList();
	}

	public OrchidRecorderDirectivesReportDTO getOrchidRecorderDirectivesReport(
		Integer offSet,
		Integer limit,
		StructuredParam sort,
		List<StructuredParam> filters,
		List<StructuredParam> searchTerms)
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		UUID recorderDirectivesId = recorderDirectives.getId();
		logger.trace("Getting recorder directives report from recorder directives service");
		// The total and the page use the same filters and search terms, both scoped to the current
		// directives id. So the total counts every matching item, while sort, offset and limit
		// only shape the returned page.
		Integer total =
				recorderDirectivesRepository.getOrchidRecorderDirectivesReportItemsCount(recorderDirectivesId, filters, searchTerms);
		List<OrchidRecorderDirectivesReportItem> items =
				recorderDirectivesRepository.getOrchidRecorderDirectivesReportItems(
					offSet, limit, recorderDirectivesId, filters, searchTerms, sort);
		return RecorderDirectivesDtoMapper.toOrchidRecorderDirectivesReportDTO(items, total, offSet, limit);
	}

	public RecorderDirectivesRevisionDTO getLatestRecorderDirectivesRevision()
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		// A missing record is reported as a server error rather than as not found, the same way
		// getAllPartsOfCurrentRecorderDirectives does.
		if (recorderDirectives == null)
		{
			throw new InternalServerErrorException("Recorder Directives does not exist.");
		}
		return new RecorderDirectivesRevisionDTO(recorderDirectives.getId(), recorderDirectives.getRevision());
	}

	public OrchidRecorderDirectivesReportItemDTO getOrchidRecorderDirectivesReportItem(UUID orchidId)
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		// Uses the current directives id; the overload below accepts any directives id.
		return getOrchidRecorderDirectivesReportItem(orchidId, recorderDirectives.getId());
	}

	public OrchidRecorderDirectivesReportItemDTO getOrchidRecorderDirectivesReportItem(UUID orchidId, UUID recorderDirectivesId)
	{
		logger.trace("Getting recorder directives report item from recorder directives service");
		OrchidRecorderDirectivesReportItem item =
				recorderDirectivesRepository.getOrchidRecorderDirectivesReportItem(orchidId, recorderDirectivesId);
		// A missing state row for this Orchid and directives id becomes a 404.
		if (item == null)
		{
			throw new NotFoundException("No recorder report item exists for orchid id: " + orchidId);
		}
		return RecorderDirectivesDtoMapper.toOrchidRecorderDirectivesReportItemDTO(item);
	}

	public void writeErrorForUnsupportedOrchid(UUID orchidId)
	{
		try
		{
			// Records the error against the current directives id. Any failure, including a
			// missing record, is logged and not thrown.
			RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
			RecorderDirectivesOrchidState state = buildUnsupportedVersionState(orchidId, recorderDirectives.getId());
			recorderDirectivesRepository.upsertOrchidRecorderDirectivesStates(List.of(state));
		}
		catch(Exception ex)
		{
			logger.error("Failed to write unsupported Orchid RecorderDirectives State for Orchid({}).", orchidId, ex);
		}
	}

	private TagRuleSetDTO getTagRuleSet(ResourceType resourceType)
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		// A current record with no set for this resource type gives a 404. Otherwise rules and
		// conditions are loaded for that one set only.
		TagRuleSet ruleSet = recorderDirectivesRepository.getTagRuleSet(recorderDirectives, resourceType);
		if (ruleSet == null)
		{
			throw new NotFoundException("No " + resourceType.getValue() + " tag rule set exists for Recorder Directives.");
		}
		List<TagRule> rules = recorderDirectivesRepository.getTagRules(ruleSet);
		List<TagRuleCondition> conditions = recorderDirectivesRepository.getTagRuleConditions(rules);

		return RecorderDirectivesDtoMapper.toTagRuleSetDTO(ruleSet, rules, conditions);
	}

	private List<AttributeDTO> getResourceAttributes(ResourceType resourceType)
	{
		String maxOrchidVersion = recorderDirectivesRepository.getMaxOrchidVersionForResourceType(resourceType);
		// Attributes are returned only when some Orchid version has reported attributes for this
		// type and that highest version supports recorder directives. Otherwise the list is empty.
		if (maxOrchidVersion != null && OrchidVersionRegistry.RECORDER_DIRECTIVES_SERVICES.isSupportedBy(Version.from(maxOrchidVersion)))
		{
			return recorderDirectivesRepository
				.getResourceAttributes(resourceType, maxOrchidVersion)
				.entrySet()
				.stream()
				.map(dbAttributeEntry -> new AttributeDTO(
					dbAttributeEntry.getKey().getAttributekey(),
					dbAttributeEntry.getValue()
							.stream()
							.map(ResourceAttributeOperator::getOperator)
							.toList(),
					dbAttributeEntry.getKey().getRegexvalidator()))
				.toList();
		}
		return List.of();
	}

	private Integer createRecorderDirectivesRevision(
			DSLContext context,
			RecorderDirectivesPatchDTO patch,
			RecorderDirectives recorderDirectives,
			FusionSubject subject)
	{
		// The caller's identity is stored as a user reference, and its id is linked to the new
		// revision.
		Identity userIdentity = subject.getIdentity();
		UUID userReferenceId = recorderDirectivesRepository.setRecorderDirectivesUser(
				context,
				userIdentity.getId(),
				userIdentity.getName(),
				userIdentity.getProvider().get());
		Integer newRevision = recorderDirectives.getRevision() + 1;
		// The new number is the base revision plus one, for example 5 becomes 6, and the caller
		// has already checked the base against the patch. The current property hash is stored, so
		// createRecorderDirectivesIfPropertiesChanged will not add a revision for the same
		// properties.
		UUID recorderDirectivesID = recorderDirectivesRepository.createNewRecorderDirectivesRevision(
				context,
				newRevision,
				userReferenceId,
				computePropertyHash());
		setTagRuleSets(context, patch, recorderDirectives, recorderDirectivesID);
		return newRevision;
	}

	private void setTagRuleSets(
			DSLContext context,
			RecorderDirectivesPatchDTO patch,
			RecorderDirectives recorderDirectives,
			UUID recorderDirectivesID)
	{
		// Camera and server are handled the same way, and each links at most one rule set to the
		// new revision.
		Stream.of(
			RecorderDirectivesDtoMapper.assembleResourceTypeWithRules(ResourceType.CAMERA,patch.cameraRules()),
			RecorderDirectivesDtoMapper.assembleResourceTypeWithRules(ResourceType.SERVER,patch.serverRules())
			).forEach(resourceTypeTagRules ->
			{
				ResourceType resourceType = resourceTypeTagRules.resourceType();
				List<TagRuleWithConditions> rules = resourceTypeTagRules.tagRuleWithConditions();
				UUID ruleSetID;
				// If there are new rules, create a new TagRuleSet
				if (rules != null)
				{
					// Rule set revisions are numbered per resource type. If the highest camera set
					// revision is 3, the new camera set is 4, whatever the server numbering is.
					Integer newRuleSetRevisionId = recorderDirectivesRepository.getMaxTagRuleSetRevision(context, resourceType) + 1;
					ruleSetID = recorderDirectivesRepository.createTagRuleSet(
							context,
							newRuleSetRevisionId,
							resourceType,
							rules);
				}
				else
				{ // Use existing TagRuleSet if no new rules are provided
					// Carries the existing set forward. When the current record has no set for
					// this type, nothing is linked.
					ruleSetID = Optional.ofNullable(
							recorderDirectivesRepository.getTagRuleSet(recorderDirectives, resourceType))
							.map(TagRuleSet::getId)
							.orElse(null);
				}
				if (ruleSetID != null)
				{
					logger.debug("Linking tag rule set {} to Recorder Directives {}", ruleSetID, recorderDirectivesID);
					recorderDirectivesRepository.setRecorderDirectivesTagRuleSet(context, recorderDirectivesID, ruleSetID);
				}
			});
	}

	public void cameraTagRulesIsValid(TagRuleDTO tagRule) throws IllegalTagRuleArgumentException, InternalServerErrorException
	{
		// Checks a single rule against the camera resource type without saving anything.
		tagRuleValidator.validateTagRules(ResourceType.CAMERA, tagRule);
	}

	public void serverTagRulesIsValid(TagRuleDTO tagRule) throws IllegalTagRuleArgumentException, InternalServerErrorException
	{
		tagRuleValidator.validateTagRules(ResourceType.SERVER, tagRule);
	}


	private void recorderDirectivesRulesAreValid(RecorderDirectivesPatchDTO recorderDirectivesPatchDTO) throws IllegalTagRuleArgumentException, InternalServerErrorException
	{

		List<TagRuleDTO> cameraRules = recorderDirectivesPatchDTO.cameraRules();
		// A null or empty list skips validation for that type; setTagRuleSets then decides
		// separately whether to create a new set or reuse the old one.
		if (!CollectionUtils.isNullOrEmpty(cameraRules))
		{
			tagRuleValidator.validateTagRuleList(ResourceType.CAMERA, cameraRules);
		}
		List<TagRuleDTO> serverRules = recorderDirectivesPatchDTO.serverRules();
		if (!CollectionUtils.isNullOrEmpty(serverRules))
		{
			tagRuleValidator.validateTagRuleList(ResourceType.SERVER, serverRules);
		}
	}

	private TagRuleDTO getTagRuleById(ResourceType resourceType, UUID ruleId)
	{
		// A null result for this type and id becomes a 404. The conditions are then fetched by
		// rule id alone.
		TagRule rule = recorderDirectivesRepository.getTagRuleById(resourceType, ruleId);
		if (rule == null)
		{
			throw new NotFoundException("Tag Rule not found for resource type ("
					+ resourceType.getValue()
					+ ") and id ("
					+ ruleId
					+ ").");
		}
		List<TagRuleCondition> conditions = recorderDirectivesRepository.getTagRuleConditionsById(ruleId);
		return RecorderDirectivesDtoMapper.toTagRuleDTO(rule, conditions);
	}

	private void processSendDirectivesResult(UUID orchidId, CompletableFuture<Void> result, UUID directivesId)
	{
		try
		{
			// getNow does not wait. A future that failed throws CompletionException, which is
			// caught below, while a pending one returns the default and isDone reports false.
			result.getNow(null);
			boolean isDone = result.isDone();
			if (isDone)
			{
				logger.trace(String.format("Successfully sent directives %s to Orchid %s", directivesId, orchidId));
			}
			else
			{
				logger.trace(String.format("Sending directives %s to Orchid %s did not complete.", directivesId, orchidId));
			}
		}
		catch (CompletionException e)
		{
			logger.error(String.format("Error sending directives %s to Orchid %s: (%s)", directivesId, orchidId, e.getMessage()));
		}
	}

	private String computePropertyHash() {
		// SHA-256 hex of the trigger configuration properties; it is compared with the hash stored
		// on the current revision.
		return JsonHashUtil.sha256Hex(etaConfigReader.getTriggerConfigProperties());
	}

	private OrchidRecorderDirectives getRecorderDirectivesForOrchids()
	{
		CompositeRecorderDirectives compositeRecord = getAllPartsOfCurrentRecorderDirectives();
		// Trigger and schedule settings are read from the configuration at send time, not from the
		// stored revision.
		TriggerConfig triggerConfig = etaConfigReader.getTriggerConfig();
		ScheduleConfig scheduleConfig = etaConfigReader.getScheduleConfig();
		return OrchidRecorderDirectivesMapper.toOrchidRecorderDirectives(
				compositeRecord.recorderDirectives(),
				compositeRecord.user(),
				compositeRecord.ruleSets(),
				compositeRecord.rules(),
				compositeRecord.conditions(),
				triggerConfig,
				scheduleConfig);
	}

	private CompositeRecorderDirectives getAllPartsOfCurrentRecorderDirectives()
	{
		RecorderDirectives recorderDirectives = recorderDirectivesRepository.getRecorderDirectives();
		// Every caller of this helper treats a missing record as a server error.
		if (recorderDirectives == null)
		{
			throw new InternalServerErrorException("Recorder Directives does not exist.");
		}
		List<TagRuleSet> ruleSets = recorderDirectivesRepository.getTagRuleSets(recorderDirectives);
		EventUserReference user = recorderDirectivesRepository.getRecorderDirectivesUser(recorderDirectives);
		// Rules are loaded for all linked sets at once, and conditions for all those rules, so the
		// composite holds flat lists.
		List<TagRule> rules = recorderDirectivesRepository.getTagRules(ruleSets);
		List<TagRuleCondition> conditions = recorderDirectivesRepository.getTagRuleConditions(rules);
		return new CompositeRecorderDirectives(recorderDirectives, user, ruleSets, rules, conditions);
	}

	/*
	*	Builds an error state entry for an Orchid that is not capable
	*	of receiving Recorder Directives due to its version being unsupported.
	*/
	private RecorderDirectivesOrchidState buildUnsupportedVersionState(UUID orchidId, UUID recorderDirectivesId) 
	{
		RecorderDirectivesOrchidState state = new RecorderDirectivesOrchidState();
		state.setOrchidid(orchidId);
		state.setRecorderdirectivesid(recorderDirectivesId);
		state.setId(UUID.randomUUID());
		state.setLastupdated(LocalDateTime.now());
		state.setState(OrchidRecorderDirectivesStateStatus.ERROR.getValue());
		// Each call produces an ERROR state with this fixed message, a new row id and the current
		// time.
		state.setError("Unsupported Recorder Version.");
		return state;
	}

}
