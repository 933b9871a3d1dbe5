/*
 * Loads the key/value configuration once, at construction, from the stream ConfigProvider supplies
 * into one shared Properties object. Typed getters read it: they supply defaults, parse numbers
 * and booleans, and replace out-of-range values with a logged default. The setters and
 * removePropertiesField write both to that in-memory Properties and back through ConfigProvider;
 * the lazily built directory registries, aliases, admin groups and referral mode are cached in
 * fields, and only the admin-group cache is reset on removal. The verify methods run a fixed
 * series of startup checks that throw InvalidFusionPropertiesConfigurationException at the first
 * failure, and some create missing directories along the way. MessageStrings builds every
 * localized log and error text from Messages templates.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.common.SensitiveProperties;
import com.melsalor.fusion.library.OrchidExportFormat;
import com.melsalor.fusion.library.rclone.RcloneProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NotLinkException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PropertiesProvider {

    private static final Logger logger = LoggerFactory.getLogger( PropertiesProvider.class );
    /**
     * In this class the name only appears in the load-failure log message; the stream itself
     * always comes from ConfigProvider.
     */
    public static final String FUSION_PROPERTIES_FILENAME = Branding.FUSION_ID + ".properties";
    public static final String MOTION_ALERTER_DOWNLOAD_RETRY_COUNT = "motion.alerter.download.retry.count";
    /**
     * getFusionSessionExpirationSeconds and getSessionCleanerIntervalSeconds repeat these key
     * texts as literals, so renaming a key here must be repeated there.
     */
    public static final String SESSION_EXPIRATION_SECONDS = "session.expiration.seconds";
    public static final String SESSION_CLEANER_INTERVAL_SECONDS = "session.cleaner.interval.seconds";

    /**
     * Exact names kept out of getAllFusionProtoProperties and reported by
     * logAllBlacklistedFusionProtoProperties. Each of them also matches the per-user patterns
     * below with the user name proto. A name listed here is therefore also returned by
     * getEnabledUsers, getPasswords or getSuperUsers as that user's entry.
     */
    private static final Set<String> BLACKLISTED_PROTOS = Set.of(
            "fusion.proto.enabled",
            "fusion.proto.password",
            "fusion.proto.superuser"
    );

    /**
     * Keys for the eta settings; their getters below accept zero and replace only negative numbers
     * with a default.
     */
    private static final String ETA_IO_THREADS = "eta.io.threads";
    private static final String ETA_CORE_WORKER_THREADS = "eta.core.worker.threads";
    private static final String ETA_MAX_WORKER_THREADS = "eta.max.worker.threads";
    private static final String ETA_MESSAGE_TIMEOUT_MS = "eta.message.timeout.ms";
    private static final String ETA_NOTIFICATIONS_MAX_LATENCY_SECONDS = "eta.notifications.max.latency.seconds";
    /**
     * This key is written back through setEtaApiSharedSecret as well as read.
     */
    private static final String ETA_API_SHARED_SECRET = "eta.api.shared-secret";
    /**
     * The JDBC and RabbitMQ credential keys have setters that first update memory and then persist
     * through configProvider.
     */
    private static final String JDBC_CONN_USER = "jdbc.conn.user";
    private static final String JDBC_CONN_PASSWORD = "jdbc.conn.password";
    private static final String ETA_RABBITMQ_USERNAME = "eta.rabbitmq.username";
    private static final String ETA_RABBITMQ_PASSWORD = "eta.rabbitmq.password";
    private static final String INSTALL_DIR = "install.dir";
    /**
     * Public key; setEtaWebhookHmacSecretKey persists it before it changes the in-memory copy,
     * which is the reverse of the other setters.
     */
    public static final String ETA_WEBHOOK_HMAC_SECRET_KEY = "eta.webhook.hmac.secret-key";

    /**
     * Source of the config stream and target of every write-back. It is kept after construction so
     * that later changes can be persisted.
     */
    private final ConfigProvider configProvider;
    /**
     * Single in-memory copy of all loaded settings, read by every getter and changed by the
     * setters. It is protected, so subclasses and classes in this package can reach it. The lazy
     * caches below are derived from it and do not follow later changes, except where
     * removePropertiesField resets one.
     */
    protected final Properties properties = new Properties();

    protected PropertiesProvider(final ConfigProvider configProvider) {

        // Runs before the config stream is opened, so the load below sees the configuration as it
        // stands after this call.
        PropertiesCleaner.clean( Version.from( "26.11.0" ), configProvider );

        this.configProvider = configProvider;

        // try-with-resources closes the stream whether load succeeds or throws.
        try (InputStream inputStream = this.configProvider.getConfigStream()) {

            properties.load(inputStream);

            // The loop only logs each loaded entry; no entry in properties is changed or removed.
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {

                Map.Entry<Object, Object> entry = iterator.next();
                String key = entry.getKey().toString();

                // get property value
                String value = ((String) entry.getValue()).replace("\\", "\\\\");
                // Backslashes are doubled only in the copy that is logged, and the stored value
                // keeps its single backslashes. Each value passes through
                // SensitiveProperties.maskIfSensitive, keyed by its name, before it reaches the
                // log.
                logger.info( MessageStrings.configValue( key, SensitiveProperties.maskIfSensitive( key, value ) ) );
            }
        }
        catch (IOException e) {
            // A read failure is only logged. Construction still completes with whatever load had
            // read, possibly nothing, so the getters return their defaults and verify later
            // reports required settings such as html.dir as missing.
            logger.error( MessageStrings.cantLoadConfig( FUSION_PROPERTIES_FILENAME ) );
        }
    }

    /**
     * Collects every entry whose key starts with saml.provider.<client>.attr.key, except the exact
     * attr.key.name entry, and joins key and value with no separator before sorting. For example,
     * key saml.provider.samlclient1.attr.key.email with value mail yields
     * saml.provider.samlclient1.attr.key.emailmail. The prefix test also admits attr.key.group.
     */
    public List<String> getSAMLAttributes( final String samlClient ) {
        return properties.entrySet()
                .stream()
                .filter( entry -> entry.getKey()
                        .toString()
                        .startsWith( SAML_PROVIDER_PREFIX + "." + samlClient + "."
                                + PropertiesProvider.SAML_PROVIDER_ATTR_KEY_EXTENSIBLE_SUFFIX )
                        &&
                        !entry.getKey().toString().equals( SAML_PROVIDER_PREFIX  + "." + samlClient + "." +
                                PropertiesProvider.SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX ) )
                .map( entry -> entry.getKey().toString() + entry.getValue().toString() )
                .sorted() // ordered alphabetically A-Z
                .collect( Collectors.toList() );
    }

    public String getConfigFileUri() {
        return configProvider.getConfigFileUri();
    }

    /**
     * The default is returned only when the key is absent. A key that is present with an empty
     * value returns the empty string, which is why several callers test isEmpty or isBlank rather
     * than comparing with the default.
     */
    public String getPropValue(final String key, final String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Trims before parsing, so " 42 " gives 42. A missing key parses the default's own text. Text
     * such as abc or 4.5 logs an error and returns the default. Range checks are left to the
     * callers.
     */
    private int getIntPropValue(final String key, final int defaultValue) {

        String intValue = properties.getProperty(key, Integer.toString(defaultValue)).trim();
        try {
            return Integer.parseInt(intValue);
        }
        catch (final NumberFormatException e) {
            logger.error(MessageStrings.propNotIntUseDefault(Branding.FUSION_ID, key, intValue, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Unlike getIntPropValue there is no default: a missing key and unparsable text both yield
     * null, so callers must treat null as not configured.
     */
    private Integer getIntegerPropValue(final String key) {

        String intValue = properties.getProperty(key);
        if (intValue == null) {
            return null;
        }

        try {
            return Integer.parseInt(intValue.trim());
        }
        catch (final NumberFormatException e) {
            logger.error("Property '{}' has non-integer value '{}'; returning null.", key, intValue);
            return null;
        }
    }

    /**
     * Any text other than true, in any letter case, gives false. So with default true, a value of
     * yes still returns false; the default matters only when the key is absent.
     */
    private Boolean getBooleanPropValue(final String key, final Boolean defaultValue) {
        String boolValue = properties.getProperty(key, Boolean.toString(defaultValue)).trim();
        return Boolean.parseBoolean(boolValue);
    }

    /**
     * Recognises only true and false, ignoring case and surrounding spaces. Any other text, such
     * as yes, returns defaultValue instead of false.
     */
    private Boolean getBooleanPropValueWithDefault(final String key, final Boolean defaultValue) {
        String boolValue = properties.getProperty(key, Boolean.toString( defaultValue )).trim();

        if (boolValue.equalsIgnoreCase(Boolean.TRUE.toString())) {
            return true;
        }
        else if (boolValue.equalsIgnoreCase(Boolean.FALSE.toString())) {
            return false;
        }

        return defaultValue;
    }

    /**
     * A missing key returns defaultValue, which may be null. The text is parsed without trimming,
     * so a number with surrounding spaces logs an error and returns the default.
     */
    private Long getLongPropValue(final String key, final Long defaultValue) {
        String longValue = properties.getProperty(key);

        if (longValue == null) {
            return defaultValue;
        }

        try {
            return Long.parseLong(longValue);
        }
        catch (final NumberFormatException e) {
            logger.error(MessageStrings.propNotLongUseDefault(Branding.FUSION_ID, key, longValue, defaultValue));
            return defaultValue;
        }
    }

    /**
     * Builds values for the requested UI properties, each falling back to its own default. An
     * entry is left out only when the key is absent and the property's default is null.
     * ui.login.layout is the only value that gets narrowed.
     */
    public UiProperty.Values getUiProperties(final List<UiProperty> uiProperties) {

        UiProperty.Values keyValues = new UiProperty.Values();
        for (UiProperty uiProperty : uiProperties) {
            String value = properties.getProperty( uiProperty.getPropertyName(), uiProperty.getDefaultValue() );
            if (value != null) {
                value = uiProperty.getPropertyName().equals( "ui.login.layout" ) ?
                        restrictUILoginValue( value ) :
                        value;
                keyValues.put(uiProperty, value);
            }
        }

        return keyValues;
    }

    /**
     * Any value outside the three allowed layouts, including one in a different letter case,
     * becomes default.
     */
    private String restrictUILoginValue( final String value ) {
        final Set<String> VALID_LOGIN_MODES = Set.of( "default", "sso_prioritized", "sso_user_pwd_collapsed" );
        return !VALID_LOGIN_MODES.contains( value ) ? "default" : value;
    }

    /**
     * Each value goes into memory first and is then persisted. The boolean returned by
     * configProvider.setProperty is not checked, so memory changes even when persisting fails.
     */
    public void setUiProperties( final UiProperty.ReadWrite.Values values) {
        for (Map.Entry<UiProperty.ReadWrite, String> entry : values.entrySet()) {
            properties.setProperty(entry.getKey().getPropertyName(), entry.getValue());
            configProvider.setProperty(entry.getKey().getPropertyName(), entry.getValue());
        }
    }

    
    /**
     * Keeps the names that ProtoProperty.isProtoProperty accepts, drops the blacklisted ones with
     * a warning, and pairs each remaining name with its value. The warnings repeat on every call.
     */
    public List<ProtoProperty> getAllFusionProtoProperties() {

        return properties
                .stringPropertyNames()
                .stream()
                .filter(ProtoProperty::isProtoProperty)
                .filter(propertyName -> {

                    if (isPropertyNameBlacklisted(propertyName)) {

                        logBlacklistedFusionProperty(propertyName);
                        return false;
                    }
                    else {

                        return true;
                    }
                })
                .map(propertyName ->
                        new ProtoProperty(
                                propertyName,
                                getPropValue(propertyName, "")))
                .toList();
    }

    
    /**
     * Warns once for each blacklisted name present, without first testing
     * ProtoProperty.isProtoProperty.
     */
    public void logAllBlacklistedFusionProtoProperties() {

        properties
                .stringPropertyNames()
                .forEach(propertyName -> {

                    if (isPropertyNameBlacklisted(propertyName)) {

                        logBlacklistedFusionProperty(propertyName);
                    }
                });
    }

    /**
     * The registry entry names the key. An absent key gives empty, while a key with an empty value
     * still yields a ProtoProperty.
     */
    public Optional<ProtoProperty> getFusionProtoProperty(final ProtoRegistry proto) {

        String key = proto.getPropertyKey();

        String value = properties.getProperty(key);
        if (value == null) {

            return Optional.empty();
        }
        else {

            return Optional.of(new ProtoProperty(key, value));
        }
    }

    /**
     * An absent key returns defaultValue; a present key is interpreted by
     * ProtoProperty.getBooleanValue.
     */
    public boolean getFusionProtoBooleanValue(final ProtoRegistry proto, final boolean defaultValue) {

        Optional<ProtoProperty> optionalProtoProperty = getFusionProtoProperty(proto);

        return optionalProtoProperty
                .map(ProtoProperty::getBooleanValue)
                .orElse(defaultValue);
    }

    /**
     * Splits fusion.features on commas, trims each part and drops blank ones, so " a, ,b," gives
     * [a, b]. An unset or blank value gives an empty list. Both results are unmodifiable lists.
     */
    public List<String> getUiFeaturesList() {

        String featureCsvString = getPropValue("fusion.features", "");
        if (!featureCsvString.isBlank()) {

            return Arrays.stream(featureCsvString.split(","))
                    .map(String::trim)
                    .filter(s -> !s.isBlank())
                    .toList();
        }

        return List.of();
    }

    
	/**
	 * No range check; non-numeric text falls back to 8080 through getIntPropValue.
	 */
	public int getListeningPort() {
		return getIntPropValue("listening.port", 8080);
	}

	public String getListeningHost() {
		return getPropValue("listening.host", "0.0.0.0");
	}

	public String getListeningProtocol() {
		return getPropValue("listening.protocol", "http");
	}

	/**
	 * An absolute fusion.apps.path is used as given. A relative one, including the default apps,
	 * is resolved against ConfigProvider's config directory rather than the working directory.
	 * Paths.get throws InvalidPathException for text the platform rejects.
	 */
	public File getPluginsDirectory() {

		String pluginsProperty = getPluginsPath();
		Path path = Paths.get(pluginsProperty);

		if (path.isAbsolute()) {

			return new File(getPluginsPath());
		}
		else {

			return new File(configProvider.getConfigDirectory(), pluginsProperty);
		}
	}

	/**
	 * Returns the raw setting; verifyPluginsDirectory treats an explicitly empty value as an
	 * error.
	 */
	public String getPluginsPath() {

		return getPropValue("fusion.apps.path", "apps");
	}

	public String getGoogleOauthClientId() {
		return getPropValue("authentication.google.oauth.clientid", "");
	}

	public String getGoogleOauthClientSecret() {
		return getPropValue("authentication.google.oauth.secret", "");
	}

	public String getGoogleOauthRedirectURI() {
		return getPropValue("authentication.google.oauth.redirect", "");
	}

	/**
	 * All three Google OAuth settings must be non-blank. If any one is missing or only whitespace,
	 * OAuth counts as not configured.
	 */
	public boolean isGoogleOauthConfigured() {

		return !getGoogleOauthClientId().isBlank() &&
				!getGoogleOauthClientSecret().isBlank() &&
				!getGoogleOauthRedirectURI().isBlank();
	}

	// user processing
	private static final Pattern USER_ENABLED_REGEX = Pattern.compile("fusion\\.\\w+\\.enabled");
	/**
	 * \w+ admits only letters, digits and underscore, so a user name containing a dot or a hyphen
	 * never matches these patterns and the user getters ignore it.
	 */
	private static final Pattern USER_PASSWORD_REGEX = Pattern.compile("fusion\\.\\w+\\.password");
	private static final Pattern SUPER_USER_REGEX = Pattern.compile("fusion\\.\\w+\\.superuser");

	/**
	 * Inverse of getUserNameFromPropertyName for the password entry. Nothing checks that userName
	 * fits the \w+ patterns.
	 */
	public String getPasswordPropertyNameFromUserName(final String userName) {
		return "fusion." + userName + ".password";
	}

	/**
	 * Strips the fusion. prefix and the matched suffix, so fusion.admin.superuser gives admin.
	 * Because \w+ cannot contain a dot, a name matches at most one pattern, and the order of the
	 * tests does not change the result. Any other name returns null.
	 */
	public String getUserNameFromPropertyName(final String propertyName) {
		if (USER_PASSWORD_REGEX.matcher(propertyName).matches()) {
			return (propertyName.substring("fusion.".length(), propertyName.length() - ".password".length()));
		}
		else if (SUPER_USER_REGEX.matcher(propertyName).matches()) {
			return (propertyName.substring("fusion.".length(), propertyName.length() - ".superuser".length()));
		}
		else if (USER_ENABLED_REGEX.matcher(propertyName).matches()) {
			return (propertyName.substring("fusion.".length(), propertyName.length() - ".enabled".length()));
		}

		return null;
	}

	/**
	 * Keys in the returned maps are full property names, not user names;
	 * getUserNameFromPropertyName extracts the user from them.
	 */
	public Map<String, String> getEnabledUsers() {
		return (getRegexMatches(USER_ENABLED_REGEX));
	}

	public Map<String, String> getPasswords() {
		return (getRegexMatches(USER_PASSWORD_REGEX));
	}

	public Map<String, String> getSuperUsers() {
		return (getRegexMatches(SUPER_USER_REGEX));
	}

	/**
	 * Builds a new map on each call by scanning every entry with matches(), which requires the
	 * whole name to fit the pattern. The casts assume String keys and values, as the properties
	 * stream provides.
	 */
	private Map<String, String> getRegexMatches(final Pattern regex) {

		Map<String, String> result = new HashMap<>();

		for (Map.Entry<Object, Object> entry : properties.entrySet()) {

			String propertyName = (String) entry.getKey();
			if (regex.matcher(propertyName).matches()) {

				String propertyValue = (String)entry.getValue();

				result.put(propertyName, propertyValue);
			}
		}

		return result;
	}

	// block parameters
	public int getBlockAttempts() {
		// Neither block setting has a range check; non-numeric text falls back through
		// getIntPropValue.
		return getIntPropValue("block.failed.attempts", 10 );
	}

	public int getBlockDuration() {
		return getIntPropValue( "block.failed.duration",300);
	}

	/**
	 * Values below 1 become 10 and an error is logged, so 0 and -3 both give 10. Non-numeric text
	 * reaches the same default through getIntPropValue.
	 */
	public int getOrchidSessionIdThreads() {
		int defaultThreadCount = 10;
		int threadCount = getIntPropValue("orchid.session.id.threads", defaultThreadCount);
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "orchid.session.id.threads", String.valueOf(threadCount), String.valueOf(defaultThreadCount)));
			threadCount = defaultThreadCount;
		}

		return threadCount;
	}

	/**
	 * Zero is allowed and means no sleep; negative values become 5 seconds. verify later requires
	 * this value not to exceed getOrchidSessionIdExpiration.
	 */
	public Duration getOrchidSessionIdSleepTime() {
		long defaultSleepTime = 5;
		long sleepTime = getLongPropValue("orchid.session.id.sleep.time.seconds", defaultSleepTime);
		if (sleepTime < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "orchid.session.id.sleep.time.seconds", String.valueOf(sleepTime), String.valueOf(defaultSleepTime)));
			sleepTime = defaultSleepTime;
		}

		return Duration.ofSeconds(sleepTime);
	}

	/**
	 * Zero is accepted; negative values become 3600 seconds.
	 */
	public Duration getOrchidSessionIdExpiration() {
		long defaultExpiration = 3600; // 1 hour in seconds
		long expiration = getLongPropValue("orchid.session.id.expiration.seconds", defaultExpiration);
		if (expiration < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "orchid.session.id.expiration.seconds", String.valueOf(expiration), String.valueOf(defaultExpiration)));
			expiration = defaultExpiration;
		}

		return Duration.ofSeconds(expiration);
	}

	// thread parameters
	public int getIoThreads() {

		// The default is the processor count but at least 2, so 1 CPU gives 2 and 8 CPUs give 8.
		// An explicit value below 1 is replaced by 1, not by that default.
		int threadCount = getIntPropValue("fusion.io.threads", Math.max(Runtime.getRuntime().availableProcessors(), 2));
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "fusion.io.threads", String.valueOf(threadCount), String.valueOf(1)));
			threadCount = 1;
		}

		return threadCount;
	}

	public int getWorkerThreads() {

		// Values below 1 become 8192.
		int threadCount = getIntPropValue("fusion.worker.threads", 8192);
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "fusion.worker.threads", String.valueOf(threadCount), String.valueOf(8192)));
			threadCount = 8192;
		}

		return threadCount;
	}

	// motion alerts
	public OrchidExportFormat getMotionAlertClipFormat() {

		// Matching is case-sensitive, so MKV or an unknown value falls through to MOV, the same
		// result as the default.
		String propertyValue = getPropValue("motion.alerter.export.format", "mov");
		switch (propertyValue) {
			case "mkv":
				return OrchidExportFormat.MKV;
			case "mov":
				return OrchidExportFormat.MOV;
            case "mp4":
                return OrchidExportFormat.MP4;
			default:
				return OrchidExportFormat.MOV;
		}
	}

	public int getMotionAlertThreadPoolSize() {

		int defaultThreadCount = 1024;
		// Values below 1 become 1024.
		int threadCount = getIntPropValue("motion.alerter.threads", defaultThreadCount);
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "motion.alerter.threads", String.valueOf(threadCount), String.valueOf(defaultThreadCount)));
			threadCount = defaultThreadCount;
		}

		return threadCount;
	}

	public int getMotionAlertMaxQueuedTasks() {

		int defaultMax = 1024;
		// Values below 1 become 1024.
		int maxQueuedTasks = getIntPropValue("motion.alerter.max.queued.tasks", defaultMax);
		if (maxQueuedTasks < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "motion.alerter.max.queued.tasks", String.valueOf(maxQueuedTasks), String.valueOf(defaultMax)));
			maxQueuedTasks = defaultMax;
		}

		return maxQueuedTasks;
	}

	public Duration getMotionAlertMaxExportDuration() {

		// The minimum is 1 second; zero or a negative value becomes 30 seconds.
		long defaultMax = 30;
		long maxClipLength = getLongPropValue("motion.alerter.max.export.seconds", defaultMax);
		if (maxClipLength < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "motion.alerter.max.export.seconds", String.valueOf(maxClipLength), String.valueOf(defaultMax)));
			maxClipLength = defaultMax;
		}

		return Duration.ofSeconds(maxClipLength);
	}

	/**
	 * The four preview getters differ only in key and default, and each goes through
	 * getMaxPreviewCacheResources.
	 */
	public int getMaxPreviewThreads() {
		int defaultMax = 64;
		return getMaxPreviewCacheResources("preview.cache.poller.threads", defaultMax);
	}

	public int getMaxPreviewQueuedTasks() {
		int defaultMax = 100;
		return getMaxPreviewCacheResources("preview.cache.poller.queue.size", defaultMax);
	}

	public int getMaxPreviewCacheResourceThreads() {
		int defaultMax = 64;
		return getMaxPreviewCacheResources("preview.cache.resource.threads", defaultMax);
	}

	public int getMaxPreviewCacheResourceQueuedTasks() {
		int defaultMax = 100;
		return getMaxPreviewCacheResources("preview.cache.resource.queue.size", defaultMax);
	}

	/**
	 * Shared clamp: any value below 1, including 0, is logged and replaced by defaultMax.
	 */
	private int getMaxPreviewCacheResources(String propertyKey, int defaultMax) {
		int maxPropertyValue = getIntPropValue(propertyKey, defaultMax);
		if (maxPropertyValue < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, propertyKey, String.valueOf(maxPropertyValue), String.valueOf(defaultMax)));
			maxPropertyValue = defaultMax;
		}

		return maxPropertyValue;
	}

	// Temp storage dir

	/**
	 * Represents the path to Fusion's temp storage directory.
	 *
	 * If property "fusion.temp.storage.dir" is set to non-null value, always default to that
	 * Else, where no setting exists, we return the following default temporary storage locations based on OS:
	 * - Windows: $JAVA_IO_TMPDIR/<company id>/<app id>
	 * - Other: /var/spool/<company id>/<app id>
	 */
	public Path getFusionTempStorageDir() {
		// A set value is used as is, even an empty one, and is not checked here;
		// verifyFusionTempStorageDir checks it later.
		String tempDirPathString = getPropValue("fusion.temp.storage.dir", null);

		// where property is set return that
		if (tempDirPathString != null) {
			return Paths.get(tempDirPathString);
		}

		// else, use /var/spool/ - if OS is Windows, default to Java temp directory
		String basePathString = SystemUtils.IS_OS_WINDOWS ? SystemUtils.JAVA_IO_TMPDIR : "/var/spool/";
		// Java temp directory could not be resolved
		if (basePathString == null) {
			// Only the Windows branch can reach this, because the other branch uses a fixed
			// literal.
			throw new RuntimeException("JAVA_IO_TMPDIR unable to resolve temp directory path for system");
		}

		// For example, on a non-Windows system with no setting this gives
		// /var/spool/<COMPANY_ID>/<APP_ID>.
		return Paths.get(basePathString, Branding.COMPANY_ID, Branding.APP_ID);
	}

	/**
	 * Calls verifyDirectoryPathString directly instead of verifyDirectoryPath, because the setting
	 * may be unset and the OS default must still be checked and created.
	 */
	private void verifyFusionTempStorageDir() {
		String pathString = getFusionTempStorageDir().toString();
		verifyDirectoryPathString(pathString, "fusion.temp.storage.dir");
	}

	// SAML config directory

	/**
	 * Represents the path to Fusion's config directory.
	 *
	 * Makes the assumption that the Fusion config file path is always the location of Fusion's saml keystore / IdP files.
	 *
	 * Defaults to current working directory if the config directory system property is not set.
	 */
	public Path getSamlConfigDocsDir() {
		// An unset or empty system property falls back to the JVM working directory.
		String configProviderPath = System.getProperty(ConfigProvider.FUSION_SYSTEM_PROPERTY_PROPERTIES_DIRECTORY);

		Path directoryPath;
		if (configProviderPath != null && !configProviderPath.isEmpty()) {
			directoryPath = Paths.get(configProviderPath);
		} else {
			directoryPath = Paths.get(SystemUtils.USER_DIR);
		}

		// Nothing is created here. A missing directory, or a regular file at this path, throws,
		// and every SAML path built from this directory passes that exception on.
		if (Files.exists(directoryPath) && Files.isDirectory(directoryPath)) {
			return directoryPath;
		}

		throw new RuntimeException("SAML - Unable to resolve config directory path: " + directoryPath);
	}

	public int getMotionEventCollectorThreadPoolSize() {

		int defaultThreadCount = 1024;
		// Values below 1 become 1024.
		int threadCount = getIntPropValue("motion.event.collector.threads", defaultThreadCount);
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "motion.event.collector.threads", String.valueOf(threadCount), String.valueOf(defaultThreadCount)));
			threadCount = defaultThreadCount;
		}

		return threadCount;
	}

	public Duration getMotionEventCollectorMisfireThresholdDuration() {

		long defaultValue = 60;
		long misfireThresholdSec = getLongPropValue("motion.event.collector.misfire.threshold.seconds", defaultValue);
		// The floor is 60 seconds, equal to the default, so every value under 60, not only
		// negative ones, becomes 60.
		if (misfireThresholdSec < 60) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "motion.event.collector.misfire.threshold.seconds", String.valueOf(misfireThresholdSec), String.valueOf(defaultValue)));
			misfireThresholdSec = defaultValue;
		}

		return Duration.ofSeconds(misfireThresholdSec);
	}

	/**
	 * The file holds seconds and the method returns milliseconds. Zero is allowed and returns 0; a
	 * negative value becomes 30, so the result is 30000.
	 */
	public int getHttpClientReadTimeout() {
		
		int defaultTimeout = 30; //seconds
		int timeout = getIntPropValue("http.client.read.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "http.client.read.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout) ));
			timeout = defaultTimeout;
		}

		return (timeout * 1000); //converted in ms
	}

	/**
	 * Same rules as the read timeout, with a default of 60 seconds, i.e. 60000 ms.
	 */
	public int getHttpClientConnectTimeout() {

		int defaultTimeout = 60; //seconds
		int timeout = getIntPropValue("http.client.connect.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "http.client.connect.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout) ));
			timeout = defaultTimeout;
		}

		return (timeout * 1000); //converted in ms
	}

	// library export property accessors
	public Duration getOrchidExportHttpClientReadTimeout() {

		// Returned as a Duration rather than in milliseconds. A negative value becomes 180
		// seconds; zero passes through.
		int defaultTimeout = 180; //seconds
		int timeout = getIntPropValue("library.export.http.client.read.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "library.export.http.client.read.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout)));
			timeout = defaultTimeout;
		}

		return Duration.ofSeconds(timeout);
	}

	public Duration getOrchidExportHttpClientConnectTimeout() {

		int defaultTimeout = 60; //seconds
		int timeout = getIntPropValue("library.export.http.client.connect.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "library.export.http.client.connect.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout)));
			timeout = defaultTimeout;
		}

		return Duration.ofSeconds(timeout);
	}

	/**
	 * Default is 0 seconds. A negative value logs a warning, not an error, and becomes 0. The
	 * result is in milliseconds, so 15 gives 15000.
	 */
	public int getOrchidProxyClientSocketTimeoutMs() {

		int defaultSocketTimeout = 0; //seconds
		int socketTimeout = getIntPropValue("orchid.proxy.client.socket.timeout", defaultSocketTimeout);
		if (socketTimeout < 0) {
			logger.warn(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "orchid.proxy.client.socket.timeout", String.valueOf(socketTimeout), String.valueOf(defaultSocketTimeout)));
			socketTimeout = defaultSocketTimeout;
		}
		return socketTimeout * 1000;
	}

	public Duration getRcloneHttpClientReadTimeout() {

		// A negative value becomes 30 seconds; zero passes through. The rclone connect timeout
		// below follows the same rule.
		int defaultTimeout = 30; //seconds
		int timeout = getIntPropValue("library.rclone.http.client.read.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "library.rclone.http.client.read.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout)));
			timeout = defaultTimeout;
		}

		return Duration.ofSeconds(timeout);
	}

	public Duration getRcloneHttpClientConnectTimeout() {

		int defaultTimeout = 30; //seconds
		int timeout = getIntPropValue("library.rclone.http.client.connect.timeout", defaultTimeout);
		if (timeout < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "library.rclone.http.client.connect.timeout", String.valueOf(timeout), String.valueOf(defaultTimeout)));
			timeout = defaultTimeout;
		}

		return Duration.ofSeconds(timeout);
	}

	/**
	 * A negative value becomes 900 seconds (15 minutes); zero is allowed.
	 */
	public Duration getBulkLicenseImportSleepDuration() {

		int defaultSleepDuration = 900; //seconds
		int sleepTime = getIntPropValue("bulk.license.sleep.time.seconds", defaultSleepDuration);
		if (sleepTime < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "bulk.license.sleep.time.seconds", String.valueOf(sleepTime), String.valueOf(defaultSleepDuration)));
			sleepTime = defaultSleepDuration;
		}

		return Duration.ofSeconds(sleepTime);
	}

	/**
	 * Null when unset; verifyHTMLDirPath rejects that case.
	 */
	public String getHTMLDirPath() {
		return getPropValue("html.dir", null);
	}

	// ---------------------------------------------- freeipa properties ----------------------------------------------
	private DomainServerRegistry freeIpaServers;
	/**
	 * The value is a comma-separated list of domain|address pairs, parsed by readMap.
	 */
	private static final String AUTHENTICATION_FREE_IPA_SERVERS = "authentication.freeipa.servers";
	/**
	 * getUserDn replaces {0} with the server name as plain text; MessageFormat is not used here.
	 */
	private static final String AUTHENTICATION_FREE_IPA_USERDN = "authentication.freeipa.{0}.userdn";

	/**
	 * Built from the property on the first call and cached; later changes to the property are not
	 * picked up.
	 */
	public DomainServerRegistry getFreeIpaServers() {
		if (freeIpaServers == null) {
			// load servers if the set is unset
			HashMap<String, String> map = readMap(AUTHENTICATION_FREE_IPA_SERVERS);
			freeIpaServers = DomainServerRegistry.create(map);
		}

		return freeIpaServers;
	}

	/**
	 * Splits on commas, then on a literal pipe, and each part must give exactly two pieces. For
	 * example, corp|host1,corp|host2,bad gives {corp=host1}: the second corp is logged as a
	 * duplicate and bad as malformed. String.split drops trailing empty strings, so corp| also
	 * counts as malformed. An unset or empty value returns an empty map.
	 */
	private HashMap<String, String> readMap(final String propertyKey) {
		HashMap<String, String> map = new HashMap<>();
		String propertyValue = properties.getProperty(propertyKey);
		if (!StringUtils.isEmpty(propertyValue)) {
			String[] domainList = propertyValue.split( "," );
			for (String domainKey : domainList) {
				String[] split = domainKey.split("\\|");
				if (split.length == 2) {
					String domain = split[0].trim();
					String address = split[1].trim();

					if (!map.containsKey(domain)) {
						map.put(domain, address);
					}
					else {
						logger.error(MessageStrings.duplicateLdap(domainKey));
					}
				}
				else {
					logger.error(MessageStrings.ignoreLdap(domainKey));
				}
			}
		}

		return map;
	}

	/**
	 * For example, server main looks up authentication.freeipa.main.userdn; if that key is absent,
	 * the fixed default is returned.
	 */
	public String getUserDn(final String serverName) {
		return properties.getProperty(AUTHENTICATION_FREE_IPA_USERDN.replace("{0}", serverName), "CN=users, CN=accounts");
	}

	// ---------------------------------------- active directory properties ----------------------------------------
	private DomainServerRegistry activeDirectoryServers;
	private static final String AUTHENTICATION_ACTIVE_DIRECTORY_SERVERS = "authentication.active.directory.servers";
	private DomainAliasRegistry serverAliases;
	private static final String AUTHENTICATION_SERVER_ALIASES = "authentication.domain.alias";

	/**
	 * Uses the same lazy build, caching and pipe-separated format as getFreeIpaServers.
	 */
	public DomainServerRegistry getActiveDirectoryServers() {
		if (activeDirectoryServers == null) {
			// load servers if the set is unset
			HashMap<String, String> map = readMap(AUTHENTICATION_ACTIVE_DIRECTORY_SERVERS);
			activeDirectoryServers = DomainServerRegistry.create(map);
		}

		return activeDirectoryServers;
	}

	/**
	 * Parses domain|alias pairs but keys the map by alias. Two entries with the same alias keep
	 * the first and log the second, while one domain may have several aliases: corp|c,corp|k gives
	 * {c=corp, k=corp}. After caching, each alias whose domain is not a FreeIPA, Active Directory
	 * or Azure domain gets a warning. This runs only on the first call and forces those registries
	 * to be built.
	 */
	public DomainAliasRegistry getServerAliases() {
		if (serverAliases == null) {
			// load server aliases
			HashMap<String, String> map = new HashMap<>();
			String propertyValue = properties.getProperty(AUTHENTICATION_SERVER_ALIASES);
			if (!StringUtils.isEmpty(propertyValue)) {
				String[] domainList = propertyValue.split( "," );
				for (String domainKey : domainList) {
					String[] split = domainKey.split("\\|");
					if (split.length == 2) {
						String domain = split[0].trim();
						String aliasDomain = split[1].trim();

						if (!map.containsKey(aliasDomain)) {
							map.put(aliasDomain, domain);
						}
						else {
							logger.error(MessageStrings.duplicateAliasDomain(domainKey));
						}
					}
					else {
						logger.error(MessageStrings.ignoreAliasDomain(domainKey));
					}
				}
			}
			serverAliases = DomainAliasRegistry.create(map);

			Set<String> allExternalDomains = getAllExternalDomains();

			map.entrySet()
					.stream()
					.filter( entry -> !allExternalDomains.contains( entry.getValue() ) )
					.forEach( entry -> logger.warn( MessageStrings.aliasDomainMissing( entry ) ) );
		}

		return serverAliases;
	}

	/**
	 * Union of the domains of both directory registries, plus the Azure domain when that setting
	 * is non-empty. Calling it builds and caches both registries.
	 */
	private Set<String> getAllExternalDomains() {
		HashSet<String> domainServerRegistries = new HashSet<>();

		domainServerRegistries.addAll( getFreeIpaServers().getDomains() );
		domainServerRegistries.addAll( getActiveDirectoryServers().getDomains() );
		String azureOAuthDomain = getAzureOAuthDomain();
		if ( !azureOAuthDomain.isEmpty() ) {
			domainServerRegistries.add( azureOAuthDomain );
		}

		return domainServerRegistries;
	}

	private static final String AUTHENTICATION_ACTIVE_DIRECTORY_ADMIN_GROUPS = "authentication.active.directory.admin.groups";
	private Map<String, List<String>> activeDirectoryAdminGroups;
	/**
	 * Entries are DOMAIN\group pairs separated by commas, and the split pattern matches a single
	 * backslash. Properties.load treats a backslash as an escape, so the file must contain a
	 * doubled backslash to produce one. For example, CORP\Admins,CORP\Ops,CORP\Admins gives
	 * {CORP=[Admins, Ops]} and logs the repeat. The outer map is unmodifiable and stays cached
	 * until removePropertiesField resets it.
	 */
	public Map<String, List<String>> getActiveDirectoryAdminGroups() {
		if (activeDirectoryAdminGroups == null) {

			Map<String, List<String>> map = new HashMap<>();
			String propertyValue = properties.getProperty(AUTHENTICATION_ACTIVE_DIRECTORY_ADMIN_GROUPS);
			if (!StringUtils.isEmpty(propertyValue)) {
				String[] domainList = propertyValue.split( "," );
				for (String domainKey : domainList) {
					String[] split = domainKey.split("\\\\");
					if (split.length == 2) {
						String domain = split[0].trim();
						String adminGroup = split[1].trim();

						// getOrDefault hands back a fresh list for a new domain, and that list is
						// stored only when a group is added to it.
						List<String> aliasList = map.getOrDefault( domain, new ArrayList<>() );
						if (aliasList.contains(adminGroup)) {
							logger.error(MessageStrings.duplicateAdminGroup(domainKey));
						}
						else {
							aliasList.add(adminGroup);
							map.put(domain, aliasList);
						}
					}
					else {
						logger.error(MessageStrings.ignoreAdminGroup(domainKey));
					}
				}
			}
			activeDirectoryAdminGroups = Collections.unmodifiableMap(map);
		}

		return activeDirectoryAdminGroups;
	}

	/**
	 * Names are gathered first and removed in a second loop, because removing from properties
	 * while iterating its entrySet would break the iteration. The prefix test also catches any
	 * longer key that begins with the admin-groups name. Each removal is persisted and resets the
	 * cache.
	 */
	public void clearActiveDirectoryAdminGroups() {

		List<String> activeDirectoryGroupPropertyNames = new ArrayList<>();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {

			String key = entry.getKey().toString();
			if (key.startsWith(AUTHENTICATION_ACTIVE_DIRECTORY_ADMIN_GROUPS))
				activeDirectoryGroupPropertyNames.add(key);
		}

		for (String activeDirectoryGroupPropertyName : activeDirectoryGroupPropertyNames) {
			removePropertiesField(activeDirectoryGroupPropertyName);
		}
	}

	private static final String AUTHENTICATION_ACTIVE_DIRECTORY_REFERRAL_MODE = "authentication.active.directory.referral.mode";

	private String activeDirectoryReferralMode;
	/**
	 * Cached after the first call. Only follow, ignore and throw are accepted, case-sensitively;
	 * anything else becomes follow and a warning is logged.
	 */
	public String getActiveDirectoryReferral() {

		if (activeDirectoryReferralMode == null) {

			String referralModeValue = getPropValue(PropertiesProvider.AUTHENTICATION_ACTIVE_DIRECTORY_REFERRAL_MODE, "follow"); //default
			if (!referralModeValue.equals("follow") && !referralModeValue.equals("ignore") && !referralModeValue.equals("throw")) {
				
				logger.warn(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, PropertiesProvider.AUTHENTICATION_ACTIVE_DIRECTORY_REFERRAL_MODE, referralModeValue, "follow"));
				referralModeValue = "follow";
			}

			activeDirectoryReferralMode = referralModeValue;
		}

		return activeDirectoryReferralMode;
	}

	// ------------------------------------------------ database ------------------------------------------------

	public void removePropertiesField(final String fieldToRemove){
		// Removes the key from memory and resets the admin-group cache, so the next
		// getActiveDirectoryAdminGroups call rebuilds it. Then null is passed to configProvider
		// for the key. The other cached registries and the referral mode are not reset.
		properties.remove(fieldToRemove);
		activeDirectoryAdminGroups = null;
		configProvider.setProperty(fieldToRemove, null);
	}

	/**
	 * A relative path, including the default, is made absolute against the JVM working directory
	 * on each call.
	 */
	public Path getDatabaseFilePath() {
		return Paths.get(getPropValue("database.file", "fusion.sqlite")).toAbsolutePath();
	}

	/**
	 * Null when unset; otherwise the path is made absolute against the working directory without
	 * checking that the file exists. getEtaActionEmailTemplatePath works the same way.
	 */
	public Path getMotionAlertEmailTemplatePath() {
		String path = getPropValue("motion.alerter.email.template", null);
		if (path != null) {
			return Paths.get( path ).toAbsolutePath();
		}

		return null;
	}

	public Path getEtaActionEmailTemplatePath() {
		String path = getPropValue("eta.action.email.template", null);
		if (path != null) {
			return Paths.get( path ).toAbsolutePath();
		}

		return null;
	}

	// Preview
	/**
	 * Determine Preview refresh time (in seconds) for time caching Preview service
	 * Otherwise, default to 3600 seconds (1 hour).
	 */
	public Duration getPreviewRefreshPeriod() {
		// The value is read as seconds and converted through milliseconds with no range check: 600
		// gives 600000 ms, and a negative value gives a negative duration.
		long defaultValue = 3600;
		return Duration.ofMillis(getLongPropValue( "camera.preview.refresh.period.seconds", defaultValue ) * 1000);
	}

	public String getDatabaseURI() {
		return "jdbc:sqlite:" + getDatabaseFilePath().toUri();
	}

	public int getDatabaseReaderPoolSize() {

		int defaultSize = 100;
		// Values below 1 become 100.
		int poolSize = getIntPropValue("database.reader.pool.size", defaultSize);
		if (poolSize < 1) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "database.reader.pool.size", String.valueOf(poolSize), String.valueOf(defaultSize)));
			poolSize = defaultSize;
		}

		return poolSize;
	}

	/**
	 * The reader, writer and Postgres pool timeouts share returnDatabaseConnectionTimeout and its
	 * limits.
	 */
	public Duration getDatabaseReaderConnectionTimeout() {
		String key = "database.reader.pool.timeout.ms";
		return returnDatabaseConnectionTimeout(key);
	}

	public Duration getDatabaseWriterConnectionTimeout() {
		String key = "database.writer.pool.timeout.ms";
		return returnDatabaseConnectionTimeout(key);
	}

	/**
	 * No range check on these two values, which are in milliseconds.
	 */
	public Long getOrchidSessionIdBlockingSleep() {
		return getLongPropValue("orchid.session.id.blocking.sleep.ms", 1000L);
	}

	public Long getOrchidSessionIdBlockingTimeout() {
		return getLongPropValue("orchid.session.id.blocking.timeout.ms", 30000L);
	}

	/**
	 * Any value under 250 ms, not only a negative one, falls back to 600000 ms (10 minutes). So
	 * 200 gives 600000, and 250 is kept.
	 */
	private Duration returnDatabaseConnectionTimeout(String key) {
		int defaultTimeout = 600000;
		int connectionTimeout = getIntPropValue(key, defaultTimeout);

		if(connectionTimeout < 250) {
		logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, key,
				String.valueOf(connectionTimeout), String.valueOf(defaultTimeout)));
			connectionTimeout = defaultTimeout;
		}

		return Duration.ofMillis(connectionTimeout);
	}

	/**
	 * Defaults to the directory that holds the database file. The default is computed even when
	 * database.backup.dir is set.
	 */
	public Path getBackupDatabaseDir() {
		String defaultPath = getDatabaseFilePath().getParent().toString();
		return Paths.get(getPropValue("database.backup.dir", defaultPath)).toAbsolutePath();
	}

	public String getFusionUrl() {
		return getPropValue( "fusion.public.url", getListeningHost() + ":" + getListeningPort() );
	}

	/**
	 * Empty when unset, which lets verifySamlConfiguration tell an explicit public URL from the
	 * computed default.
	 */
	public String getFusionUrlNoDefault() {
		return getPropValue( "fusion.public.url", "");
	}

	public Duration getNotificationCheckInterval() {
		// No range checks on the two notification timings; both are read in seconds.
		return Duration.ofSeconds(getIntPropValue( "notification.check.interval", 60 ));
	}

	public Duration getNotificationServerDegradedWarmup() {
		return Duration.ofSeconds(getIntPropValue( "notification.server.degraded.warmup", 600 ));
	}

	public Duration getNotificationFirstThrottleCheckMaxDuration() {
		String property = "notification.throttle.check.first.max.ms";
		int defaultMaxDurationMs = 1000;
		// Values below 1 become 1000 ms.
		int maxDurationMs = getIntPropValue(property, defaultMaxDurationMs);
		if (maxDurationMs < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "notification.throttle.check.first.max.ms", String.valueOf(maxDurationMs), String.valueOf(defaultMaxDurationMs)));
			maxDurationMs = defaultMaxDurationMs;
		}

		return Duration.ofMillis(maxDurationMs);
	}

	public int getOrchidPollingInterval() {
		// The polling, clock-watcher and bulk-tagging numbers below have no range checks beyond
		// the non-numeric fallback in getIntPropValue.
		return getIntPropValue("orchid.polling.interval", 30);
	}

	public int getOrchidPollingThreads() {
		return getIntPropValue("orchid.polling.threads", 10);
	}

	public String getRtspListeningProtocol() {
		return getPropValue("rtsp.listening.protocol", "rtsp");
	}

	public int getRtspListeningPort() {
		return getIntPropValue( "rtsp.listening.port", 9554 );
	}

	public String getRtspProxyTransportProtocol() {
		return getPropValue( "rtsp.proxy.transport.protocol", "udp");
	}

	public String getSslPemFile() {
		return getPropValue( "ssl.pem", "");
	}

	public String getSslKeyFile() {
		return getPropValue( "ssl.key", "");
	}

	public int getRtspSessionCleanupPeriod() {
		// The RTSP limits below default to -1 and pass through without range checks; callers
		// decide what -1 means.
		return getIntPropValue("rtsp.session.cleanup.period", -1);
	}

	public int getRtspServerBacklog() {
		return getIntPropValue("rtsp.server.backlog", -1);
	}

	public int getRtspMaxThreads() {
		return getIntPropValue("rtsp.max.threads", -1);
	}
	
	public int getRtspMaxSessions() {
		return getIntPropValue("rtsp.max.sessions", -1);
	}
	
	public int getRtspPortRangeMin() {
		return getIntPropValue("rtsp.port.range.min", -1);
	}
	
	public int getRtspPortRangeMax() {
		return getIntPropValue("rtsp.port.range.max", -1);
	}
	
	public String getGreetingFilePath() {
		return getPropValue("greeting.file.path", "");
	}

	public Duration getClockWatcherSkewThreshold() {
		return Duration.ofSeconds(getIntPropValue( "clockwatcher.skew.threshold.seconds", 30 ));
	}

	public Duration getClockWatcherCheckInterval() {
		return Duration.ofSeconds(getIntPropValue( "clockwatcher.poll.period.seconds", 60 ));
	}

	public int getBulkTaggingMaxThreads() {
		return getIntPropValue( "bulk.tagging.max.threads", 1000 );
	}

	public int getBulkTaggingTaskTimeOut() {
		return getIntPropValue( "bulk.tagging.task.timeout.seconds", 10 );
	}

	/**
	 * verifyAzureAdConfiguration checks the four Azure keys together: either all of them are set
	 * or none is.
	 */
	private static final String AZURE_AD_CLIENT_ID_KEY = "authentication.azure.active.directory.clientid";
	public String getAzureOAuthClientId() {
		return getPropValue(AZURE_AD_CLIENT_ID_KEY, "");
	}

	private static final String AZURE_AD_ENDPOINT_KEY = "authentication.azure.active.directory.endpoint";
	public String getAzureOAuthAuthorizationEndpoint() {
		return getPropValue(AZURE_AD_ENDPOINT_KEY, "");
	}

	private static final String AZURE_AD_CLIENT_SECRET_KEY = "authentication.azure.active.directory.clientsecret";
	public String getAzureOAuthClientSecret() {
		return getPropValue(AZURE_AD_CLIENT_SECRET_KEY, "");
	}

	private static final String AZURE_AD_DOMAIN_KEY = "authentication.azure.active.directory.domain";
	public String getAzureOAuthDomain() {
		return getPropValue(AZURE_AD_DOMAIN_KEY, "");
	}

	// SAML parameters
	private static final String SAML_COMMON_SETTING_DOMAIN = "saml.common.setting.domain";
	/**
	 * verifySamlDomainMigratePropertyCombination requires this migrate setting whenever the SAML
	 * domain is set.
	 */
	private static final String SAML_COMMON_SETTING_DOMAIN_MIGRATE = "saml.common.setting.domain.migrate";
	private static final String SAML_COMMON_SETTING_MAX_AUTH_LIFE = "saml.common.setting.max.auth.life";
	private static final String SAML_COMMON_SETTING_KEYSTORE_PATH = "saml.common.setting.keystore.path";
	private static final String SAML_COMMON_SETTING_KEYSTORE_PASSWORD = "saml.common.setting.keystore.password";
	private static final String SAML_COMMON_SETTING_PRIVATEKEY_PASSWORD = "saml.common.setting.privatekey.password";

	// Defines the limit on how many SAML IdPs can be linked to Fusion
	private static final int SAML_PROVIDER_MAX_NUMBER_KEYS = 5;
	// Defines the root name of the installed SAML IdPs (Okta, etc.) i.e. samlclient1, samlclient2, samlclient3, etc.
	private static final String SAML_CLIENT_NAME_ROOT = "samlclient";
	/**
	 * getSamlProviderSpEntityId repeats this path as a literal, so both must be changed together.
	 */
	private static final String SAML_CALLBACK_URL_PATH = "/service/sessions/login/samlCallback";
	// Default keystore file name inside the SAML config directory
	private static final String SAML_DEFAULT_KEYSTORE_NAME = "saml_keystore.jks";
	public String getSamlCommonSettingDomain() {
		return getPropValue( SAML_COMMON_SETTING_DOMAIN, "");
	}

	public String getSamlCommonSettingDomainMigrate() {
		return getPropValue( SAML_COMMON_SETTING_DOMAIN_MIGRATE, "");
	}

	/**
	 * The default, 31536000 seconds, is 365 days of 86400 seconds; there is no range check.
	 */
	public int getSamlCommonSettingMaxAuthLife() {
		return getIntPropValue( SAML_COMMON_SETTING_MAX_AUTH_LIFE, 31536000);
	}

	public String getSamlCommonSettingKeystorePath() {
		// Java evaluates the default argument first, so getSamlConfigDocsDir runs, and can throw,
		// even when the keystore path is set.
		return getPropValue( SAML_COMMON_SETTING_KEYSTORE_PATH, getSamlConfigDocsDir().resolve( SAML_DEFAULT_KEYSTORE_NAME).toString() );
	}

	public String getSamlCommonSettingKeystorePassword() {
		// Both the keystore password and the private-key password default to the same fixed text
		// when unset.
		return getPropValue( SAML_COMMON_SETTING_KEYSTORE_PASSWORD, "changeit");
	}

	public String getSamlCommonSettingPrivatekeyPassword() {
		return getPropValue( SAML_COMMON_SETTING_PRIVATEKEY_PASSWORD, "changeit");
	}

	public String getSamlCommonSettingCallbackUrl() {
		return getFusionUrl() + SAML_CALLBACK_URL_PATH;
	}

	/**
	 * Scans only samlclient1 through samlclient5, in that order. A provider under any other key
	 * name is never listed, so it is neither verified nor returned.
	 */
	public List<String> getSamlProviderKeysList() {
		List<String> providerList = new ArrayList<>();

		// Checks all possible keys from samlclient1 to samlclient5
		for (int i = 1; i <= SAML_PROVIDER_MAX_NUMBER_KEYS; i++) {
			// Verify that the provider is attempting to be configured and not checking for unused properties
			if(isSamlProviderConfigAttempted(SAML_CLIENT_NAME_ROOT + i)) {
				providerList.add(SAML_CLIENT_NAME_ROOT + i);
			}
		}

		return providerList;
	}

	/**
	 * A provider counts as attempted when any of its common name, IdP metadata file, group
	 * attribute or name attribute is non-empty. The group attribute is not among the settings
	 * verifySamlConfiguration then requires.
	 */
	private boolean isSamlProviderConfigAttempted(String providerKey) {

		if(!getSamlProviderCommonName(providerKey).isEmpty()) {
			return true;
		}

		if(!getSamlProviderIdpMetaDataFileName(providerKey).isEmpty()) {
			return true;
		}

		if(!getSamlProviderAttrKeyGroup(providerKey).isEmpty()) {
			return true;
		}

		if(!getSamlProviderAttrKeyName(providerKey).isEmpty()) {
			return true;
		}

		return false;
	}
	/**
	 * Every provider key has the form saml.provider.<providerKey>.<suffix>, for example
	 * saml.provider.samlclient1.common.name.
	 */
	public static final String SAML_PROVIDER_PREFIX = "saml.provider";
	private static final String SAML_PROVIDER_COMMON_NAME_SUFFIX = "common.name";
	public String getSamlProviderCommonName(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX  + "." + providerKey + "." + SAML_PROVIDER_COMMON_NAME_SUFFIX, "");
	}

	private static final String SAML_PROVIDER_IDP_METADATA_FILENAME_SUFFIX = "idp.metadata.filename";
	/**
	 * A value containing the platform separator is returned unchanged, so it may be relative to
	 * the working directory. A bare file name is resolved inside getSamlConfigDocsDir, so idp.xml
	 * gives <configDir>/idp.xml. On Windows the separator is a backslash, so a value with only
	 * forward slashes counts as a bare name.
	 */
	public String getSamlProviderIdpMetaDataPath(String providerKey) {

		// Supports both absolute / relative paths and filenames so Users are not forced to remain in the config directory
		if (isPathNotation(getSamlProviderIdpMetaDataFileName(providerKey))) {
			return getSamlProviderIdpMetaDataFileName(providerKey);
		} else {
			return getSamlConfigDocsDir().resolve(getSamlProviderIdpMetaDataFileName(providerKey)).toString();
		}
	}

	private boolean isPathNotation(String pathString) {
		return pathString.contains(FileSystems.getDefault().getSeparator());
	}

	private String getSamlProviderIdpMetaDataFileName(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX + "." + providerKey + "." + SAML_PROVIDER_IDP_METADATA_FILENAME_SUFFIX, "");
	}

	/** Service Provider file will be the name of the SAML client with the following file extension appended
	 */
	private static final String SAML_PROVIDER_SP_METADATA_FILENAME_SUFFIX = "-sp-metadata.xml";

	/** Resolves inside the SAML config directory: <configDir>/<SAML provider key name>-sp-metadata.xml : i.e. /some/Path/samlclient1-sp-metadata.xml
	 */
	public String getSamlProviderSpMetaDataPath(String providerKey) {

		// Nothing checks that this file exists; only the directory must exist, as
		// getSamlConfigDocsDir requires.
		return getSamlConfigDocsDir()
				.resolve( providerKey + SAML_PROVIDER_SP_METADATA_FILENAME_SUFFIX )
				.toString();
	}

	private static final String SAML_PROVIDER_SIGN_LOGOUT_SUFFIX = "sign.logout";
	/**
	 * Returned as text with default false; getSamlProviderDestinationMandatory below returns text
	 * with default true.
	 */
	public String getSamlProviderSignLogout(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX + "." + providerKey + "." + SAML_PROVIDER_SIGN_LOGOUT_SUFFIX, "false");
	}

	private static final String SAML_PROVIDER_DESTINATION_MANDATORY_SUFFIX = "destination.mandatory";
	public String getSamlProviderDestinationMandatory(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX + "." + providerKey + "." + SAML_PROVIDER_DESTINATION_MANDATORY_SUFFIX, "true");
	}

	public String getSamlProviderSpEntityId(String providerKey) {
		// Fusion server URL with the SAML callback path and the client name
		// For example: https://203.0.113.10/service/sessions/login/samlCallback?client_name=samlclient1
		return getFusionUrl() + "/service/sessions/login/samlCallback" + "?client_name=" + providerKey;
	}

	public static final String SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX = "attr.key.name";
	public String getSamlProviderAttrKeyName(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX + "." + providerKey + "." + SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX, "");
	}

	private static final String SAML_PROVIDER_ATTR_KEY_GROUP_SUFFIX = "attr.key.group";
	public String getSamlProviderAttrKeyGroup(String providerKey) {
		return getPropValue( SAML_PROVIDER_PREFIX + "." + providerKey + "." + SAML_PROVIDER_ATTR_KEY_GROUP_SUFFIX, "");
	}

	/**
	 * Returns the part after saml.provider.<key>.attr.key., so …attr.key.email gives email and
	 * …attr.key.group gives group, while attr.key.name itself is excluded. A key that starts with
	 * the prefix but has no dot after it, such as …attr.keyx, is returned whole, because replace
	 * finds nothing to strip. The order follows the Properties hash order.
	 */
	public List<String> getSamlAttributes(final String providerKey) {

		final String samlAttributePrefix = SAML_PROVIDER_PREFIX  + "." + providerKey + "." +
				SAML_PROVIDER_ATTR_KEY_EXTENSIBLE_SUFFIX;

		final String samlNameAttribute = SAML_PROVIDER_PREFIX  + "." + providerKey + "." + SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX;

		return properties.keySet().stream()
				.filter(entry -> entry.toString().startsWith(samlAttributePrefix) && !entry.toString()
						.equals(samlNameAttribute)).map(
						Object::toString)
				.map(entry -> entry.replace(samlAttributePrefix+".",""))
				.collect(
						Collectors.toList());
	}

	public static final String SAML_PROVIDER_ATTR_KEY_EXTENSIBLE_SUFFIX = "attr.key";

	/**
	 * Collects a flag for each required setting and demands all or nothing. When a SAML domain is
	 * set, fusion.public.url must be set explicitly. For each listed provider, the common name,
	 * IdP metadata file name and name attribute are required. Example: samlclient1 with only
	 * common.name set has 1 of 3 set, so the method throws and names the other two. A domain
	 * alone, with no providers, adds one flag, which can never be partly set.
	 */
	public void verifySamlConfiguration() {

		List<String> providerKeysList = getSamlProviderKeysList();
		Map<String, Boolean> allSamlProperties = new HashMap<>();

		// a SAML domain also requires the public URL
		if (!getSamlCommonSettingDomain().isEmpty()) {
			allSamlProperties.put("fusion.public.url", !getFusionUrlNoDefault().isEmpty());
		}

		if (!providerKeysList.isEmpty()) {
			if (providerKeysList.size() > SAML_PROVIDER_MAX_NUMBER_KEYS) {
				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.samlKeySizeMaxExceeded(providerKeysList.size()));
			}

			for (String key : providerKeysList) {
				allSamlProperties.put(SAML_PROVIDER_PREFIX + "." + key + "." + SAML_PROVIDER_COMMON_NAME_SUFFIX,
						!getSamlProviderCommonName(key).isEmpty());
				allSamlProperties.put(SAML_PROVIDER_PREFIX + "." + key + "." + SAML_PROVIDER_IDP_METADATA_FILENAME_SUFFIX,
						!getSamlProviderIdpMetaDataFileName(key).isEmpty());
				allSamlProperties.put(SAML_PROVIDER_PREFIX + "." + key + "." + SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX,
						!getSamlProviderAttrKeyName(key).isEmpty());
			}
		}

		// either none or all of the collected properties must be set
		List<Map.Entry<String, Boolean>> setProperties = allSamlProperties.entrySet()
				.stream()
				.filter(Map.Entry::getValue)
				.toList();

		// No flags set, or all flags set, both pass; only a partial set throws. The missing names
		// come out in HashMap order.
		if (!setProperties.isEmpty() && setProperties.size() < allSamlProperties.size()) {

			List<String> missingProperties = allSamlProperties.entrySet()
					.stream()
					.filter(entry -> !entry.getValue())
					.map(Map.Entry::getKey)
					.collect(Collectors.toList());

			throw new InvalidFusionPropertiesConfigurationException(MessageStrings.missingSamlProviderProperties(missingProperties));
		}
	}

	// ------------------------------------------------ configuration validation ------------------------------------------------

	public static class InvalidFusionPropertiesConfigurationException extends RuntimeException {
		/**
		 * The exception is unchecked, so the verify methods throw it without declaring it, and
		 * verify stops at the first one thrown.
		 */
		public InvalidFusionPropertiesConfigurationException(final String message, final Throwable cause) {
			super(message, cause);
		}

		public InvalidFusionPropertiesConfigurationException(final String message)	{
			super(message);
		}

		public InvalidFusionPropertiesConfigurationException(final Throwable cause) {
			super(cause);
		}
	}

	/**
	 * Runs the startup checks in a fixed order and stops at the first exception. The directory
	 * checks create missing directories as they go, so a later failure can leave behind
	 * directories made by earlier checks. verifySamlConfiguration runs before
	 * verifySamlIdpMetadataFilesExist, so a provider without a metadata file name is reported as a
	 * missing property rather than as a missing file.
	 */
	public void verify() {
		// get info needed
		String configFileLocation = getConfigFileUri();
		String listeningProtocol = getListeningProtocol();
		
		// listening protocol
		verifyListeningProtocol( listeningProtocol, configFileLocation );

		// get html.dir
		verifyHTMLDirPath();

		// get library local storage dir and capacity
		verifyLibraryLocalStorageCapacityGibiBytes();
		verifyLibraryLocalStorageDirPath();

		// verify maps storage directory path
		verifyMapsStorageDirPath();

		// Verify Temp storage dir
		verifyFusionTempStorageDir();

		// verify preview storage directory path
		verifyPreviewStorageDirectory();

		// rtsp protocol
		verifyRtspProtocol( listeningProtocol, getRtspListeningProtocol(), configFileLocation );
		// Validate RTSP transport protocol value
		verifyRtspTransportProtocol(getRtspProxyTransportProtocol(), configFileLocation);

		// Azure Active Directory Protocol
		verifyAzureAdConfiguration();

		// Verify SAML configuration
		verifySamlDomainMigratePropertyCombination();
		verifySamlConfiguration();
		verifySamlIdpMetadataFilesExist();

		// Session parameters
		verifySessionSleepTime( getOrchidSessionIdSleepTime(), getOrchidSessionIdExpiration() );

		// greeting
		if(!getGreetingFilePath().isEmpty()){
			// An empty path means no greeting file; otherwise the path must exist and must not be
			// a directory. InvalidPathException from Paths.get is wrapped with the
			// greetingNotValid message.
			String pathString = getGreetingFilePath();
			try {
				Path path = Paths.get(pathString);

				if (!Files.exists(path)) {
					throw new InvalidFusionPropertiesConfigurationException(
							MessageStrings.greetingDoesNotExist(Branding.FUSION_NAME, configFileLocation, pathString));
				}

				else if (Files.isDirectory(path)) {
					throw new InvalidFusionPropertiesConfigurationException(
							MessageStrings.greetingNotFile(Branding.FUSION_NAME, configFileLocation, pathString));
				}
			} catch (InvalidPathException e) {
				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.greetingNotValid(Branding.FUSION_NAME, configFileLocation, pathString), e);
			}
		}

		// verify plugins directory
		verifyPluginsDirectory();
	}

	/**
	 * Equal values pass. Sleep 5 s against expiration 3600 s is fine, while sleep 4000 s against
	 * 3600 s throws.
	 */
	public void verifySessionSleepTime( final Duration sleepTime, final Duration expirationTime ) {
		if ( sleepTime.compareTo( expirationTime ) > 0 ) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.invalidSessionSleepTime( String.valueOf( sleepTime.getSeconds() ), String.valueOf( expirationTime.getSeconds() ) ) );
		}
	}

	/**
	 * Accepts rtsp, rtsps, rtspt and rtspst exactly. Under http listening the two secure variants,
	 * rtsps and rtspst, are rejected; under https all four are allowed.
	 */
	public void verifyRtspProtocol( final String listeningProtocol, final String rtspProtocol, final String configFileLocation) {
		if (!rtspProtocol.equals("rtsp") && !rtspProtocol.equals("rtsps") && !rtspProtocol.equals("rtspt") && !rtspProtocol.equals("rtspst")) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.invalidRtspProtocol(Branding.FUSION_NAME,
							configFileLocation, rtspProtocol));
		}

		if ( listeningProtocol.equals("http") && ( rtspProtocol.equals( "rtsps" ) || rtspProtocol.equals( "rtspst" ) ) ) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.invalidProtocolCombo(Branding.FUSION_NAME,
							configFileLocation, rtspProtocol));
		}
	}

	/**
	 * Only udp, tcp and http are accepted, case-sensitively.
	 */
	public void verifyRtspTransportProtocol( final String rtspProxyTransportProtocol, final String configFileLocation) {
		if (!rtspProxyTransportProtocol.equals("udp") && !rtspProxyTransportProtocol.equals("tcp") && !rtspProxyTransportProtocol.equals("http")) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.invalidRtspTransferProtocol(Branding.FUSION_NAME,
							configFileLocation, rtspProxyTransportProtocol));
		}
	}
	/**
	 * http passes with no further check. https requires ssl.pem and then ssl.key to be non-empty,
	 * but does not look at the files. Any other value, including HTTPS in capitals, is rejected.
	 */
	public void verifyListeningProtocol( final String listeningProtocol, final String configFileLocation ) {
		if (!listeningProtocol.equals("http")) {
			if ( listeningProtocol.equals("https") ) {
				String sslPemFile = getSslPemFile();
				if ( sslPemFile.isEmpty() ) {
					throw new PropertiesProvider.InvalidFusionPropertiesConfigurationException(
							MessageStrings.pemNotDefined(Branding.FUSION_NAME,
									configFileLocation));
				}
				String sslKeyFile = getSslKeyFile();
				if ( sslKeyFile.isEmpty() ) {
					throw new PropertiesProvider.InvalidFusionPropertiesConfigurationException(
							MessageStrings.keyNotDefined(Branding.FUSION_NAME,
									configFileLocation));
				}
			}
			else {
				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.invalidProtocol(Branding.FUSION_NAME,
								configFileLocation, listeningProtocol));
			}
		}

	}

	/**
	 * All four Azure settings or none. For example, client id and secret set with endpoint and
	 * domain empty throws and lists the two empty keys.
	 */
	public void verifyAzureAdConfiguration() {

		Map<String, Boolean> allAzureAdProperties = new HashMap<>();

		allAzureAdProperties.put(AZURE_AD_CLIENT_ID_KEY, !getAzureOAuthClientId().isEmpty());
		allAzureAdProperties.put(AZURE_AD_ENDPOINT_KEY, !getAzureOAuthAuthorizationEndpoint().isEmpty());
		allAzureAdProperties.put(AZURE_AD_CLIENT_SECRET_KEY, !getAzureOAuthClientSecret().isEmpty());
		allAzureAdProperties.put(AZURE_AD_DOMAIN_KEY, !getAzureOAuthDomain().isEmpty());

		// Pulls in user configured Azure domain properties (with value set)
		List<Map.Entry<String, Boolean>> setProperties = allAzureAdProperties.entrySet()
				.stream()
				.filter(Map.Entry::getValue)
				.collect(Collectors.toList());

		if (!setProperties.isEmpty() && setProperties.size() < allAzureAdProperties.size()) {

			List<String> missingProperties = allAzureAdProperties.entrySet()
					.stream()
					.filter(entry -> !entry.getValue())
					.map(Map.Entry::getKey)
					.collect(Collectors.toList());

			throw new InvalidFusionPropertiesConfigurationException(MessageStrings.missingAzureAdProperties(missingProperties));
		}
	}

	public void verifyPluginsDirectory() {

		String pluginsPath = getPluginsPath();
		// getPluginsPath defaults to apps, so in practice this branch is reached only when the
		// property is set to an empty string.
		if (pluginsPath == null || pluginsPath.isEmpty()) {

			throw new InvalidFusionPropertiesConfigurationException(MessageStrings.appPathNotSet());
		} else {

			// evaluate plugins directory; create if not exists
			File pluginsDirectory = getPluginsDirectory();
			if (!pluginsDirectory.exists()) {

				logger.info(MessageStrings.appsPathDoesNotExist(pluginsPath, pluginsDirectory.getAbsolutePath()));
				try {

					// mkdirs reports failure by returning false rather than throwing. That result
					// is ignored here, and the existence check below decides. The catch covers
					// thrown exceptions such as SecurityException.
					pluginsDirectory.mkdirs();
				}
				catch (Exception e) {

					logger.warn(MessageStrings.unableToCreatePath(pluginsDirectory.getAbsolutePath()), e);
				}
			}

			// check; if still not available as directory throw exception
			if (!pluginsDirectory.exists() || !pluginsDirectory.isDirectory()) {

				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.appPathNotValid(pluginsDirectory.getAbsolutePath()));
			}
		}
	}

	/**
	 * Unlike the storage directories, html.dir is never created and must already exist. A relative
	 * value is resolved against the working directory and normalized before the check.
	 */
	public void verifyHTMLDirPath() {
		String htmlDirPath = getHTMLDirPath();
		if (htmlDirPath == null) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.htmlNotSet(Branding.FUSION_NAME, getConfigFileUri()));
		}

		try {
			Path htmlDirPathAbsolute = Paths.get(htmlDirPath).toAbsolutePath().normalize();

			// check that directory exists
			if (!Files.isDirectory(htmlDirPathAbsolute)) {
				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.htmlDirNotValid(Branding.FUSION_NAME, getConfigFileUri(), htmlDirPathAbsolute.toString()));
			}
		} catch (InvalidPathException e) {
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.htmlDirNotValid(Branding.FUSION_NAME, getConfigFileUri(), htmlDirPath));
		}
	}

	public int getOrchidExportExecutorThreads() {
		// Values below 1 become 100.
		int threadCount = getIntPropValue("library.export.threads", 100);
		if (threadCount < 1) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "library.export.threads", String.valueOf(threadCount), String.valueOf(100)));
			threadCount = 100;
		}

		return threadCount;
	}

	/**
	 * Lowercases the setting, maps it through OrchidExportFormat.from, keeps it only if it is in
	 * PERMITTED_DEFAULT_EXPORT_TYPE_SET, and otherwise uses MKV. Both formats are always returned;
	 * the choice decides only which comes first, and MP4 comes first only when MP4 was resolved.
	 */
	public List<OrchidExportFormat> getLibraryExportDefaultFormatList() {
		final List<OrchidExportFormat> listWithMkvFirst = List.of(OrchidExportFormat.MKV, OrchidExportFormat.MP4);
		final List<OrchidExportFormat> listWithMp4First = List.of(OrchidExportFormat.MP4, OrchidExportFormat.MKV);

		final String value = getPropValue("library.export.default.format", "").toLowerCase();

		// clamp default format to the permitted default export types
		OrchidExportFormat orchidExportFormat = OrchidExportFormat.from(value)
			.filter(OrchidExportFormat.PERMITTED_DEFAULT_EXPORT_TYPE_SET::contains)
			.orElse(OrchidExportFormat.MKV);

		// format list chosen by selected default value
		return orchidExportFormat.equals(OrchidExportFormat.MP4) ? listWithMp4First : listWithMkvFirst;
	}

	public boolean getWhetherOrchidExportSigningIsDisabled() {
		return getBooleanPropValue("library.export.signing.disabled", false);
	}

	/**
	 * Null default: null means unset or not a whole number, which
	 * verifyLibraryLocalStorageCapacityGibiBytes rejects. Zero and negative numbers pass that
	 * check.
	 */
	public Long getLibraryLocalStorageCapacityGibiBytes() {
		return getLongPropValue("library.local.max.storage.capacity.gibibytes", null);
	}

	public void verifyLibraryLocalStorageCapacityGibiBytes() {
		Long storageCapacity = getLibraryLocalStorageCapacityGibiBytes();
		if (storageCapacity == null) {
			throw new InvalidFusionPropertiesConfigurationException(MessageStrings.localStorageMaxCapacityInvalid(Branding.FUSION_NAME, getConfigFileUri()));
		}
	}

	public String getLibraryLocalStorageDirectory() {
		return getPropValue("library.local.storage.dir", null);
	}

	public void verifyLibraryLocalStorageDirPath() {
		verifyDirectoryPath("library.local.storage.dir");
	}

	/**
	 * All three rclone settings must be present. If any one is missing, the method returns null
	 * and logs the info message on every call. Only presence is tested, so empty values still
	 * produce an RcloneProperties.
	 */
	public RcloneProperties getRcloneProperties() {

		String url = getPropValue("library.rclone.url", null);
		String token = getPropValue("library.rclone.token", null);
		String remote = getPropValue("library.rclone.remote", null);

		// are we using rclone library storage?
		// if any values are not set, then we will be defaulting to the local library storage.
		if (url != null && token != null && remote != null) {

			return new RcloneProperties(url, token, remote);
		}
		else {

			logger.info("Detected 1 or more missing Rclone library storage properties, defaulting to local storage");
		}

		return null;
	}

	public void verifyMapsStorageDirPath() {
		verifyDirectoryPath("maps.storage.dir");
	}

	public String getMapsStorageDirectory() {
		return getPropValue("maps.storage.dir", null);
	}

	public void verifyPreviewStorageDirectory() {
		verifyDirectoryPath("preview.storage.dir");
	}

	/**
	 * A SAML domain requires a non-empty migrate setting; a migrate setting without a domain is
	 * allowed.
	 */
	public void verifySamlDomainMigratePropertyCombination(){
		if (!StringUtils.isEmpty(getSamlCommonSettingDomain())
				&& StringUtils.isEmpty(getSamlCommonSettingDomainMigrate())){
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.samlDomainMigrateMisconfigurationError());
		}
	}

	public Path getPreviewStorageDirectory() {

		// If preview.storage.dir is unset, Paths.get receives null and throws
		// NullPointerException; verifyPreviewStorageDirectory rejects that state at verify time.
		return Paths.get(getPropValue("preview.storage.dir", null));
	}

	public int getMaxPreviewRecordMultiplier() {
		return getIntPropValue("preview.cache.record.multiplier", 5);
	}

	/**
	 * Requires the property to be present. The value is then checked by verifyDirectoryPathString;
	 * an empty one gives a relative path and fails the absolute check.
	 */
	private void verifyDirectoryPath(final String propertyName) {
		String directoryPathString = getPropValue(propertyName, null);
		if (directoryPathString == null) {

			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.directoryNotSet(Branding.FUSION_NAME, getConfigFileUri(), propertyName));
		}
		verifyDirectoryPathString(directoryPathString, propertyName);
	}

	/**
	 * Follows one level of symbolic link, requires an absolute path, creates any missing
	 * directories, then requires the path to be writable and its real path to be a directory. The
	 * error messages quote the original text, not the link target, and each failure becomes
	 * InvalidFusionPropertiesConfigurationException.
	 */
	private void verifyDirectoryPathString(final String directoryPathString, final String propertyName) {
		try {

			Path directoryPath = Paths.get(directoryPathString);

			// when the path is a symbolic link, obtain its target path
			if ( Files.isSymbolicLink( directoryPath ) ) {
				// readSymbolicLink returns the target as stored in the link, which may be
				// relative; such a target fails the absolute check below.
				directoryPath = Files.readSymbolicLink( directoryPath );
			}

			// path must be absolute
			if (!directoryPath.isAbsolute()) {

				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.directoryNotAbsolute(Branding.FUSION_NAME, getConfigFileUri(), propertyName, directoryPathString));
			}

			// attempt to create directory(ies); toRealPath() below requires the directory to exist
			Files.createDirectories( directoryPath );
			// Writability is tested before the directory test. If the path already exists as a
			// regular file, createDirectories throws, and the IOException branch reports it.
			if (!Files.isWritable(directoryPath)) {

				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.directoryNotWritable(Branding.FUSION_NAME, getConfigFileUri(), propertyName, directoryPathString));
			}
			else if (!Files.isDirectory(directoryPath.toRealPath())) {

				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.directoryNotValid(Branding.FUSION_NAME, getConfigFileUri(), propertyName, directoryPathString));
			}

		} catch (final InvalidPathException e) {

			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.directoryNotValid(Branding.FUSION_NAME, getConfigFileUri(), propertyName, directoryPathString));

		} catch (final UnsupportedOperationException | NotLinkException ex) {
			// NotLinkException is an IOException, so it has to be caught here, ahead of the
			// general IOException handler.
			throw new InvalidFusionPropertiesConfigurationException("Exception occured for the following property: " + propertyName + "=" + directoryPathString + ". Failed to read symbolic link.", ex);
		}
		catch (IOException e) {

			// Any other I/O failure, from creation or from toRealPath, is reported with the
			// could-not-create message.
			throw new InvalidFusionPropertiesConfigurationException(
					MessageStrings.couldNotCreateDirectories(Branding.FUSION_NAME, getConfigFileUri(), propertyName, directoryPathString));
		}
	}

	/**
	 * For each listed provider the resolved metadata path must exist, and the loop stops at the
	 * first missing one. A regular file and a directory both count as existing.
	 */
	public void verifySamlIdpMetadataFilesExist(){
		List<String> providerKeysList = getSamlProviderKeysList();

		for(String key : providerKeysList){
			try {
				Path filePath = Paths.get(getSamlProviderIdpMetaDataPath(key));

				if (!Files.exists(filePath)) {
					throw new InvalidFusionPropertiesConfigurationException(
							MessageStrings.samlIdpMetadataFileMissing(key, getSamlProviderIdpMetaDataPath(key)));
				}
			} catch (InvalidPathException e) {
				throw new InvalidFusionPropertiesConfigurationException(
						MessageStrings.samlIdpMetadataFileMissing(key, getSamlProviderIdpMetaDataPath(key)));
			}
		}
	}

	
	public boolean getWhetherHybridizationIsEnabled() {
		return getBooleanPropValue("fusion.enable.hybridization", false);
	}

	public boolean getWhetherForwardedHeadersAreTrusted() {

		return getBooleanPropValue("fusion.trust.forwarded.headers", false);
	}

	
	public Duration getExpiredLayoutCleanerInterval() {

		Duration defaultDur = Duration.ofDays(1);
		Long intervalSec = getLongPropValue("layout.cleaner.interval.sec", defaultDur.toSeconds());
		// Zero or a negative value returns one day; 3600 gives one hour. Non-numeric text reaches
		// the one-day default through getLongPropValue.
		if (intervalSec <= 0) {
			logger.error(MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "layout.cleaner.interval.sec", String.valueOf(intervalSec), String.valueOf(defaultDur.toSeconds())));
			return Duration.ofDays(1);
		}
		else {
			return Duration.ofSeconds(intervalSec);
		}
	}

	/**
	 * Returns the same list as getSamlAttributes.
	 */
	public List<String> getSamlAttributeNames( final String providerKey ) {

		final String samlAttributePrefix = SAML_PROVIDER_PREFIX  + "." + providerKey + "." +
				SAML_PROVIDER_ATTR_KEY_EXTENSIBLE_SUFFIX;

		final String samlNameAttribute = SAML_PROVIDER_PREFIX  + "." + providerKey + "." + SAML_PROVIDER_ATTR_KEY_NAME_SUFFIX;

		 return properties
						.keySet()
						.stream()
						.filter(entry -> entry.toString().startsWith(samlAttributePrefix) && !entry.toString()
								.equals(samlNameAttribute))
						.map(Object::toString)
						.map(entry -> entry.replace(samlAttributePrefix+".",""))
						.collect(Collectors.toList());
	}

	public boolean getGreetingAllowPreAcceptance() {
		// Uses the strict boolean reader, so only true or false change the result and any other
		// text keeps true.
		return getBooleanPropValueWithDefault("greeting.allow.preaccept", Boolean.TRUE);
	}

	
	public String getFusionTimezoneModeDefault() {

		String mode = getPropValue("fusion.timezone.mode.default", "manual");

		final Set<String> VALID_MODES = Set.of("manual", "automatic");
		// Accepts manual or automatic exactly; any other text gives manual.
		return VALID_MODES.contains(mode) ? mode : "manual";
	}

	public int getFusionSessionExpirationSeconds() {

		// The value is in seconds, and 2592000 is 30 days of 86400 seconds. Zero is accepted;
		// negative values fall back to the default.
		int defaultExpiration = 2592000; //One Month
		int expiration = getIntPropValue("session.expiration.seconds", defaultExpiration);
		if (expiration < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "session.expiration.seconds", String.valueOf(expiration), String.valueOf(defaultExpiration)));
			expiration = defaultExpiration;
		}

		return expiration;
	}

	public int getSessionCleanerIntervalSeconds() {

		int defaultCheckInteral = 3600; //One Hour
		int interval = getIntPropValue("session.cleaner.interval.seconds", defaultCheckInteral);
		// Zero is accepted; negative values fall back to 3600.
		if (interval < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, "session.cleaner.interval.seconds", String.valueOf(interval), String.valueOf(defaultCheckInteral)));
			interval = defaultCheckInteral;
		}

		return interval;
	}

	
	public int getMotionAlerterDownloadRetryCount() {

		int defaultDownloadRetryCount = 1;
		int downloadRetryCount = getIntPropValue(MOTION_ALERTER_DOWNLOAD_RETRY_COUNT, defaultDownloadRetryCount);
		// Zero is accepted; a negative value becomes 1.
		if (downloadRetryCount < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, MOTION_ALERTER_DOWNLOAD_RETRY_COUNT, String.valueOf(downloadRetryCount), String.valueOf(defaultDownloadRetryCount)));
			downloadRetryCount = defaultDownloadRetryCount;
		}

		return downloadRetryCount;
	}

	public boolean getCameraAccessTableEnabledProto() {
		// The three proto flags default to false when their keys are absent.
		return getFusionProtoBooleanValue(ProtoRegistry.CAMERA_ACCESS_TABLE_ENABLED, false);
	}

	public boolean getDuplicateJsonKeyRejectionProto() {
		return getFusionProtoBooleanValue(ProtoRegistry.DUPLICATE_JSON_KEY_REJECTION_ENABLED, false);
	}

	public boolean getLlmConditionsEnabledProto() {
		return getFusionProtoBooleanValue(ProtoRegistry.LLM_CONDITIONS_ENABLED, false);
	}

	public boolean isNotificationEmailSubjectResourceEnabled() {
		return getBooleanPropValue("notification.email.subject.resource.enabled", false);
	}

	public boolean ignorePlannedOrchidRestartEvents() {
		// fall back to the older "unplanned" property when the planned one is not set
		if (properties.getProperty( "events.restarts.ignore.planned") != null) {
			return getBooleanPropValue("events.restarts.ignore.planned", false);
		}
		return getBooleanPropValue("events.restarts.ignore.unplanned", false);
	}

	public int getEtaIoThreads() {
		int defaultThreads = 1;
		int ioThreadCount = getIntPropValue(ETA_IO_THREADS, defaultThreads);
		// The three eta thread counts accept zero; only negative values fall back, to 1, 4 and 16
		// respectively.
		if (ioThreadCount < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, ETA_IO_THREADS, String.valueOf(ioThreadCount), String.valueOf((defaultThreads))));
			ioThreadCount = defaultThreads;
		}

		return ioThreadCount;
	}

	public int getEtaCoreWorkerThreads() {
		int defaultThreads = 4;
		int coreWorkerThreadCount = getIntPropValue(ETA_CORE_WORKER_THREADS, defaultThreads);
		if (coreWorkerThreadCount < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, ETA_CORE_WORKER_THREADS, String.valueOf(coreWorkerThreadCount), String.valueOf((defaultThreads))));
			coreWorkerThreadCount = defaultThreads;
		}

		return coreWorkerThreadCount;
	}

	public int getEtaMaxWorkerThreads() {
		int defaultThreads = 16;
		int maxWorkerThreadCount = getIntPropValue(ETA_MAX_WORKER_THREADS, defaultThreads);
		if (maxWorkerThreadCount < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, ETA_MAX_WORKER_THREADS, String.valueOf(maxWorkerThreadCount), String.valueOf((defaultThreads))));
			maxWorkerThreadCount = defaultThreads;
		}

		return maxWorkerThreadCount;
	}

	public long getEtaMessageTimeout() {
		long defaultTimeout = 10000;
		long timeout = getLongPropValue(ETA_MESSAGE_TIMEOUT_MS, defaultTimeout);
		// The value is in milliseconds; zero is accepted and a negative value becomes 10000.
		if (timeout < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, ETA_MESSAGE_TIMEOUT_MS, String.valueOf(timeout), String.valueOf((defaultTimeout))));
			timeout = defaultTimeout;
		}

		return timeout;
	}

	public long getNotificationMaxLatencySeconds() {
		long defaultMaxLatency = 600;
		long maxLatency = getLongPropValue(ETA_NOTIFICATIONS_MAX_LATENCY_SECONDS, defaultMaxLatency);
		if (maxLatency < 0) {
			logger.error(MessageStrings.invalidPropUseDefault(Branding.FUSION_NAME, ETA_NOTIFICATIONS_MAX_LATENCY_SECONDS, String.valueOf(maxLatency), String.valueOf((defaultMaxLatency))));
			maxLatency = defaultMaxLatency;
		}

		return maxLatency;
	}

	public String getEtaApiSharedSecret() {
		return getPropValue(ETA_API_SHARED_SECRET, "");
	}

	public boolean setEtaApiSharedSecret(final String base64Secret) {
		// Updates memory before persisting and returns the persist result. After a false return,
		// memory and the stored configuration differ. The JDBC and RabbitMQ credential setters use
		// the same order.
		properties.setProperty(ETA_API_SHARED_SECRET, base64Secret);

		return configProvider.setProperty(ETA_API_SHARED_SECRET, base64Secret);
	}

	public String getEtaWebhookHmacSecretKey() {
		// Trimmed on read, so surrounding whitespace in the stored value is ignored.
		return getPropValue(ETA_WEBHOOK_HMAC_SECRET_KEY, "").trim();
	}

	public boolean setEtaWebhookHmacSecretKey(final String secretKey) {

		// Persists first and changes memory only on success, so a false return leaves the
		// in-memory value unchanged.
		if (!configProvider.setProperty(ETA_WEBHOOK_HMAC_SECRET_KEY, secretKey)) {
			return false;
		}

		properties.setProperty(ETA_WEBHOOK_HMAC_SECRET_KEY, secretKey);
		return true;
	}

	public String getJdbcConnString() {
		return getPropValue("jdbc.conn.string", null);
	}

	public String getJdbcConnUser() {
		return getPropValue(JDBC_CONN_USER, null);
	}

	public boolean setJdbcConnUser(final String jdbcConnUser) {
		properties.setProperty(JDBC_CONN_USER, jdbcConnUser);

		return configProvider.setProperty(JDBC_CONN_USER, jdbcConnUser);
	}

	public String getJdbcConnPass() {
		return getPropValue(JDBC_CONN_PASSWORD, null);
	}

	public boolean setJdbcConnPass(final String jdbcConnPassword) {
		properties.setProperty(JDBC_CONN_PASSWORD, jdbcConnPassword);

		return configProvider.setProperty(JDBC_CONN_PASSWORD, jdbcConnPassword);
	}

	public String getInstallDir() {
		return getPropValue(INSTALL_DIR, null);
	}

	public int getPostgresPoolSize() {
		int defaultSize = 20;
		int poolSize = getIntPropValue("jdbc.pool.size", defaultSize);
		// Values below 1 become 20.
		if (poolSize < 1) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "jdbc.pool.size", String.valueOf(poolSize), String.valueOf(defaultSize)));
			poolSize = defaultSize;
		}

		return poolSize;
	}

	public Duration getPostgresConnectionTimeout() {
		// Shares the 250 ms floor and the 600000 ms fallback of returnDatabaseConnectionTimeout.
		return returnDatabaseConnectionTimeout("jdbc.pool.timeout.ms");
	}

	public String getRabbitMqHost() {
		return getPropValue("eta.rabbitmq.host", null);
	}

	public Integer getRabbitMqPort() {
		// Null when the key is unset or not an integer, through getIntegerPropValue; there is no
		// range check.
		return getIntegerPropValue("eta.rabbitmq.port");
	}

	public String getRabbitMqUsername() {
		return getPropValue(ETA_RABBITMQ_USERNAME, null);
	}

	public boolean setRabbitMqUsername(final String rabbitMqUsername) {
		properties.setProperty(ETA_RABBITMQ_USERNAME, rabbitMqUsername);

		return configProvider.setProperty(ETA_RABBITMQ_USERNAME, rabbitMqUsername);
	}

	public String getRabbitMqPassword() {
		return getPropValue(ETA_RABBITMQ_PASSWORD, null);
	}

	public boolean setRabbitMqPassword(final String rabbitMqPassword) {
		properties.setProperty(ETA_RABBITMQ_PASSWORD, rabbitMqPassword);

		return configProvider.setProperty(ETA_RABBITMQ_PASSWORD, rabbitMqPassword);
	}

	public String getRabbitMqNotificationEventsQueueName() {
		return getPropValue("eta.rabbitmq.notification-events.queue", null);
	}

	public String getRabbitMqAuxiliaryQueueName() {
		return getPropValue("eta.rabbitmq.auxiliary.queue", null);
	}

	public int getRabbitMqCacheChannelSize() {
		int defaultSize = 15;
		int size = getIntPropValue("eta.rabbitmq.cache.channel.size", defaultSize);
		// Zero and negative values are logged and 15 is returned directly.
		if (size <= 0) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "eta.rabbitmq.cache.channel.size", String.valueOf(size), String.valueOf(defaultSize)));
			return defaultSize;
		}

		return size;
	}

	public long getRabbitMqChannelCheckoutTimeout() {
		long defaultTimeout = 5000;
		long timeout = getLongPropValue("eta.rabbitmq.cache.channel.checkout-timeout.ms", defaultTimeout);
		// Zero and negative values are logged and 5000 ms is returned directly.
		if (timeout <= 0) {
			logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "eta.rabbitmq.cache.channel.checkout-timeout.ms", String.valueOf(timeout), String.valueOf((defaultTimeout))));
			return defaultTimeout;
		}

		return timeout;
	}

	public int getMessageRetentionPeriodDays() {
		int defaultRetention = 30;
		int retention = getIntPropValue( "eta.message.retention.period.days", defaultRetention );

		// Zero is accepted; only negative values fall back to 30.
		if (retention >= 0) {
			return retention;
		}

		logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "eta.message.retention.period.days", String.valueOf(retention), String.valueOf(defaultRetention)));
		return defaultRetention;
	}

	public int getMessageCleanupPeriodSeconds() {
		int defaultCleanupPeriod = 3600;
		int cleanupPeriod = getIntPropValue( "eta.message.cleanup.period.seconds", defaultCleanupPeriod );

		// Must be strictly positive; zero or a negative value falls back to 3600.
		if (cleanupPeriod > 0) {
			return cleanupPeriod;
		}

		logger.error( MessageStrings.invalidPropUseDefault( Branding.FUSION_NAME, "eta.message.cleanup.period.seconds", String.valueOf(cleanupPeriod), String.valueOf(defaultCleanupPeriod)));
		return defaultCleanupPeriod;
	}

	/**
	 * Builds every localized text from a Messages template with MessageFormat. Each method fixes
	 * the argument order its template expects, so reordering parameters changes the text.
	 */
	static final class MessageStrings {

		private MessageStrings() {
		}
		public static String configValue(final String key, final String replace) {
			return MessageFormat.format(Messages.getString("config.value.info"), key, replace); //$NON-NLS-1$
		}

		public static String invalidPropUseDefault(final String fusionName, final String property, final String invalid, final String defaultValue) {
			return MessageFormat.format(Messages.getString("config.property.key.value.invalid"), fusionName, property, invalid, defaultValue); //$NON-NLS-1$
		}

		public static String invalidSessionSleepTime(final String sleepValue, final String expireValue  ) {
			return MessageFormat.format(Messages.getString("config.property.sleep.value.invalid"), sleepValue, expireValue); //$NON-NLS-1$
		}

		/**
		 * The default is passed as an int, so MessageFormat formats it with the locale's number
		 * format, and 8192 may appear as 8,192. invalidPropUseDefault receives strings and shows
		 * them as they are.
		 */
		public static String propNotIntUseDefault(final String fusionId, final String key, final String intValue, final int defaultValue) {
			return MessageFormat.format(Messages.getString("config.property.default.int"), fusionId, key, intValue, defaultValue); //$NON-NLS-1$
		}

		/**
		 * A null default, as from getLibraryLocalStorageCapacityGibiBytes, is passed on to the
		 * template unchanged.
		 */
		public static String propNotLongUseDefault(final String fusionId, final String key, final String longValue, final Long defaultValue) {
			return MessageFormat.format(Messages.getString("config.property.default.long"), fusionId, key, longValue, defaultValue); //$NON-NLS-1$
		}

		public static String ignoreLdap(final String tuple) {
			return MessageFormat.format(Messages.getString("ldap.ignore.wrong.format"), tuple); //$NON-NLS-1$
		}

		public static String duplicateAliasDomain(final String aliasDomainString) {
			return MessageFormat.format(Messages.getString("ldap.alias.ignore.duplicate"), aliasDomainString); //$NON-NLS-1$
		}

		public static String ignoreAliasDomain(final String aliasDomainString) {
			return MessageFormat.format(Messages.getString("ldap.alias.ignore.wrong.format"), aliasDomainString); //$NON-NLS-1$
		}

		/**
		 * The template receives the domain first and the alias second, because the alias map
		 * stores alias to domain.
		 */
		public static String aliasDomainMissing(final Map.Entry<String, String> entry) {
			return MessageFormat.format(Messages.getString("ldap.alias.domain.not.found"), entry.getValue(), entry.getKey()); //$NON-NLS-1$
		}

		public static String duplicateLdap(final String tuple) {
			return MessageFormat.format(Messages.getString("ldap.ignore.duplicate.server"), tuple); //$NON-NLS-1$
		}

		public static String ignoreAdminGroup(final String replace) {
			return MessageFormat.format(Messages.getString("ad.ignore.admin.wrong.format"), replace); //$NON-NLS-1$
		}

		public static String duplicateAdminGroup(final String replace) {
			return MessageFormat.format(Messages.getString("ad.ignore.duplicate.admin"), replace); //$NON-NLS-1$
		}

		public static String ignore(final String authenticationActiveDirectory) {
			return MessageFormat.format(Messages.getString("ignore.info"), authenticationActiveDirectory);
		}

		public static String pemNotDefined(final String fusionName, final String configFileLocation) {
			return MessageFormat.format(Messages.getString("config.property.protocol.missing.ssl.pem"), fusionName, configFileLocation);
		}

		public static String keyNotDefined(final String fusionName, final String configFileLocation) {
			return MessageFormat.format(Messages.getString("config.property.protocol.missing.ssl.key"), fusionName, configFileLocation);
		}

		public static String invalidProtocol(final String fusionName, final String configFileLocation, final String listeningProtocol) {
			return MessageFormat.format(Messages.getString("config.property.protocol.invalid"), fusionName, configFileLocation, listeningProtocol);
		}

		public static String invalidProtocolCombo(final String fusionName, final String configFileLocation, final String rtspProtocol) {
			return MessageFormat.format(Messages.getString("config.property.protocol.combo.invalid"), fusionName, configFileLocation, rtspProtocol);
		}

		public static String invalidRtspProtocol(final String fusionName, final String configFileLocation, final String rtspProtocol) {
			return MessageFormat.format(Messages.getString("config.property.rtsp.listening.protocol.invalid"), fusionName, configFileLocation, rtspProtocol);
		}

		public static String invalidRtspTransferProtocol(final String fusionName, final String configFileLocation, final String rtspProxyTransportProtocol) {
			return MessageFormat.format(Messages.getString("config.rtsp.transport.protocol.invalid"), fusionName, configFileLocation, rtspProxyTransportProtocol);
		}

		public static String cantLoadConfig(final String fusionPropertiesFilename) {
			return MessageFormat.format(Messages.getString("config.cant.load"), fusionPropertiesFilename);
		}

		public static String unableToCreatePath(final String absolutePath) {
			return MessageFormat.format(Messages.getString("config.properties.path.cant.create"), absolutePath);
		}

		public static String appsPathDoesNotExist(final String pluginsPath, final String absolutePath) {
			return MessageFormat.format(Messages.getString("apps.path.does.not.exist"), pluginsPath, absolutePath);
		}

		public static String greetingDoesNotExist(final String fusionName, final String configFileLocation, final String pathString) {
			return MessageFormat.format(Messages.getString("greeting.does.not.exist"), fusionName, configFileLocation, pathString);
		}

		public static String greetingNotFile(final String fusionName, final String configFileLocation, final String pathString) {
			return MessageFormat.format(Messages.getString("greeting.not.file"), fusionName, configFileLocation, pathString);
		}

		public static String greetingNotValid(final String fusionName, final String configFileLocation, final String pathString) {
			return MessageFormat.format(Messages.getString("greeting.path.invalid"), fusionName, configFileLocation, pathString);
		}

		public static String appPathNotSet() {
			return Messages.getString("apps.direction.path.invalid");
		}

		public static String appPathNotValid(final String absolutePath) {
			return MessageFormat.format(Messages.getString("apps.directory.invalid"), absolutePath);
		}

		public static String htmlDirNotValid(final String fusionName, final String configFileUri, final String htmlDirPathAbsolute) {
			return MessageFormat.format(Messages.getString("config.html.dir.path.invalid"), fusionName, configFileUri, htmlDirPathAbsolute);
		}

		public static String htmlNotSet(final String fusionName, final String configFileUri) {
			return MessageFormat.format(Messages.getString("config.html.dir.missing"), fusionName, configFileUri);
		}
		/**
		 * Puts each missing key on its own line, preceded by a newline, and the whole block fills
		 * the template's single argument; missingSamlProviderProperties and
		 * illegalSamlProviderKeyNames build theirs the same way.
		 */
		public static String missingAzureAdProperties(final List<String> missingProperties) {
			StringBuilder builder = new StringBuilder();
			for(String missingProperty : missingProperties) {
				builder.append('\n');
				builder.append(missingProperty);
			}
			return MessageFormat.format(Messages.getString("config.azure.properties.missing"), builder.toString());
		}

		public static String missingSamlProviderProperties(final List<String> missingProperties) {
			StringBuilder builder = new StringBuilder();
			for(String missingProperty : missingProperties) {
				builder.append('\n');
				builder.append(missingProperty);
			}
			return MessageFormat.format(Messages.getString("config.saml.provider.properties.missing"), builder.toString());
		}

		public static String illegalSamlProviderKeyNames(final List<String> illegalProviderKeyNames) {
			StringBuilder builder = new StringBuilder();
			for(String illegalName : illegalProviderKeyNames) {
				builder.append('\n');
				builder.append(illegalName);
			}
			return MessageFormat.format(Messages.getString("config.saml.provider.illegal.key.names"), builder.toString());
		}

		public static String samlKeySizeMaxExceeded(final int numberIdps) {
			// numberIdps is an int, so it is number-formatted by MessageFormat.
			return MessageFormat.format(Messages.getString("config.saml.provider.keys.max.exceeded"), numberIdps);
		}

		public static String samlIdpMetadataFileMissing(final String clientName, final String filePath) {
			return MessageFormat.format(Messages.getString("saml.idp.metadata.missing"), clientName, filePath);
		}

		public static String samlDomainMigrateMisconfigurationError() {
			return Messages.getString("config.saml.domain.migration.misconfiguration.error");
		}

		public static String localStorageMaxCapacityInvalid(final String fusionName, final String configFileUri) {
			return MessageFormat.format(Messages.getString("config.library.local.storage.max.capacity.invalid"), fusionName, configFileUri);
		}

		public static String directoryNotSet(final String fusionName, final String configFileUri, final String propertyName ) {
			return MessageFormat.format(Messages.getString("config.directory.missing"), fusionName, configFileUri, propertyName);
		}

		public static String directoryNotValid(final String fusionName, final String configFileUri, final String propertyName, final String storageDirPath) {
			return MessageFormat.format(Messages.getString("config.directory.path.invalid"), fusionName, configFileUri, propertyName, storageDirPath);
		}

		public static String directoryNotAbsolute(final String fusionName, final String configFileUri, final String propertyName, final String storageDirPath) {
			return MessageFormat.format(Messages.getString("config.directory.path.not.absolute"), fusionName, configFileUri, propertyName, storageDirPath);
		}

		public static String directoryNotWritable(final String fusionName, final String configFileUri, final String propertyName, final String storageDirPath) {
			return MessageFormat.format(Messages.getString("config.directory.cannot.output.to.path"), fusionName, configFileUri, propertyName, storageDirPath);
		}

		public static String couldNotCreateDirectories(final String fusionName, final String configFileUri, final String propertyName, final String storageDirPath) {
			return MessageFormat.format(Messages.getString("config.directory.not.created"), fusionName, configFileUri, propertyName, storageDirPath);
		}
	}


	
	private boolean isPropertyNameBlacklisted(String propertyName) {

		// Exact, case-sensitive match against the three blacklisted names.
		return BLACKLISTED_PROTOS.contains(propertyName);
	}

	
	private void logBlacklistedFusionProperty(String propertyName) {

		// Logged at warn level each time a caller meets one of these names.
		logger.warn("Blacklisted proto property {} being set in the fusion.properties file, " +
						"this may have unintended results within Fusion.",
				propertyName);
	}
}
