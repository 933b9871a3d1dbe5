/*
 * Reads and writes the ORCHID_PROXY_WHITELIST_ROUTES table with jOOQ, storing each Orchid
 * version's route list as one JSON string in a row keyed by version. Reads use a reader connection
 * and writes use a writer connection from ConnectionPoolManager; try-with-resources closes each
 * one through QuietClose. MapperUtil converts the JSON in both directions. get and add turn
 * mapping errors into RuntimeException, while getMap logs them and substitutes an empty list.
 */
package com.melsalor.fusion.orchid.proxy;

import static com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.data.QuietClose;
import com.melsalor.fusion.db.tables.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidProxyWhitelistRoutesJooq;
import com.melsalor.fusion.db.tables.records.OrchidProxyWhitelistRoutesRecordJooq;
import com.melsalor.fusion.endpoints.responses.OrchidRoute;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * With prototype scope, Spring creates a new instance for each injection point; the pool manager
 * is the only state it holds.
 */
@Component
@Scope("prototype")

public class OrchidRouteRepository
{
	private final ConnectionPoolManager connectionPoolManager;

	private static final Logger logger = LoggerFactory.getLogger(OrchidRouteRepository.class);
	private static final TypeReference<List<OrchidRoute>> orchidRouteListTypeReference = new TypeReference<>() {};

	OrchidRouteRepository(final ConnectionPoolManager connectionPoolManager)
	{
		this.connectionPoolManager = connectionPoolManager;
	}

	public List<OrchidRoute> get(final String orchidVersion)
	{
		// Declared outside the try block so the JSON is parsed after the reader connection has
		// been closed.
		OrchidProxyWhitelistRoutesJooq routesJooq = null;
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection())
		{
			// fetchOneInto expects at most one row per version, and jOOQ throws if the query
			// returns more.
			routesJooq = DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.selectFrom(ORCHID_PROXY_WHITELIST_ROUTES)
					.where(ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION.equal(orchidVersion))
					.fetchOneInto(OrchidProxyWhitelistRoutesJooq.class);
			if (routesJooq == null)
			{
				// A version with no row returns null rather than an empty list.
				return null;
			}
		}
		try
		{
			return MapperUtil.readValue(routesJooq.getRoutes(), orchidRouteListTypeReference);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	public void add(final String orchidVersion, final List<OrchidRoute> routes)
	{
		String orchidRoutesJsonString;
		try
		{
			// Serializing before opening the connection means a mapping failure never takes a
			// writer connection.
			orchidRoutesJsonString = MapperUtil.writeValueAsString(routes);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex.getMessage(), ex);
		}

		try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection())
		{
			// This is a plain insert with no conflict handling; the registry calls add only after
			// containsVersion has returned false.
			DSL.using(JooqConfigProvider.create(writerConnection.get()))
					.insertInto(ORCHID_PROXY_WHITELIST_ROUTES)
					.set(ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION, orchidVersion)
					.set(ORCHID_PROXY_WHITELIST_ROUTES.ROUTES, orchidRoutesJsonString)
					.execute();
		}
	}

	public boolean containsVersion(final String orchidVersion)
	{
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection())
		{
			// Uses an EXISTS query, so no route JSON is read or parsed.
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.fetchExists(DSL.selectFrom(ORCHID_PROXY_WHITELIST_ROUTES)
							.where(ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION.equal(orchidVersion)));
		}
	}

	public Map<String, List<OrchidRoute>> getMap()
	{
		try (QuietClose<Connection> readerConnection = connectionPoolManager.getReaderConnection())
		{
			// The map is keyed by version and each value is parsed as the map is built. jOOQ's
			// fetchMap throws if two rows share a version.
			return DSL.using(JooqConfigProvider.create(readerConnection.get()))
					.selectFrom(ORCHID_PROXY_WHITELIST_ROUTES)
					.fetchMap(OrchidProxyWhitelistRoutesRecordJooq::getOrchidversion,
							record -> (createOrchidRouteList(record.getRoutes())));
		}
	}

	private List<OrchidRoute> createOrchidRouteList(final String routesJson)
	{
		try
		{
			return MapperUtil.readValue(routesJson, orchidRouteListTypeReference);
		}
		catch (Exception exc)
		{
			// Logging the error and returning an empty list keeps one corrupt row from failing the
			// whole load. That version then gets an empty whitelist, which rejects every route.
			logger.error("Failed to parse Orchid Route JSON from database. JSON : " + routesJson, exc);
			return Collections.emptyList();
		}
	}

	public void cleanTable()
	{
		try (QuietClose<Connection> writerConnection = connectionPoolManager.getWriterConnection())
		{
			// @formatter:off
			DSL.using(JooqConfigProvider.create(writerConnection.get()))
					.deleteFrom(ORCHID_PROXY_WHITELIST_ROUTES)
					.where(ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION.notIn(
							DSL.selectDistinct(Orchid.ORCHID.VERSIONNUM)
									.from(Orchid.ORCHID))
					)
					.execute();
			// @formatter:on
		}
	}
}
