package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.ScheduleJooq;
import com.melsalor.fusion.db.tables.records.ScheduleRecordJooq;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ScheduleDao extends DAOImpl<ScheduleRecordJooq, ScheduleJooq, UUID> {

	// Call setConfiguration before any query. The table class is fully qualified because the pojo
	// shares its simple name.
	public ScheduleDao() {
		super(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE, ScheduleJooq.class);
	}

	public ScheduleDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE, ScheduleJooq.class, configuration);
	}

	// Returns the id column that the base class uses to delete a schedule pojo or check whether it
	// exists.
	@Override
	public UUID getId(ScheduleJooq object) {
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<ScheduleJooq> fetchRangeOfId(UUID lowerInclusive, UUID upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.ID, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<ScheduleJooq> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public ScheduleJooq fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.ID, value);
	}

	/**
	 * Fetch records that have <code>name BETWEEN lowerInclusive AND
	 * upperInclusive</code>
	 */
	public List<ScheduleJooq> fetchRangeOfName(String lowerInclusive, String upperInclusive) {
		return fetchRange(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.NAME, lowerInclusive, upperInclusive);
	}

	/**
	 * Fetch records that have <code>name IN (values)</code>
	 */
	public List<ScheduleJooq> fetchByName(String... values) {
		return fetch(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.NAME, values);
	}

	/**
	 * Fetch a unique record that has <code>name = value</code>
	 */
	public ScheduleJooq fetchOneByName(String value) {
		// Expects schedule names to be unique. The result is null for no match, and jOOQ throws
		// TooManyRowsException if two schedules share the name.
		return fetchOne(com.melsalor.fusion.db.tables.ScheduleJooq.SCHEDULE.NAME, value);
	}
}
