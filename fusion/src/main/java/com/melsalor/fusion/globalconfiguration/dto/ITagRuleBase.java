/*
 * Contract for a tag rule: description, tag key, condition expression and typed condition list.
 */
package com.melsalor.fusion.globalconfiguration.dto;

import java.util.List;

public interface ITagRuleBase<T extends ITagRuleConditionBase> {
    String description();
    String tagKey();
    String conditionExpression();
    List<T> conditions();
}
