package com.melsalor.fusion.utility.permissions;

/**
 * Kind of management card, stored in the ManagementType column.
 */
public enum ManagementType
{
    MANAGER("MANAGER"),
    MONITOR("MONITOR");

    private final String value;

    ManagementType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
