/*
 * Value-equal key; a null camera or orchid marks an ALL-level or SERVER-level count.
 */
package com.melsalor.fusion.cameraaccess;

import java.util.UUID;

public record ResourceKey(Integer cameraId, UUID orchid, String rule) {
}
