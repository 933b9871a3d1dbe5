/*
 * Converts an incoming PermissionDto into a SecurityGroupWrapper ready to be stored, checking
 * referenced plugins, Orchids, cameras and external providers against the system as it goes.
 * toSecurityGroupWrapper builds the base SecurityGroup first and then fills in the revoke and
 * grant cards, members, domain and attribute mappings. It adds plugin, management and library
 * permissions only for non-admin groups. The management and library steps read the id from
 * securityGroupWrapper.securityGroup, so the basic step has to run before them. Any invalid input
 * stops the conversion with a BadRequestException, and the partly filled wrapper is never
 * returned.
 */
package com.melsalor.fusion.utility.mapper;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.AttributeMapping;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.DomainMapping;
import com.melsalor.fusion.db.tables.pojos.LibrarySecurityGroupJooq;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardOrchidJooq;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCard;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardOrchid;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupPlugin;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.dtos.AttributeConditionDto;
import com.melsalor.fusion.endpoints.dtos.AttributeMappingDto;
import com.melsalor.fusion.endpoints.dtos.BasePermissionDto;
import com.melsalor.fusion.endpoints.dtos.PermissionDto;
import com.melsalor.fusion.endpoints.dtos.SlimCameraDto;
import com.melsalor.fusion.library.FusionLibrary;
import com.melsalor.fusion.orchid.IOrchidRepository;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper;
import com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper.CardWrapper;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.permissions.FusionAbility;
import com.melsalor.fusion.utility.permissions.ManagementType;
import com.melsalor.fusion.utility.permissions.Permissions;

import jakarta.ws.rs.BadRequestException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps only the lookups it needs for validation and holds no per-call state, because each
 * conversion builds a fresh wrapper.
 */
class PermissionDTOToSecurityGroupMapper {
  private static final Logger LOGGER = LoggerFactory.getLogger(PermissionDTOToSecurityGroupMapper.class);

  private final IPluginRegistry pluginRegistry;
  private final ICameraRepository cameraRepository;
  private final IOrchidRepository orchidRepository;
  private final SecurityGroupRepository securityGroupRepository;

  PermissionDTOToSecurityGroupMapper(
      final IPluginRegistry pluginRegistry,
      final ICameraRepository cameraRepository,
      final IOrchidRepository orchidRepository,
      final SecurityGroupRepository securityGroupRepository) {
    this.pluginRegistry = pluginRegistry;
    this.cameraRepository = cameraRepository;
    this.orchidRepository = orchidRepository;
    this.securityGroupRepository = securityGroupRepository;
  }

  /**
   * Order matters: populateBasicInformation sets the SecurityGroup whose id later steps copy, so
   * calling the non-admin step before it would fail on a null securityGroup.
   */
  SecurityGroupWrapper toSecurityGroupWrapper(final PermissionDto permissionDTO) {
    SecurityGroupWrapper securityGroupWrapper = new SecurityGroupWrapper();
    populateBasicInformationForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateRevokesForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateGrantsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateUsersForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateGroupsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateDomainMappingsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateAttributeMappingsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    populateNonAdminPermissionsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    return securityGroupWrapper;
  }

  private void populateAttributeMappingsForSecurityGroupWrapper(
      final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // Starts at 1 and goes up once per mapping DTO, not once per condition. For example, mappings
    // with 2 and 1 conditions give rows (order 1, id A), (order 1, id A), (order 2, id B).
    int conditionOrder = 1;

    for (AttributeMappingDto attributeMappingDto : permissionDTO.attributeMapping) {
      // Validation runs before any row for this mapping is built, so a rejected mapping adds
      // nothing of its own, although rows from earlier mappings stay in the wrapper.
      validateAttributeMappingDto(attributeMappingDto);
      // One random id is shared by all conditions of a single mapping DTO, which ties those rows
      // together as one condition group.
      UUID generatedConditionID = UUID.randomUUID();

      for (AttributeConditionDto condition : attributeMappingDto.conditions) {
        AttributeMapping attributeMapping = new AttributeMapping();
        attributeMapping.setProviderid(attributeMappingDto.providerId);
        attributeMapping.setAttributename(condition.attributeName);
        attributeMapping.setAttributevalue(condition.attributeValue);
        attributeMapping.setConditionid(generatedConditionID);
        attributeMapping.setConditionorder(conditionOrder);

        securityGroupWrapper.attributeMappings.add(attributeMapping);
      }

      // increment the condition order AFTER processing each set of conditions
      conditionOrder++;
    }
  }

