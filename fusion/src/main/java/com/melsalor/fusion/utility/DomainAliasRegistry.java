/*
 * Resolves an alias to its domain name and returns the alias itself when no mapping exists.
 */
package com.melsalor.fusion.utility;

import java.util.Map;

public class DomainAliasRegistry extends DomainMapFactory {

	private DomainAliasRegistry(Map<String, String> map) {
		super(map);
	}
	
	public static DomainAliasRegistry create(Map<String, String> aliasMap) {
		return new DomainAliasRegistry(aliasMap);
	}
	
	public String getDomain(String alias) {
		return map.getOrDefault(alias, alias);
	}
}
