/*
 * Holds one shared JSON mapper configured for the whole program. Java time values are read and
 * written in milliseconds rather than nanoseconds, unknown JSON properties are ignored, and the
 * java.time and Optional modules are registered. Other code can get independent copies or builders
 * to customise; only this package reaches the shared instance itself.
 */
package com.melsalor.fusion.utility.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public class FusionObjectMapper {
    private static final JsonMapper defaultMapper = JsonMapper.builder()
            .disable(SerializationFeature.WRITE_DATE_TIMESTAMPS_AS_NANOSECONDS)
            .disable(DeserializationFeature.READ_DATE_TIMESTAMPS_AS_NANOSECONDS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .addModule(new JavaTimeModule())
            .addModule(new Jdk8Module())
            .build();

    private FusionObjectMapper() {
    }

    public static JsonMapper copy(){
        // Returns an independent mapper, so changing its settings leaves the shared one untouched.
        return defaultMapper.copy();
    }

    public static JsonMapper.Builder rebuild(){
        // Returns a builder seeded with the shared settings; building it yields a new mapper.
        return defaultMapper.rebuild();
    }

    /**
     * Package-private so that only serialization helpers can use the instance that must not be
     * reconfigured.
     */
    static JsonMapper get(){
        return defaultMapper;
    }
}
