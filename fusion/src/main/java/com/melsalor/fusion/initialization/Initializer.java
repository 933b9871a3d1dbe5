package com.melsalor.fusion.initialization;

/**
 * A task performed during application start up.
 */
public interface Initializer {
    /**
     * Executes a setup task for the Fusion Server.
     */
    void execute();
}
