/*
 * Base trailer metadata holding a signature, plus the trailer layout: an eight-byte offset, then a
 * two-byte marker, ten bytes in total.
 */
package com.melsalor.fusion.library;

class IpcExportMetadata {
    public String signature;

    public IpcExportMetadata() {
    }

    public static final int MAGIC_MARKER = 0xDE77;
    public static final int NUM_MARKER_BYTES = Short.BYTES;
    public static final int NUM_OFFSET_BYTES = Long.BYTES;
    public static final int NUM_TOTAL_AUXILIARY_BYTES = NUM_OFFSET_BYTES + NUM_MARKER_BYTES;
}
