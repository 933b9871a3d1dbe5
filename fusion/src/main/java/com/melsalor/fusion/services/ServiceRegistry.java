/*
 * Stores services in a map keyed by the fully qualified name of the Class used to register them,
 * so getService must be given that same interface Class. initialize registers the plugin registry
 * and then replaces the map with an unmodifiable view, after which any further put throws. A
 * lookup before initialize, or for a name never registered, returns null.
 */
package com.melsalor.fusion.services;

import com.melsalor.fusion.plugins.IPluginRegistry;
import com.melsalor.fusion.plugins.PluginRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ServiceRegistry implements IServiceRegistry
{

    public static class Builder
    {
        public IServiceRegistry build()
        {
            return new ServiceRegistry(this);
        }


    }

    private ServiceRegistry(Builder builder)
    {
        Objects.requireNonNull(builder);
    }

    @Override
    public void initialize()
    {
        synchronized (services) {
            registerService(IPluginRegistry.class, new PluginRegistry.Builder().build());
        }

        // After this swap, a second initialize call would throw UnsupportedOperationException from
        // put, so initialize runs once.
        services = Collections.unmodifiableMap(services);
    }

    private <T> T registerService(Class<T> serviceClass, T serviceInstance)
    {
        synchronized (services) {
            // Returns whatever instance was previously stored under the same class name, or null
            // if there was none.
            return (T) services.put(serviceClass.getName(), serviceInstance);
        }
    }

    @Override
    public <T> T getService(Class<T> interfaceToRetrieve)
    {
        return (T) services.get(interfaceToRetrieve.getName());
    }


    private Map<String, Object> services = new HashMap<>();


}
