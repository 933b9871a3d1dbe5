/*
 * Event typed ABOUT_CONFIG_MODIFIED holding the configuration key-value maps from before and after
 * a change; both maps are required to be non-null.
 */
package com.melsalor.fusion.utility.events;

import java.util.Map;
import java.util.Objects;

public class ConfigModifiedEvent extends AbstractEvent {
	public static final String TYPE = "ABOUT_CONFIG_MODIFIED";

	public final Map<String, String> oldConfig;
	public final Map<String, String> newConfig;

	public ConfigModifiedEvent(final Map<String, String> oldConfig, final Map<String, String> newConfig) {
		super(TYPE);
		this.oldConfig = Objects.requireNonNull(oldConfig);
		this.newConfig = Objects.requireNonNull(newConfig);
	}
}
