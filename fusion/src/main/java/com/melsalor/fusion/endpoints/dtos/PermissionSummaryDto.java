package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

// high-level permission summary for permission admin page
//
// includes count for external mappings and users
public record PermissionSummaryDto(
    UUID id,
    String name,
    String description,
    boolean isAdmin,
    int numExternalMappings,
    int numUsers) {
}
