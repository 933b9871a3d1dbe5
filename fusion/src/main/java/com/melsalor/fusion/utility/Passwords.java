package com.melsalor.fusion.utility;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted password hashing (PBKDF2 with HMAC-SHA1, 256-bit hash) and random passwords. The users
 * table keeps the hash and the salt base64-encoded, so a stored hash is 44 characters long.
 */
public class Passwords {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String ALGORITHM = "PBKDF2WithHmacSHA1"; //$NON-NLS-1$
	private static final int ITERATIONS = 10000;
	private static final int KEY_LENGTH = 256;
	private static final int SALT_LENGTH = 16;
	private static final String PASSWORD_CHARACTERS =
			"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"; //$NON-NLS-1$

	private Passwords() {
	}

	/**
	 * A new random salt on every call.
	 */
	public static byte[] getNextSalt() {
		byte[] salt = new byte[SALT_LENGTH];
		RANDOM.nextBytes(salt);
		return salt;
	}

	public static byte[] hash(char[] password, byte[] salt) {
		PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH);
		try {
			return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Error while hashing a password: " + e.getMessage(), e); //$NON-NLS-1$
		} finally {
			spec.clearPassword();
		}
	}

	/**
	 * True only if the password hashed with the salt gives exactly the expected hash.
	 */
	public static boolean isExpectedPassword(char[] password, byte[] salt, byte[] expectedHash) {
		return MessageDigest.isEqual(hash(password, salt), expectedHash);
	}

	public static String base64Encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] base64Decode(String text) {
		return Base64.getDecoder().decode(text);
	}

	/**
	 * Letters and digits only, so the password can go into SQL literals and command lines as is.
	 */
	public static String generateRandomPassword(int length) {
		StringBuilder password = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(RANDOM.nextInt(PASSWORD_CHARACTERS.length())));
		}
		return password.toString();
	}
}
