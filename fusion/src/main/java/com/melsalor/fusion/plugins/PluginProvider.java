/*
 * Plain data mapped from the plugin provider JSON file; every field is public and mutable.
 */
package com.melsalor.fusion.plugins;

public class PluginProvider {
	
	public static class Support {
		public String url;
        public String email;
        public String phone;
	}
	
	public String name;
    public String logo;
    public Support support;
    public String signature;
}