  private void populateDomainMappingsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // Produces one DomainMapping per (domain, mapped name) pair; a domain whose list is empty
    // produces no row at all.
    for (Map.Entry<String, List<String>> domainEntrySet : permissionDTO.domains.entrySet()) {
      for (String mappedGroup : domainEntrySet.getValue()) {
        DomainMapping securityGroupMapping = new DomainMapping();
        securityGroupMapping.setDomain(domainEntrySet.getKey());
        securityGroupMapping.setMappedname(mappedGroup);
        securityGroupWrapper.domainMappings.add(securityGroupMapping);
      }
    }
  }

  private void populateBasicInformationForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    SecurityGroup securityGroup = new SecurityGroup();
    securityGroup.setId(permissionDTO.id);
    // Booleans are stored as integers through IntegerBoolean, as in the card and management rows
    // below.
    securityGroup.setAdmin(IntegerBoolean.toInteger(permissionDTO.admin));
    securityGroup.setName(permissionDTO.name);
    securityGroup.setDescription(permissionDTO.description);
    securityGroupWrapper.securityGroup = securityGroup;
  }

  private void populateGrantsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // The card order is the index in the grant list, starting at 0. Grant and revoke cards are
    // numbered independently, so both lists can contain order 0; the grantAccess flag tells them
    // apart.
    for (int cardOrder = 0; cardOrder < permissionDTO.permissions.grant.size(); cardOrder++) {
      CardWrapper card = toCardWrapper(permissionDTO.permissions.grant.get(cardOrder),
          true,
          cardOrder);
      securityGroupWrapper.grantCardWrappers.add(card);
    }
  }

  private void populateRevokesForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    for (int cardOrder = 0; cardOrder < permissionDTO.permissions.revoke.size(); cardOrder++) {
      CardWrapper card = toCardWrapper(permissionDTO.permissions.revoke.get(cardOrder),
          false,
          cardOrder);
      securityGroupWrapper.revokeCardWrappers.add(card);
    }
  }

  private void populateUsersForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // Only the user id is copied; the User rows act as references to existing users.
    for (BasePermissionDto.UserDto userDTO : permissionDTO.users) {
      User user = new User();
      user.setId(userDTO.id);
      securityGroupWrapper.users.add(user);
    }
  }

  private void populateGroupsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    for (BasePermissionDto.GroupDto groupDTO : permissionDTO.groups) {
      SecurityGroup memberGroup = new SecurityGroup();
      memberGroup.setId(groupDTO.id);
      securityGroupWrapper.groups.add(memberGroup);
    }
  }

  private void populateNonAdminPermissionsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // For admin groups the DTO's plugin, management and library fields are ignored entirely, so
    // nothing is validated or added for them.
    if (!permissionDTO.admin)

    {
      populatePluginPermissionsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
      populateManagerPermissionsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
      populateLibraryPermissionsForSecurityGroupWrapper(permissionDTO, securityGroupWrapper);
    }
  }

  private void populatePluginPermissionsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    if (permissionDTO.allPlugins) {
      // Add a marker plugin entry that grants this permission group access to all plugins.
      SecurityGroupPlugin plugin = new SecurityGroupPlugin();
      // A single marker row stands for every plugin, and the explicit plugins list is not read in
      // this case.
      plugin.setId("all.plugins.permission.id");
      plugin.setSecuritygroupid(permissionDTO.id);
      securityGroupWrapper.plugins.add(plugin);
    } else {
      // Make sure that we only save plugins that are actually available on the system.
      for (BasePermissionDto.PluginDto pluginDTO : permissionDTO.plugins) {
        // Each listed plugin must be known to the registry. One unknown id logs a warning and
        // rejects the whole request.
        if (pluginRegistry.getPluginById(pluginDTO.id) != null) {
          SecurityGroupPlugin plugin = new SecurityGroupPlugin();
          plugin.setId(pluginDTO.id);
          plugin.setSecuritygroupid(permissionDTO.id);
          securityGroupWrapper.plugins.add(plugin);
        } else {
          LOGGER.warn(MessageStrings.unknownID(pluginDTO.id));
          throw new BadRequestException(MessageStrings.unknownID(pluginDTO.id));
        }
      }
    }
  }

  private void populateManagerPermissionsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    List<FusionAbility> validatedManagementAbilityList = new ArrayList<>();

    // Each string must parse to a FusionAbility and also appear in VALID_MANAGEMENT_ABILITY_LIST;
    // a parseable ability outside that list is rejected too. Duplicates are not removed.
    for (String abilityStr : permissionDTO.managementConfig.abilities) {
      Optional<FusionAbility> fusionAbilityOpt = FusionAbility.from(abilityStr);

      if (!fusionAbilityOpt.isEmpty() &&
          BasePermissionDto.ManagementConfigDto.VALID_MANAGEMENT_ABILITY_LIST.contains(fusionAbilityOpt.get())) {
        validatedManagementAbilityList.add(fusionAbilityOpt.get());
      } else {
        throw new BadRequestException("Invalid management ability: " + abilityStr);
      }
    }

    // Registering Orchids requires the manage ability, so a list with register_orchid but without
    // manage_orchid is rejected.
    if ((validatedManagementAbilityList.contains(FusionAbility.REGISTER_ORCHID)) &&
            (!validatedManagementAbilityList.contains(FusionAbility.MANAGE_ORCHID))) {
      throw new BadRequestException(
              "Invalid management configuration. Permission group must also have the 'manage_orchid' ability in order to be granted the 'register_orchid' ability.");
    }

    // A management card is created only when at least one ability survived validation.
    if (!validatedManagementAbilityList.isEmpty()) {
      OrchidManagementSecurityGroupCardJooq managementGroupCardDb = new OrchidManagementSecurityGroupCardJooq();
      // The random card id must be set here, because each Orchid link row below copies it as its
      // cardid.
      managementGroupCardDb.setId(UUID.randomUUID());
      managementGroupCardDb.setSecuritygroupid(securityGroupWrapper.securityGroup.getId());
      managementGroupCardDb.setAllorchids(IntegerBoolean.toInteger(permissionDTO.managementConfig.allOrchids));
      // The registrar flag is 1 exactly when register_orchid was granted.
      managementGroupCardDb.setRegistrar(
          validatedManagementAbilityList.contains(FusionAbility.REGISTER_ORCHID) ? 1 : 0);
      // Monitor takes precedence. For example, [manage_orchid, monitor_orchid] yields MONITOR, and
      // only lists without monitor_orchid yield MANAGER.
      if (validatedManagementAbilityList.contains(FusionAbility.MONITOR_ORCHID)) {
        managementGroupCardDb.setManagementtype(ManagementType.MONITOR.getValue());
      } else {
        managementGroupCardDb.setManagementtype(ManagementType.MANAGER.getValue());
      }
      securityGroupWrapper.managementCard = Optional.of(managementGroupCardDb);

      // With allOrchids set, the managedOrchids list is ignored and no per-Orchid link rows are
      // written.
      if (!permissionDTO.managementConfig.allOrchids) {
        for (UUID managedOrchidId : permissionDTO.managementConfig.managedOrchids) {
          // Every managed Orchid id must exist in the repository, otherwise the request is
          // rejected naming that id.
          Orchid orchidDb = orchidRepository.getOrchid(managedOrchidId);
          if (orchidDb == null) {
            throw new BadRequestException(MessageStrings.invalidOrchidID(managedOrchidId));
          }

          OrchidManagementSecurityGroupCardOrchidJooq managementGroupCardOrchidDb = new OrchidManagementSecurityGroupCardOrchidJooq();
          managementGroupCardOrchidDb.setCardid(managementGroupCardDb.getId());
          managementGroupCardOrchidDb.setOrchidid(managedOrchidId);
          securityGroupWrapper.managementCardOrchids.add(managementGroupCardOrchidDb);
        }
      }
    } else {
      // Without abilities, asking for all Orchids or listing any Orchid is contradictory and
      // rejected. With no abilities and no Orchids, no management card is set.
      if (permissionDTO.managementConfig.allOrchids || !permissionDTO.managementConfig.managedOrchids.isEmpty()) {
        throw new BadRequestException(
            "Invalid management configuration. Permission group must have management abilities in order to manage Orchids.");
      }
    }
  }

  private void populateLibraryPermissionsForSecurityGroupWrapper(final PermissionDto permissionDTO,
      final SecurityGroupWrapper securityGroupWrapper) {
    // The global library link is added only when the flag is true; otherwise the wrapper's
    // globalLibrary field is left as it was.
    if (permissionDTO.globalLibraryAccess) {
      LibrarySecurityGroupJooq globalLibraryGroupDb = new LibrarySecurityGroupJooq();
      globalLibraryGroupDb.setLibraryid(FusionLibrary.GLOBAL_LIBRARY_ID);
      globalLibraryGroupDb.setSecuritygroupid(securityGroupWrapper.securityGroup.getId());

      securityGroupWrapper.globalLibrary = Optional.of(globalLibraryGroupDb);
    }
  }

  /**
   * The card keeps the id from the DTO, and the rule, Orchid and camera rows built next all
   * reference that same id.
   */
  private CardWrapper toCardWrapper(
      final BasePermissionDto.CardDto cardDTO,
      final boolean grantAccess, final int cardOrder) {
    CardWrapper wrapper = new CardWrapper();
    SecurityGroupCard card = new SecurityGroupCard();
    card.setId(cardDTO.id);
    card.setAllorchids(IntegerBoolean.toInteger(cardDTO.allOrchids));
    card.setGrantaccess(IntegerBoolean.toInteger(grantAccess));
    card.setCardorder(cardOrder);
    wrapper.card = card;

    populateRulesForCardWrapper(cardDTO, wrapper);
    populateOrchidsForCardWrapper(cardDTO, wrapper);
    populateCamerasForCardWrapper(cardDTO, wrapper);

    return wrapper;
  }

  private void populateRulesForCardWrapper(BasePermissionDto.CardDto cardDTO, final CardWrapper cardWrapper) {
    // Collecting into a set after lowercasing removes duplicates, so two entries that differ only
    // in case give one rule row. The rows come out in hash-set order, not input order.
    Set<String> rules = new HashSet<>();

    for (String rule : cardDTO.rules) {
      String lowerCaseRule = rule.toLowerCase();

      // The check runs on the lowercased text, but the error message reports the rule as the
      // client spelled it.
      if (Permissions.isValidCameraPermission(lowerCaseRule)) {
        rules.add(lowerCaseRule);
      } else {
        throw new BadRequestException(MessageStrings.invalidCameraRule(rule));
      }
    }

    for (String rule : rules) {
      SecurityGroupCardRule cardRule = new SecurityGroupCardRule();
      cardRule.setSecuritygroupcardid(cardDTO.id);
      cardRule.setRule(rule);
      cardWrapper.cardRules.add(cardRule);
    }
  }

  private void populateOrchidsForCardWrapper(BasePermissionDto.CardDto cardDTO, final CardWrapper cardWrapper) {
    for (UUID orchidId : cardDTO.orchids) {
      // Each Orchid must exist. The stored id and the wrapper's Orchid object both come from the
      // database record.
      Orchid orchidInDatabase = orchidRepository.getOrchid(orchidId);
      if (orchidInDatabase != null) {
        SecurityGroupCardOrchid orchidCard = new SecurityGroupCardOrchid();
        orchidCard.setSecuritygroupcardid(cardDTO.id);
        orchidCard.setOrchidid(orchidInDatabase.getId());
        CardWrapper.CardOrchidWrapper orchidCardWrapper = new CardWrapper.CardOrchidWrapper(orchidCard,
            orchidInDatabase);
        cardWrapper.cardOrchids.add(orchidCardWrapper);
      } else {
        throw new BadRequestException(MessageStrings.invalidOrchidID(orchidId));
      }
    }
  }

  private void populateCamerasForCardWrapper(BasePermissionDto.CardDto cardDTO, final CardWrapper cardWrapper) {
    for (SlimCameraDto cameraDTO : cardDTO.cameras) {
      // The camera is looked up by its Orchid id and the DTO id converted with intValue(). The
      // stored Orchid and camera ids are taken from the returned record.
      Camera cameraInDatabase = cameraRepository.query(cameraDTO.orchidId, cameraDTO.id.intValue());
      if (cameraInDatabase != null) {
        SecurityGroupCardCamera cameraCard = new SecurityGroupCardCamera();
        cameraCard.setSecuritygroupcardid(cardDTO.id);
        cameraCard.setOrchidid(cameraInDatabase.getOrchidid());
        cameraCard.setCameraid(cameraInDatabase.getId());
        CardWrapper.CardCameraWrapper cameraCardWrapper = new CardWrapper.CardCameraWrapper(
            cameraCard,
            cameraInDatabase);
        cardWrapper.cardCameras.add(cameraCardWrapper);
      } else {
        // The error message identifies the camera by the DTO's toString output, since no record
        // was found.
        throw new BadRequestException(MessageStrings.invalidCameraID(cameraDTO.toString()));
      }
    }
  }

  private void validateAttributeMappingDto(final AttributeMappingDto attributeMappingDto) {
    // Rejects a provider without conditions and conditions without a provider. A mapping with
    // neither passes this check but then fails the null-provider check below. As a result, every
    // mapping needs both a provider and at least one condition.
    if ((attributeMappingDto.providerId != null &&
        (attributeMappingDto.conditions == null || attributeMappingDto.conditions.isEmpty())) ||
        (attributeMappingDto.providerId == null && attributeMappingDto.conditions != null
            && !attributeMappingDto.conditions.isEmpty())) {
      throw new BadRequestException(MessageStrings.invalidAttributeMappingDto());
    }

    validateExternalProviderId(attributeMappingDto.providerId);
    validateAttributeConditionsDTO(attributeMappingDto.conditions);
  }

  /**
   * A null provider gets its own message; a non-null id must also be accepted by the repository as
   * an attribute-based external provider.
   */
  private void validateExternalProviderId(final UUID providerId) {
    if (providerId == null) {
      throw new BadRequestException(MessageStrings.invalidExternalProvider());
    }

    if (!securityGroupRepository.isValidAttributeBasedExternalProviderId(providerId)) {
      throw new BadRequestException(MessageStrings.invalidExternalProvider(providerId));
    }
  }

  private void validateAttributeConditionsDTO(List<AttributeConditionDto> conditions) {
    // Conditions cannot be null here, because a null list only gets past the first check with a
    // null provider, which is rejected just before. The three branches together reject any
    // condition whose name or value is null.
    for (AttributeConditionDto condition : conditions) {
      if ((condition.attributeName == null && condition.attributeValue != null) ||
          (condition.attributeName != null && condition.attributeValue == null) ||
          (condition.attributeName == null && condition.attributeValue == null)) {
        throw new BadRequestException(MessageStrings.invalidAttributeMappingDto());
      }
    }
  }

  /**
   * Builds localized error texts by filling Messages templates through java.text.MessageFormat.
   */
  private static final class MessageStrings {
    private MessageStrings() {
      // Throwing here keeps the holder from being instantiated, even by reflection from inside the
      // outer class.
      throw new IllegalStateException("Utility class!");
    }

    private static String unknownID(final String id) {
      return java.text.MessageFormat.format(Messages.getString("app.id.unknown"), id);
    }

    private static String invalidCameraRule(final String rule) {
      return java.text.MessageFormat.format(Messages.getString("camera.rule.invalid"), rule);
    }

    private static String invalidOrchidID(final UUID orchidId) {
      return java.text.MessageFormat.format(Messages.getString("generic.orchid.id.invalid"), orchidId);
    }

    private static String invalidCameraID(final String id) {
      return java.text.MessageFormat.format(Messages.getString("camera.invalid"), id);
    }

    private static String invalidExternalProvider(final UUID providerId) {
      return java.text.MessageFormat.format(Messages.getString("provider.id.invalid"), providerId);
    }

    private static String invalidExternalProvider() {
      return Messages.getString("provider.id.null");
    }

    private static String invalidAttributeMappingDto() {
      return Messages.getString("attribute.mapping.invalid.json");
    }
  }

}
