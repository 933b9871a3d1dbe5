/*
 * Webhook action reference holding a string id and a name.
 */
package com.melsalor.fusion.eta.dto;

public record WebhookActionDTO(String id, String name) {

}
