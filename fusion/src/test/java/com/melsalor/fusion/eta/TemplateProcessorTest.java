/*
 * Checks that TemplateProcessor.generateTextEmail replaces an {{ai.plate}} token with the value
 * under "plate" in the context's last argument.
 */
package com.melsalor.fusion.eta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The ETA e-mail templates: AI-extracted values fill their {{ai.key}} tokens. */
class TemplateProcessorTest {

    @Test
    void anExtractedValueFillsItsAiToken() {
        // Every argument but the last map is null, so only the AI values feed the template.
        final TemplateContext context = new TemplateContext(null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, Map.of("plate", "AB 123"));
        assertEquals("Plate AB 123 seen", TemplateProcessor.generateTextEmail(context, "Plate {{ai.plate}} seen"));
    }
}
