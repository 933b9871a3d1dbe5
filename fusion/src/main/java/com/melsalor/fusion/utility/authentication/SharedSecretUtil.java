package com.melsalor.fusion.utility.authentication;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.io.DecodingException;
import io.jsonwebtoken.io.Encoders;
import io.jsonwebtoken.security.Keys;
import io.jsonwebtoken.security.SecretKeyBuilder;

import javax.crypto.SecretKey;

/**
 * Utility for deriving an HS512 signing key from a Base64-encoded shared
 * secret.
 */
public final class SharedSecretUtil {

    /** Minimum decoded length required by HS512 (512 bits = 64 bytes). */
    public static final int MIN_SECRET_BYTES = 64;

    private SharedSecretUtil() {
        // Utility class not meant to be instantiated
    }

    /**
     * Returns a fresh HS512 shared secret as a Base64-encoded string.
     *
     * @return Base64-encoded HS512 key (64 raw bytes)
     */
    public static String generate() {
        // The generated key has HS512's length of 64 bytes, so it always passes deriveKey's length
        // check.
        final SecretKey hs512Key = Jwts.SIG.HS512.key().build();
        return Encoders.BASE64.encode(hs512Key.getEncoded());
    }

    /**
     * Derives an HMAC-SHA signing key from a Base64-encoded shared secret.
     *
     * @param base64Secret Base64-encoded shared secret from configuration
     *
     * @return HS512 signing key suitable for jjwt sign/verify operations
     *
     * @throws InvalidSecretException if the secret is not valid Base64 or
     *                                decodes to fewer than {@value #MIN_SECRET_BYTES} bytes
     */
    public static SecretKey deriveKey(final String base64Secret) {
        final byte[] keyBytes;
        try {
            keyBytes = Decoders.BASE64.decode(base64Secret);
        } catch (DecodingException ex) {
            throw new InvalidSecretException("not valid Base64 (" + ex.getMessage() + ")", ex);
        }
        // Example: a 44-character Base64 string decodes to 32 bytes and is rejected, while 88
        // characters decode to 64 bytes and pass.
        if (keyBytes.length < MIN_SECRET_BYTES) {
            throw new InvalidSecretException("decodes to " + keyBytes.length
                    + " bytes; HS512 requires at least " + MIN_SECRET_BYTES);
        }
        // Longer secrets are also accepted; jjwt picks the HMAC-SHA variant from the key length,
        // which here is always at least HS512's.
        return Keys.hmacShaKeyFor(keyBytes);
    }

}
