package com.melsalor.fusion.orchid.tagging;

/**
 * Represents a tag that is generically linked to a location entity (camera, orchid)
 */

public record GenericTag(String key, String value, String type) {
}
