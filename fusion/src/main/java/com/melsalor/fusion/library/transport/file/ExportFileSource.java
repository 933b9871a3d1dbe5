/*
 * Wraps a file on disk as a FileSource. The constructor records the file's size and then opens one
 * input stream on it. close releases that stream and then runs a caller-supplied Closeable, even
 * if closing the stream failed.
 */
package com.melsalor.fusion.library.transport.file;

import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.MediaType;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class ExportFileSource implements FileSource {

  private final Path path;
  private final FileInputStream stream;
  private final MediaType mediaType;
  private final Closeable closeCallback;
  private final long size;

  public ExportFileSource(final Path path, final MediaType mediaType) throws IOException {
    // The no-op callback means close only releases the stream.
    this(path, mediaType, () -> {});
  }

  public ExportFileSource(final Path path, final MediaType mediaType, final Closeable closeCallback)
      throws IOException {
    this.path = path;
    this.closeCallback = closeCallback;

    this.mediaType = mediaType;
    this.size = Files.size(path);

    this.stream = new FileInputStream(path.toFile());
  }

  @Override
  public Path getPath() {
    return path;
  }

  @Override
  public MediaType getMediaType() {
    return mediaType;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public InputStream getContent() throws IOException {
    // Every call returns the one stream opened in the constructor, so each read continues where
    // the earlier reads stopped.
    return stream;
  }

  @Override
  public void close() throws IOException {
    try {
      stream.close();
    } finally {
      closeCallback.close();
    }
  }
}
