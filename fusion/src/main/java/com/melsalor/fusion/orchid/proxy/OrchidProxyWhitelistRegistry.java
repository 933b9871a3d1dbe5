/*
 * Keeps one OrchidProxyWhitelist per Orchid version in memory, backed by OrchidRouteRepository.
 * Every public method is synchronized, and get, add and containsVersion first call initCheck. As a
 * result, the first call of any of them loads all stored versions from the database. add also
 * writes versions that are new to the database through to the repository. Calling init again after
 * loading has happened throws.
 */
package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.responses.OrchidRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OrchidProxyWhitelistRegistry implements IOrchidProxyWhitelistRegistry
{
	private static final Logger logger = LoggerFactory.getLogger(OrchidProxyWhitelistRegistry.class);

	private final OrchidRouteRepository orchidRouteRepository;
	private final Map<String, OrchidProxyWhitelist> orchidVersionToWhiteListMap = new HashMap<>(); // Version -> Whitelist
	/**
	 * This flag is read and written only under the object lock, like the map, and is set only
	 * after every row has been loaded.
	 */
	private boolean initialized = false;

	public OrchidProxyWhitelistRegistry(final OrchidRouteRepository orchidRouteRepository)
	{
		this.orchidRouteRepository = orchidRouteRepository;
	}

	@Override
	public synchronized OrchidProxyWhitelist get(final String version)
	{
		initCheck();
		// Returns null for a version that was neither stored nor added.
		return orchidVersionToWhiteListMap.get(version);
	}

	@Override
	public synchronized void add(final String version, final List<OrchidRoute> routes)
	{
		initCheck();

		// A version that is already present keeps its first route list, and any routes passed
		// later for it are ignored.
		if (!orchidVersionToWhiteListMap.containsKey(version))
		{
			OrchidProxyWhitelist orchidProxyWhitelist = new OrchidProxyWhitelist(version, routes);
			orchidVersionToWhiteListMap.put(version, orchidProxyWhitelist);

			// The in-memory whitelist is kept even when the database already holds this version.
			// In that case the stored routes stay unchanged and only an error is logged.
			if (!orchidRouteRepository.containsVersion(version))
			{
				orchidRouteRepository.add(version, routes);
			}
			else
			{
				logger.error(MessageStrings.registryOutOfSync());
			}
		}
	}

	@Override
	public synchronized boolean containsVersion(final String version)
	{
		initCheck();
		return orchidVersionToWhiteListMap.containsKey(version);
	}

	@Override
	public synchronized void init()
	{
		if (initialized)
		{
			// Only the first init loads rows; any later call, direct or repeated, throws.
			throw new RuntimeException(MessageStrings.misuseOfClass());
		}
		Map<String, List<OrchidRoute>> tableEntries = orchidRouteRepository.getMap();
		for (Map.Entry<String, List<OrchidRoute>> tableRow : tableEntries.entrySet())
		{
			OrchidProxyWhitelist orchidProxyWhitelist = new OrchidProxyWhitelist(tableRow.getKey(), tableRow.getValue());
			orchidVersionToWhiteListMap.put(tableRow.getKey(), orchidProxyWhitelist);
		}

		initialized = true;
	}

	private void initCheck()
	{
		if (!initialized)
		{
			init();
		}
	}

	static final class MessageStrings
	{
		private MessageStrings() {}

		public static String misuseOfClass()
		{
			return Messages.getString("misuse.of.singleton.class");
		}

		public static String registryOutOfSync()
		{
			return Messages.getString("registry.out.of.sync");
		}
	}
}
