package com.melsalor.fusion.utility.events;

/**
 * Holds the key, value and type of a tag.
 */
public record Tag(String key, String value, String type)
{
}
