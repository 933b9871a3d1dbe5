/*
 * Wraps a webhook signing secret string in a single-field record.
 */
package com.melsalor.fusion.eta.dto;

public record WebhookSigningSecretDTO(String secret) {}
