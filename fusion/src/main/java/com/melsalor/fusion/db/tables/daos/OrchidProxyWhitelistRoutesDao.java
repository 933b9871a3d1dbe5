/*
 * Provides jOOQ data access for the orchid proxy whitelist routes table, turning rows into
 * OrchidProxyWhitelistRoutesJooq objects keyed by the orchidversion string. Each finder passes one
 * table column and its arguments to a DAOImpl helper (fetchRange, fetch or fetchOne), which builds
 * and runs the query. The no-argument constructor attaches no Configuration, so one has to be set
 * before any query can run.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.OrchidProxyWhitelistRoutesJooq;
import com.melsalor.fusion.db.tables.records.OrchidProxyWhitelistRoutesRecordJooq;

import java.util.List;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidProxyWhitelistRoutesDao extends DAOImpl<OrchidProxyWhitelistRoutesRecordJooq, OrchidProxyWhitelistRoutesJooq, String> {

	public OrchidProxyWhitelistRoutesDao() {
		super(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES, OrchidProxyWhitelistRoutesJooq.class);
	}

	public OrchidProxyWhitelistRoutesDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES, OrchidProxyWhitelistRoutesJooq.class, configuration);
	}

	@Override
	public String getId(OrchidProxyWhitelistRoutesJooq object) {
		// DAOImpl uses this value as the record's key for its id-based operations, such as
		// findById, update and delete.
		return object.getOrchidversion();
	}

	/**
	 * Fetch records that have <code>orchidversion BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidProxyWhitelistRoutesJooq> fetchRangeOfOrchidversion(String lowerInclusive, String upperInclusive) {
		// Strings are compared by the database collation, so under a character-by-character order
		// "1.10" sorts before "1.9".
		return fetchRange(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>orchidversion IN (values)</code>
	 */
	public List<OrchidProxyWhitelistRoutesJooq> fetchByOrchidversion(String... values) {
		// IN is a set test, so repeated values do not return a row twice.
		return fetch(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION, values);
	}

	/**
	 * Fetch a unique record that has <code>orchidversion = value</code>
	 */
	public OrchidProxyWhitelistRoutesJooq fetchOneByOrchidversion(String value) {
		// Returns null when no row matches, and jOOQ throws if more than one row does.
		return fetchOne(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION, value);
	}

	/**
	 * Fetch records that have <code>routes BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidProxyWhitelistRoutesJooq> fetchRangeOfRoutes(String lowerInclusive, String upperInclusive) {
		// The routes column is compared as one whole string and is not split into separate routes.
		return fetchRange(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ROUTES, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>routes IN (values)</code>
	 */
	public List<OrchidProxyWhitelistRoutesJooq> fetchByRoutes(String... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ROUTES, values);
	}
}
