/*
 * Asking the Spring context for the plugin registry bean makes Spring create it during startup;
 * the returned instance itself is not used.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.plugins.IPluginRegistry;

import org.springframework.context.ApplicationContext;

/**
 * Loads the IPluginRegistry bean at startup.
 *
 */
public class Init05ServiceRegistry implements Initializer {

    private final ApplicationContext context;

    Init05ServiceRegistry(final ApplicationContext context) {
        this.context = context;
    }

    public void execute() {
        @SuppressWarnings("unused")
        final IPluginRegistry pluginRegistry = this.context.getBean(IPluginRegistry.class);
    }
}
