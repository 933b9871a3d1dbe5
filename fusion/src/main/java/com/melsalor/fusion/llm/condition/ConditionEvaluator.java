package com.melsalor.fusion.llm.condition;

import com.melsalor.fusion.llm.LlmImage;

/**
 * Evaluates one source image against one LLM condition.
 */
public interface ConditionEvaluator {

    /**
     * Covers one image against one condition; several conditions or images need separate calls.
     */
    ConditionResult evaluate(LlmImage image, LlmCondition condition);
}
