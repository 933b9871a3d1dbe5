/*
 * Adds a token and a permissions object to the UserResponse fields, keeping its id-only equality.
 */
package com.melsalor.fusion.endpoints.responses;

public class PostLoginResponse extends UserResponse {
    public String token;
    public UserPermissionsResponse userPermissions;
}
