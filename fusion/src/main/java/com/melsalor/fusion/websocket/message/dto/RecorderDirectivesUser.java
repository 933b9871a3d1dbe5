/*
 * Identifies the exporting user by username, UUID and authentication provider.
 */
package com.melsalor.fusion.websocket.message.dto;

import java.util.UUID;

public record RecorderDirectivesUser(String username, UUID uuid, String authProvider) {}
