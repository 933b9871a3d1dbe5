/*
 * Scans a configured directory for plugin jars and turns each one into a Plugin with its own
 * isolated class loader. The plugins that pass validation are kept in two read-only maps, one
 * keyed by descriptor id and one by rootpath. The constructor checks the directory and runs
 * loadPlugins at once. loadPlugins first unloads the previous set, then builds candidates with
 * buildPlugin, keeps only the highest version for each id and rejects every plugin whose rootpath
 * is shared. Before the maps are published it deletes SecurityGroupPlugin rows for ids that are no
 * longer present. Every rejected or replaced candidate has its class loader closed through
 * closeClassLoader, and the lookup methods only read the published maps.
 */
package com.melsalor.fusion.plugins;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.SecurityGroupPlugin;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Main class of the <em>Tentacle</em> plugin subsystem. The <code>PluginRegistry</code> class is used to evaluate the plugins
 * in the designated plugins subdirectory. Results of the evaluation are used by this
 * class to build the collection of valid plugins.
 * 
 * 
 */
@Component
public class PluginRegistry implements IPluginRegistry {

    //--------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(PluginRegistry.class);

    //--------------------------------------------------------------
    private final File pluginsDirectory;

    //--------------------------------------------------------------
    private final ConnectionPoolManager connectionPoolManager;

    //--------------------------------------------------------------
    private final PluginVerifier pluginVerifier;

    //--------------------------------------------------------------
    private Map<String, Plugin> pluginsById = new HashMap<>();

    //--------------------------------------------------------------
    private Map<String, Plugin> pluginsByRootPath = new HashMap<>();

    //--------------------------------------------------------------
    PluginRegistry(final ConnectionPoolManager connectionPoolManager, final PluginVerifier pluginVerifier,
            final PropertiesProvider propertiesProvider) {

        final File pluginsDir = propertiesProvider.getPluginsDirectory();
        // A missing directory setting fails with NullPointerException. A path that is absent or is
        // not a directory fails with IllegalArgumentException. Either way construction stops
        // before any jar is read.
        if (null == pluginsDir) {
            throw new NullPointerException(MessageStrings.dirNull());
        }

        if (!pluginsDir.exists() || !pluginsDir.isDirectory()) {
            throw new IllegalArgumentException(MessageStrings.dirNotValid());
        }

        // All three fields must be set before loadPlugins runs, because loading reads the
        // directory and the connection pool.
        pluginsDirectory = pluginsDir;
        this.connectionPoolManager = connectionPoolManager;
        this.pluginVerifier = pluginVerifier;
        logger.info(MessageStrings.registrySet(pluginsDirectory.getAbsolutePath()));

        // At construction loads plugins
        loadPlugins();
    }

