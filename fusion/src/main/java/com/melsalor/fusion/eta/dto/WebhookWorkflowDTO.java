/*
 * Identifies a workflow by string id and name.
 */
package com.melsalor.fusion.eta.dto;

public record WebhookWorkflowDTO(String id, String name) {
}
