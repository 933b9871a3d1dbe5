package com.melsalor.fusion.eta.action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Optional;

/**
 * Email body type definitions for ETA actions.
 *
 * <p>Each body type has a key and a MIME type:</p>
 * <ul>
 *   <li>{@link #PLAIN_TEXT} - Plain text email delivery (text/plain MIME type)</li>
 *   <li>{@link #EMBEDDED_HTML} - Embedded HTML email delivery (text/html MIME type)</li>
 *   <li>{@link #CUSTOM_HTML} - Custom HTML email delivery (text/html MIME type)</li>
 * </ul>
 *
 * @see EtaEmailActionMetadata
 */
public enum EmailActionBodyType
{
    /**
     * Plain text email body with text/plain MIME type.
     */
    PLAIN_TEXT("plain_text", "text/plain"),
    /**
     * Embedded HTML email body with text/html MIME type.
     */
    EMBEDDED_HTML("embedded_html", "text/html"),
    /**
     * Custom HTML email body with text/html MIME type.
     */
    CUSTOM_HTML("custom_html", "text/html");

    private final String key;
    private final String mimeType;

    EmailActionBodyType(String key, String mimeType) {
        this.key = key;
        this.mimeType = mimeType;
    }

    /**
     * Serialized as the lowercase key, for example "embedded_html", not the enum constant name.
     */
    @JsonValue
    public String key() {
        return key;
    }

    /**
     * Gets the MIME type for this email body type.
     *
     * @return The MIME type string (e.g., "text/plain", "text/html")
     */
    public String mimeType() {
        return mimeType;
    }

    /**
     * Case-insensitive: "PLAIN_TEXT" and "plain_text" both resolve. A null or unmatched key gives
     * an empty Optional.
     */
    public static Optional<EmailActionBodyType> fromKey(final String key) {
        return Arrays.stream(values())
            .filter(bodyType -> bodyType.key.equalsIgnoreCase(key))
            .findFirst();
    }

    /**
     * Unknown keys deserialize to null instead of failing, so callers must handle a null body
     * type.
     */
    @JsonCreator
    public static EmailActionBodyType fromValue(final String key) {
        return fromKey(key).orElse(null);
    }
}
