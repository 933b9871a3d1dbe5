/*
 * Jackson deserializer that reads whatever JSON value sits at a field as a tree and returns its
 * JSON text, so a String property holds raw JSON rather than a parsed value.
 */
package com.melsalor.fusion.utility;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class KeepAsJsonDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final TreeNode tree = p.getCodec().readTree(p);

        return tree.toString();
    }
}
