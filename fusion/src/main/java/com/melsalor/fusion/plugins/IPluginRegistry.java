package com.melsalor.fusion.plugins;

import java.util.List;

/**
 * <p>
 * The <em>Tentacle</em> plugin interface is used to evaluate <code>.jar</code> format plugin containers to determine if
 * they can be loaded into the host application. Plugins, in the form of '.jar' containers are placed in a
 * designated directory where they are read by the <code>IPluginRegistry</code> client to ascertain if they can be legally loaded
 * into the parent hosts application server.
 * </p>
 * 
 * <p>
 * Plugins are evaluated based on:
 * </p>
 * 
 * <ul>
 * <li>Plugin signature - the plugin provider's signature must be verified.
 * </li>
 * <li>Plugin validity - if a required resource does not exist, then the plugin is not valid.</li>
 * <li>Plugin duplicity - if multiple copies of the same plugin id share a version, or multiple plugins share a
 * rootpath, loading is prevented.
 * </li>
 * </ul>
 * 
 *
 */
public interface IPluginRegistry {

    /**
     * PluginRegistry keeps rows with this id in the SecurityGroupPlugin table when it deletes rows
     * for plugin ids that did not load. Rows under this id therefore survive every reload,
     * including one where no plugin loads at all.
     */
    String ALL_PLUGINS_PERMISSION_ID = "all.plugins.permission.id"; //$NON-NLS-1$

    /**
     * Load the Plugin container. Plugins are loaded in the same way that the conventional classloader loads
     * resources from a jar file.
     */
    public void loadPlugins();

    /**
     * Return the list of Plugins that <em>Tentacle</em> has been able to evaluate and allow loading into a host
     * application server. If any of the plugins could not be read, or were for some reason, not valid they will not
     * be included in the list.
     * 
     * @return <code>List&lt;Plugin&gt;</code>
     */
    public List<Plugin> getPlugins();

    /**
     * Return a plugin from the collection of plugins that <em>Tentacle</em> was able to
     * evaluate and deem valid.
     * 
     * @param pluginId is the unique ID of a fusion plugin.
     * 
     * @return <code>Plugin</code>
     */
    public Plugin getPluginById(final String pluginId);


    /**
     * Return the plugin associated with the <code>rootPath</code> parameter.
     * 
     * @param rootPath String
     * @return the plugin
     */
    public Plugin getPluginByRootPath(final String rootPath);
}
