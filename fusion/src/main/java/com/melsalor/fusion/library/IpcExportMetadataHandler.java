/*
 * Reads and writes a JSON metadata block kept near the end of an export file, followed by a
 * ten-byte trailer: the block's start offset as a little-endian long, then the little-endian
 * marker 0xDE77. getMetadataOffset inspects the last ten bytes to locate the block.
 * getOrCreateMetadata parses it into IpcDewarpExportMetadata or falls back to an empty
 * IpcExportMetadata. writeMetadataToFile writes the JSON and trailer starting at a given offset.
 */
package com.melsalor.fusion.library;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpcExportMetadataHandler {
    private static final Logger logger = LoggerFactory.getLogger(IpcExportMetadataHandler.class);

    public IpcExportMetadataHandler() {
    }

    /**
     * Reads the last two bytes as an unsigned little-endian short. An array shorter than two bytes
     * gives an invalid wrap offset and throws IndexOutOfBoundsException.
     */
    public boolean containsMetadata(byte[] data) {
        int ipc_marker = getLittleEndianShort(data, data.length - IpcExportMetadata.NUM_MARKER_BYTES);
        return (ipc_marker == IpcExportMetadata.MAGIC_MARKER);
    }

    /**
     * Returns the stored offset when the marker is present, or else the file length, which callers
     * read as no metadata. A file shorter than ten bytes gives a negative seek, which
     * RandomAccessFile rejects with IOException.
     */
    public long getMetadataOffset(Path filePath) throws FileNotFoundException, IOException {
        long fileLength = filePath.toFile().length();
        byte[] auxBuffer = new byte[IpcExportMetadata.NUM_TOTAL_AUXILIARY_BYTES];

        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath.toString(), "r")) {
            randomAccessFile.seek(fileLength - IpcExportMetadata.NUM_TOTAL_AUXILIARY_BYTES);
            randomAccessFile.read(auxBuffer, 0, IpcExportMetadata.NUM_TOTAL_AUXILIARY_BYTES);
            randomAccessFile.close();
        }

        if (!containsMetadata(auxBuffer)) {
            // If there is no metadata, then return the end of the file as the offset.
            return fileLength;
        }

        return getLittleEndianLong(auxBuffer, 0);
    }

    public IpcExportMetadataAndOffset getOrCreateMetadata(Path filePath) throws IOException {
        long metadataOffset = getMetadataOffset(filePath);

        // An offset equal to the length means no trailer was found, so an empty base metadata
        // pointing at the file end is returned.
        if(metadataOffset == filePath.toFile().length()) {
            return new IpcExportMetadataAndOffset(new IpcExportMetadata(), metadataOffset);
        }

        try {
            IpcExportMetadata metadata = getDewarpMetadata(filePath,  metadataOffset);
            return new IpcExportMetadataAndOffset(metadata, metadataOffset);
        }
        catch (Exception e) {
            logger.warn("Error retrieving metadata from file " + filePath + " - " + e);
            // If there is an exception deserializing the IPC Export Metadata, then return an empty equivalent.
            return new IpcExportMetadataAndOffset(new IpcExportMetadata(), metadataOffset);
        }
    }

    static class IpcExportMetadataAndOffset {
        public final IpcExportMetadata metadata;
        public final long offset;

        public IpcExportMetadataAndOffset(IpcExportMetadata metadata, long offset) {
            this.metadata = metadata;
            this.offset = offset;
        }
    }

    public IpcExportMetadata getDewarpMetadata(Path filePath, long metadataOffset) throws IOException  {
        long fileLength = filePath.toFile().length();
        // The trailer is excluded from the length: with a file length of 1000 and offset 900, this
        // is 1000 - 900 - 10 = 90 bytes of UTF-8 JSON.
        int metadataLength = (int) (fileLength - metadataOffset - IpcExportMetadata.NUM_TOTAL_AUXILIARY_BYTES);

        byte[] metadataBuffer = new byte[metadataLength];
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath.toString(), "r")) {
            randomAccessFile.seek(metadataOffset);
            randomAccessFile.read(metadataBuffer, 0, metadataLength);
            randomAccessFile.close();
        }

        String metadataJsonString = new String(metadataBuffer, 0, metadataLength, StandardCharsets.UTF_8);

        return MapperUtil.readValue(metadataJsonString, IpcDewarpExportMetadata.class);
    }

    public void writeMetadataToFile(Path filePath, IpcExportMetadata metadata, long metadataOffset) throws Exception {
        logger.debug("Writing IPC Export Metadata with signature to offset " + metadataOffset + " in " + filePath);

        String metadataJsonString = serialize(metadata);

        byte[] scratchBuffer = new byte[IpcExportMetadata.NUM_TOTAL_AUXILIARY_BYTES];
        ByteBuffer scratchByteBuffer = ByteBuffer.wrap(scratchBuffer).order(ByteOrder.LITTLE_ENDIAN);

        // Writes the offset first, then the marker, matching what getMetadataOffset reads. The
        // cast keeps the marker's low 16 bits, and getLittleEndianShort masks them back to the
        // same positive int.
        scratchByteBuffer.putLong(metadataOffset);
        scratchByteBuffer.putShort( (short)IpcExportMetadata.MAGIC_MARKER );

        try (RandomAccessFile randomAccessFile = new RandomAccessFile(filePath.toString(), "rw")) {
            randomAccessFile.seek(metadataOffset);
            randomAccessFile.write(metadataJsonString.getBytes(StandardCharsets.UTF_8));
            // After putLong and putShort the position is 10, so the whole trailer follows the
            // JSON. When the offset equals the file length, both are appended.
            randomAccessFile.write(scratchBuffer, /*off*/ 0, scratchByteBuffer.position());
            randomAccessFile.close();
        }
    }

    private String serialize(IpcExportMetadata metadata) throws JsonProcessingException {
        return MapperUtil.writeValueAsString(metadata);
    }

    private static int getLittleEndianShort(byte[] data, int offset) {
        return (ByteBuffer.wrap(data, offset, Short.BYTES)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getShort() & 0xFFFF);
    }

    private static long getLittleEndianLong(byte[] data, int offset) {
        return (ByteBuffer.wrap(data, offset, Long.BYTES)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getLong());
    }

}
