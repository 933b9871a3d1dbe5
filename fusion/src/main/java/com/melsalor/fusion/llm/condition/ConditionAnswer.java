package com.melsalor.fusion.llm.condition;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Standard boolean answer for LLM conditions.
 */
public record ConditionAnswer(
        Boolean answer,
        BigDecimal confidence,
        Map<String, String> extractedValues
) {
}
