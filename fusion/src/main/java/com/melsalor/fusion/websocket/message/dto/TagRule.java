/*
 * Describes one tag key: its description, conditional statements and conditional expression
 * string.
 */
package com.melsalor.fusion.websocket.message.dto;

import java.util.List;

public record TagRule(
        String tagKey,
        String description,
        List<ConditionalStatement> conditionalStatements,
        String conditionalExpression) {}
