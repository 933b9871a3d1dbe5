// Stands in for an Orchid recording server (a device-like host that can't be had here): the media it
// hands out. It records nothing, so a frame is a blank JPEG of the asked size, and an export is a zip
// of blank frames (application/zip is a type the program accepts for every export format).
package standin.orchid;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    static byte[] blankJpeg(final int width, final int height) throws IOException {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** One blank frame per started minute of the range (at most 10) for each stream. */
    static byte[] exportZip(final List<Integer> streamIds, final long start, final long stop, final String format)
            throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] frame = blankJpeg(320, 180);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int streamId : streamIds) {
                for (long time = start; time < stop && time < start + 10 * 60_000L; time += 60_000L) {
                    zip.putNextEntry(new ZipEntry("stream-" + streamId + "/frame-" + time + ".jpg"));
                    zip.write(frame);
                    zip.closeEntry();
                }
            }
            zip.putNextEntry(new ZipEntry("export.txt"));
            zip.write(("streams=" + streamIds + "\nstart=" + start + "\nstop=" + stop
                    + (format == null ? "" : "\nformat=" + format) + "\n").getBytes());
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
