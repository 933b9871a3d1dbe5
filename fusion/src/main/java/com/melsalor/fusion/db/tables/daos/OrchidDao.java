package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.records.OrchidRecord;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over ORCHID keyed by UUID. Each finder runs one select and maps the rows to Orchid pojos.
 */
public class OrchidDao extends DAOImpl<OrchidRecord, Orchid, UUID> {

	/**
	 * Create a new OrchidDao without any configuration
	 */
	public OrchidDao() {
		// Without a configuration, queries cannot run until setConfiguration supplies one.
		super(com.melsalor.fusion.db.tables.Orchid.ORCHID, Orchid.class);
	}

	/**
	 * Create a new OrchidDao with an attached configuration
	 */
	public OrchidDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.Orchid.ORCHID, Orchid.class,
				configuration);
	}

	@Override
	protected UUID getId(Orchid object) {
		// jOOQ reads the key through this when deleting or checking existence by pojo, so it must
		// return the ID column value.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<Orchid> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public Orchid fetchOneById(UUID value) {
		// Returns null when no row has this id.
		return fetchOne(com.melsalor.fusion.db.tables.Orchid.ORCHID.ID, value);
	}

	/**
	 * Fetch records that have <code>name IN (values)</code>
	 */
	public List<Orchid> fetchByName(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.NAME, values);
	}

	/**
	 * Fetch a unique record that has <code>name = value</code>
	 */
	public Orchid fetchOneByName(String value) {
		// Returns null when no orchid has this name. jOOQ throws if more than one does, so callers
		// rely on names being distinct.
		return fetchOne(com.melsalor.fusion.db.tables.Orchid.ORCHID.NAME, value);
	}

	/**
	 * Fetch records that have <code>uri IN (values)</code>
	 */
	public List<Orchid> fetchByUri(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.URI, values);
	}

	/**
	 * Fetch records that have <code>isavailable IN (values)</code>
	 */
	public List<Orchid> fetchByIsavailable(Integer... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.ISAVAILABLE,
				values);
	}

	/**
	 * Fetch records that have <code>lastavailable IN (values)</code>
	 */
	public List<Orchid> fetchByLastavailable(Timestamp... values) {
		// Timestamp matching is exact equality, so a value off by even one millisecond finds
		// nothing. This is not a range query.
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.LASTAVAILABLE,
				values);
	}

	/**
	 * Fetch records that have <code>lastchecked IN (values)</code>
	 */
	public List<Orchid> fetchByLastchecked(Timestamp... values) {
		// The same exact-match rule as lastavailable applies: only identical instants match, never
		// a window of time.
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.LASTCHECKED,
				values);
	}

	/**
	 * Fetch records that have <code>failurereason IN (values)</code>
	 */
	public List<Orchid> fetchByFailurereason(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.FAILUREREASON,
				values);
	}

	/**
	 * Fetch records that have <code>version IN (values)</code>
	 */
	public List<Orchid> fetchByVersion(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.VERSION, values);
	}

	/**
	 * Fetch records that have <code>sharedsecret IN (values)</code>
	 */
	public List<Orchid> fetchBySharedsecret(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.SHAREDSECRET,
				values);
	}

	/**
	 * Fetch records that have <code>createdon IN (values)</code>
	 */
	public List<Orchid> fetchByCreatedon(Timestamp... values) {
		// Like the other Timestamp finders, createdon matches exact instants only.
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.CREATEDON,
				values);
	}

	/**
	 * Fetch records that have <code>createdby IN (values)</code>
	 */
	public List<Orchid> fetchByCreatedby(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.CREATEDBY,
				values);
	}

	/**
	 * Fetch records that have <code>lastupdatedon IN (values)</code>
	 */
	public List<Orchid> fetchByLastupdatedon(Timestamp... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.LASTUPDATEDON,
				values);
	}

	/**
	 * Fetch records that have <code>lastupdatedby IN (values)</code>
	 */
	public List<Orchid> fetchByLastupdatedby(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.LASTUPDATEDBY,
				values);
	}

	/**
	 * Fetch records that have <code>timeoffset IN (values)</code>
	 */
	public List<Orchid> fetchByTimeoffset(Long... values) {
		// timeoffset is compared as an exact Long. Calling it with no arguments returns an empty
		// list rather than every orchid.
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.TIMEOFFSET,
				values);
	}

	/**
	 * Fetch records that have <code>discoverableorchid IN (values)</code>
	 */
	public List<Orchid> fetchByDiscoverableorchid(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.DISCOVERABLEORCHID,
				values);
	}

	/**
	 * Fetch records that have <code>diskutilization IN (values)</code>
	 */
	public List<Orchid> fetchByDiskutilization(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Orchid.ORCHID.DISKUTILIZATION,
				values);
	}
}
