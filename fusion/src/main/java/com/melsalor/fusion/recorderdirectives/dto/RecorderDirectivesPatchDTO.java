/*
 * Immutable patch with a revision and camera and server rules as plain TagRuleDTO lists, not rule
 * sets.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;

public record RecorderDirectivesPatchDTO(Integer revision, List<TagRuleDTO> cameraRules,
                                    List<TagRuleDTO> serverRules) implements IRecorderDirectivesBase<TagRuleSetDTO> {

}
