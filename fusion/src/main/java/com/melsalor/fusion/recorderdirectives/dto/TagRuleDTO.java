/*
 * Immutable tag rule with ID, description, tag key, condition expression and conditions,
 * fulfilling ITagRuleBase.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;
import java.util.UUID;

public record TagRuleDTO(UUID id, String description, String tagKey,
                         String conditionExpression,
                         List<TagRuleConditionDTO> conditions) implements ITagRuleBase<TagRuleConditionDTO> {
}
