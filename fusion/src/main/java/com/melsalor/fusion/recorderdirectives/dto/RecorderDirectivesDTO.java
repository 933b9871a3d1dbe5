/*
 * Immutable directives snapshot holding a revision, creation instant, and separate server and
 * camera rule sets.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.time.Instant;

public record RecorderDirectivesDTO(Integer revision, Instant created,
                                    TagRuleSetDTO serverRules, TagRuleSetDTO cameraRules) implements IRecorderDirectivesBase<TagRuleSetDTO> {

}
