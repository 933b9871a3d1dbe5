package com.melsalor.fusion.llm.condition;

/**
 * Runtime output for evaluating one LLM condition against one source image.
 */
public record ConditionResult(
        ConditionStatus status,
        ConditionAnswer answer,
        String failureReason
) {
}
