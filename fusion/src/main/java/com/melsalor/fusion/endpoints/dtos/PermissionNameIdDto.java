package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

/**
 * Just the id and name of a permission.
 */
public record PermissionNameIdDto(UUID id, String name) { }
