/*
 * Pairs a stored tag rule with its list of stored conditions.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;

import java.util.List;

public record TagRuleWithConditions(TagRule tagRule, List<TagRuleCondition> conditions) {
}
