/*
 * One action to render, its workflow, and the string values extracted for its templates.
 */
package com.melsalor.fusion.eta.dto;

import java.util.Map;
import java.util.UUID;

public record ActionTemplateRenderItemDto(UUID actionId, UUID workflowId, Map<String, String> extractedValues) {

}
