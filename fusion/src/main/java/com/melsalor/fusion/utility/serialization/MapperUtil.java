/*
 * Static wrappers that read, write and convert JSON through the shared FusionObjectMapper, so
 * callers use its date handling and its tolerance of unknown properties without holding a mapper
 * themselves. The String overloads throw JsonProcessingException, the stream overloads the broader
 * IOException.
 */
package com.melsalor.fusion.utility.serialization;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.io.InputStream;

public class MapperUtil {

    private MapperUtil() {
    }

    public static ObjectReader reader(){
        // ObjectReader and ObjectWriter are immutable, so callers can reuse them across threads
        // and derive configured variants without affecting the shared mapper.
        return FusionObjectMapper.get().reader();
    }

    public static ObjectWriter writer(){
        return FusionObjectMapper.get().writer();
    }

    public static <T> T readValue (final String value, final Class<T> type) throws JsonMappingException, JsonProcessingException {
        return FusionObjectMapper.get().readValue(value, type);
    }

    /**
     * The TypeReference form keeps generic type arguments, e.g. List<Foo>, that a Class argument
     * would lose.
     */
    public static <T> T readValue(final String value, final TypeReference<T> type) throws JsonMappingException, JsonProcessingException {
        return FusionObjectMapper.get().readValue(value, type);
    }

    public static <T> T readValue(final InputStream value, final Class<T> type) throws IOException {
        return FusionObjectMapper.get().readValue(value, type);
    }

    public static <T> T readValue(final InputStream value, final TypeReference<T> type) throws IOException {
        return FusionObjectMapper.get().readValue(value, type);
    }

    public static <T> T convertValue(final Object fromValue, final Class<T> toValueType){
        // Converts between object shapes through the mapper's tree model without producing JSON
        // text; a failed conversion surfaces as IllegalArgumentException.
        return FusionObjectMapper.get().convertValue(fromValue, toValueType);
    }

    public static String writeValueAsString(final Object value) throws JsonProcessingException {
        return FusionObjectMapper.get().writeValueAsString(value);
    }
}
