/*
 * Patch request body for a condition, with the same fields as the post request and no id.
 */
package com.melsalor.fusion.eta.conditions.dto;

import java.util.List;

public record PatchEtaConditionRequestDto(
        String name,
        String prompt,
        EtaConditionCriteriaDto passCriteria,
        List<EtaConditionExtractedFieldDto> extractedFields
) {
}
