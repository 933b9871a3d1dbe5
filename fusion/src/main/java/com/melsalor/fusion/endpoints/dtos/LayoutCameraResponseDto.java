/*
 * Extends SlimCameraDto with exists and hasPermission flags, both false unless set.
 */
package com.melsalor.fusion.endpoints.dtos;

public class LayoutCameraResponseDto extends SlimCameraDto
{
    // == Public Data Members ==

    public boolean exists;
    public boolean hasPermission;
}
