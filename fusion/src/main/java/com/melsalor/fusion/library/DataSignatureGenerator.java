/*
 * Signs the leading bytes of a file with a private key read from a path and returns the signature
 * as Base64. The key and the Signature object are created once and reused across calls. initSign
 * runs on every call, so each signature starts from fresh state. The data is fed in chunks of at
 * most 65536 bytes through one buffer held by the instance.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.utility.KeyHelper;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;

public class DataSignatureGenerator {
    private final Path privateKeyFilePath;
    private PrivateKey privateKey;
    private Signature signature;
    private final int FILE_DATA_BUFFER_SIZE = 65536;
    private byte[] fileDataBuffer = new byte[FILE_DATA_BUFFER_SIZE];

    public DataSignatureGenerator(final String privateKeyFileName) {
        privateKeyFilePath = Paths.get(privateKeyFileName);
    }

    private void initSignature() throws Exception {
        if (privateKey == null) {
            privateKey = KeyHelper.readPrivateKey(privateKeyFilePath);
        }
        if (signature == null) {
            signature = Signature.getInstance(KeyHelper.getPreferredSignatureAlgorithm(privateKey));
        }
        signature.initSign(privateKey);
    }

    public String createBase64Signature(Path filePath, long inputDataLength, Task.CancelToken cancelToken) throws Exception {
        initSignature();
        try (FileInputStream fileInputStream = new FileInputStream(filePath.toString())) {
            // Example: an inputDataLength of 150000 gives chunks of 65536, 65536 and 18928 bytes;
            // a length of 0 signs no data at all.
            for (long inputDataOffset = 0; inputDataOffset < inputDataLength;) {
                cancelToken.throwIfCanceled();
                long bytesRemaining = inputDataLength - inputDataOffset;
                int chunkSize = (int) Math.min(bytesRemaining, FILE_DATA_BUFFER_SIZE);

                addDataToSignature(fileInputStream, inputDataOffset, chunkSize);
                inputDataOffset += chunkSize;
            }
        }

        return retrieveAccumulatedBase64Signature();
    }

    private void addDataToSignature(FileInputStream fileInputStream, long dataOffset, int dataLength)
            throws IOException, SignatureException {
        fileInputStream.getChannel().position(dataOffset);
        int bytesRead = 0;
        // The loop repeats until the chunk is full because read may return fewer bytes; a file
        // shorter than inputDataLength ends in EOFException rather than in a signature over less
        // data.
        while (bytesRead < dataLength) {
            int n = fileInputStream.read(fileDataBuffer, bytesRead, dataLength - bytesRead);
            if (n < 0) {
                throw new EOFException("File ended before the requested data length was read");
            }
            bytesRead += n;
        }
        signature.update(fileDataBuffer, 0, dataLength);
    }

    private String retrieveAccumulatedBase64Signature() throws SignatureException {
        // sign() also resets the Signature object, so the next call begins again from initSign.
        byte[] sigBytes = signature.sign();
        return Base64.getEncoder().encodeToString(sigBytes);
    }
}
