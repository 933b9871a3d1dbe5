/*
 * Picks which stored image, small or large, a preview data lookup reads.
 */
package com.melsalor.fusion.camera.previews;

public enum PreviewSize {
    SMALL("camera_preview.SmallImagePath"),
    LARGE("camera_preview.LargeImagePath");

    /**
     * The qualified name of that image's path column.
     */
    private String tableString;

    PreviewSize(String tableString) {
        this.tableString = tableString;
    }

    public String getTableFieldString() {
        return tableString;
    }
}
