/*
 * Declares the service lookup contract and a lazily created registry shared across the process.
 * getInstance uses double-checked locking on a volatile field, so only one default registry is
 * built even under concurrent first calls. setInstance replaces it under the same lock. The
 * default registry is built but not initialized here.
 */
package com.melsalor.fusion.services;

public interface IServiceRegistry
{
    void initialize();
    <T> T  getService(Class<T> interfaceToRetrieve);

    class SingleInstance {

        public static IServiceRegistry getInstance()
        {
            // Reading the volatile field once into a local means the common path, where the
            // instance already exists, does only one volatile read.
            IServiceRegistry result = instance;
            if (result == null) {
                synchronized (SingleInstance.class) { // while we were waiting for the lock, another
                    result = instance;                // thread may have instantiated the object
                    if (result == null) {
                        instance = result =
                                new ServiceRegistry.Builder().build();
                    }
                }
            }
            return result;
        }

        public static void setInstance(IServiceRegistry serviceInstance)
        {
            synchronized (SingleInstance.class) {
                instance = serviceInstance;
            }
        }

        private static volatile IServiceRegistry instance = null;

        private SingleInstance()
        {
        }

    }

    SingleInstance SINGLE_INSTANCE = new SingleInstance();
}
