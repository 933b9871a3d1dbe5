/*
 * Same shape as the whitelist request, but orchidId is a String, not a UUID.
 */
package com.melsalor.fusion.endpoints.responses;

import java.util.List;

public class OrchidProxyWhiteListResponse {
    public String orchidId;
    public List<OrchidRoute> routes;
}
