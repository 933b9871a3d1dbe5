package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes deprecated or unused property settings from the {@code fusion.properties} file.
 *
 */
public class PropertiesCleaner {
	/**
	 * Files stamped below this version get the resource-driven removals. Files at or above it, but
	 * older than the running version, are only restamped.
	 */
	static final Version PROPERTIES_CLEANUP_VERSION = Version.from(2, 10, 0);
	
	private static final Logger logger = LoggerFactory.getLogger(PropertiesCleaner.class);
	
	static final String VERSION_PROPERTY = "properties.version";
	
	/**
	 * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
	 * class's package.
	 */
	static final String PROPERTIES_CLEANUP_REMOVE_LINES_FILENAME = "/fusion.properties.remove.lines";
	static final String PROPERTIES_CLEANUP_REMOVE_PROPERTIES_FILENAME = "/fusion.properties.remove.properties";
	
	/**
	 * withZone is required because an Instant has no calendar fields, and formatting it without a
	 * zone throws. UTC keeps backup names independent of the host zone.
	 */
	static final DateTimeFormatter UTC_DATETIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSSSSS_zzz").withZone(ZoneId.of("UTC"));

	/**
	 * Construct a new properties file cleaner.
	 */
	private PropertiesCleaner() {
		// ensure static only
	}
	
	/**
	 * Supplies the removal rules; PropertiesFile.clean accepts any implementation, not only the
	 * bundled resources.
	 */
	interface RemoveRegistry {
		/**
		 * Set of lines to be removed and the full set of properties for which any property lines (exact
		 * match for property key) should be removed (could be many).
		 *
		 */
		class RemoveItems {
			private final Set<String> lines;
			private final Set<String> properties;

			/**
			 * Construct a new remove properties file items.
			 * 
			 * @param lines the set of lines to be removed
			 * @param properties the set of properties to be removed
			 */
			public RemoveItems(final Set<String> lines, final Set<String> properties) {
				// Both sets are held as given, not copied.
				this.lines = lines;
				this.properties = properties;
			}
			
			/**
			 * Get set of lines to be removed.
			 * 
			 * @return set of lines to be removed
			 */
			public Set<String> getLines() {
				return lines;
			}
			
			/**
			 * Get set of properties for which all lines should be removed.
			 * 
			 * @return set of properties for which all lines should be removed
			 */
			public Set<String> getProperties() {
				return properties;
			}
		}
		
		/**
		 * Get the {@link Version} of the properties file removal items.
		 * 
		 * @return the {@link Version} of the properties file removal items
		 */
		Version getVersion();
		
		/**
		 * Get the lines an properties to remove.
		 * 
		 * @return the lines an properties to remove
		 * @throws PropertiesCleanerException if there as a problem loading the regstry
		 */
		RemoveItems get() throws PropertiesCleanerException;
		
		/**
		 * Get an instance of the {@link RemoveRegistry} by reading resources at {@link PropertiesCleaner#PROPERTIES_CLEANUP_REMOVE_LINES_FILENAME}
		 * and {@link PropertiesCleaner#PROPERTIES_CLEANUP_REMOVE_PROPERTIES_FILENAME}.
		 * 
		 * @return an instance of the {@link RemoveRegistry} 
		 */
		static RemoveRegistry fromResources() {
			return new RemoveRegistry() {

				@Override
				public Version getVersion() {
					return PROPERTIES_CLEANUP_VERSION;
				}

				@Override
				public RemoveItems get() throws PropertiesCleanerException {
				    // Both resources are required. If either is absent, clean() aborts before the
				    // properties file is read or touched.
				    InputStream removeLines = PropertiesCleaner.class.getResourceAsStream(PROPERTIES_CLEANUP_REMOVE_LINES_FILENAME);
				    if (removeLines == null) {
				    	throw new PropertiesCleanerException(MessageStrings.invalidCleanerFile());
				    }
				    InputStream removeProperties = PropertiesCleaner.class.getResourceAsStream(PROPERTIES_CLEANUP_REMOVE_PROPERTIES_FILENAME);
				    if (removeProperties == null) {
				    	throw new PropertiesCleanerException(MessageStrings.invalidCleanerFile());
				    }
				    try {
						// getLines closes each stream, trims entries and drops blank ones, so
						// entries compare directly with the trimmed file lines.
						return new RemoveItems(PropertiesFile.getLines(removeLines), PropertiesFile.getLines(removeProperties));
					} catch (IOException e) {
				    	throw new PropertiesCleanerException(MessageStrings.errorReadingCleanerResources(), e);
					}
				}
				
			};
		}
	}
	
	static class PropertiesFile {
		private final Path location;
		
