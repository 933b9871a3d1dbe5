/*
 * Pairs a resource type with its converted rules; null rules means none were supplied.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.List;

public record ResourceTypeWithTagRules(ResourceType resourceType, List<TagRuleWithConditions> tagRuleWithConditions) {
}
