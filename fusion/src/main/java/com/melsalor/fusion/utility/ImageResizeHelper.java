package com.melsalor.fusion.utility;

import java.awt.Dimension;

public class ImageResizeHelper {
    ImageResizeHelper() {
    }

    /**
     * Given a desired size and a scaling factor, calculate the scaled size.
     *
     * @param originalSize the original size
     * @param scaleFactor  a factor between (0, ?)
     * @return the calculated new size
     */
    public static Dimension calculateScaledSize(Dimension originalSize, double scaleFactor) {
        // Each side is rounded to nearest and raised to at least 1, since a BufferedImage needs
        // positive sides. For example, 1000x3 at 0.1 rounds to 100x0 and becomes 100x1.
        int scaledWidth = (int) Math.round(originalSize.width * scaleFactor);
        int scaledHeight = (int) Math.round(originalSize.height * scaleFactor);
        if (scaledWidth == 0)
            scaledWidth = 1;
        if (scaledHeight == 0)
            scaledHeight = 1;

        return new Dimension(scaledWidth, scaledHeight);
    }

    /**
     * Given a bounding box and dimension, calculate the scaling factor required to make
     * into bounding dimension.
     *
     * @param boundingDimension the containing rectangle
     * @param originalDimension the object to scale
     * @return the scale factor
     */
    public static double calculateScaleFactor(Dimension boundingDimension, Dimension originalDimension) {
        // Taking the smaller ratio keeps both sides within the bound: 640x640 over 1920x1080 gives
        // 0.333.
        return Math.min(
                (double) boundingDimension.width / originalDimension.width,
                (double) boundingDimension.height / originalDimension.height
        );
    }
}
