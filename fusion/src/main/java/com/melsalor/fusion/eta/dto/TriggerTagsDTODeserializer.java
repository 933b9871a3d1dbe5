/*
 * Jackson deserializer that picks the TriggerTagsDTO variant from which key the JSON object
 * contains, not from any source type. It reads the whole value as a tree, checks for "cameras" and
 * then for "eventSubscriptions", and turns the matching array into a list of GenericTagDto. For
 * example, {"eventSubscriptions": null} becomes EventSubscriptionTagsDTO with an empty list, and
 * {} becomes null.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.io.IOException;
import java.util.List;

public class TriggerTagsDTODeserializer extends StdDeserializer<TriggerTagsDTO> {

    /**
     * These are the JSON keys that decide the variant; they match the record component names,
     * cameras and eventSubscriptions.
     */
    private static final String CAMERAS_KEY = "cameras";
    private static final String EVENT_SUBSCRIPTIONS_KEY = "eventSubscriptions";

    public TriggerTagsDTODeserializer() {
        super(TriggerTagsDTO.class);
    }

    @Override
    public TriggerTagsDTO deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        // Reads the whole value first, so that its keys can be inspected before anything is bound.
        JsonNode node = parser.getCodec().readTree(parser);
        // Both a missing tree and JSON null give a null result, not an exception.
        if (node == null || node.isNull()) {
            return null;
        }
        // "cameras" is checked first, so an object holding both keys becomes CameraTagsDTO and its
        // "eventSubscriptions" key is ignored.
        if (node.has(CAMERAS_KEY)) {
            // An explicit null array becomes an empty list; otherwise the subtree is traversed
            // again with the same codec and bound as List<GenericTagDto>.
            List<GenericTagDto> tags = node.get(CAMERAS_KEY).isNull()
                    ? List.of()
                    : parser.getCodec()
                            .readValue(
                                    node.get(CAMERAS_KEY).traverse(parser.getCodec()),
                                    new TypeReference<List<GenericTagDto>>() {});
            return new CameraTagsDTO(tags);
        }
        // Reached only when "cameras" is absent; it binds its list the same way.
        if (node.has(EVENT_SUBSCRIPTIONS_KEY)) {
            List<GenericTagDto> tags = node.get(EVENT_SUBSCRIPTIONS_KEY).isNull()
                    ? List.of()
                    : parser.getCodec()
                            .readValue(
                                    node.get(EVENT_SUBSCRIPTIONS_KEY).traverse(parser.getCodec()),
                                    new TypeReference<List<GenericTagDto>>() {});
            return new EventSubscriptionTagsDTO(tags);
        }
        // An object holding neither key gives null, not an error.
        return null;
    }
}
