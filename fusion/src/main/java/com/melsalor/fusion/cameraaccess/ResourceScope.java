/*
 * Levels an access row applies to, widest first, each with a lowercase string from getValue.
 */
package com.melsalor.fusion.cameraaccess;

public enum ResourceScope
{
    ALL("all"),
    SERVER("server"),
    CAMERA("camera");

    private final String value;

    ResourceScope(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
