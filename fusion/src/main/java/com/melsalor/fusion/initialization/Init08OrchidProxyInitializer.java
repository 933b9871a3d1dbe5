/*
 * Calls the proxy whitelist registry's init once at startup, and any exception it throws passes on
 * to whatever runs the initializers.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.orchid.proxy.IOrchidProxyWhitelistRegistry;

/**
 * Initializes the Orchid Proxy whitelist registry at startup.
 */
public class Init08OrchidProxyInitializer implements Initializer {

    private IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry;

    Init08OrchidProxyInitializer(final IOrchidProxyWhitelistRegistry orchidProxyWhitelistRegistry) {
        this.orchidProxyWhitelistRegistry = orchidProxyWhitelistRegistry;
    }

    @Override
    public void execute() {
        orchidProxyWhitelistRegistry.init();
    }
}
