/*
 * Trailer metadata type the handler parses, adding camera, start and stop text, dewarp settings
 * and MIME type.
 */
package com.melsalor.fusion.library;

class IpcDewarpExportMetadata extends IpcExportMetadata {
    public String cameraName;
    public String start;
    public String stop;
    public DewarpConfig dewarpConfig;
    public String mimeType;

    public IpcDewarpExportMetadata() {
    }
}
