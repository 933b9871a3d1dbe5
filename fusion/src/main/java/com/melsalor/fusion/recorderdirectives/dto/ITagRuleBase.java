/*
 * Contract for a tag rule exposing description, tag key, condition expression and typed
 * conditions.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;

public interface ITagRuleBase<T extends ITagRuleConditionBase> {
  String description();
  String tagKey();
  String conditionExpression();
  List<T> conditions();
}
