/*
 * Response shape for a group map: a type string, plus a configuration that is either a static
 * image with a size or a tile source.
 */
package com.melsalor.fusion.camera.group.dtos;

public class MapResponse {
    public String type;
    public Configuration configuration;

    /**
     * Common base type, so the configuration field can hold either subclass.
     */
    private abstract static class Configuration {}

    public static class StaticConfiguration extends Configuration {
        public String mapImage;
        public Integer height;
        public Integer width;
    }

    public static class TileConfiguration extends Configuration {
        public String url;
        public String provider;
        public ApiConfiguration api;

        public static class ApiConfiguration {
            public String key;
        }
    }
}
