/*
 * Record holding a configuration revision, a creation string, and separate tag rule sets for
 * servers and cameras.
 */
package com.melsalor.fusion.globalconfiguration.dto;

public record ConfigurationDTO(
        // Version Information
        Integer revision,
        String created,
        // Tagging Rules
        TagRuleSetDTO serverRules,
        TagRuleSetDTO cameraRules) implements IConfigurationBase<TagRuleSetDTO> {
}
