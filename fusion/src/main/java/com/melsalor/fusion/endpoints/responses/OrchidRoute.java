package com.melsalor.fusion.endpoints.responses;

import java.util.Objects;

/**
 * One route of an Orchid's /service/endpoints reply: an HTTP method and a path template whose
 * placeholders look like {orchid-int}. Equal method and path make equal routes, so a whitelist
 * can drop duplicates.
 */
public class OrchidRoute {
    private String method;
    private String path;

    public OrchidRoute() {
    }

    public OrchidRoute(final String method, final String path) {
        this.method = method;
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrchidRoute)) {
            return false;
        }
        final OrchidRoute other = (OrchidRoute) o;
        return Objects.equals(method, other.method) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, path);
    }
}
