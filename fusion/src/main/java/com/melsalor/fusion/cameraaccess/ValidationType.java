package com.melsalor.fusion.cameraaccess;

/**
 * Which check produced a compliance error.
 */
public enum ValidationType
{
    ADMIN,
    SUBADMIN,
    REGULAR
}
