package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

/**
 * Used when inserting or updating permission definitions.
 *
 * External mappings are managed through a separate DTO. See
 * UpdatePermissionExternalMappingsDto.
 */
public class SlimPermissionDto {
    public UUID id;
    /**
     * Stays false when the field is not set.
     */
    public boolean admin = false;
    public String name;
    public String description;
}
