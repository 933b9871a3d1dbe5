/*
 * Holds one row of orchid_proxy_whitelist_routes as an updatable jOOQ record with two String
 * columns: orchidversion at index 0 and routes at index 1. The Record2 methods fieldN, valueN,
 * componentN and values forward to the typed getters and setters. key() exposes the one-column
 * String primary key that store, refresh and delete work from.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.OrchidProxyWhitelistRoutesJooq;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidProxyWhitelistRoutesRecordJooq extends UpdatableRecordImpl<OrchidProxyWhitelistRoutesRecordJooq> implements Record2<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>orchid_proxy_whitelist_routes.orchidversion</code>.
	 */
	public void setOrchidversion(String value) {
		set(0, value);

	}

	/**
	 * Getter for <code>orchid_proxy_whitelist_routes.orchidversion</code>.
	 */
	public String getOrchidversion() {
		// The result is null until the value is set or loaded. The cast relies on slot 0 holding a
		// String, which is what setOrchidversion stores there.
		return (String) get(0);

	}

	/**
	 * Setter for <code>orchid_proxy_whitelist_routes.routes</code>.
	 */
	public void setRoutes(String value) {
		set(1, value);

	}

	/**
	 * Getter for <code>orchid_proxy_whitelist_routes.routes</code>.
	 */
	public String getRoutes() {
		return (String) get(1);

	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<String> key() {
		// The cast to Record1<String> matches the declared one-column String key; which column
		// that is comes from the table definition, not from this class.
		return (Record1) super.key();

	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<String, String> fieldsRow() {
		return (Row2) super.fieldsRow();

	}

	@Override
	public Row2<String, String> valuesRow() {
		return (Row2) super.valuesRow();

	}

	// field1 and field2 must follow the same order as the accessor indexes: 0 for orchidversion
	// and 1 for routes.
	public Field<String> field1() {
		return OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ORCHIDVERSION;

	}

	public Field<String> field2() {
		return OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES.ROUTES;

	}

	@Override
	public String component1() {
		return getOrchidversion();

	}

	@Override
	public String component2() {
		return getRoutes();

	}

	@Override
	public String value1() {
		return getOrchidversion();

	}

	@Override
	public String value2() {
		return getRoutes();

	}

	@Override
	public OrchidProxyWhitelistRoutesRecordJooq value1(String value) {
		setOrchidversion(value);
		return this;

	}

	@Override
	public OrchidProxyWhitelistRoutesRecordJooq value2(String value) {
		setRoutes(value);
		return this;

	}

	// values("a", "b") runs value1("a") and then value2("b"), which is set(0, "a") followed by
	// set(1, "b"). No changed flags are reset afterwards.
	@Override
	public OrchidProxyWhitelistRoutesRecordJooq values(String value1, String value2) {
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached OrchidProxyWhitelistRoutesRecordJooq
	 */
	public OrchidProxyWhitelistRoutesRecordJooq() {
		super(OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES);

	}

	/**
	 * Create a detached, initialised OrchidProxyWhitelistRoutesRecordJooq
	 */
	public OrchidProxyWhitelistRoutesRecordJooq(String orchidversion, String routes) {
		super(OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES);

		setOrchidversion(orchidversion);
		setRoutes(routes);
		// Adjusts the changed flags that the two setters raised, so that a later insert or update
		// follows the adjusted flags.
		resetChangedOnNotNull();

	}

	/**
	 * Create a detached, initialised OrchidProxyWhitelistRoutesRecordJooq
	 */
	public OrchidProxyWhitelistRoutesRecordJooq(com.melsalor.fusion.db.tables.pojos.OrchidProxyWhitelistRoutesJooq value) {
		super(OrchidProxyWhitelistRoutesJooq.ORCHID_PROXY_WHITELIST_ROUTES);

		// With a null POJO neither setter runs, so both values stay null.
		if (value != null) {
			setOrchidversion(value.getOrchidversion());
			setRoutes(value.getRoutes());
			resetChangedOnNotNull();
		}
	}

}
