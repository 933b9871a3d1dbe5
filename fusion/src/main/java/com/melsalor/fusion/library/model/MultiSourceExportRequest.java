/*
 * Flattens either of two multi-source request shapes into one immutable record of name, storage
 * provider, millisecond range and sources. Both factories copy the provider and the times across
 * unchanged. Each source is reduced to an ExportSource that holds only its orchid UUID and stream
 * number, so names, URLs and camera data are dropped.
 */
package com.melsalor.fusion.library.model;

import com.melsalor.fusion.library.dto.LibraryExportSource;
import com.melsalor.fusion.library.dto.PostLibraryExportMultiSourceSubRequest;

import java.util.List;

public record MultiSourceExportRequest(
        String name,
        String storageProvider,
        long startTimeMs,
        long stopTimeMs,
        List<ExportSource> sources) {

    public static MultiSourceExportRequest from(
            final String name,
            final String storageProvider,
            final PostLibraryExportMultiSourceSubRequest subRequest) {
        return new MultiSourceExportRequest(
                name,
                storageProvider,
                subRequest.startTimeMs,
                subRequest.stopTimeMs,
                fromLibraryExportSources(subRequest.getSources()));
    }

    /**
     * In this variant the storage provider comes from the request itself rather than from a
     * separate argument.
     */
    public static MultiSourceExportRequest from(
            final String name,
            final FusionLibraryExportMultiSourceRequest ogRequest) {
        return new MultiSourceExportRequest(
                name,
                ogRequest.getStorageProvider(),
                ogRequest.getStartOrchidTimeMs(),
                ogRequest.getStopOrchidTimeMs(),
                fromSources(ogRequest.getSources()));
    }

    /**
     * Keeps the order and count of the sources, so two incoming sources give two ExportSources in
     * the same order. toList returns an unmodifiable list, and a null list throws
     * NullPointerException.
     */
    private static List<ExportSource> fromLibraryExportSources(final List<LibraryExportSource> sources) {
        return sources.stream()
                .map(s -> new ExportSource(s.orchidId, s.streamId))
                .toList();
    }

    private static List<ExportSource> fromSources(final List<FusionLibraryExportSingleSourceRequest.Source> sources) {
        return sources.stream()
                .map(s -> new ExportSource(s.getOrchidId(), s.getStreamId()))
                .toList();
    }

}
