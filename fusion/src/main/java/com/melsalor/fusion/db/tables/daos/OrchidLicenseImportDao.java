package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq;
import com.melsalor.fusion.db.tables.records.OrchidLicenseImportRecordJooq;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidLicenseImportDao extends DAOImpl<OrchidLicenseImportRecordJooq, OrchidLicenseImportJooq, UUID> {

	// Without a configuration this DAO cannot run queries, so call setConfiguration first. The
	// table class is fully qualified because the pojo shares its simple name.
	public OrchidLicenseImportDao() {
		super(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT, OrchidLicenseImportJooq.class);
	}

	public OrchidLicenseImportDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT, OrchidLicenseImportJooq.class, configuration);
	}

	// The key is orchidlicenseid, not orchidid. The base class addresses a single row by this
	// value when it deletes a pojo or checks whether one exists.
	@Override
	public UUID getId(OrchidLicenseImportJooq object) {
		return object.getOrchidlicenseid();
	}

	/**
	 * Fetch records that have <code>orchidlicenseid BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfOrchidlicenseid(UUID lowerInclusive, UUID upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>orchidlicenseid IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByOrchidlicenseid(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID, values);
	}

	/**
	 * Fetch a unique record that has <code>orchidlicenseid = value</code>
	 */
	public OrchidLicenseImportJooq fetchOneByOrchidlicenseid(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID, value);
	}

	/**
	 * Fetch records that have <code>orchidid BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfOrchidid(UUID lowerInclusive, UUID upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDID, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>orchidid IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByOrchidid(UUID... values) {
		// Use this rather than the key lookup to gather every import for one orchidid. The query
		// has no ORDER BY, so the order of the returned rows is not guaranteed.
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDID, values);
	}

	/**
	 * Fetch records that have <code>applycode BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfApplycode(String lowerInclusive, String upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.APPLYCODE, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>applycode IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByApplycode(String... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.APPLYCODE, values);
	}

	/**
	 * Fetch a unique record that has <code>applycode = value</code>
	 */
	public OrchidLicenseImportJooq fetchOneByApplycode(String value) {
		// applycode is looked up as unique. The result is null when nothing matches, and jOOQ
		// throws TooManyRowsException if several rows share the code.
		return fetchOne(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.APPLYCODE, value);
	}

	/**
	 * Fetch records that have <code>licenseorder BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfLicenseorder(Integer lowerInclusive, Integer upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LICENSEORDER, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>licenseorder IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByLicenseorder(Integer... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LICENSEORDER, values);
	}

	/**
	 * Fetch records that have <code>lastupdated BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfLastupdated(Long lowerInclusive, Long upperInclusive) {
		// lastupdated is a Long, not a timestamp, so both bounds must use the same unit and
		// starting point the column was written with.
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LASTUPDATED, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>lastupdated IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByLastupdated(Long... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LASTUPDATED, values);
	}

	/**
	 * Fetch records that have <code>updatedby BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfUpdatedby(String lowerInclusive, String upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.UPDATEDBY, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>updatedby IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByUpdatedby(String... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.UPDATEDBY, values);
	}

	/**
	 * Fetch records that have <code>retrycount BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfRetrycount(Integer lowerInclusive, Integer upperInclusive) {
		// Both bounds are inclusive. fetchRangeOfRetrycount(0, 2) returns rows whose retrycount is
		// 0, 1 or 2.
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.RETRYCOUNT, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>retrycount IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByRetrycount(Integer... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.RETRYCOUNT, values);
	}

	/**
	 * Fetch records that have <code>statuscode BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfStatuscode(String lowerInclusive, String upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSCODE, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>statuscode IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByStatuscode(String... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSCODE, values);
	}

	/**
	 * Fetch records that have <code>statusdetail BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<OrchidLicenseImportJooq> fetchRangeOfStatusdetail(String lowerInclusive, String upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSDETAIL, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>statusdetail IN (values)</code>
	 */
	public List<OrchidLicenseImportJooq> fetchByStatusdetail(String... values) {
		return fetch(com.melsalor.fusion.db.tables.OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSDETAIL, values);
	}
}
