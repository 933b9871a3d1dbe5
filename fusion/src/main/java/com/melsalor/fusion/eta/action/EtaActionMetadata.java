/*
 * Marker interface for action metadata; Jackson maps the type names send_email, post_webhook and
 * get_webhook to the email, webhook POST and webhook GET metadata classes.
 */
package com.melsalor.fusion.eta.action;

import com.fasterxml.jackson.annotation.JsonSubTypes;

/**
 * Action-specific metadata variants.
 */
@JsonSubTypes({
    @JsonSubTypes.Type(value = EtaEmailActionMetadata.class, name = "send_email"),
    @JsonSubTypes.Type(value = EtaWebhookPostActionMetadata.class, name = "post_webhook"),
    @JsonSubTypes.Type(value = EtaWebhookGetActionMetadata.class, name = "get_webhook")
})
public interface EtaActionMetadata
{
}
