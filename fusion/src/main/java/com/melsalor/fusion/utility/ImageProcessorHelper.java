package com.melsalor.fusion.utility;

import jakarta.ws.rs.InternalServerErrorException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ImageProcessorHelper {
    private static final Logger logger = LoggerFactory.getLogger(ImageProcessorHelper.class);

    ImageProcessorHelper() {
    }

    /**
     * Given an image resize the dimensions.
     *
     * @param imageData image data
     * @param width     requested output width
     * @param height    requested output height
     * @param crop      crop instead of scale
     * @return a resized image
     */
    public byte[] resizeImageLegacy(final byte[] imageData, final int width, final int height, final boolean crop) {
        logger.debug("Resizing image for legacy case.");
        try {
            Dimension requestedSize = new Dimension(width, height);

            // With crop the output keeps the requested aspect ratio. Without crop the whole image
            // is fitted inside the request, so one side may come out smaller.
            BufferedImage transformedImage = crop ? scaleAndCropImage(imageData, requestedSize) : scaleImage(imageData, requestedSize);
            // The input length is only the initial capacity; the stream grows as the JPEG is
            // written.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(imageData.length);
            // ImageIO.write returns false, rather than throwing, when no registered writer accepts
            // this image as JPEG.
            if (!ImageIO.write(transformedImage, "jpg", byteArrayOutputStream)) {
                logger.error("Unable to find appropriate writer for scaling preview.");
                throw new InternalServerErrorException();
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException ex) {
            logger.error("Failed to resize/crop image: ", ex);
            throw new InternalServerErrorException(ex);
        }
    }

    /**
     * Scale an image to the requested dimensions. The resulting image may
     * be smaller than the initial request since the original image is
     * never scaled up beyond it's original size.
     *
     * @param imageData     source image
     * @param requestedSize requested size
     * @return a scale image
     * @throws IOException if there is a problem processing the image
     */
    private static BufferedImage scaleImage(final byte[] imageData, final Dimension requestedSize) throws IOException {
        BufferedImage originalImage = readImage(imageData);
        Dimension originalSize = new Dimension(originalImage.getWidth(), originalImage.getHeight());

        // The request is the bounding box, so both sides fit inside it. For example, 1920x1080
        // into 640x640 gives min(0.333, 0.593) = 0.333, which yields a 640x360 output.
        double scaleFactor = ImageResizeHelper.calculateScaleFactor(requestedSize, originalSize);

        // Make sure we are scaling down.
        if (scaleFactor >= 1.0) {
            // Just return the image. No need to scale.
            return originalImage;
        }

        // The whole source is the source region; only the size changes.
        Rectangle cropRegion = new Rectangle(0, 0, originalSize.width, originalSize.height);

        Dimension outputSize = ImageResizeHelper.calculateScaledSize(originalSize, scaleFactor);
        return transformImage(originalImage, cropRegion, outputSize);
    }

    /**
     * Scale and crop an image to the requested dimensions. The resulting
     * image will never be scaled up beyond the original size, but it may
     * be cropped to any size.
     *
     * @param imageData     source image
     * @param requestedSize requested size
     * @return a scaled and cropped image
     * @throws IOException if there is a problem processing the image
     */
    private static BufferedImage scaleAndCropImage(final byte[] imageData, final Dimension requestedSize) throws IOException {
        BufferedImage originalImage = readImage(imageData);
        Dimension originalSize = new Dimension(originalImage.getWidth(), originalImage.getHeight());

        // Here the original is the bounding box, so the factor says how many times the request
        // fits into the source along its tighter side.
        final double requestScaleFactor = ImageResizeHelper.calculateScaleFactor(originalSize, requestedSize);

        // This is the largest source region with the requested aspect ratio. For 1920x1080
        // requested as 200x200, the factor is min(9.6, 5.4) = 5.4 and the region is 1080x1080.
        final Dimension originalSizeCropped = ImageResizeHelper.calculateScaledSize(requestedSize, requestScaleFactor);

        // Centres the region; in that example x = (1920 - 1080) / 2 = 420 and y = 0.
        final Rectangle cropRegion = new Rectangle(
                Math.round((originalSize.width - originalSizeCropped.width) / 2),
                Math.round((originalSize.height - originalSizeCropped.height) / 2),
                originalSizeCropped.width,
                originalSizeCropped.height
        );

        final Dimension outputSize;
        // A factor above 1 means the region is larger than the request, so it is drawn at exactly
        // the requested size. Otherwise the source is smaller than the request and the region
        // keeps its own size. For example, 100x50 requested as 200x200 gives factor 0.25 and a
        // 50x50 output, never enlarged.
        if (requestScaleFactor > 1.0)
            // We are cropping and scaling up. Just copy from the requested size so we don't drop the fraction.
            outputSize = new Dimension(requestedSize.width, requestedSize.height);
        else
            // We are scaling down, we should use the cropped size in case we match the aspect ratio exactly.
            outputSize = new Dimension(originalSizeCropped.width, originalSizeCropped.height);

        return transformImage(originalImage, cropRegion, outputSize);
    }

    /**
     * ImageIO.read gives null when no installed reader knows the format.
     */
    private static BufferedImage readImage(final byte[] imageData) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageData));
        if (image == null) {
            throw new IOException("Unsupported image format.");
        }
        return image;
    }

    /**
     * Draws cropRegion of the input stretched to fill outputSize; the output takes the input's
     * image type, or RGB when the input type is custom.
     */
    private static BufferedImage transformImage(BufferedImage inputImage, Rectangle cropRegion, Dimension outputSize) {
        int imageType = inputImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : inputImage.getType();
        BufferedImage outputImage = new BufferedImage(outputSize.width, outputSize.height, imageType);
        Graphics g = outputImage.createGraphics();

        try {
            // A null observer is enough because the source is a BufferedImage already held in
            // memory.
            g.drawImage(
                    inputImage,
                    // Cropped x,y to scaled x,y
                    0, 0, outputSize.width, outputSize.height,
                    // Original x,y cropped
                    cropRegion.x, cropRegion.y, cropRegion.x + cropRegion.width, cropRegion.y + cropRegion.height,
                    null
            );

            return outputImage;
        } finally {
            // Releases the graphics context even when drawing throws.
            g.dispose();
        }
    }
}
