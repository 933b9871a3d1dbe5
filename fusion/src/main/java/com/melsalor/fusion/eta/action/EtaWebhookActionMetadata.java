/*
 * Holds the state shared by webhook action metadata: HTTP method, target URL and headers, where
 * each header name maps to a list of values. Subclasses add GET query parameters or a POST
 * payload.
 */
package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.Map;

public abstract class EtaWebhookActionMetadata implements EtaActionMetadata
{
    // Data members
    public String httpMethod;

    public String url;

    public Map<String, List<String>> headers;

    // Construction
    protected EtaWebhookActionMetadata()
    {
    }

    protected EtaWebhookActionMetadata(final String httpMethod, final String url, final Map<String, List<String>> headers)
    {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers;
    }
}
