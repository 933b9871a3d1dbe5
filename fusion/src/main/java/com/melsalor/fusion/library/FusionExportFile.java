/*
 * Immutable value for one file an export produced and where it is stored; ExportStatus carries a
 * list of these as its result.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.MediaType;

import java.util.UUID;

public class FusionExportFile {
    private final UUID id;
    private final String name;
    private final MediaType mediaType;
    private final long size;
    private final String uri;
    private final String info;
    /**
     * ID of the storage provider holding the file, the same kind of ID an export request names as
     * its storage provider.
     */
    private final String storageProviderId;

    public FusionExportFile(final UUID id,
                            final String name,
                            final MediaType mediaType,
                            final long size,
                            final String uri,
                            final String info,
                            final String storageProviderId) {
        this.id = id;
        this.name = name;
        this.mediaType = mediaType;
        this.size = size;
        this.uri = uri;
        this.info = info;
        this.storageProviderId = storageProviderId;
    }

    public UUID getId() { return id; }

    public String getName() {
        return name;
    }

    public MediaType getMediaType() { return mediaType; }

    public long getSize() { return size; }

    public String getUri() { return uri; }

    public String getInfo() { return info; }

    public String getStorageProviderId() { return storageProviderId; }
}
