/*
 * Immutable condition record implementing ITagRuleConditionBase through its record accessors.
 */
package com.melsalor.fusion.recorderdirectives.dto;

public record TagRuleConditionDTO(Integer conditionOrder, String attribute, String operator,
                                  String value) implements ITagRuleConditionBase{
}
