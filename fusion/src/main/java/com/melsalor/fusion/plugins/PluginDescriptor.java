package com.melsalor.fusion.plugins;

import java.util.List;

/**
 * Map class for a Plugin's descriptor.
 * <ul>
 * <li><code>String</code> description - fusion specific plugin description.
 * </li>
 * <li><code>String</code> id - fusion specific plugin id.</li>
 * <li><code>String</code> name - generic plugin name.</li>
 * <li><code>String</code> version - plugin version</li>
 * <li><code>String</code> rootpath - fusion specific rootpath of the plugin.
 * </li>
 * <li><code>List&lt;PluginExtensionPoint&gt;</code> extensions - a list of plugin extension points, which allows the
 * plugin to support a various number of functional starting points.
 * </li>
 * <li><code>PluginProvider</code> provider - Description of the plugin provider - should contain
 * sufficient information to validate the signature provided by the plugin.
 * </li>
 * <li><code>PluginServer</code> server - the 'server' associated with the plugin.
 * </li>
 * <li><code>String</code> json - the complete JSON string from which this Plugin has been constructed.
 * </li>
 * </ul>
 * 
 */
public class PluginDescriptor {
    //--------------------------------------------------------------
    public String json;

    //--------------------------------------------------------------
    public String id;

    //--------------------------------------------------------------
    public String version;

    //--------------------------------------------------------------
    public String rootpath;

    //--------------------------------------------------------------
    public String name;

    //--------------------------------------------------------------
    public String description;

    //--------------------------------------------------------------
    public PluginProvider provider;

    //--------------------------------------------------------------
    public PluginServer server;

    //--------------------------------------------------------------
    public List<PluginExtensionPoint> extensions;
}
