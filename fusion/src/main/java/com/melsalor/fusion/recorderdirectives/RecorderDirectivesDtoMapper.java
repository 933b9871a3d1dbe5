/*
 * Converts between the database pojos for recorder directives, rule sets, rules and conditions and
 * the endpoint DTOs, in both directions. When reading, the flat rule and condition lists are
 * grouped once by parent id into maps. A rule set then looks up its rules, and each rule looks up
 * its conditions; a missing entry becomes an empty list. When writing, rule DTOs become new
 * TagRule and TagRuleCondition pojos paired in TagRuleWithConditions, and a rule with no
 * conditions aborts the conversion with IllegalTagRuleArgumentException. Report items are mapped
 * too: zone-less timestamps become instants in the JVM default zone, and pipe-joined error text is
 * split into a list.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportDTO;
import com.melsalor.fusion.endpoints.dtos.OrchidRecorderDirectivesReportItemDTO;
import com.melsalor.fusion.recorderdirectives.dto.RecorderDirectivesDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleConditionDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleDTO;
import com.melsalor.fusion.recorderdirectives.dto.TagRuleSetDTO;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagRuleArgumentException;
import com.melsalor.fusion.utility.CollectionUtils;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Class that contains method used for mapping between pojos and dtos, and vice versa.
 */
public class RecorderDirectivesDtoMapper {

    /**
     * Private so the class is only used through its static methods.
     */
    private RecorderDirectivesDtoMapper() {
    }

    /**
     * Build a dto object if the appropriate data is found in the data-structures passed as input
     */
    public static RecorderDirectivesDTO toRecorderDirectivesDTO(
            RecorderDirectives recorderDirectives,
            List<TagRuleSet> tagRuleSets,
            List<TagRule> tagRules,
            List<TagRuleCondition> tagRuleConditions
    ) {
        // Grouping once turns each later lookup into a map get instead of a list scan.
        // Collectors.groupingBy throws NullPointerException if any rule has a null rule set id, or
        // any condition a null rule id.
        Map<UUID, List<TagRule>> rulesBySetId = tagRules.stream()
                .collect(Collectors.groupingBy(TagRule::getTagrulesetid));

        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream()
                .collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        // Each type takes the first rule set in the list whose resource type matches, so a second
        // set of the same type is ignored; a type with no set yields a null DTO.
        TagRuleSetDTO serverRuleSetDTO = toTagRuleSetDTO(ResourceType.SERVER, tagRuleSets, rulesBySetId, conditionsByRuleId);
        TagRuleSetDTO cameraRuleSetDTO = toTagRuleSetDTO(ResourceType.CAMERA, tagRuleSets, rulesBySetId, conditionsByRuleId);

        // The stored creation time carries no zone, so it is read as local time in the JVM's
        // default zone; running under another zone shifts the resulting instant.
        return new RecorderDirectivesDTO(
                recorderDirectives.getRevision(),
                recorderDirectives.getCreated().atZone(ZoneId.systemDefault()).toInstant(),
                serverRuleSetDTO,
                cameraRuleSetDTO
        );
    }

    /**
     * Only the given set's id is looked up, so rules of other sets in the list are grouped but
     * never used.
     */
    public static TagRuleSetDTO toTagRuleSetDTO(TagRuleSet tagRuleSet, List<TagRule> tagRules, List<TagRuleCondition> tagRuleConditions) {
        Map<UUID, List<TagRule>> rulesBySetId = tagRules.stream()
                .collect(Collectors.groupingBy(TagRule::getTagrulesetid));

        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream()
                .collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        return toTagRuleSetDTO(tagRuleSet, rulesBySetId, conditionsByRuleId);
    }

