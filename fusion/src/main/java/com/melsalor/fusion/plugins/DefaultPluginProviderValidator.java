/*
 * Checks that a PluginProvider has every field needed to build its signing string and verify it,
 * throwing IllegalStateException with a message naming the first missing field. Only presence is
 * checked, not content.
 */
package com.melsalor.fusion.plugins;

public class DefaultPluginProviderValidator implements PluginProviderValidator {

	@Override
	public void validate(PluginProvider pluginProvider) throws IllegalStateException {

		// Null is tested before isEmpty() so an absent name reports as missing rather than causing
		// a NullPointerException.
		if (pluginProvider.name == null)
			throw new IllegalStateException("Missing provider name field.");
		if (pluginProvider.name.isEmpty())
			throw new IllegalStateException("Provider name field must be set.");
		if (pluginProvider.logo == null)
			throw new IllegalStateException("Missing provider logo field.");
		// The support object must exist before its url, email and phone fields can be read.
		if (pluginProvider.support == null)
			throw new IllegalStateException("Missing provider support object.");
		if (pluginProvider.support.url == null)
			throw new IllegalStateException("Missing provider support url field.");
		if (pluginProvider.support.email == null)
			throw new IllegalStateException("Missing provider support email field.");
		if (pluginProvider.support.phone == null)
			throw new IllegalStateException("Missing provider support phone number field.");
	}
}
