package com.melsalor.fusion.llm;

/**
 * Image bytes plus media type, suitable for turning into model image parts.
 */
public record LlmImage(byte[] data, String contentType) {
}