    /**
     * Conditions belonging to other rules are grouped but ignored.
     */
    public static TagRuleDTO toTagRuleDTO(TagRule tagRule, List<TagRuleCondition> tagRuleConditions) {
        Map<UUID, List<TagRuleCondition>> conditionsByRuleId = tagRuleConditions.stream()
                .collect(Collectors.groupingBy(TagRuleCondition::getTagruleid));

        return toTagRuleDTO(tagRule, conditionsByRuleId);
    }


    /**
     * Total, offset and limit pass through unchanged, and items keep their input order.
     */
    public static OrchidRecorderDirectivesReportDTO toOrchidRecorderDirectivesReportDTO(
            List<OrchidRecorderDirectivesReportItem> orchidRecorderDirectivesReportItems, Integer total, Integer offSet, Integer limit) {
        List<OrchidRecorderDirectivesReportItemDTO> items = orchidRecorderDirectivesReportItems.stream()
                .map(RecorderDirectivesDtoMapper::toOrchidRecorderDirectivesReportItemDTO)
                .toList();
        return new OrchidRecorderDirectivesReportDTO(total, offSet, limit, items);
    }

    public static OrchidRecorderDirectivesReportItemDTO toOrchidRecorderDirectivesReportItemDTO(OrchidRecorderDirectivesReportItem item) {
        // The pipe is escaped because split takes a regex. Surrounding spaces are kept, so "a | b"
        // gives "a " and " b". A null error gives an empty list, never null.
        List<String> errors = item.error() == null ? List.of() : Arrays.asList(item.error().split("\\|"));
        // A null last-available or last-updated time stays null instead of being converted.
        return new OrchidRecorderDirectivesReportItemDTO(item.orchidId(), item.name(), item.version(), item.recorderDirectivesRevision(),
                item.isAvailable(), item.lastAvailable() != null ? item.lastAvailable().atZone(ZoneId.systemDefault()).toInstant() : null,
                item.state(), item.lastUpdated() != null ? item.lastUpdated().atZone(ZoneId.systemDefault()).toInstant() : null, errors);
    }

    // --- Private methods toXDTO ---

