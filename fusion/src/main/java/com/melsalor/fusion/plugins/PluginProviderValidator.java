/*
 * Contract for rejecting an incomplete PluginProvider by throwing IllegalStateException.
 */
package com.melsalor.fusion.plugins;

public interface PluginProviderValidator {

	public void validate(PluginProvider pluginProvider) throws IllegalStateException;
}
