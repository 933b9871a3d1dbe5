/*
 * Checks the Passwords helpers in the order the login code uses them: hash a char array under a
 * salt, store both as Base64 text, decode them, and verify a candidate with isExpectedPassword. It
 * also checks that salts are fresh and that random passwords are generated correctly.
 */
package com.melsalor.fusion.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordsTest {

    @Test
    void aStoredHashAndSaltVerifyOnlyTheSamePassword() {
        // Stored the way UserResource and Init02FusionUserSetup store them, read back the way
        // FusionAuthenticator reads them.
        final byte[] salt = Passwords.getNextSalt();
        // The hash and salt are each kept as Base64 text and decoded back to bytes before
        // verification.
        final String storedHash = Passwords.base64Encode(Passwords.hash("S3cret!".toCharArray(), salt));
        final String storedSalt = Passwords.base64Encode(salt);

        assertTrue(Passwords.isExpectedPassword("S3cret!".toCharArray(),
                Passwords.base64Decode(storedSalt), Passwords.base64Decode(storedHash)));
        // Verification is case sensitive, so "s3cret!" fails against the hash of "S3cret!".
        assertFalse(Passwords.isExpectedPassword("s3cret!".toCharArray(),
                Passwords.base64Decode(storedSalt), Passwords.base64Decode(storedHash)));
        // The right password fails under a different salt, so the stored salt must be the one used
        // when hashing.
        assertFalse(Passwords.isExpectedPassword("S3cret!".toCharArray(),
                Passwords.getNextSalt(), Passwords.base64Decode(storedHash)));
    }

    @Test
    void theSamePasswordAndSaltAlwaysGiveTheSameHashInTheStoredFormat() {
        // FailedLoginThrottle recognises a repeated wrong password by its hash under one salt.
        final byte[] salt = Passwords.getNextSalt();
        // A fixed password and salt always give the same bytes.
        assertArrayEquals(Passwords.hash("pw".toCharArray(), salt), Passwords.hash("pw".toCharArray(), salt));
        // Changing only the salt changes the encoded hash.
        assertNotEquals(Passwords.base64Encode(Passwords.hash("pw".toCharArray(), salt)),
                Passwords.base64Encode(Passwords.hash("pw".toCharArray(), Passwords.getNextSalt())));
        // The seeded admin password (Init04AdminPasswordChecker) has the same 44-character form.
        assertEquals(44, Passwords.base64Encode(Passwords.hash("pw".toCharArray(), salt)).length());
    }

    @Test
    void saltsAreFreshEachTime() {
        // Two salts drawn one after the other must differ.
        assertFalse(java.util.Arrays.equals(Passwords.getNextSalt(), Passwords.getNextSalt()));
    }

    @Test
    void randomPasswordsHaveTheAskedLengthAndOnlyLettersAndDigits() {
        final String password = Passwords.generateRandomPassword(32);
        assertEquals(32, password.length());
        // The result must use only ASCII letters and digits, with exactly the requested length.
        assertTrue(password.matches("[A-Za-z0-9]{32}"), password);
        // A second call must give a different string.
        assertNotEquals(password, Passwords.generateRandomPassword(32));
    }
}
