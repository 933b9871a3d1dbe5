/*
 * Record for one tag rule that adds a UUID id to the rule contract's fields; the generated
 * accessors satisfy the interface.
 */
package com.melsalor.fusion.globalconfiguration.dto;

import java.util.List;
import java.util.UUID;

public record TagRuleDTO(
        UUID id,
        String description,
        String tagKey,
        String conditionExpression,
        List<TagRuleConditionDTO> conditions
) implements ITagRuleBase<TagRuleConditionDTO> {
}
