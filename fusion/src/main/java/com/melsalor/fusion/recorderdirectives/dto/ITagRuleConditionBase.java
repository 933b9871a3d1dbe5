/*
 * Contract for one rule condition: its order, attribute, operator and value.
 */
package com.melsalor.fusion.recorderdirectives.dto;

public interface ITagRuleConditionBase {
  Integer conditionOrder();
  String attribute();
  String operator();
  String value();
}
