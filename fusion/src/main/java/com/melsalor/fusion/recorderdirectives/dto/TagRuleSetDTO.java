/*
 * Immutable rule set pairing a revision with TagRuleDTO rules, fulfilling ITagRuleSetBase.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;

public record TagRuleSetDTO(Integer revision, List<TagRuleDTO> rules) implements ITagRuleSetBase<TagRuleDTO>{
}
