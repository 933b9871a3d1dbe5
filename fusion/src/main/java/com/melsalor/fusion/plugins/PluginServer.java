package com.melsalor.fusion.plugins;

import java.util.Collections;
import java.util.List;

/**
 * Data object used to capture information from a plugins json resource.
 * 
 * These consist of:
 * <ul>
 * <li><code>String</code> baseuri - the base uri of the plugin's server</li>
 * <li><code>List&lt;String&gt;</code> headers - a list of headers; empty if none are given</li>
 * </ul>
 * 
 * 
 *
 */
public class PluginServer {
    //--------------------------------------------------------------
    public String baseuri;

    //--------------------------------------------------------------
    public List<String> headers;

    //--------------------------------------------------------------
    public List<String> getHeaders() {
        // Never returns null. A missing headers field yields an empty, unmodifiable list, and a
        // present list is returned as is.
        return headers != null ? headers : Collections.<String> emptyList();
    }
}
