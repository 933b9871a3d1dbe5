/*
 * Pairs each preview size constant with a fixed table field string, set once when the constant is
 * built.
 */
package com.melsalor.fusion.camera;

public enum PreviewSize {
    CHIP("camera_preview.ChipImagePath"),
    SMALL("camera_preview.SmallImagePath"),
    LARGE("camera_preview.LargeImagePath");

    private String tableString;

    PreviewSize(String tableString) {
        this.tableString = tableString;
    }

    /**
     * Returns the string passed to this constant's constructor.
     */
    public String getTableFieldString() { return tableString; }
}
