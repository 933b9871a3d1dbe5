package com.melsalor.fusion.utility;

import java.util.Map;

/**
 * Base of the registries read from "domain|value" properties; subclasses read the map directly.
 */
public abstract class DomainMapFactory {

	protected final Map<String, String> map;

	protected DomainMapFactory(Map<String, String> map) {
		this.map = map;
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}
}
