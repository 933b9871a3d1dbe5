package com.melsalor.fusion.llm.condition;

import java.math.BigDecimal;

/**
 * Pass criteria evaluated against the standard condition answer.
 */
public record LlmConditionCriteria(
        Boolean answer,
        BigDecimal minConfidence
) {
}
