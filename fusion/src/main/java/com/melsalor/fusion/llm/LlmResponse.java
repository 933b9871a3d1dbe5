package com.melsalor.fusion.llm;

import java.util.Map;

/**
 * Structured model call output kept provider-shape neutral.
 */
public record LlmResponse(
        String content,
        Map<String, Object> structuredContent,
        LlmUsage usage
) {
}
