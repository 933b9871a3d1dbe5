/*
 * Mutable holder that pairs a base href with a list of route entries. Its bean getters and setters
 * let Jackson read and write it.
 */
package com.melsalor.fusion.endpoints.responses;

import java.util.List;

public class OrchidEndpoints {
    public String href;
    public List<OrchidRoute> routes;

    public String getHref() {
        return href;
    }

    public void setHref(final String href) {
        this.href = href;
    }

    public List<OrchidRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(final List<OrchidRoute> routes) {
        this.routes = routes;
    }
}
