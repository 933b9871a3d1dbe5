/*
 * Record pairing a revision number with the list of tag rules it versions.
 */
package com.melsalor.fusion.globalconfiguration.dto;

import java.util.List;

public record TagRuleSetDTO(
        Integer revision,
        List<TagRuleDTO> rules
) implements ITagRuleSetBase<TagRuleDTO> {
}
