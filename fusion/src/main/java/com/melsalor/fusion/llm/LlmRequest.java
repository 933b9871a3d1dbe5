package com.melsalor.fusion.llm;

import java.util.List;
import java.util.Map;

/**
 * Model call input.
 */
public record LlmRequest(
        String systemPrompt,
        String userPrompt,
        List<LlmImage> images,
        Map<String, Object> responseSchema
) {
}
