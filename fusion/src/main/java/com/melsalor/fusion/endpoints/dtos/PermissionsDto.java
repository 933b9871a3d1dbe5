package com.melsalor.fusion.endpoints.dtos;

import java.util.Map;

/**
 * Used when iterating over user permissions when checking to deselect from the
 * permissions list.
 *
 * This model could include other elements, since this is the "permissions"
 * model for the user and is used in different places, but that use case is
 * for things that are not surfaced on the admin Permission UI screen (e.g.)
 * players.
 */
public class PermissionsDto {
    /**
     * Unlike the lists in PermissionDto, actions starts null until assigned.
     */
    public Map<String,Boolean> actions;
}
