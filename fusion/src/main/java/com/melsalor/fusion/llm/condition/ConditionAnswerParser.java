package com.melsalor.fusion.llm.condition;

import com.melsalor.fusion.llm.LlmResponse;

/**
 * Converts model output into the standard boolean answer contract.
 */
public interface ConditionAnswerParser {

    /**
     * Takes the condition as well as the response, so parsing can consult its criteria and
     * extracted fields.
     */
    ConditionAnswer parse(LlmResponse response, LlmCondition condition);
}
