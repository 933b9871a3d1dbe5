/*
 * Wraps a list of recorder UUIDs.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;
import java.util.UUID;

public record DetailedRecorderTagResponse(List<UUID> recorders) {}
