/*
 * Create request body for a condition: name, prompt, pass criteria and extracted-field
 * definitions.
 */
package com.melsalor.fusion.eta.conditions.dto;

import java.util.List;

public record PostEtaConditionRequestDto(
        String name,
        String prompt,
        EtaConditionCriteriaDto passCriteria,
        List<EtaConditionExtractedFieldDto> extractedFields
) {
}
