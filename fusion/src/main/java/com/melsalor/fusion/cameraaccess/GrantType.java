/*
 * Sides of an access row, matched against its grantAccess value: 1 grants, -1 revokes.
 */
package com.melsalor.fusion.cameraaccess;

public enum GrantType
{
    GRANT(1),
    REVOKE(-1);

    private final int value;

    GrantType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
