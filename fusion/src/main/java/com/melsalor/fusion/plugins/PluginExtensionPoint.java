package com.melsalor.fusion.plugins;

import java.util.Map;

/**
 * Data object used to capture information from a plugins json resource.
 * 
 * These consist of:
 * <ul>
 * <li><code>String</code> point - name of the extension point</li>
 * <li><code>Map&lt;String,String&gt;</code> extension - the variation parameters for the extension point</li>
 * </ul>
 * 
 * 
 *
 */
public class PluginExtensionPoint {

    //--------------------------------------------------------------
    public String point;

    //--------------------------------------------------------------
    public Map<String, String> extension;
}
