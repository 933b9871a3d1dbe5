/*
 * Copies bytes from a StreamSource to an OutputStream in 8192-byte reads, counting toward the
 * source's declared size and reporting each chunk's byte count to a transfer monitor. Neither
 * stream is closed or flushed here; the caller owns both.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.library.transport.StreamSource;
import com.melsalor.fusion.library.transport.TransferMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataStreams {
    private static final Logger logger = LoggerFactory.getLogger(DataStreams.class);

    private DataStreams() {
    }

    // Copies up to `StreamSource.getSize()` bytes from `StreamSource.getContent()`, stopping early on EOF.
    public static void copy(final StreamSource source, final OutputStream sink, final TransferMonitor transferMonitor,
            final Task.CancelToken cancelToken) throws IOException {
        byte[] buffer = new byte[8192];
        long bytesRead = 0;

        InputStream inputStream = source.getContent();
        // Example: a stream of exactly 20000 bytes that delivers full reads is copied as 8192,
        // 8192, then 3616 bytes.
        while (bytesRead < source.getSize()) {
            cancelToken.throwIfCanceled();
            int r = inputStream.read(buffer);
            // A short stream is logged rather than thrown, so the caller gets no exception and the
            // sink holds fewer bytes than getSize gave.
            if (r == -1) {
                // End of stream reached, but expected to read more bytes.
                logger.error(MessageStrings.bytesReadError());
                break;
            }
            sink.write(buffer, 0, r);
            bytesRead = bytesRead + r;
            transferMonitor.transfer(r);
        }
    }

    public static void copy(final StreamSource source, final OutputStream sink) throws IOException {
        copy(source, sink, TransferMonitor.NONE, Task.CancelToken.NONE);
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String bytesReadError() {
            return Messages.getString("library.data.stream.read.bytes.error");
        }
    }

}
