/*
 * Turns a loaded security-group wrapper into the PermissionDto sent by the endpoints.
 * toPermissionDTO fills the DTO in a fixed order, and basic information must come first because
 * the admin flag it sets decides how plugin, library and management permissions are derived.
 * Plugin ids are enriched with names from the plugin registry. Attribute mappings are grouped into
 * condition sets, each of which must resolve to a single provider. A set that spans several
 * providers ends mapping with a logged warning instead of an error.
 */
package com.melsalor.fusion.utility.mapper;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.AttributeMapping;
import com.melsalor.fusion.db.tables.pojos.DomainMapping;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq;
import com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardOrchidJooq;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule;
import com.melsalor.fusion.db.tables.pojos.SecurityGroupPlugin;
import com.melsalor.fusion.db.tables.pojos.User;
import com.melsalor.fusion.endpoints.dtos.AttributeConditionDto;
import com.melsalor.fusion.endpoints.dtos.AttributeMappingDto;
import com.melsalor.fusion.endpoints.dtos.BasePermissionDto;
import com.melsalor.fusion.endpoints.dtos.PermissionDto;
import com.melsalor.fusion.endpoints.dtos.SlimCameraDto;
import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.plugins.Plugin;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.permissions.FusionAbility;
import com.melsalor.fusion.utility.permissions.ManagementType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state, so one instance can map any number of groups; only the plugin lookup
 * needs the injected registry.
 */
class SecurityGroupToPermissionDTOMapper {

    private final static Logger LOGGER = LoggerFactory.getLogger(SecurityGroupToPermissionDTOMapper.class);

    /**
     * Used only by toPluginDTO to attach a plugin's name and description to its id.
     */
    private final IPluginRegistry pluginRegistry;

    SecurityGroupToPermissionDTOMapper(IPluginRegistry pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
    }

