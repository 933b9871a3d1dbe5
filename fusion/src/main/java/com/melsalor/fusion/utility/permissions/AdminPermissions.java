/*
 * A Permissions with no groups whose admin flag is always set, so every check passes without
 * reading groups.
 */
package com.melsalor.fusion.utility.permissions;

class AdminPermissions extends Permissions {
    AdminPermissions() {
        super(null, true);
    }
}
