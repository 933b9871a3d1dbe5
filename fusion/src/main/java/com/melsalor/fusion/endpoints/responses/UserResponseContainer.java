/*
 * JsonValue makes the record serialize as a bare JSON array of users.
 */
package com.melsalor.fusion.endpoints.responses;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

public record UserResponseContainer(@JsonValue List<UserResponse> users) {
}
