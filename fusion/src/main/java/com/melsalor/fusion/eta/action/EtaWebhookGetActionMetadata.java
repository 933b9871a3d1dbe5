/*
 * Holds metadata for a GET webhook, adding query parameters that map each name to a list of
 * values. The constructor hands method, URL and headers to the webhook base.
 */
package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.Map;

public class EtaWebhookGetActionMetadata extends EtaWebhookActionMetadata
{
    //*
    // Data members
    //*
    public Map<String, List<String>> queryParams;

    //*
    // Construction
    //*
    public EtaWebhookGetActionMetadata() {}

    public EtaWebhookGetActionMetadata(final String httpMethod, final String url, final Map<String, List<String>> headers, final Map<String, List<String>> queryParams) {
        super(httpMethod, url, headers);

        this.queryParams = queryParams;
    }
}
