/*
 * Describes one template variable by its name, description and example value.
 */
package com.melsalor.fusion.eta.dto;

public record ActionVariableDTO(String variable, String description, String example) {
}
