/*
 * Plain holder of pan, tilt and zoom values, each kept as a string.
 */
package com.melsalor.fusion.library;

public class DefaultPerspectiveView {
    public String pan;
    public String tilt;
    public String zoom;
}
