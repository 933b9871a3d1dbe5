/*
 * Validates incoming permission DTOs and throws a web exception at the first rule that fails. Each
 * attribute mapping is checked for name and value strings, duplicate name/value pairs and a known
 * provider id, using SecurityGroupRepository. A management config must list known abilities. A
 * monitor config must also meet a narrow shape: at most one card, granting all orchids, with no
 * revokes. Malformed values give status 400, and combinations that are not allowed give 422.
 */
package com.melsalor.fusion.endpoints.validation;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.dtos.AttributeConditionDto;
import com.melsalor.fusion.endpoints.dtos.AttributeMappingDto;
import com.melsalor.fusion.endpoints.dtos.BasePermissionDto;
import com.melsalor.fusion.endpoints.dtos.PermissionDto;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.permissions.FusionAbility;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.WebApplicationException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionDTOValidator {

    /**
     * Inclusive upper bound on attribute name and value length: 255 characters pass and 256 fail.
     */
    static final int MAXIMUM_LENGTH = 255;

    /**
     * Supplies the allowed attribute names for each provider client name; read only by
     * assertAttributeNamesAreWithinPropertiesFile.
     */
    private final PropertiesProvider propertiesProvider;

    private final SecurityGroupRepository securityGroupRepository;

    @Autowired
    public PermissionDTOValidator(
            final PropertiesProvider propertiesProvider,
            SecurityGroupRepository securityGroupRepository) {
        this.propertiesProvider = propertiesProvider;
        this.securityGroupRepository = securityGroupRepository;
    }

    /**
     * Mappings are checked in order and the first failure throws, so later mappings are not
     * examined. A null attributeMapping or managementConfig skips that whole part.
     */
    public void assertPermissionDTOIsValid(final PermissionDto permissionDTO) {
        if (permissionDTO.attributeMapping != null) {
            for (var attributeSet : permissionDTO.attributeMapping) {
                // Names and values are checked before uniqueness, so null or empty strings are
                // rejected with their own message before being joined into a uniqueness key.
                assertAttributeKeysAreValid(attributeSet);
                assertAttributeValuesAreValid(attributeSet);
                assertAttributesAreUnique(attributeSet);
                assertProviderIsValid(attributeSet);
            }
        }
        if (permissionDTO.managementConfig != null) {
            assertManagementConfigIsValid(permissionDTO.managementConfig, permissionDTO.permissions);
        }
    }

    private void assertAttributeKeysAreValid(final AttributeMappingDto attributeSet) {
        // findAny stops at one invalid condition, so the error names a single attribute even when
        // several are bad.
        attributeSet.conditions.stream()
                .filter(i -> invalidAttributeString(i.attributeName))
                .findAny()
                .ifPresent(i -> {
                    throw new BadRequestException(MessageStrings.invalidConditionKey(i));
                });
    }

    private void assertAttributeValuesAreValid(final AttributeMappingDto attributeSet) {
        attributeSet.conditions.stream()
                .filter(i -> invalidAttributeString(i.attributeValue))
                .findAny()
                .ifPresent(i -> {
                    throw new BadRequestException(MessageStrings.invalidConditionValue(i));
                });
    }

    private void assertAttributesAreUnique(final AttributeMappingDto attributeSet) {
        var temporarySet = new HashSet<String>();
        for (var condition : attributeSet.conditions) {
            // Name and value are joined as name:value. For example, two conditions role=admin both
            // give role:admin, the second add returns false, and the request is rejected. The same
            // name with different values is allowed.
            if (!temporarySet.add(String.format("%s:%s", condition.attributeName, condition.attributeValue))) {
                throw new BadRequestException(MessageStrings.duplicateCondition(condition));
            }
        }
    }

    private void assertProviderIsValid(final AttributeMappingDto attributeSet) {
        if (!securityGroupRepository.isValidAttributeBasedExternalProviderId(attributeSet.providerId)) {
            throw new BadRequestException(MessageStrings.invalidProviderID(attributeSet));
        }
    }

    /**
     * Resolves the provider's client name and, when there is one, rejects the first condition name
     * missing from that client's configured SAML attribute names. A provider with no client name
     * passes unchecked.
     */
    private void assertAttributeNamesAreWithinPropertiesFile(final AttributeMappingDto attributeSet) {
        var clientName = securityGroupRepository.getExternalProviderClientName(attributeSet.providerId);
        if (clientName.isPresent()) {
            var validSAMLAttributes = propertiesProvider.getSamlAttributeNames(clientName.get());
            attributeSet.conditions.stream()
                    .map(i -> i.attributeName)
                    .filter(i -> !validSAMLAttributes.contains(i))
                    .findAny()
                    .ifPresent(i -> {
                        throw new BadRequestException(MessageStrings.attributeNameMissing(i));
                    });
        }
    }

    private static boolean invalidAttributeString(final String attribute) {
        // True for null, empty or over-long strings. A whitespace-only string such as a single
        // space is not empty and passes.
        return (attribute == null || attribute.isEmpty() || attribute.length() > MAXIMUM_LENGTH);
    }

    private void assertManagementConfigIsValid(
            final BasePermissionDto.ManagementConfigDto config, final BasePermissionDto.CardSetDto cardSet)
            throws BadRequestException {
        // A present config must list abilities, and null gives 400. An empty list passes every
        // check below.
        if (config.abilities == null) {
            throw new BadRequestException(MessageStrings.missingManagementAbility());
        } else {
            // Each ability must match a FusionAbility constant name exactly, case included, so a
            // lower-case spelling is rejected with 400.
            var validAbilities =
                    Arrays.stream(FusionAbility.values()).map(FusionAbility::name).collect(Collectors.toSet());
            for (var ability : config.abilities) {
                if (!validAbilities.contains(ability)) {
                    throw new BadRequestException(MessageStrings.invalidManagementAbility(ability));
                }
            }

            // Monitoring and managing orchids cannot both be requested. This check and the monitor
            // rules below use status 422, while malformed values above use 400.
            if (config.abilities.contains(FusionAbility.MONITOR_ORCHID.name())
                    && config.abilities.contains(FusionAbility.MANAGE_ORCHID.name())) {
                throw new WebApplicationException(
                        MessageStrings.managementTypeConflict(
                                FusionAbility.MONITOR_ORCHID.name(), FusionAbility.MANAGE_ORCHID.name()),
                        422);
            }

            // A monitor config may have zero grant cards, or one card granting all orchids, and no
            // revokes, and must itself cover all orchids. For example, a grant size of 2 fails the
            // first check, and a grant size of 1 with allOrchids false fails the second.
            if (config.abilities.contains(FusionAbility.MONITOR_ORCHID.name())) {
                if (cardSet.grant.size() > 1) {
                    throw new WebApplicationException(MessageStrings.monitorGroupOneCardAllowed(), 422);
                }

                if (cardSet.grant.size() == 1 && !cardSet.grant.get(0).allOrchids) {
                    throw new WebApplicationException(MessageStrings.onlyAllOrchidGrantSupported(), 422);
                }

                if (!cardSet.revoke.isEmpty()) {
                    throw new WebApplicationException(MessageStrings.revokesNotAllowed(), 422);
                }

                if (!config.allOrchids) {
                    throw new WebApplicationException(MessageStrings.onlyAllOrchidMonitorSupported(), 422);
                }
            }
        }
    }

    /**
     * Builds the localized message for each rejection. The throwing constructor stops
     * instantiation even through reflection.
     */
    private static final class MessageStrings {

        private MessageStrings() {
            throw new IllegalStateException("Static Utility class!");
        }

        private static String invalidConditionValue(final AttributeConditionDto condition) {
            var message = Messages.getString("dto.validation.permission.attribute.value.invalid");
            return MessageFormat.format(message, condition.attributeValue);
        }

        private static String invalidConditionKey(final AttributeConditionDto condition) {
            var message = Messages.getString("dto.validation.permission.attribute.key.invalid");
            return MessageFormat.format(message, condition.attributeName);
        }

        private static String duplicateCondition(final AttributeConditionDto condition) {
            var message = Messages.getString("dto.validation.permission.attribute.duplicate");
            return MessageFormat.format(message, condition.attributeName, condition.attributeValue);
        }

        private static String invalidProviderID(final AttributeMappingDto attributeSet) {
            var message = Messages.getString("dto.validation.permission.attribute.provider.invalid");
            return MessageFormat.format(message, attributeSet.providerId);
        }

        private static String attributeNameMissing(final String attributeName) {
            var message = Messages.getString("dto.validation.permission.attribute.key.missing");
            return MessageFormat.format(message, attributeName);
        }

        private static String invalidManagementAbility(String ability) {
            var message = Messages.getString("dto.validation.permission.management.config.ability.invalid");
            return MessageFormat.format(message, ability);
        }

        private static String managementTypeConflict(
                final String conflictingType1, final String conflictingType2) {
            var message = Messages.getString("dto.validation.permission.management.config.management.type.conflict");
            return MessageFormat.format(message, conflictingType1, conflictingType2);
        }

        private static String monitorGroupOneCardAllowed() {
            return Messages.getString("dto.validation.permission.management.config.monitor.one.card.allowed");
        }

        private static String onlyAllOrchidGrantSupported() {
            return Messages.getString(
                    "dto.validation.permission.management.config.monitor.only.all.orchid.grant.allowed");
        }

        private static String revokesNotAllowed() {
            return Messages.getString("dto.validation.permission.management.config.monitor.revokes.not.allowed");
        }

        private static String onlyAllOrchidMonitorSupported() {
            return Messages.getString(
                    "dto.validation.permission.management.config.monitor.only.allow.orchids.supported");
        }

        private static String missingManagementAbility() {
            return Messages.getString("dto.validation.permission.management.config.ability.missing");
        }
    }
}