    /**
     * Each populate step writes separate DTO fields. The only ordering constraint is that
     * populateBasicInformationForPermissionDTO sets admin before
     * populateAdminPermissionsForPermissionDTO reads it. Users and indirect users come back as an
     * empty immutable list when the wrapper has none.
     */
    PermissionDto toPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroup){
        PermissionDto permissionDTO = new PermissionDto();
        populateBasicInformationForPermissionDTO(securityGroup, permissionDTO);
        populateCardWrappersForPermissionDTO(securityGroup, permissionDTO);
        populateAdminPermissionsForPermissionDTO(securityGroup, permissionDTO);
        populateGroupsForPermissionDTO(securityGroup, permissionDTO);
        populateAttributeMappingForPermissionDTO(securityGroup, permissionDTO);
        populateDomainsForPermissionDTO(securityGroup, permissionDTO);
        permissionDTO.users = toUserDTOs(securityGroup.users);
        permissionDTO.indirectUsers = toUserDTOs(securityGroup.indirectUsers);
        return permissionDTO;
    }

    /**
     * Each condition set becomes one AttributeMappingDto whose conditions keep the set's ascending
     * condition order. For example, two rows sharing condition id C with orders 1 and 2 and the
     * same provider P give one DTO with provider P and two conditions in that order. getProviderId
     * throws before a malformed set's conditions are built, so that set is never added.
     */
    private void populateAttributeMappingForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, PermissionDto permissionDTO) {
        try {
            // The returned map is a LinkedHashMap, so sets are visited in the order their
            // lowest-ordered condition appears.
            Map<UUID, List<AttributeMapping>> conditionsFromWrapper = getConditionsFromWrapper(securityGroupWrapper);
            for (Map.Entry<UUID, List<AttributeMapping>> attributeMappingSet : conditionsFromWrapper.entrySet()) {
                AttributeMappingDto attributeMappingDTO = new AttributeMappingDto();
                attributeMappingDTO.providerId = getProviderId(attributeMappingSet.getValue());
                for (AttributeMapping condition : attributeMappingSet.getValue()) {
                    AttributeConditionDto conditionDTO = new AttributeConditionDto();
                    conditionDTO.attributeName = condition.getAttributename();
                    conditionDTO.attributeValue = condition.getAttributevalue();
                    attributeMappingDTO.conditions.add(conditionDTO);
                }
                permissionDTO.attributeMapping.add(attributeMappingDTO);
            }
        } catch (IllegalStateException ex) {
            // a condition set spanning several providers is malformed; mappings added so far are kept
            LOGGER.warn(MessageStrings.malformedExternalProvider(securityGroupWrapper.securityGroup.getName()));
        }
    }

    /**
     * Builds a map from domain to every mapped name seen for it, in wrapper order. Repeated names
     * are kept, and names are appended to any list already present in the DTO.
     */
    private static void populateDomainsForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, PermissionDto permissionDTO) {
        for (DomainMapping mapping : securityGroupWrapper.domainMappings) {
            if (!permissionDTO.domains.containsKey(mapping.getDomain())) {
                permissionDTO.domains.put(mapping.getDomain(), new ArrayList<>());
            }
            permissionDTO.domains.get(mapping.getDomain()).add(mapping.getMappedname());
        }
    }

    /**
     * Reads only the group row itself. The stored integer admin flag is converted through
     * IntegerBoolean.
     */
    private static void populateBasicInformationForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, BasePermissionDto permissionDTO){
        permissionDTO.id = securityGroupWrapper.securityGroup.getId();
        permissionDTO.admin = IntegerBoolean.toBoolean(securityGroupWrapper.securityGroup.getAdmin());
        permissionDTO.name = securityGroupWrapper.securityGroup.getName();
        permissionDTO.description = securityGroupWrapper.securityGroup.getDescription();
    }

    /**
     * Grant and revoke cards are converted the same way and appended in wrapper order to separate
     * lists.
     */
    private static void populateCardWrappersForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, BasePermissionDto permissionDTO) {
        for(SecurityGroupRepository.SecurityGroupWrapper.CardWrapper grantCardWrapper : securityGroupWrapper.grantCardWrappers){
            permissionDTO.permissions.grant.add(toCardDTO(grantCardWrapper));
        }
        for(SecurityGroupRepository.SecurityGroupWrapper.CardWrapper revokeCardWrapper : securityGroupWrapper.revokeCardWrappers){
            permissionDTO.permissions.revoke.add(toCardDTO(revokeCardWrapper));
        }
    }

    /**
     * Copies the card id and all-orchids flag, then flattens rules to their rule values, orchids
     * to their ids and cameras to slim camera DTOs.
     */
    private static BasePermissionDto.CardDto toCardDTO(SecurityGroupRepository.SecurityGroupWrapper.CardWrapper cardWrapper){
        BasePermissionDto.CardDto cardDTO = new BasePermissionDto.CardDto();
        cardDTO.id = cardWrapper.card.getId();
        cardDTO.allOrchids = IntegerBoolean.toBoolean(cardWrapper.card.getAllorchids());

        for(SecurityGroupCardRule cardRule : cardWrapper.cardRules){
            cardDTO.rules.add(cardRule.getRule());
        }

        for(SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardOrchidWrapper cardOrchidWrapper : cardWrapper.cardOrchids){
            cardDTO.orchids.add(cardOrchidWrapper.orchid.getId());
        }

        for(SecurityGroupRepository.SecurityGroupWrapper.CardWrapper.CardCameraWrapper cardCameraWrapper : cardWrapper.cardCameras){
            cardDTO.cameras.add(SlimCameraDto.fromCamera(cardCameraWrapper.camera));
        }

        return cardDTO;
    }

    /**
     * Null and empty input both yield Collections.emptyList(), which is immutable, so the DTO
     * field cannot be appended to in that case.
     */
    private static List<BasePermissionDto.UserDto> toUserDTOs(List<User> users){
        if(users == null || users.isEmpty()){
            return Collections.emptyList();
        }

        List<BasePermissionDto.UserDto> userDTOs = new ArrayList<>();
        for(User user : users){
            BasePermissionDto.UserDto userDTO = new BasePermissionDto.UserDto();
            userDTO.id = user.getId();
            userDTO.username = user.getUsername();
            userDTOs.add(userDTO);
        }
        return userDTOs;
    }

    /**
     * For admins, only allPlugins and globalLibraryAccess are set, and the plugin list and
     * management config stay as the DTO created them. For others, library access is simply whether
     * a global library entry is present.
     */
    private void populateAdminPermissionsForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, BasePermissionDto permissionDTO) {
        if(permissionDTO.admin){
            permissionDTO.allPlugins = true;
            permissionDTO.globalLibraryAccess = true;
        }else{
            populateNonAdminPluginPermissionsForDTO(securityGroupWrapper, permissionDTO);
            populateNonAdminManagerPermissionsForDTO(securityGroupWrapper, permissionDTO);
            permissionDTO.globalLibraryAccess = securityGroupWrapper.globalLibrary.isPresent();
        }
    }

    /**
     * allPlugins is set explicitly on both branches. When the marker entry appears together with
     * other entries, it fails the size check and is listed like an ordinary plugin id.
     */
    private void populateNonAdminPluginPermissionsForDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, BasePermissionDto permissionDTO) {
        // a single entry with this marker id grants access to every plugin
        if(securityGroupWrapper.plugins.size() == 1 && "all.plugins.permission.id".equals(securityGroupWrapper.plugins.get(0).getId())) {
            permissionDTO.allPlugins = true;
        }else {
            permissionDTO.allPlugins = false;
            for (SecurityGroupPlugin plugin : securityGroupWrapper.plugins) {
                permissionDTO.plugins.add(toPluginDTO(plugin));
            }
        }
    }

    /**
     * Without a management card the management config is left untouched. With one, the ability
     * list gets exactly one of MONITOR_ORCHID or MANAGE_ORCHID, plus REGISTER_ORCHID when the
     * registrar flag is true. For example, a monitor-type card with registrar set yields
     * [MONITOR_ORCHID, REGISTER_ORCHID]. The managed orchid ids are copied regardless of the
     * allOrchids flag.
     */
    private static void populateNonAdminManagerPermissionsForDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, BasePermissionDto permissionDTO) {
        if(securityGroupWrapper.managementCard.isPresent()){

            OrchidManagementSecurityGroupCardJooq wrapperManagementCard = securityGroupWrapper.managementCard.get();

            // Any management type other than the monitor value is treated as full management.
            if(wrapperManagementCard.getManagementtype().equals(ManagementType.MONITOR.getValue())){
                permissionDTO.managementConfig.abilities.add(FusionAbility.MONITOR_ORCHID.name());
            }else{
                permissionDTO.managementConfig.abilities.add(FusionAbility.MANAGE_ORCHID.name());
            }

            permissionDTO.managementConfig.allOrchids = IntegerBoolean.toBoolean(wrapperManagementCard.getAllorchids());

            if(IntegerBoolean.toBoolean(wrapperManagementCard.getRegistrar())){
                permissionDTO.managementConfig.abilities.add(FusionAbility.REGISTER_ORCHID.name());
            }

            for(OrchidManagementSecurityGroupCardOrchidJooq managedOrchidDb : securityGroupWrapper.managementCardOrchids){
                permissionDTO.managementConfig.managedOrchids.add(managedOrchidDb.getOrchidid());
            }
        }
    }

    /**
     * Copies id, name and description of each related group in wrapper order.
     */
    private static void populateGroupsForPermissionDTO(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper, PermissionDto permissionDTO) {
        for(SecurityGroup group : securityGroupWrapper.groups){
            BasePermissionDto.GroupDto groupDto = new BasePermissionDto.GroupDto();
            groupDto.id = group.getId();
            groupDto.name = group.getName();
            groupDto.description = group.getDescription();
            permissionDTO.groups.add(groupDto);
        }
    }

    /**
     * The id is always copied. When the registry knows no plugin with that id, name and
     * description are left unset rather than causing a failure.
     */
    private BasePermissionDto.PluginDto toPluginDTO(SecurityGroupPlugin securityGroupPlugin){
        BasePermissionDto.PluginDto pluginDTO = new BasePermissionDto.PluginDto();
        pluginDTO.id = securityGroupPlugin.getId();

        Plugin plugin = pluginRegistry.getPluginById(pluginDTO.id);
        if(plugin != null){
            pluginDTO.name = plugin.getDescriptor().name;
            pluginDTO.description = plugin.getDescriptor().description;
        }
        return pluginDTO;
    }

    /**
     * Groups the set's rows by provider id only to count the distinct providers. Exactly one
     * yields that id, and otherwise IllegalStateException is thrown, which
     * populateAttributeMappingForPermissionDTO catches.
     */
    private UUID getProviderId(List<AttributeMapping> condition) {
        Map<UUID, List<AttributeMapping>> allProviderIDs = condition.stream()
                .collect(Collectors.groupingBy(AttributeMapping::getProviderid));

        if (allProviderIDs.keySet().size() == 1) {
            return allProviderIDs.keySet().iterator().next();
        } else {
            throw new IllegalStateException(MessageStrings.malformedAttributeSet());
        }
    }

    /**
     * Sorting before grouping orders rows within each list by ascending condition order and orders
     * the map keys by first appearance. For example, rows (A,2), (B,1), (A,3) give B=[1] then
     * A=[2,3].
     */
    private static Map<UUID, List<AttributeMapping>> getConditionsFromWrapper(SecurityGroupRepository.SecurityGroupWrapper securityGroupWrapper) {
        return securityGroupWrapper.attributeMappings.stream()
                .sorted(Comparator.comparing(AttributeMapping::getConditionorder))
                .collect(Collectors.groupingBy(AttributeMapping::getConditionid,LinkedHashMap::new, Collectors.toList()));
    }

    /**
     * Resolves the localized texts for the attribute-mapping failure. The private constructor
     * throws so the holder cannot be instantiated.
     */
    private static final class MessageStrings{

        private MessageStrings(){
            throw new IllegalStateException("Utility class!");
        }

        private static String malformedAttributeSet() {
            return Messages.getString("provider.malformed");
        }

        /**
         * Inserts the security group's name into the localized pattern so the warning identifies
         * which group was skipped.
         */
        private static String malformedExternalProvider(String securityGroup) {
            return MessageFormat.format(Messages.getString("provider.invalid"), securityGroup);
        }

    }

}
