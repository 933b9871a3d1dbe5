/*
 * Condition as returned to callers: UUID, name, prompt, pass criteria and a list of
 * extracted-field definitions.
 */
package com.melsalor.fusion.eta.conditions.dto;

import java.util.List;
import java.util.UUID;

public record EtaConditionDto(
        UUID id,
        String name,
        String prompt,
        EtaConditionCriteriaDto passCriteria,
        List<EtaConditionExtractedFieldDto> extractedFields
) {
}
