/*
 * Lists the export formats, each with its lowercase string value and the media types an export in
 * that format may arrive as. `from` finds a format by that value, ignoring case, through a map
 * filled once at class initialization.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.MediaType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public enum OrchidExportFormat {
    /**
     * Container formats accept their own video type or a zip. The two dewarp formats accept only a
     * zip.
     */
    MKV("mkv", MediaType.VIDEO_MATROSKA, MediaType.APPLICATION_ZIP),
    MOV("mov", MediaType.VIDEO_QUICKTIME, MediaType.APPLICATION_ZIP),
    MP4("mp4", MediaType.VIDEO_MP4, MediaType.APPLICATION_ZIP),
    DEWARP("dewarp", MediaType.APPLICATION_ZIP),
    DEWARP_PARENT("dewarp-parent", MediaType.APPLICATION_ZIP);

    public static final Set<OrchidExportFormat> PERMITTED_DEFAULT_EXPORT_TYPE_SET
            = Set.of(MKV, MP4);

    private static final Map<String, OrchidExportFormat> allOrchidExportFormatMap = new HashMap<>();

    private final String value;
    private final List<MediaType> mediaTypes;

    OrchidExportFormat(final String value, final MediaType... mediaTypes) {
        this.value = value;
        this.mediaTypes = Collections.unmodifiableList(Arrays.asList(mediaTypes));
    }

    public String get() {
        return value;
    }

    public List<MediaType> getMediaTypes() {
        return mediaTypes;
    }

    static {
        // This static block runs after the constants and the map field are initialized, so every
        // constant is present before `from` can be called.
        for (final OrchidExportFormat orchidExportFormat : OrchidExportFormat.values()) {
            allOrchidExportFormatMap.put(orchidExportFormat.value, orchidExportFormat);
        }
    }

    public static Optional<OrchidExportFormat> from(final String value) {
        // A null value gives an empty Optional, and so does an unknown value. Input is lower-cased
        // first, so "MKV" and "mkv" both give `MKV`.
        return Optional.ofNullable(value).map(v -> allOrchidExportFormatMap.get(v.toLowerCase()));
    }
}
