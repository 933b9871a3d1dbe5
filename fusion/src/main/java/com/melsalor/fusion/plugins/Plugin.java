package com.melsalor.fusion.plugins;

import java.io.File;
import java.net.URLClassLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class captures a Plugin - a java archive that extends the functionality of the <em>Fusion</em> system.
 * Plugins are packaged as 'jar' files, which contain both compiled 'class' resources, and other (static)
 * resources required by the plugin.
 * 
 * This class is intended as a convenience whereby the path to the jar file, its class-loader, the plugin
 * descriptor and plugin version are bundled up into a single unit that can be distributed to other
 * classes.
 * 
 *
 */
public class Plugin {

    //--------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(Plugin.class);

    /**
     * All four parts are fixed at construction. The class loader is owned by the registry, which
     * closes it when the plugin is rejected or unloaded. Once closed, it loads no further classes
     * or resources from the jar.
     */
    private final File jarFile;

    //--------------------------------------------------------------
    private final URLClassLoader classloader;

    //--------------------------------------------------------------
    private final PluginDescriptor descriptor;

    //--------------------------------------------------------------
    private final PluginVersion pluginVersion;

    //--------------------------------------------------------------
    public Plugin(final File jarFile, final URLClassLoader classloader, final PluginDescriptor descriptor, final PluginVersion pluginVersion) {
        this.jarFile = jarFile;
        this.classloader = classloader;
        this.descriptor = descriptor;
        this.pluginVersion = pluginVersion;
    }

    public File getJarFile() {
        return jarFile;
    }

    //--------------------------------------------------------------
    public URLClassLoader getClassloader() {
        return classloader;
    }

    //--------------------------------------------------------------
    public PluginDescriptor getDescriptor() {
        return this.descriptor;
    }

    //--------------------------------------------------------------
    public PluginVersion getVersion() {
        // This is the parsed form of descriptor.version, used to rank copies that share one id.
        return pluginVersion;
    }

}
