/*
 * Labels which sum check flagged a regular error: grants, revokes, or the grant-minus-revoke net;
 * getValue gives its string.
 */
package com.melsalor.fusion.cameraaccess;

public enum ConstraintType
{
    GRANT_SUM("grantsSum"),
    REVOKE_SUM("revokesSum"),
    GRANT_REVOKE_SUM("grantRevokesSum");

    private final String value;

    ConstraintType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
