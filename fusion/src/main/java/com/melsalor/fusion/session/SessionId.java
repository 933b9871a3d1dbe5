/*
 * Wraps a session identifier string, compares instances by that value, and creates new identifiers
 * from 27 random bytes encoded as URL-safe Base64. The static SecureRandom and encoder are shared
 * by every create call.
 */
package com.melsalor.fusion.session;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.utility.Strings;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;

public class SessionId {

    public static final String FSID = "fsid";
    private final String value;

    private static final SecureRandom random = new SecureRandom();
    /**
     * The URL-safe alphabet uses - and _ in place of + and /, so generated ids need no escaping in
     * URLs.
     */
    private static final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();

    public SessionId(String value) {
        this.value = Strings.requireNonEmpty(value, MessageStrings::emptySessionId);
    }

    public static SessionId create() {

        // 27 bytes is a multiple of 3, so unpadded Base64 yields exactly 36 characters with no
        // partial group.
        byte [] buffer = new byte[27];      // 27 * 4 / 3 = 36

        random.nextBytes(buffer);

        return new SessionId(encoder.encodeToString(buffer));
    }

    public String get() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SessionId)) {
            return false;
        }

        final SessionId right = (SessionId) obj;

        return Objects.equals(value, right.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    static final class MessageStrings {

        private MessageStrings() {}

        public static String emptySessionId() {
            return Messages.getString("sessionid.value.empty");
        }
    }
}
