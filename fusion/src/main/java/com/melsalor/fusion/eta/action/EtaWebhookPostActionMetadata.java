/*
 * Holds metadata for a POST webhook, adding a static payload string to the shared method, URL and
 * headers. API validation rejects any payload that is not blank.
 */
package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.Map;

public class EtaWebhookPostActionMetadata extends EtaWebhookActionMetadata
{
    //*
    // Data members
    //*
    public String payload;

    //*
    // Construction
    //*
    public EtaWebhookPostActionMetadata() {}

    public EtaWebhookPostActionMetadata(final String httpMethod, final String url, final Map<String, List<String>> headers, final String payload) {
        super(httpMethod, url, headers);

        this.payload = payload;
    }
}
