/*
 * Holds one row of the orchid_proxy_whitelist_routes table as two mutable strings, an
 * OrchidVersion and its Routes, and gives it value-based equality, hashing and a text form over
 * both fields.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;

@SuppressWarnings("all")
public class OrchidProxyWhitelistRoutesJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields may be null, since no constructor or setter checks its input.
     */
    private String orchidversion;
    private String routes;

    public OrchidProxyWhitelistRoutesJooq() {}

    /**
     * Copies both string references field by field; passing a null value throws
     * NullPointerException.
     */
    public OrchidProxyWhitelistRoutesJooq(OrchidProxyWhitelistRoutesJooq value) {
        this.orchidversion = value.orchidversion;
        this.routes = value.routes;
    }

    public OrchidProxyWhitelistRoutesJooq(
        String orchidversion,
        String routes
    ) {
        this.orchidversion = orchidversion;
        this.routes = routes;
    }

    /**
     * Getter for <code>orchid_proxy_whitelist_routes.OrchidVersion</code>.
     */
    public String getOrchidversion() {
        return this.orchidversion;
    }

    /**
     * Setter for <code>orchid_proxy_whitelist_routes.OrchidVersion</code>.
     */
    public void setOrchidversion(String orchidversion) {
        this.orchidversion = orchidversion;
    }

    /**
     * Getter for <code>orchid_proxy_whitelist_routes.Routes</code>.
     */
    public String getRoutes() {
        return this.routes;
    }

    /**
     * Setter for <code>orchid_proxy_whitelist_routes.Routes</code>.
     */
    public void setRoutes(String routes) {
        this.routes = routes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance never equals a base instance even when
        // the fields match.
        if (getClass() != obj.getClass())
            return false;
        final OrchidProxyWhitelistRoutesJooq other = (OrchidProxyWhitelistRoutesJooq) obj;
        // A null field matches only another null, so two rows with both fields null are equal.
        if (this.orchidversion == null) {
            if (other.orchidversion != null)
                return false;
        }
        else if (!this.orchidversion.equals(other.orchidversion))
            return false;
        if (this.routes == null) {
            if (other.routes != null)
                return false;
        }
        else if (!this.routes.equals(other.routes))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds both fields with multiplier 31 and counts a null as 0, so two null fields give
        // 31*(31*1+0)+0 = 961; equal objects get equal hashes because equals uses the same two
        // fields.
        result = prime * result + ((this.orchidversion == null) ? 0 : this.orchidversion.hashCode());
        result = prime * result + ((this.routes == null) ? 0 : this.routes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidProxyWhitelistRoutesJooq (");

        // A null field prints as "null", so version "1" with null routes gives
        // "OrchidProxyWhitelistRoutesJooq (1, null)".
        sb.append(orchidversion);
        sb.append(", ").append(routes);

        sb.append(")");
        return sb.toString();
    }
}