    private static TagRuleSetDTO toTagRuleSetDTO(ResourceType resourceType, List<TagRuleSet> tagRuleSets,
            Map<UUID, List<TagRule>> rulesBySetId, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {
        // Calling equals on the enum's value means a rule set with a null resource type is skipped
        // rather than causing an exception.
        return tagRuleSets.stream()
                .filter(record -> resourceType.getValue().equals(record.getResourcetype()))
                .findFirst()
                .map(ruleSet -> {
                    // A set with no rules gets an empty rule list in its DTO, not null.
                    List<TagRule> rules = rulesBySetId.getOrDefault(ruleSet.getId(), List.of());
                    List<TagRuleDTO> TagRuleDTOs = toTagRuleDTOs(rules, conditionsByRuleId);
                    return new TagRuleSetDTO(ruleSet.getRevision(), TagRuleDTOs);
                })
                .orElse(null);
    }

    /**
     * Shared by the public single-set overload; it builds the same rule list as the per-type
     * lookup above.
     */
    private static TagRuleSetDTO toTagRuleSetDTO(TagRuleSet tagRuleSet,
            Map<UUID, List<TagRule>> rulesBySetId, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {
        List<TagRule> rules = rulesBySetId.getOrDefault(tagRuleSet.getId(), List.of());
        List<TagRuleDTO> tagRuleDTOs = toTagRuleDTOs(rules, conditionsByRuleId);
        return new TagRuleSetDTO(tagRuleSet.getRevision(), tagRuleDTOs);
    }

    /**
     * Rules keep their input order, and each rule's conditions keep the order they had in the
     * source list, since grouping preserves encounter order.
     */
    private static List<TagRuleDTO> toTagRuleDTOs(List<TagRule> rules, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {
        return rules.stream()
                .map(rule -> {
                    List<TagRuleCondition> conditions = conditionsByRuleId.getOrDefault(rule.getId(), List.of());
                    List<TagRuleConditionDTO> conditionDTOs = toTagRuleConditionDTOs(conditions);
                    return new TagRuleDTO(rule.getId(), rule.getDescription(), rule.getTagkey(),
                            rule.getConditionexpression(), conditionDTOs);
                })
                .toList();
    }

    /**
     * Builds the same DTO as the lambda in toTagRuleDTOs; the two must be changed together.
     */
    private static TagRuleDTO toTagRuleDTO(TagRule rule, Map<UUID, List<TagRuleCondition>> conditionsByRuleId) {
        List<TagRuleCondition> conditions = conditionsByRuleId.getOrDefault(rule.getId(), List.of());
        List<TagRuleConditionDTO> conditionDTOs = toTagRuleConditionDTOs(conditions);
        return new TagRuleDTO(rule.getId(), rule.getDescription(), rule.getTagkey(),
                rule.getConditionexpression(), conditionDTOs);
    }

    /**
     * Condition order values are copied as given, and the list is not sorted by them.
     */
    private static List<TagRuleConditionDTO> toTagRuleConditionDTOs(List<TagRuleCondition> conditions) {
        return conditions.stream()
                .map(cond -> new TagRuleConditionDTO(
                        cond.getConditionorder(),
                        cond.getAttribute(),
                        cond.getOperator(),
                        cond.getValue()
                ))
                .toList();
    }

    // --- DTO to pojo methods ---
    /**
     * Converts the given tag rule DTOs into `TagRuleWithConditions` objects grouped under the given resource type.
     * @param resourceType the resource type the rules belong to
     * @param tagRuleDTOs the rules to convert; {@code null} yields a result with {@code null} rules
     * @return the resource type with its converted rules and conditions
     */
    public static ResourceTypeWithTagRules assembleResourceTypeWithRules(
            ResourceType resourceType,
            List<TagRuleDTO> tagRuleDTOs
     ) {
        // A null list yields null rules, while an empty list yields an empty non-null list, so the
        // two cases remain distinct for the caller.
        if (tagRuleDTOs == null) {
            return new ResourceTypeWithTagRules(resourceType, null);
        }

        List<TagRuleWithConditions> tagRuleWithConditions = tagRuleDTOs.stream()
                .map(ruleDto -> {
                    // The new pojo gets no id or rule set id here, and any id in the DTO is
                    // ignored.
                    TagRule tagRule = new TagRule();
                    tagRule.setDescription(ruleDto.description());
                    tagRule.setTagkey(ruleDto.tagKey());
                    tagRule.setConditionexpression(ruleDto.conditionExpression());

                    // A single rule without conditions throws and discards the whole conversion,
                    // so no partial result is returned.
                    List<TagRuleCondition> conditions = extractConditionsFromTagRule(ruleDto);
                    return new TagRuleWithConditions(tagRule, conditions);
                })
                .toList();

        return new ResourceTypeWithTagRules(resourceType, tagRuleWithConditions);
    }

    private static List<TagRuleCondition> extractConditionsFromTagRule(TagRuleDTO ruleDto) {
        if (CollectionUtils.isNullOrEmpty(ruleDto.conditions())) {
            throw new IllegalTagRuleArgumentException(MessageStrings.emptyTagRuleConditionList());
        }
        return ruleDto.conditions().stream()
                .map(conditionDto -> {
                    // The condition's rule id is left unset; it is only linked to its rule through
                    // TagRuleWithConditions.
                    TagRuleCondition condition = new TagRuleCondition();
                    condition.setConditionorder(conditionDto.conditionOrder());
                    condition.setAttribute(conditionDto.attribute());
                    condition.setOperator(conditionDto.operator());
                    condition.setValue(conditionDto.value());
                    return condition;
                })
                .toList();
    }

    // --- Error messages ---

    static final class MessageStrings {
        /**
         * The text is fetched from Messages by key each time an exception is built.
         */
        public static String emptyTagRuleConditionList() {
            return Messages.getString("recorder.directives.tag.rule.conditions.empty");
        }
    }
}
