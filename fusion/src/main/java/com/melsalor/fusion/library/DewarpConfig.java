/*
 * Plain holder of dewarp settings, all kept as strings except the nested default perspective view.
 */
package com.melsalor.fusion.library;

public class DewarpConfig {
    public String defaultMode;
    public DefaultPerspectiveView defaultPerspectiveView;

    public String enable;
    public String orientation;
    public String panoramaAspectRatio;
    public String panoramaShift;
    public String perspectiveDepth;
}
