/*
 * Turns a JSON object string, given at construction, into a map from string keys to sets of
 * strings; it parses again on every getDomainGroups call and returns an empty map after a logged
 * warning when the JSON cannot be read.
 */
package com.melsalor.fusion.utility.authentication;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazyDomainGroupsProvider implements DomainGroupsProvider
{
    private static final Logger logger = LoggerFactory.getLogger(LazyDomainGroupsProvider.class);
    private static final ObjectMapper mapper = new ObjectMapper();
    /**
     * The anonymous subclass keeps the generic types at runtime, so Jackson builds a Map of Sets
     * rather than raw collections.
     */
    private static final TypeReference<Map<String, Set<String>>> mapSetType = new TypeReference<Map<String, Set<String>>>() {};

    private final String json;

    /**
     * The JSON is stored unparsed. Parsing happens only in getDomainGroups.
     */
    public LazyDomainGroupsProvider(String json)
    {
        this.json = json;
    }

    @Override
    public Map<String, Set<String>> getDomainGroups()
    {
        try {
            // Nothing is cached, so each call yields a new map; {"a":["x","x"]} gives a mapped to
            // {x}, since the Set drops the duplicate.
            return mapper.readerFor(mapSetType).readValue(json);
        }
        catch (IOException e) {
            logger.warn("Failed to parse domain groups", e);
            // Callers cannot tell bad JSON from an empty mapping.
            return Collections.emptyMap();
        }
    }

}
