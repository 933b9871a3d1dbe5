package com.melsalor.fusion.camera.grouplite;

import java.util.UUID;

/*
*   subgroup uuid, name, and hasMap boolean
*/
public record GroupLite1(UUID id, String name, Boolean hasMap)
{
    // Constructor, getters, toString(), hashCode(), equals().. all included by default via record type
}
