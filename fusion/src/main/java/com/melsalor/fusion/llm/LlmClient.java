package com.melsalor.fusion.llm;

/**
 * Small model-calling boundary for image-processing stages.
 */
public interface LlmClient {

    /**
     * Sends one provider-neutral request per call and declares no checked exceptions, so callers
     * see only unchecked failures.
     */
    LlmResponse send(LlmRequest request);
}
