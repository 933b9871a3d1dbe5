/*
 * Bundles trigger definitions with shared properties, a timestamp and a revision.
 */
package com.melsalor.fusion.websocket.message.dto;

public record TriggerConfig(long timestamp, Integer revision, TriggerConfigProperties properties, Trigger[] triggers) {}
