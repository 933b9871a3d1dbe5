package com.melsalor.fusion.camera.grouplite;

import com.melsalor.fusion.camera.cameralite.CameraLite1;

import java.util.List;
import java.util.UUID;

/*
*   group with its camera list and groups list
*/
public record GroupLite2(UUID id, String name, String mapImage, Boolean hideCamerasInBag, List<GroupLite1> groups, List<CameraLite1> cameras)
{
    // Constructor, getters, toString(), hashCode(), equals().. all included by default via record type
}
