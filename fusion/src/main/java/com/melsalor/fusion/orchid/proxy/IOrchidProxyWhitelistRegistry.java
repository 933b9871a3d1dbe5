package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.endpoints.responses.OrchidRoute;

import java.util.List;

/**
 * Permitted endpoint registry service for Orchid reverse proxy.
 */
public interface IOrchidProxyWhitelistRegistry {

    /**
     * Get the OrchidProxyWhitelist for a version.
     *
     * @param version to get the whitelist for.
     * @return the whitelist for the version, or null if none is registered.
     */
    OrchidProxyWhitelist get(final String version);

    /**
     * Add a new set of routes for a version.
     *
     * @param version to add.
     * @param routes permitted for the version.
     */
    void add(final String version, final List<OrchidRoute> routes);

    /**
     * Check if the registry contains a whitelist for a specific version.
     *
     * @param version to check for.
     * @return true if the version exist or false if it does not.
     */
    boolean containsVersion(final String version);

    /**
     * Initialize the registry.
     */
    void init();

}
