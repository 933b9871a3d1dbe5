/*
 * Contract for one rule condition: its order, attribute, operator and compared value.
 */
package com.melsalor.fusion.globalconfiguration.dto;

public interface ITagRuleConditionBase {
    Integer conditionOrder();
    String attribute();
    String operator();
    String value();
}
