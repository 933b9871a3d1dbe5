/*
 * Holds rclone connection settings and validates them on construction, so an instance exists only
 * with a parseable URL and a decodable token. The URL is checked by building a URL and converting
 * it to a URI, and the token is Base64-decoded and split into username and password. Either
 * failure raises RclonePropertiesException with a localized message naming the product.
 */
package com.melsalor.fusion.library.rclone;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Base64;

public class RcloneProperties {

    private final String url;
    private final Credentials credentials;
    private final String remote;

    /**
     * Each argument is trimmed before use, so a null argument fails with NullPointerException
     * rather than a validation error.
     */
    public RcloneProperties(final String url, final String token, final String remote) {
        this.url = getValidUrl(url.trim());
        this.credentials = getValidCredentials(token.trim());
        this.remote = remote.trim();
    }

    public String getUrl() {
        return url;
    }

    public String getRemote() {
        return remote;
    }

    public String getUsername() {
        return credentials.username;
    }

    public String getPassword() {
        return credentials.password;
    }

    private static String getValidUrl(final String url) {
        try {
            new URL(url).toURI();
            return url;
        } catch (URISyntaxException | MalformedURLException e) {
            throw new RclonePropertiesException(MessageStrings.rcloneStorageInvalidUrl(Branding.FUSION_NAME, url));
        }
    }

    private static Credentials getValidCredentials(final String token) {
        try {
            // Invalid Base64 makes the decoder throw IllegalArgumentException, which becomes the
            // token error; the decoded bytes are turned into text with the platform's default
            // charset.
            return new Credentials(new String(Base64.getDecoder().decode(token)));
        } catch (final IllegalArgumentException e) {
            throw new RclonePropertiesException(MessageStrings.rcloneStorageInvalidToken(Branding.FUSION_NAME));
        }
    }

    private static class Credentials {

        private final String username;
        private final String password;

        private Credentials(final String usernamePassword) {
            // Splits at the first colon only: "user:pa:ss" gives username "user" and password
            // "pa:ss". With no colon, the whole text is the username and the password is null.
            final int atColon = usernamePassword.indexOf(':');
            if (atColon >= 0) {
                username = usernamePassword.substring(0, atColon);
                password = usernamePassword.substring(atColon + 1);
            } else {
                username = usernamePassword;
                password = null;
            }
        }
    }

    public static class RclonePropertiesException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public RclonePropertiesException(String message) {
            super(message);
        }
    }

    static final class MessageStrings {

        private MessageStrings() {
            // not used
        }

        public static String rcloneStorageInvalidToken(final String fusionName) {
            return MessageFormat.format(Messages.getString("library.rclone.properties.token.invalid"), fusionName);
        }

        public static String rcloneStorageInvalidUrl(final String fusionName, final String url) {
            return MessageFormat.format(Messages.getString("library.rclone.properties.url.invalid"), fusionName, url);
        }
    }
}
