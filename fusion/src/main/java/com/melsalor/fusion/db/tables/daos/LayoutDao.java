package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.Layout;
import com.melsalor.fusion.db.tables.records.LayoutRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over the LAYOUT table keyed by UUID. Each finder runs one select and maps every row to a
 * Layout pojo.
 */
public class LayoutDao extends DAOImpl<LayoutRecord, Layout, UUID> {

	/**
	 * Create a new LayoutDao without any configuration
	 */
	public LayoutDao() {
		// With no configuration attached, queries cannot run until setConfiguration supplies one.
		super(com.melsalor.fusion.db.tables.Layout.LAYOUT, Layout.class);
	}

	/**
	 * Create a new LayoutDao with an attached configuration
	 */
	public LayoutDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.Layout.LAYOUT, Layout.class, configuration);
	}

	@Override
	protected UUID getId(Layout object) {
		// jOOQ reads the key from a pojo through this when deleting or checking existence by
		// object, so it must return the ID column value.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<Layout> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public Layout fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.Layout.LAYOUT.ID, value);
	}

	/**
	 * Fetch records that have <code>name IN (values)</code>
	 */
	public List<Layout> fetchByName(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.NAME, values);
	}

	/**
	 * Fetch records that have <code>shared IN (values)</code>
	 */
	public List<Layout> fetchByShared(Integer... values) {
		// Matches exact Integer values. Passing no values returns an empty list, not all rows.
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.SHARED, values);
	}

	/**
	 * Fetch records that have <code>userid IN (values)</code>
	 */
	public List<Layout> fetchByUserid(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.USERID, values);
	}

	/**
	 * Fetch records that have <code>stagematrix IN (values)</code>
	 */
	public List<Layout> fetchByStagematrix(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.STAGEMATRIX, values);
	}

	/**
	 * Fetch records that have <code>cameras IN (values)</code>
	 */
	public List<Layout> fetchByCameras(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Layout.LAYOUT.CAMERAS, values);
	}
}
