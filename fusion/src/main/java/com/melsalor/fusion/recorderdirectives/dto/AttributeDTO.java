/*
 * Immutable value pairing an attribute name with its allowed operator strings and a validation
 * regex string.
 */
package com.melsalor.fusion.recorderdirectives.dto;

import java.util.List;

public record AttributeDTO(String attribute, List<String> operators, String regexValidator) {}
