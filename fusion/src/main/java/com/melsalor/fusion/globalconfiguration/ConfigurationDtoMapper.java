/*
 * Converts jOOQ records for a global configuration and its tag rule sets, rules and conditions
 * into the nested DTO tree that the REST layer returns. Each public entry point first groups the
 * flat rule and condition lists into maps keyed by parent id, so building a set or a rule becomes
 * a map lookup instead of a scan. The private helpers then walk downward from set to rules to
 * conditions. A parent with no children gets an empty list, never null, but a resource type with
 * no matching set leaves that set null in the configuration DTO.
 */
package com.melsalor.fusion.globalconfiguration;

import com.melsalor.fusion.db.tables.pojos.GlobalConfiguration;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.globalconfiguration.dto.ConfigurationDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleConditionDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleDTO;
import com.melsalor.fusion.globalconfiguration.dto.TagRuleSetDTO;
import com.melsalor.fusion.recorderdirectives.ResourceType;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class ConfigurationDtoMapper {

    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private ConfigurationDtoMapper() {

    }

    public static ConfigurationDTO mapConfigurationDTO(
            GlobalConfiguration configuration,
            List<TagRuleSet> tagRuleSets,
            List<TagRule> tagRules,
            List<TagRuleCondition> tagRuleConditions) {

        // groupingBy keeps each list in input order. For example, rules r1 (set A), r2 (set B) and
        // r3 (set A) give {A=[r1, r3], B=[r2]}. A rule with a null set id makes groupingBy throw
        // NullPointerException, and so does a condition with a null rule id on the next line.
        Map<UUID, List<TagRule>> rulesBySetId = tagRules.stream().collect(Collectors.groupingBy(TagRule::getTagrulesetid));
        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream().collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        // The server and camera sets are both picked from the same list and share the grouped
        // maps, so each record is grouped only once.
        TagRuleSetDTO serverRuleSetDTO =
                getTagRuleSetDTO(ResourceType.SERVER, tagRuleSets, rulesBySetId, conditionsByRuleId);

        TagRuleSetDTO cameraRuleSetDTO =
                getTagRuleSetDTO(ResourceType.CAMERA, tagRuleSets, rulesBySetId, conditionsByRuleId);

        return new ConfigurationDTO(
                configuration.getRevision(),
                configuration.getCreated().toString(),
                serverRuleSetDTO,
                cameraRuleSetDTO
        );
    }

    /**
     * Used when the caller already holds one specific set. Rules of other sets in the list are
     * ignored, because only this set's id is looked up.
     */
    public static TagRuleSetDTO mapTagRuleSetDTO(TagRuleSet tagRuleSet, List<TagRule> tagRules, List<TagRuleCondition> tagRuleConditions) {

        Map<UUID, List<TagRule>> rulesBySetId = tagRules.stream().collect(Collectors.groupingBy(TagRule::getTagrulesetid));
        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream().collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        return getTagRuleSetDTO(tagRuleSet, rulesBySetId, conditionsByRuleId);
    }

    /**
     * Conditions whose rule id differs from this rule's id land in other groups and are left out
     * of the result.
     */
    public static TagRuleDTO mapTagRuleDTO(TagRule tagRule, List<TagRuleCondition> tagRuleConditions) {

        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream().collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        return getTagRuleDTO(tagRule, conditionsByRuleId);
    }

    private static TagRuleSetDTO getTagRuleSetDTO(
            ResourceType resourceType,
            List<TagRuleSet> tagRuleSets,
            Map<UUID, List<TagRule>> rulesBySetId,
            Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {

        // Matches by comparing the resource type's string value with the record's column. If
        // several sets share a type, only the first in list order is used, and if none matches the
        // result is null.
        return tagRuleSets
                .stream().filter(record -> resourceType.getValue().equals(record.getResourcetype()))
                .findFirst()
                .map(ruleSet -> {
                    // A set with no rules maps to an empty rule list rather than null.
                    List<TagRule> rules = rulesBySetId.getOrDefault(ruleSet.getId(), List.of());
                    List<TagRuleDTO> ruleDTOs = getTagRuleDTOS(rules, conditionsByRuleId);

                    return new TagRuleSetDTO(ruleSet.getRevision(), ruleDTOs);
                })
                .orElse(null);
    }

    private static TagRuleSetDTO getTagRuleSetDTO(
            TagRuleSet tagRuleSet,
            Map<UUID, List<TagRule>> rulesBySetId,
            Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {

        List<TagRule> rules = rulesBySetId.getOrDefault(tagRuleSet.getId(), List.of());
        List<TagRuleDTO> ruleDTOs = getTagRuleDTOS(rules, conditionsByRuleId);

        return new TagRuleSetDTO(tagRuleSet.getRevision(), ruleDTOs);
    }

    /**
     * Rule order follows the input list, and toList returns an unmodifiable list.
     */
    private static List<TagRuleDTO> getTagRuleDTOS(List<TagRule> rules, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {
        return rules
                .stream().map(rule -> {
                    List<TagRuleCondition> conditions = conditionsByRuleId.getOrDefault(rule.getId(), List.of());
                    List<TagRuleConditionDTO> conditionDTOs = getTagRuleConditionDTOS(conditions);

                    return new TagRuleDTO(
                            rule.getId(),
                            rule.getDescription(),
                            rule.getTagkey(),
                            rule.getConditionexpression(),
                            conditionDTOs
                    );
                })
                .toList();
    }

    /**
     * Builds the same TagRuleDTO shape that getTagRuleDTOS builds for each element, so any change
     * to the DTO fields must be made in both places.
     */
    private static TagRuleDTO getTagRuleDTO(TagRule rule, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {

        List<TagRuleCondition> conditions = conditionsByRuleId.getOrDefault(rule.getId(), List.of());
        List<TagRuleConditionDTO> conditionDTOs = getTagRuleConditionDTOS(conditions);

        return new TagRuleDTO(
                rule.getId(),
                rule.getDescription(),
                rule.getTagkey(),
                rule.getConditionexpression(),
                conditionDTOs
        );
    }

    /**
     * Conditions keep their input order. conditionorder is only copied into the DTO and is not
     * used for sorting.
     */
    private static List<TagRuleConditionDTO> getTagRuleConditionDTOS(List<TagRuleCondition> conditions) {

        return conditions
                .stream()
                .map(cond -> new TagRuleConditionDTO(
                        cond.getConditionorder(),
                        cond.getAttribute(),
                        cond.getOperator(),
                        cond.getValue()))
                .toList();
    }
}
