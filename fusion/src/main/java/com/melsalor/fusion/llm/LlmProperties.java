/*
 * Holds the provider, model, endpoint and API token settings as one record, with a constant key
 * string naming each setting.
 */
package com.melsalor.fusion.llm;

/**
 * Stored LLM provider configuration.
 */
public record LlmProperties(
        String provider,
        String model,
        String endpoint,
        String apiToken
) {

    public static final String PROVIDER_KEY = "llm.provider";
    public static final String MODEL_KEY = "llm.model";
    public static final String ENDPOINT_KEY = "llm.endpoint";
    public static final String API_TOKEN_KEY = "llm.api-token";
}
