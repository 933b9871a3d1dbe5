package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

/**
 * Response DTO for orchid manager permission group
 */
public class OrchidManagerPermissionGroupResponse {
    public UUID id;
    public String name;
    public String description;
    /**
     * Primitive boolean, so it is false unless set and never null.
     */
    public boolean allOrchids;
}
