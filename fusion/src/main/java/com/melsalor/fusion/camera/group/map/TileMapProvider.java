/*
 * Tile sources that a tile map can name as its provider.
 */
package com.melsalor.fusion.camera.group.map;

public enum TileMapProvider {
    OSM, BING, XYZ
}
