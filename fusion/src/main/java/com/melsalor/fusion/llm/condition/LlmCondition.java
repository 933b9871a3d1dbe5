package com.melsalor.fusion.llm.condition;

import java.util.List;

/**
 * Standard boolean LLM condition for image pipeline evaluation.
 */
public record LlmCondition(
        String prompt,
        LlmConditionCriteria passCriteria,
        List<LlmConditionExtractedField> extractedFields
) {
}
