/*
 * Computes a SHA-256 hex digest of an object's JSON form, giving the same hash for equal content.
 * Bean properties are sorted by name and map entries by key, so declaration order and map
 * iteration order do not change the output. For example, maps {b=1, a=2} and {a=2, b=1} both
 * serialize to {"a":2,"b":1}.
 */
package com.melsalor.fusion.utility.serialization;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import org.apache.commons.codec.digest.DigestUtils;

public class JsonHashUtil {
    // This mapper must never be modified at runtime
    private static final ObjectMapper mapper = FusionObjectMapper.rebuild()
            .enable(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY)
            .enable(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS)
            .build();

    private JsonHashUtil() {
    }

    public static String sha256Hex(final Object value){
        try {
            // The digest covers the JSON text, so the result is always 64 lowercase hex
            // characters.
            return DigestUtils.sha256Hex(mapper.writeValueAsString(value));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Unable to serialize object for hashing", e);
        }
    }
}
