/*
 * Builds the schema-version-2 Orchid recorder directives payload from a stored directives row, an
 * optional user reference, tag rule sets, tag rules and tag rule conditions, and places the given
 * trigger and schedule configs into it unchanged. The work runs in three grouping stages.
 * Conditions are sorted and grouped by tag rule id, then rules are grouped by rule set id with
 * their condition lists attached, then rule sets are keyed by resource type. Each stage reads the
 * map built before it, so the stages must keep this order.
 */
package com.melsalor.fusion.websocket.message.dto;

import com.melsalor.fusion.db.tables.pojos.EventUserReference;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;
import com.melsalor.fusion.recorderdirectives.ResourceType;

import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Maps persisted recorder directives and their tag rules into the Orchid recorder directives payload
 */
public class OrchidRecorderDirectivesMapper {
    /**
     * Private constructor, since the class exposes only a static method.
     */
    private OrchidRecorderDirectivesMapper() {}

    /**
     * A null eventUser yields a null user in the payload, and cameraRules or serverRules is null
     * when no rule set of that resource type is supplied.
     */
    public static OrchidRecorderDirectives toOrchidRecorderDirectives(
            RecorderDirectives recorderDirectives,
            EventUserReference eventUser,
            List<TagRuleSet> tagRuleSets,
            List<com.melsalor.fusion.db.tables.pojos.TagRule> tagRules,
            List<TagRuleCondition> tagRuleConditions,
            TriggerConfig triggerConfig,
            ScheduleConfig scheduleConfig) {

        final RecorderDirectivesUser user = eventUser != null
                ? new RecorderDirectivesUser(
                        eventUser.getUsername(),
                        eventUser.getId(),
                        eventUser.getProvidertype())
                : null;

        // Sorting before grouping keeps each rule's conditions in ascending conditionorder,
        // because groupingBy with toList appends in encounter order; for example, orders 2, 0, 1
        // for one rule end up listed as 0, 1, 2.
        final Map<UUID, List<ConditionalStatement>> orchidConditions = tagRuleConditions.stream()
                .sorted(Comparator.comparing(TagRuleCondition::getConditionorder))
                .collect(Collectors.groupingBy(
                        TagRuleCondition::getTagruleid,
                        Collectors.mapping(condition -> new ConditionalStatement(condition.getAttribute(),
                                        condition.getOperator(),
                                        condition.getValue()),
                                Collectors.toList())));

        // A rule with no conditions gets null for its statement list, because get on the condition
        // map returns null rather than an empty list.
        final Map<UUID, List<TagRule>> orchidRules =
                tagRules.stream()
                        .collect(Collectors.groupingBy(
                                com.melsalor.fusion.db.tables.pojos.TagRule::getTagrulesetid,
                                Collectors.mapping(
                                        rule -> new TagRule(
                                                rule.getTagkey(),
                                                rule.getDescription(),
                                                orchidConditions.get(rule.getId()),
                                                rule.getConditionexpression()),
                                        Collectors.toList())));

        // The creation time is interpreted in the JVM's default time zone and converted to epoch
        // milliseconds, and the same value stamps the payload and every rule tag config.
        final long configCreatedEpoch =
                recorderDirectives.getCreated().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Keyed by resource type string: two rule sets with the same resource type make toMap
        // throw IllegalStateException. A rule set without rules gets an empty list instead of
        // null.
        final Map<String, RuleTagConfig> orchidRuleSets = tagRuleSets.stream()
                .collect(Collectors.toMap(TagRuleSet::getResourcetype, ruleset -> new RuleTagConfig(
                        configCreatedEpoch,
                        ruleset.getRevision(),
                        ruleset.getResourcetype(),
                        orchidRules.getOrDefault(ruleset.getId(), List.of()))));

        // Only the CAMERA and SERVER entries are read from the rule set map, so rule sets of any
        // other resource type do not reach the payload.
        return new OrchidRecorderDirectives(
                2,
                recorderDirectives.getId(),
                configCreatedEpoch,
                recorderDirectives.getRevision(),
                user,
                new RecorderDirectivesSet(
                        orchidRuleSets.get(ResourceType.CAMERA.getValue()),
                        orchidRuleSets.get(ResourceType.SERVER.getValue()),
                        triggerConfig,
                        scheduleConfig));
    }
}
