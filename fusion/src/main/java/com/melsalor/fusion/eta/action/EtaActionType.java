package com.melsalor.fusion.eta.action;

import java.util.Arrays;
import java.util.Optional;

/**
 * ETA Action kinds with their public keys and metadata classes.
 */
public enum EtaActionType {
    /**
     * Keys must stay distinct ignoring case. fromKey returns the first match in declaration order,
     * so a clash would hide the later constant.
     */
    SEND_EMAIL("send_email", EtaEmailActionMetadata.class),
    POST_WEBHOOK("post_webhook", EtaWebhookPostActionMetadata.class),
    GET_WEBHOOK("get_webhook", EtaWebhookGetActionMetadata.class);

    private final String key;
    private final Class<? extends EtaActionMetadata> metadataClass;

    /**
     * Creates an ETA Action type value.
     *
     * @param key public request/response action type key
     * @param metadataClass typed metadata class for this action type
     */
    EtaActionType(final String key, final Class<? extends EtaActionMetadata> metadataClass) {
        this.key = key;
        this.metadataClass = metadataClass;
    }

    /**
     * Returns the public action type key used in request and response payloads.
     *
     * @return public action type key
     */
    public String key() {
        return key;
    }

    /**
     * Returns the typed metadata class for this action type.
     *
     * @return action metadata class
     */
    public Class<? extends EtaActionMetadata> metadataClass() {
        return metadataClass;
    }

    /**
     * Resolves an action type from a public action type key, ignoring case.
     *
     * @param key public action type key
     * @return matching action type, or empty when not recognized
     */
    public static Optional<EtaActionType> fromKey(final String key) {
        // Matching ignores case, so "POST_WEBHOOK" resolves to POST_WEBHOOK. A null key never
        // matches, because equalsIgnoreCase(null) is false, and gives an empty result.
        return Arrays.stream(values())
                .filter(actionType -> actionType.key.equalsIgnoreCase(key))
                .findFirst();
    }
}
