/*
 * Loads PEM-encoded private and public keys from files through Bouncy Castle and picks a signature
 * algorithm for a private key. Each public read method supplies a small converter lambda to one
 * generic reader, which registers the Bouncy Castle provider if it is absent, parses the first PEM
 * object in the file and hands it to the converter. The converter decides which PEM object shapes
 * are acceptable and throws InvalidKeyException for the rest.
 */
package com.melsalor.fusion.utility;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECField;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

public class KeyHelper {

    public static PrivateKey readPrivateKey(Path privateKeyFilePath) throws FileNotFoundException, IOException, InvalidKeyException {
        // Accepts either a key pair, taking its private half, or a bare PKCS#8 private key info;
        // anything else, including null when nothing was parsed, is rejected with its class in the
        // message.
        TypedKeyConverter<PrivateKey> privateKeyConverter = (keyObject, keyConverter) -> {
            if (keyObject instanceof PEMKeyPair pemKeyPair) {
                return keyConverter.getPrivateKey(pemKeyPair.getPrivateKeyInfo());
            } else if (keyObject instanceof PrivateKeyInfo pki) {
                return keyConverter.getPrivateKey(pki);
            } else {
                throw new InvalidKeyException("Invalid private key type: " + (keyObject != null ? keyObject.getClass() : null));
            }
        };

        return readKey(privateKeyFilePath, privateKeyConverter);
    }

    public static PublicKey readPublicKey(Path publicKeyFilePath) throws FileNotFoundException, IOException, InvalidKeyException {
        // Mirrors the private-key converter: a key pair yields its public half, a
        // SubjectPublicKeyInfo is converted directly, and anything else is rejected.
        TypedKeyConverter<PublicKey> publicKeyConverter = (keyObject, keyConverter) -> {
            if (keyObject instanceof PEMKeyPair pemKeyPair) {
                return keyConverter.getPublicKey(pemKeyPair.getPublicKeyInfo());
            } else if (keyObject instanceof SubjectPublicKeyInfo subPubKey) {
                return keyConverter.getPublicKey(subPubKey);
            } else {
                throw new InvalidKeyException("Invalid public key type: " + (keyObject != null ? keyObject.getClass() : null));
            }
        };

        return readKey(publicKeyFilePath, publicKeyConverter);
    }

    /**
     * RSA keys always get SHA256withRSA, and EC keys get SHA-256 for field sizes of 192, 224 or
     * 256 bits and SHA-512 otherwise, so a 384-bit curve gives SHA512withECDSA; any other
     * algorithm name throws IllegalArgumentException.
     */
    public static String getPreferredSignatureAlgorithm(PrivateKey key) {
        switch (key.getAlgorithm()) {
            case "RSA":
                return "SHA256withRSA";
            case "ECDSA":
            case "EC":
                ECField curve = ((ECPrivateKey) key).getParams().getCurve().getField();
                switch (curve.getFieldSize()) {
                    case 192: /* fall through */
                    case 224: /* fall through */
                    case 256:
                        return "SHA256withECDSA";
                    default:
                        return "SHA512withECDSA";
                }
            default:
                throw new IllegalArgumentException("Unsupported private key algorithm for type: " + key.getAlgorithm());
        }

    }

    @FunctionalInterface
    private interface TypedKeyConverter<T> {
        T convert(Object keyObject, JcaPEMKeyConverter keyConverter) throws PEMException, InvalidKeyException;
    }

    private static <T> T readKey(Path keyFilePath, TypedKeyConverter<T> converter) throws FileNotFoundException, IOException, InvalidKeyException {
        // The provider is added only if missing, so repeated calls don't register it twice, and
        // the converter below can name it as BC.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }

        JcaPEMKeyConverter keyConverter = new JcaPEMKeyConverter().setProvider("BC");

        try (PEMParser reader = new PEMParser(new FileReader(keyFilePath.toFile()))) {
            // Only the first PEM object in the file is read; anything after it is ignored.
            Object keyObject = reader.readObject();
            return converter.convert(keyObject, keyConverter);
        }
    }

}
