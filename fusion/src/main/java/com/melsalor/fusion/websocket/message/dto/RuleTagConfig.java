/*
 * Holds the tag rules of one resource type, with their timestamp and revision.
 */
package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

public record RuleTagConfig(long timestamp, Integer revision, String resourceType, List<TagRule> tagRules) {
}
