/*
 * Immutable record of an id, a model string and a type string.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

public record OrchidAiObjectDto(
    UUID id,
    String model,
    String type
) {}
