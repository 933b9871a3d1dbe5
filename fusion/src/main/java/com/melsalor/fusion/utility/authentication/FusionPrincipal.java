/*
 * Holds a user name together with that user's UserPermissions, both fixed at construction; the
 * principal factory casts the request's principal to this type.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.utility.permissions.UserPermissions;

import java.security.Principal;

public class FusionPrincipal implements Principal {

    private final String name;
    private final UserPermissions userPermissions;

    public FusionPrincipal(String name, UserPermissions userPermissions) {
        this.name = name;
        this.userPermissions = userPermissions;
    }

    @Override
    public String getName() {
        return name;
    }

    public UserPermissions getUserPermissions() {
        return userPermissions;
    }
}
