/*
 * Builds one in-memory admin SecurityGroup and a PermissionsGroup wrapped around it when the class
 * loads. isSuperGroup compares by reference, so only that exact instance matches. A group with
 * identical field values, such as one loaded from storage, returns false.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.permissions.PermissionsGroup;

public class SuperUserPermissions
{
    private SuperUserPermissions()
    {
    }

    private static final SecurityGroup SUPER_USER_SECURITY_GROUP;
    public static final PermissionsGroup SUPER_USER_PERMISSIONS_GROUP;

    static {
        SUPER_USER_SECURITY_GROUP = new SecurityGroup();
        SUPER_USER_SECURITY_GROUP.setAdmin(1);
        SUPER_USER_SECURITY_GROUP.setName("SuperUser Admin Security Group");
        SUPER_USER_SECURITY_GROUP.setDescription("Internal Use Only - This group should NOT be persisted");

        SecurityGroupRepository.SecurityGroupWrapper wrapper = new SecurityGroupRepository.SecurityGroupWrapper();
        // The wrapper is filled through its public field before PermissionsGroup is built from it.
        wrapper.securityGroup = SUPER_USER_SECURITY_GROUP;
        SUPER_USER_PERMISSIONS_GROUP = new PermissionsGroup(wrapper);
    }

    public static boolean isSuperGroup(SecurityGroup securityGroup)
    {
        return securityGroup == SUPER_USER_SECURITY_GROUP;
    }


}
