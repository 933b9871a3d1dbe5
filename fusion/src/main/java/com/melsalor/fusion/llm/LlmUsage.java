package com.melsalor.fusion.llm;

/**
 * Token usage returned by the provider, when available.
 */
public record LlmUsage(Integer inputTokens, Integer outputTokens) {
}
