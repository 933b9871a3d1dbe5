package com.melsalor.fusion.llm.condition;

/**
 * Named value to capture through structured extraction.
 */
public record LlmConditionExtractedField(String key, String prompt) {
}