		/**
		 * Construct a new properties file.
		 * 
		 * @param location the location of the properties file
		 */
		private PropertiesFile(final Path location) {
			this.location = location;
		}

		/**
		 * Construct an instance of the {@link PropertiesFile} from the specified {@link ConfigProvider}.
		 * 
		 * @param configProvider the {@link ConfigProvider} to construct {@link PropertiesFile} from
		 * @return instance of the {@link PropertiesFile}
		 */
		static PropertiesFile from(final ConfigProvider configProvider) {
			Path location = Paths.get(configProvider.getConfigFileUri());
			return new PropertiesFile(location);
		}

		/**
		 * Get an ordred set of lines from the specified {@link InputStream}.
		 * 
		 * @param stream the {@link InputStream} to read
		 * @return ordered set of lines
		 * @throws IOException on a file reading error
		 */
		static Set<String> getLines(final InputStream stream) throws IOException {
			// LinkedHashSet keeps first-seen order and drops duplicates. Rewriting the file
			// therefore also collapses repeated lines and removes blank lines.
			Set<String> lines = new LinkedHashSet<>();
		    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.ISO_8859_1))) {
		        String line;
		        while ((line = bufferedReader.readLine()) != null) {
		        	// Lines are stored trimmed; the exact-line removal in cleanup() relies on
		        	// this.
		        	String keyValue = line.trim();
		        	if (!keyValue.equals("")) {
		        		lines.add(keyValue);
		        	}
		        }
		    }
		    
		    return lines;
		}

		/**
		 * Clean the properties file, based on the specified registry and Fusion version.
		 * 
		 * @param fusionVersion the Fusion version
		 * @param registry the clean-up registry
		 * @throws PropertiesCleanerException on a file reading or replacement error
		 */
		public void clean(final Version fusionVersion, final RemoveRegistry registry) throws PropertiesCleanerException {
			final Set<String> lines;
			
			try {
				// A read failure aborts with the file unchanged.
				lines = getLines(Files.newInputStream(location));
			} catch (IOException e) {
				throw new PropertiesCleanerException(MessageStrings.errorReadingPropertiesFile(location), e);
			}
			
			// Takes the version line out of the set so write() can append a single fresh stamp.
			Version version = removeVersion(lines);
			// If the file is already at or beyond the running version, nothing is written. For
			// example, a file at 2.10.0 with Fusion 2.10.0 is left alone.
			if (version.isGreaterThanEqual(fusionVersion)) {
				logger.info(MessageStrings.propertiesNotCleaned());
				return;
			}
			
			// A file at 2.9.0, or with no version (read as 1.0.0), under Fusion 2.11.0 gets the
			// removals. A file at 2.10.0 skips them but is still restamped. Once stamped at or
			// above the registry version, removals never run again.
			if (!version.isGreaterThanEqual(registry.getVersion())) {
				logger.info(MessageStrings.propertiesCleanStart(location, version, registry));
				cleanup(lines, registry.get());
			}

			// Reached whenever the running version is newer, so the file is rewritten even if no
			// removal ran.
			write(fusionVersion, lines);
		}

		/**
		 * Write the properties file.
		 * 
		 * @param fusionVersion the Fusion version
		 * @param lines the lines of the properties file to write
		 */
		private void write(final Version fusionVersion, final Set<String> lines) throws PropertiesCleanerException {
			
			// Appended last, so set order puts the stamp at the end of the file.
			lines.add(VERSION_PROPERTY + "=" + fusionVersion.getVersionString());
			
			// backup the original properties file...
			Path backup;
			// The backup must exist before the write; a backup failure aborts with the file
			// untouched.
			try {
				backup = backup();
			} catch (IOException e) {
				// fail-safe mechanism, throw a specific exception
				// rather than overwriting the properties file without a backup
				throw new PropertiesCleanerException(MessageStrings.propertiesBackupFailed(), e);
			}
			try {
				// Files.write truncates the existing file first, so a failure part way can leave
				// it partly written; hence the restore below.
				Files.write(location, lines, StandardCharsets.ISO_8859_1);
			} catch (IOException eWrite) {
				// write to properties file failed, try to restore backup 
				// by moving to overwrite invalid properties file
				logger.warn(MessageStrings.propertiesCleanRecovery(), eWrite);
				try {
					// Moving consumes the backup. If the restore succeeds, write() returns
					// normally and only the warning records the failure. After a successful write,
					// the timestamped backup stays beside the file.
					Files.move(backup, location, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException eMove) {
					// recovery failed, throw recovery specific failure
					throw new PropertiesFileRestoreFailed(MessageStrings.propertiesRecoveryFailed(), eMove);
				}
			}
		}

		/**
		 * Remove the version from the properties file lines (if it already exists). Parse and return the existing
		 * version (if any). If no version is found in the properties file, the default version of 1.0.0 is returned. 
		 * 
		 * @param lines the lines of the properties file
		 * @return the version within the properties file (if any), or 1.0.0 by default if no version exists
		 */
		private Version removeVersion(final Set<String> lines) {
			// Used when no parsable version line is found.
			Version version = Version.from(1, 0, 0);
			
			Iterator<String> i = lines.iterator();
			while (i.hasNext()) {
				String line = i.next().trim();
				// This is a prefix match, so any key beginning with properties.version is also
				// taken.
				if (line.startsWith(VERSION_PROPERTY)) {
					// Every matching line scanned is removed, whether or not it parses.
					i.remove();
					
		        	// Needs exactly one '='. "properties.version=2.9.0" splits into two parts; an
		        	// empty value or one containing '=' is skipped.
		        	String[] keyvalue = line.split("="); //$NON-NLS-1$
		        	if (keyvalue.length == 2) {
		        		String value = keyvalue[1].trim();
		        		try {
		        			// Returns at the first parsable line; later lines are not scanned.
		        			return Version.from(value);
		        		} 
		        		catch (IllegalArgumentException e) {
		        	        // could not create version from value
		        			logger.warn(MessageStrings.errorParsingPropertiesFileVersion(location, value));
		        	    }
		        	}
				}
			}
			
			return version;
		}

		/**
		 * Cleanup the properties file using the {@link RemoveRegistry}.
		 * 
		 * @param lines the lines of the properties file
		 * @param remove the {@link RemoveItems} from the clean-up registry
		 */
		@SuppressWarnings("nls")
		private void cleanup(final Set<String> lines, final RemoveRegistry.RemoveItems remove) {
			// Exact whole-line removal comes first; it works because both sides are trimmed.
			lines.removeAll(remove.getLines());
			
	        Set<String> propertiesToRemove = remove.getProperties();
			
	        Iterator<String> i = lines.iterator();
	        while (i.hasNext()) {
	        	String line = i.next().trim();
	        	// Comment lines are never removed by key, only by the exact-line match above.
	        	if (line.length() > 0 && line.charAt(0) != '#') {
		        	String[] keyvalue = line.split("=", -1);
		        	// The negative limit keeps trailing empty strings, so "key=" gives key "key",
		        	// as does "key = value". Only '=' separates, so "key:value"
		        	// never matches.
		        	if (keyvalue.length >= 2) {
		        		String key = keyvalue[0].trim();
		        		if (propertiesToRemove.contains(key)) {
		        			i.remove();
		        		}
		        	}
	        	}
	        }
		}
		
		/**
		 * Backup the properties file.
		 * 
		 * @return the {@link Path} to the backup of the properties file
		 * @throws IOException if there was a problem creating the backup
		 */
		private Path backup() throws IOException {
			// save existing properties file to a sibling file suffixed with the current UTC date and time
			String dateTime = UTC_DATETIME_FORMATTER.format(Instant.now());
			// The name comes from FUSION_PROPERTIES_FILENAME, not from the location's file name.
			// REPLACE_EXISTING overwrites a backup with the same timestamp.
			Path backup = location.resolveSibling(PropertiesProvider.FUSION_PROPERTIES_FILENAME.concat("." + dateTime));
	        Files.copy(location, backup, StandardCopyOption.REPLACE_EXISTING);
	        return backup;
		}
	}

	/**
	 * Exception thrown if there is a problem while restoring the backup properties.
	 * 
	 */
	public static class PropertiesFileRestoreFailed extends Error {
		/**
		 * Construct exception with message and cause.
		 * 
		 * @param message message describing error
		 * @param cause the original {@link Throwable} cause leading to error
		 */
		public PropertiesFileRestoreFailed(final String message, final Throwable cause) {
			// This is an Error, so the PropertiesCleanerException catch in clean(Version,
			// ConfigProvider) does not swallow it. A possibly lost or partly written file reaches
			// the caller.
			super(message, cause);
		}
	}

	/**
	 * Exception thrown if there is a problem cleaning properties files.
	 * 
	 */
	public static class PropertiesCleanerException extends Exception {
		/**
		 * Construct exception with message.
		 * 
		 * @param message message describing error
		 */
		public PropertiesCleanerException(final String message) {
			super(message);
		}

		/**
		 * Construct exception with message and cause.
		 * 
		 * @param message message describing error
		 * @param cause the original {@link Throwable} cause leading to error
		 */
		public PropertiesCleanerException(final String message, final Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Remove lines found in {@link PropertiesCleaner#PROPERTIES_CLEANUP_REMOVE_LINES_FILENAME}
	 * 
	 * Remove properties found in {@link PropertiesCleaner#PROPERTIES_CLEANUP_REMOVE_PROPERTIES_FILENAME}
	 * 
	 * @param fusionVersion the Fusion version this {@link PropertiesCleaner} is being run by
	 * @param configProvider the {@link ConfigProvider} to get the configuration file URI from
	 */
	public static void clean(final Version fusionVersion, final ConfigProvider configProvider) {
	    // A PropertiesCleanerException is logged and startup continues with the file as it is.
	    // PropertiesFileRestoreFailed passes through.
	    try {
	    	PropertiesFile
	    		.from(configProvider)
	    		.clean(fusionVersion, RemoveRegistry.fromResources());
	    }
	    catch (PropertiesCleanerException e) {
	    	// failed to clean properties, ignore and continue
			logger.warn(MessageStrings.propertiesCleanFailed(), e);
	    }
	}
	
    static final class MessageStrings {
    	private MessageStrings() {
    		// manage class only
    	}

		/**
		 * Get the string for {@code properties.clean.failed}.
		 * <br>
		 * Fusion failed to clean the properties file and will continue with the current configuration
		 * 
		 * @return the string for {@code properties.clean.failed}
		 */
		public static String propertiesCleanFailed() {
			return Messages.getString("properties.clean.failed"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.resources.read.error}.
		 * <br>
		 * Failed to read one or more resources required to clean properties file, unable to clean properties at this time
		 * 
		 * @return the string for {@code properties.clean.resources.read.error}
		 */
		public static String errorReadingCleanerResources() {
			return Messages.getString("properties.clean.resources.read.error"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.file.read.error}.
		 * <br>
		 * Error reading the properties file, {0}, unable to clean properties at this time
		 * 
		 * @param location the location of the properties file
		 * @return the string for {@code properties.clean.file.read.error}
		 */
		public static String errorReadingPropertiesFile(final Path location) {
			return MessageFormat.format(Messages.getString("properties.clean.file.read.error"), location.toString()); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.version.parse.error}.
		 * <br>
		 * Error parsing version in properties file, {0}, found version {1}
		 * 
		 * @param location the location of the properties file
		 * @param version the version found in the properties file, invalid format
		 * @return the string for {@code properties.clean.version.parse.error}
		 */
		public static String errorParsingPropertiesFileVersion(final Path location, final String version) {
			return MessageFormat.format(Messages.getString("properties.clean.version.parse.error"), location.toString(), version); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.file.invalid}.
		 * <br>
		 * Optimized fusion.properties file invalid within Fusion resources, unable to clean properties at this time 
		 * 
		 * @return the string for {@code properties.clean.file.invalid}
		 */
		public static String invalidCleanerFile() {
			return Messages.getString("properties.clean.file.invalid"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.recovery}.
		 * <br>
		 * Error writing cleaned properties file, restoring backed-up properties
		 * 
		 * @return the string for {@code properties.clean.recovery}
		 */
		public static String propertiesCleanRecovery() {
			return Messages.getString("properties.clean.recovery"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.recovery.failed}.
		 * <br>
		 * Error restoring backed-up /fusion.properties file after properties file cleaning failed
		 * 
		 * @return the string for {@code properties.clean.recovery.failed}
		 */
		public static String propertiesRecoveryFailed() {
			return Messages.getString("properties.clean.recovery.failed"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.backup.failed}.
		 * <br>
		 * Failed to backin-up original properties file, unable to clean properties at this time
		 * 
		 * @return the string for {@code properties.clean.backup.failed}
		 */
		public static String propertiesBackupFailed() {
			return Messages.getString("properties.clean.backup.failed"); //$NON-NLS-1$
		}

		/**
		 * Get the string for {@code properties.clean.start}.
		 * <br>
		 * Cleaning properties file, {0}, from version {1} to version {2}
		 * 
		 * @param location the location of the properties file
		 * @param propertiesFileVersion the version of the properties file
		 * @param removeRegistry the version in the remove registry
		 * @return the string for {@code properties.clean.start}
		 */
		public static String propertiesCleanStart(final Path location, final Version propertiesFileVersion, final RemoveRegistry removeRegistry) {
			return MessageFormat.format(Messages.getString("properties.clean.start"),  //$NON-NLS-1$
					location.toString(),
					propertiesFileVersion.getVersionString(),
					removeRegistry.getVersion().getVersionString()
			);
		}

		/**
		 * Get the string for {@code properties.clean.not.needed}.
		 * <br>
		 * Properties not cleaned, it is probably running a matching or newer version of Fusion - show this for each matching or newer version of Fusion
		 * 
		 * @return the string for {@code properties.clean.not.needed}
		 */
		public static String propertiesNotCleaned() {
			return Messages.getString("properties.clean.not.needed"); //$NON-NLS-1$
		}
		
    }
}
