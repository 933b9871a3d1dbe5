/*
 * Record whose components supply the condition contract's accessors directly, one per method.
 */
package com.melsalor.fusion.globalconfiguration.dto;

public record TagRuleConditionDTO(
        Integer conditionOrder,
        String attribute,
        String operator,
        String value
) implements ITagRuleConditionBase {
}
