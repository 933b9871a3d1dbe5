/*
 * Bundles one recorder-directives row with its user reference and its tag rule sets, rules and
 * conditions, so they can be passed around as a single value.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.db.tables.pojos.EventUserReference;
import com.melsalor.fusion.db.tables.pojos.RecorderDirectives;
import com.melsalor.fusion.db.tables.pojos.TagRule;
import com.melsalor.fusion.db.tables.pojos.TagRuleCondition;
import com.melsalor.fusion.db.tables.pojos.TagRuleSet;

import java.util.List;

/**
 * There is no compact constructor, so each list reference is stored exactly as passed, with no
 * validation.
 */
record CompositeRecorderDirectives(RecorderDirectives recorderDirectives,
                                   EventUserReference user,
                                   List<TagRuleSet> ruleSets,
                                   List<TagRule> rules,
                                   List<TagRuleCondition> conditions) {
}
