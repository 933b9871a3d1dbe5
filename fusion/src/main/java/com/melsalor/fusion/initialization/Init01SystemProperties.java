/*
 * Adjusts JVM-wide system properties at startup for HTTP connection reuse, SAML unmarshalling and
 * Undertow logging. execute sets the Undertow logging provider first, then the HTTP settings, then
 * the SAML setting. The two HTTP values are changed only when missing, unparseable or too weak,
 * and each such override is logged with the old and new values.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init01SystemProperties implements Initializer
{
	private static final Logger logger = LoggerFactory.getLogger(Init01SystemProperties.class);
	/**
	 * Lower bound for the HTTP max connections property, taken from the configured worker thread
	 * count.
	 */
	private final int workerThreadPoolSize;

	Init01SystemProperties(final int workerThreadPoolSize)
	{
		this.workerThreadPoolSize = workerThreadPoolSize;
	}

	private void setHttpSystemProperties()
	{
		// Force http keep-alive on, and make sure the connection limit is at least the worker thread count
		SystemProperty.ResultBoolean keepAlive = SystemProperty.getAsBoolean(SystemProperty.HTTP_KEEP_ALIVE);
		// An invalid result counts as false and is overwritten; isValid is tested first, so get is
		// only reached for a valid value.
		if (!keepAlive.isValid() || !keepAlive.get())
		{
			SystemProperty.set(SystemProperty.HTTP_KEEP_ALIVE, true);
			logger.info(MessageStrings.overrideKeepAlive(keepAlive.propertyValue(),
					SystemProperty.get(SystemProperty.HTTP_KEEP_ALIVE)));
		}

		SystemProperty.ResultInt maxConnections = SystemProperty.getAsInt(SystemProperty.HTTP_MAX_CONNECTIONS);
		// The value is raised to the pool size when lower but never lowered: with 32 worker
		// threads, a value of 5 becomes 32, while 64 is kept.
		if (!maxConnections.isValid() || maxConnections.get() < workerThreadPoolSize)
		{
			SystemProperty.set(SystemProperty.HTTP_MAX_CONNECTIONS, workerThreadPoolSize);
			logger.info(MessageStrings.overrideMaxConnections(maxConnections.propertyValue(),
					SystemProperty.get(SystemProperty.HTTP_MAX_CONNECTIONS)));
		}
	}

	private void setSamlSystemProperties()
	{
		// Turn off OpenSAML strict unmarshalling mode
		SystemProperty.set(SystemProperty.OPENSAML_CONFIG_XML_UNMARSHALL_STRICTMODE, "false");
	}

	private void setUndertowLoggingProvider()
	{
		// Use SLF4J as the Undertow logging provider
		SystemProperty.set(SystemProperty.UNDERTOW_LOGGING_PROVIDER, "slf4j");
	}

	@Override
	public void execute()
	{
		setUndertowLoggingProvider();
		setHttpSystemProperties();
		setSamlSystemProperties();
	}

	static final class MessageStrings
	{
		private MessageStrings()
		{
		}

		public static String overrideKeepAlive(final String keepAliveProperty, final String property)
		{
			return MessageFormat.format(
					Messages.getString("config.property.keep.alive.override"),
					keepAliveProperty,
					property);
		}

		public static String overrideMaxConnections(final String maxConnectionsProperty, final String property)
		{
			return MessageFormat.format(
					Messages.getString("config.property.max.connection.override"),
					maxConnectionsProperty,
					property);
		}
	}
}
