package com.melsalor.fusion.initialization;

import com.melsalor.fusion.utility.PropertiesProvider;

public class Init00PropertiesProvider implements Initializer
{
	private final PropertiesProvider propertiesProvider;

	Init00PropertiesProvider(final PropertiesProvider propertiesProvider)
	{
		this.propertiesProvider = propertiesProvider;
	}

	@Override
	public void execute()
	{
		// PropertiesProvider is implemented as a bean, so it needs to be injected and its
		// verify() method needs to be explicitly called.
		// 
		// We do that here, which will execute in time to fail startup if the configuration
		// is invalid in some manner.
		propertiesProvider.verify();
		// Reached only after verify() returns, so this logging runs only for a configuration that
		// passed verification.
		propertiesProvider.logAllBlacklistedFusionProtoProperties();
	}
}
