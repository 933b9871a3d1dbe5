/*
 * Describes a camera group map as either a static image or a tile source, each tagged with a fixed
 * Type set by its constructor. Converts static maps to and from JSON through MapperUtil. Only the
 * static form is ever read back from stored config.
 */
package com.melsalor.fusion.camera.group.map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;

public abstract class FusionMap {
    private final Type type;

    protected FusionMap(final Type type) {
        this.type = type;
    }


    public Type getType() {
        return type;
    }


    /**
     * Static's annotation ignores uri, so a deserialized map has a null uri even when the JSON
     * contains one.
     */
    public static FusionMap deserialize(final String config) throws IOException {
        // the config is always read as a static map
        return MapperUtil.readValue(config, Static.class);
    }

    /**
     * The output omits type and uri, leaving only height and width in the stored config.
     */
    public static String serialize(final Static request) throws JsonProcessingException {
        return MapperUtil.writeValueAsString(request);
    }

    /**
     * Represents the different types of maps
     */
    public enum Type {
        STATIC,
        TILE;

        @Override
        public String toString() {
            // Returns the lowercase name; for example, STATIC becomes "static", which is the type
            // string upload stores.
            return this.name().toLowerCase();
        }

        public static Type from(final String s) {
            // Inverse of toString: "tile" becomes TILE. An unknown name makes valueOf throw
            // IllegalArgumentException, and null input throws NullPointerException.
            return Type.valueOf(s.toUpperCase());
        }
    }

    @JsonIgnoreProperties({"type", "uri"})
    public static class Static extends FusionMap {
        public String uri;
        public Integer height;
        public Integer width;

        public Static() {
            super(Type.STATIC);
        }
    }

    @JsonIgnoreProperties({"type"})
    public static class Tile extends FusionMap {
        public String url;
        public TileMapProvider provider;
        public ApiConfiguration api;

        public Tile() {
            super(Type.TILE);
        }

        public static class ApiConfiguration {
            public String key;
        }
    }



}