    // --------------------------------------------------------------
    /*
     * (non-Javadoc)
     * 
     * @see com.melsalor.fusion.plugins.IPluginRegistry#loadPlugins()
     */
    @Override
    public void loadPlugins() {

        // Release any previously loaded plugins
        unloadPlugins();

        // Begin and build the plugins
        logger.info(MessageStrings.loadApps(pluginsDirectory.getAbsolutePath()));
        // Every directory entry goes through buildPlugin, whether it is a jar or not; an entry
        // that can't be read as a valid plugin comes back null and is skipped.
        final String[] files = pluginsDirectory.list();
        // Candidates are grouped by descriptor id so that several jars carrying the same id can be
        // compared by version before any one of them is accepted.
        final Map<String, List<Plugin>> pluginsToLoadById = new HashMap<>();

        // Read the jar files in the plugins directory and insert them into a collection of Plugins that
        // are available for load first into the parent application
        for (final String file : files) {
            final File jarFile = new File(pluginsDirectory, file);
            final Plugin plugin = buildPlugin(jarFile);
            if (null != plugin) {
                final String key = plugin.getDescriptor().id;
                List<Plugin> pluginList = pluginsToLoadById.get(key);
                if (null == pluginList) {
                    pluginList = new ArrayList<>();
                    pluginsToLoadById.put(key, pluginList);
                }
                pluginList.add(plugin);
            }
        }

        // Filter out duplicate versions
        final Map<String, List<Plugin>> pluginsToLoadByRootpath = new HashMap<>();

        // Loop through plugins by id, at this stage we know that we have at least one plugin in
        // each list.
        for (final Map.Entry<String, List<Plugin>> entry : pluginsToLoadById.entrySet()) {

            final List<Plugin> plugins = entry.getValue();
            Plugin plugin = null;

            // A lone candidate is taken as is. Among several, the one with the greatest
            // PluginVersion wins: for an id with jars at 1.0 and 2.0, the 2.0 jar is kept and the
            // 1.0 jar's loader is closed with a warning.
            if (plugins.size() != 1) {

                Plugin newestPlugin = plugins.get(0);
                final Map<String, Plugin> byVersions = new HashMap<>();
                for (final Plugin p : plugins) {
                    // Two jars with the same version string make the choice ambiguous.
                    // newestPlugin becomes null and the break ends the scan, so the next loop
                    // closes every loader for that id. For example, two jars both at 1.2 means
                    // neither loads.
                    if (byVersions.containsKey(p.getVersion().getVersionString())) {
                        // Duplicate version found
                        logger.warn(MessageStrings.duplicate(p.getDescriptor().id, p.getJarFile().getAbsolutePath()));
                        newestPlugin = null;
                        break;
                    } else {
                        byVersions.put(p.getVersion().getVersionString(), p);
                        // The first entry seeds newestPlugin, so it is replaced only by a version
                        // that compares strictly greater.
                        if (p.getVersion().compareTo(newestPlugin.getVersion()) > 0) {
                            newestPlugin = p;
                        }
                    }
                }

                // Every losing candidate has its loader closed. The warning naming the newer jar
                // is logged only when a winner exists.
                for (final Plugin p : plugins) {
                    if (p != newestPlugin) {
                        closeClassLoader(p.getClassloader());
                        if (newestPlugin != null) {
                            logger.warn(MessageStrings.newerVersionFound(p.getJarFile().getAbsolutePath(), p.getVersion().getVersionString(),
                                    newestPlugin.getJarFile().getAbsolutePath(), newestPlugin.getVersion().getVersionString()));
                        }
                    }
                }

                if (newestPlugin != null) {
                    plugin = newestPlugin;
                } else {
                    // no plugin is selected because there was a duplicate version in the list,
                    // all of their classloaders have been closed, continue
                    continue;
                }
            } else {
                plugin = plugins.get(0);
            }

            if (null != plugin) {
                // Survivors are regrouped by rootpath, because plugins with different ids can
                // still claim the same rootpath.
                final String rootpath = plugin.getDescriptor().rootpath;
                List<Plugin> list = pluginsToLoadByRootpath.get(rootpath);
                if (null == list) {
                    list = new ArrayList<>();
                    pluginsToLoadByRootpath.put(rootpath, list);
                }
                list.add(plugin);
            }
        }

        final Map<String, Plugin> localPluginsById = new HashMap<>();
        final Map<String, Plugin> localPluginsByRootPath = new HashMap<>();

        // Loop through plugins by rootpath. If multiple plugins share the same rootpath we cannot allow either to load.
        // We know that we have at least one entry in each list.
        for (final Map.Entry<String, List<Plugin>> entry : pluginsToLoadByRootpath.entrySet()) {
            final List<Plugin> plugins = entry.getValue();
            Plugin plugin = null;

            // When two or more plugins share a rootpath, all of them are rejected and closed, not
            // only the extra ones. Ids a.one and a.two that both declare rootpath "maps" both fail
            // to load.
            if (plugins.size() != 1) {
                for (final Plugin p : plugins) {
                    closeClassLoader(p.getClassloader());
                    logger.warn(MessageStrings.rootNotUnique(p.getJarFile().getAbsolutePath(), p.getDescriptor().rootpath));
                }
            } else {
                plugin = plugins.get(0);
                final PluginDescriptor pluginDescriptor = plugin.getDescriptor();
                logger.info(MessageStrings.loading(pluginDescriptor.id, pluginDescriptor.version, pluginDescriptor.rootpath));
                // Only a plugin whose id and rootpath are both unique reaches this point, so the
                // two local maps always hold the same set of plugins.
                localPluginsById.put(plugin.getDescriptor().id, plugin);
                localPluginsByRootPath.put(plugin.getDescriptor().rootpath, plugin);
            }
        }

        // The ids that keep their table rows are every loaded plugin id plus
        // ALL_PLUGINS_PERMISSION_ID, so rows for that shared id survive even when no plugin loads.
        final Set<String> pluginIds = new HashSet<>();
        pluginIds.add(ALL_PLUGINS_PERMISSION_ID);
        pluginIds.addAll(localPluginsById.keySet());

        // 'Clear down' the SecurityGroupPlugin table, removing any records which aren't defined by the local plugins
        try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection();) {
            // Deletes every SecurityGroupPlugin row whose ID is outside the kept set. Grants for
            // plugins that were removed or rejected in this run disappear with them.
            DSL
                    .using(JooqConfigProvider.create(writerConnection.get()))
                    .deleteFrom(SecurityGroupPlugin.SECURITY_GROUP_PLUGIN)
                    .where(SecurityGroupPlugin.SECURITY_GROUP_PLUGIN.ID.notIn(pluginIds))
                    .execute();

            // The new maps are published only after the delete succeeds, and they are wrapped as
            // unmodifiable so the getters can't alter them.
            this.pluginsById = Collections.unmodifiableMap(localPluginsById);
            this.pluginsByRootPath = Collections.unmodifiableMap(localPluginsByRootPath);
        } catch (final RuntimeException e) {
            // On failure the newly opened loaders are closed and the exception is rethrown.
            // unloadPlugins has already emptied the maps, so the registry is left holding no
            // plugins.
            for (final Plugin plugin : localPluginsById.values()) {
                closeClassLoader(plugin.getClassloader());
            }
            throw e;
        }

    }

    /**
     * Empties both maps before closing any loaders, so lookups stop returning plugins whose
     * loaders are being closed. It returns early when nothing is loaded, which is also the case on
     * the first call from the constructor.
     */
    private void unloadPlugins() {

        if (pluginsById.isEmpty()) {
            return;
        }

        // The values are copied first because the map is replaced on the following lines.
        final List<Plugin> plugins = new ArrayList<>();
        plugins.addAll(pluginsById.values());

        pluginsById = Collections.emptyMap();
        pluginsByRootPath = Collections.emptyMap();

        for (final Plugin plugin : plugins) {
            closeClassLoader(plugin.getClassloader());
        }

    }

    //--------------------------------------------------------------
    private static final Pattern pluginIdPattern = Pattern.compile("^[\\.a-z0-9]+$");//$NON-NLS-1$

    //--------------------------------------------------------------
    private static final Pattern pluginRootpathPattern = Pattern.compile("^[-a-z0-9]+$"); //$NON-NLS-1$

    //--------------------------------------------------------------
    private Plugin buildPlugin(final File jarFile) {

        // Read the jar file contents
        logger.info(MessageStrings.reading(jarFile.getAbsolutePath()));
        // Returns a Plugin only when every check passes. Any failure logs a reason, closes the
        // loader and returns null through closeClassLoader. The checks run in this order:
        // conf/app.json exists and parses; the provider is present and its signature verifies; the
        // id is non-empty and matches the id pattern; the rootpath is non-empty and matches the
        // rootpath pattern; the version is non-empty and accepted by PluginVersion.create.
        URLClassLoader classLoader = null;

        try {

            // No parent classloader is set, so the plugin has no access to fusion code
            classLoader = new URLClassLoader(new URL[]{jarFile.toURI().toURL()}, null);

        } catch (final MalformedURLException e) {
            logger.warn(MessageStrings.cantBeRead(jarFile.getAbsolutePath()), e);
            // classLoader is still null at this point, so the call only produces the null return
            // value.
            return closeClassLoader(classLoader);
        }

        // Read the plugin descriptor
        PluginDescriptor pluginDescriptor = null;
        // The descriptor is read from conf/app.json through the plugin's own loader, and
        // try-with-resources closes the stream on every exit path.
        try (InputStream in = classLoader.getResourceAsStream("conf/app.json")) { //$NON-NLS-1$
            if (in == null) {
                logger.warn(MessageStrings.jsonDoesNotExist(jarFile.getAbsolutePath()));
                return closeClassLoader(classLoader);
            }

            final String json = readAsString(in);
            // Any exception thrown while mapping or storing the JSON counts as an unreadable
            // descriptor instead of propagating.
            try {
                pluginDescriptor = MapperUtil.readValue(json, PluginDescriptor.class);
                // The raw JSON text is kept on the descriptor alongside the parsed fields.
                pluginDescriptor.json = json;
            } catch (final Exception e) {
                logger.warn(MessageStrings.jsonCannotBeRead(jarFile.getAbsolutePath()));
                return closeClassLoader(classLoader);
            }
        } catch (final IOException e) {
            logger.warn(MessageStrings.cantBeRead(jarFile.getAbsolutePath()), e);
            return closeClassLoader(classLoader);
        }

        // The catch-all below treats an exception thrown by the verifier the same as a failed
        // verification.
        try {
            // The provider is checked first because it is the only input the signature verifier
            // receives.
            if (pluginDescriptor.provider == null) {
                logger.warn(MessageStrings.cantLoadJson(jarFile.getAbsolutePath()));
                return closeClassLoader(classLoader);
            }

            if (!pluginVerifier.verifySignature(pluginDescriptor.provider)) {
                logger.warn(MessageStrings.unverifiedSignature(jarFile.getAbsolutePath()));
                return closeClassLoader(classLoader);
            }

        } catch (final Exception e) {
            logger.warn(MessageStrings.invalidSignature(jarFile.getAbsolutePath()), e);
            return closeClassLoader(classLoader);
        }

        if (StringUtils.isEmpty(pluginDescriptor.id)) {
            logger.warn(MessageStrings.cantLoadId(jarFile.getAbsolutePath()));
            return closeClassLoader(classLoader);
        }

        // The id may contain only lowercase letters, digits and dots: "fusion.maps" passes, while
        // "Fusion-Maps" fails on the uppercase letters and the hyphen.
        if (!pluginIdPattern.matcher(pluginDescriptor.id).matches()) {
            logger.warn(MessageStrings.invalidId(jarFile.getAbsolutePath(), pluginDescriptor.id));
            return closeClassLoader(classLoader);
        }

        if (StringUtils.isEmpty(pluginDescriptor.rootpath)) {
            logger.warn(MessageStrings.noRootPath(jarFile.getAbsolutePath()));
            return closeClassLoader(classLoader);
        }

        // The rootpath may contain only lowercase letters, digits and hyphens: "site-map" passes,
        // while "site.map" fails on the dot.
        if (!pluginRootpathPattern.matcher(pluginDescriptor.rootpath).matches()) {
            logger.warn(MessageStrings.invalidRootPath(jarFile.getAbsolutePath(), pluginDescriptor.rootpath));
            return closeClassLoader(classLoader);
        }

        // A missing version is logged with an empty string as its version text.
        if (StringUtils.isEmpty(pluginDescriptor.version)) {
            logger.warn(MessageStrings.malformedVersion(jarFile.getAbsolutePath(), "")); //$NON-NLS-1$
            return closeClassLoader(classLoader);
        }

        PluginVersion pluginVersion = null;

        // PluginVersion.create signals a version it can't accept with IllegalArgumentException,
        // and that plugin is rejected.
        try {
            pluginVersion = PluginVersion.create(pluginDescriptor.version);
        } catch (final IllegalArgumentException e) {
            logger.warn(MessageStrings.malformedVersion(jarFile.getAbsolutePath(), pluginDescriptor.version), e.getMessage());
            return closeClassLoader(classLoader);
        }

        // Plugin read and verified correctly, return
        return new Plugin(jarFile, classLoader, pluginDescriptor, pluginVersion);
    }

    //--------------------------------------------------------------
    private Plugin closeClassLoader(final URLClassLoader classLoader) {

        // Accepts null and logs a failure to close instead of rethrowing it. It always returns
        // null, so callers can write return closeClassLoader(...) to reject a plugin in one step.
        if (classLoader != null) {
            try {
                classLoader.close();
            } catch (final IOException e) {
                logger.warn(e.getMessage(), e);
            }
        }

        return null;
    }

    //--------------------------------------------------------------
    private String readAsString(final InputStream is) throws IOException {

        // Reads to end of stream in 1 KiB chunks. The bytes are decoded as UTF-8.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final byte[] data = new byte[1024];

        int nRead;
        // read returns -1 at the end of the stream and may fill fewer than 1024 bytes, so only
        // nRead bytes are copied on each pass. A 2500-byte file is copied as 1024, 1024 and 452
        // bytes.
        while ((nRead = is.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();
        final byte[] byteArray = buffer.toByteArray();

        return new String(byteArray, StandardCharsets.UTF_8);
    }

    //--------------------------------------------------------------
    /*
     * (non-Javadoc)
     * 
     * @see com.melsalor.fusion.plugins.IPluginRegistry#getPlugins()
     */
    @Override
    public List<Plugin> getPlugins() {
        // Returns a fresh list so that changes made by callers never reach the registry. Its order
        // follows the HashMap, not the order in which plugins were loaded.
        return new ArrayList<>(pluginsById.values());
    }

    //--------------------------------------------------------------
    /*
     * (non-Javadoc)
     * 
     * @see com.melsalor.fusion.plugins.IPluginRegistry#getPluginById(java.lang.String)
     */
    @Override
    public Plugin getPluginById(final String pluginId) {
        // Returns null for an id that is unknown or was rejected during the last load.
        return pluginsById.get(pluginId);
    }

    //--------------------------------------------------------------
    /*
     * (non-Javadoc)
     * 
     * @see com.melsalor.fusion.plugins.IPluginRegistry#getPluginByRootPath(java.lang.String)
     */
    @Override
    public Plugin getPluginByRootPath(final String rootPath) {
        // Returns null for a rootpath that is unknown or was rejected because it was shared.
        return pluginsByRootPath.get(rootPath);
    }

    // --------------------------------------------------------------
    static final class MessageStrings {

        /**
         * Each helper looks up a message key through Messages.getString and fills its numbered
         * placeholders with MessageFormat, in the order the arguments are passed.
         */
        private MessageStrings() {
        }

        //--------------------------------------------------------------
        public static String dirNull() {
            return Messages.getString("app.directory.null"); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String dirNotValid() {
            return Messages.getString("app.directory.not.valid"); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String registrySet(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.directory.set.info"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String loadApps(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.load.location.info"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String duplicate(final String id, final String absolutePath) {
            // Used when two jars carry the same id and the same version string.
            return MessageFormat.format(Messages.getString("app.duplicate.version.detected"), id, absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String newerVersionFound(final String absolutePath, final String versionString, final String path,
                final String string) {
            // As loadPlugins calls it, the arguments are the rejected jar's path, its version, the
            // kept jar's path and the kept version.
            return MessageFormat.format(
                    Messages.getString("app.newer.version.exists"), //$NON-NLS-1$
                    absolutePath, versionString, path, string);
        }

        //--------------------------------------------------------------
        public static String rootNotUnique(final String absolutePath, final String rootpath) {
            return MessageFormat.format(Messages.getString("app.rootpath.not.unique"), absolutePath, rootpath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String loading(final String id, final String version, final String rootpath) {
            return MessageFormat.format(Messages.getString("app.load.info"), id, version, rootpath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String reading(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.read.info"), absolutePath);//$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String cantBeRead(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.read.failed"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String jsonDoesNotExist(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.json.does.not.exist"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        @SuppressWarnings("unused")
        public static String genericCantLoad(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.load.failed"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String jsonCannotBeRead(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.json.parse.failed"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String cantLoadJson(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.provider.missing"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String invalidSignature(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.signature.invalid"), absolutePath);//$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String unverifiedSignature(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.signature.unverified"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String cantLoadId(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.id.missing"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String invalidId(final String absolutePath, final String id) {
            return MessageFormat.format(Messages.getString("app.id.invalid"), absolutePath, id); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String noRootPath(final String absolutePath) {
            return MessageFormat.format(Messages.getString("app.rootpath.missing"), absolutePath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String invalidRootPath(final String absolutePath, final String rootpath) {
            return MessageFormat.format(Messages.getString("app.rootpath.invalid"), absolutePath, rootpath); //$NON-NLS-1$
        }

        //--------------------------------------------------------------
        public static String malformedVersion(final String absolutePath, final String version) {
            // The version argument is an empty string when the descriptor has no version;
            // otherwise it is the raw string that failed to parse.
            return MessageFormat.format(Messages.getString("app.load.version.invalid"), absolutePath, version); //$NON-NLS-1$
        }

    }
}
