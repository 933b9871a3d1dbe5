/*
 * Represents one ExternalProvider row as a jOOQ record with a UUID key, ProviderId, and three
 * string columns, ClientName, Type and AttributeHash, in slots 0 to 3. Named setters and getters
 * own the slot indexes, and the Record4 methods delegate to them, so the field order, the slot
 * order and the column order must all match. Extending UpdatableRecordImpl with a Record1 key lets
 * jOOQ store, refresh and delete it by ProviderId once it is attached. Detached instances come
 * from the no-argument, field-by-field or POJO constructors.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ExternalProvider;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Silences warnings from the raw casts to Record1 and Row4 in the overrides.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalProviderRecord extends UpdatableRecordImpl<ExternalProviderRecord> implements Record4<UUID, String, String, String> {

	// Pins the serialized form's version for this Serializable jOOQ record.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>ExternalProvider.ProviderId</code>.
	 */
	public void setProviderid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>ExternalProvider.ProviderId</code>.
	 */
	public UUID getProviderid() {
		// Stays null on a record built by the no-argument constructor until a value is set or
		// fetched.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>ExternalProvider.ClientName</code>.
	 */
	public void setClientname(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>ExternalProvider.ClientName</code>.
	 */
	public String getClientname() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>ExternalProvider.Type</code>.
	 */
	public void setType(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>ExternalProvider.Type</code>.
	 */
	public String getType() {
		// Type is stored as a plain string; the record does no check on its contents.
		return (String) get(2);
	}

	/**
	 * Setter for <code>ExternalProvider.AttributeHash</code>.
	 */
	public void setAttributehash(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>ExternalProvider.AttributeHash</code>.
	 */
	public String getAttributehash() {
		return (String) get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// A one-column key record holding ProviderId, which jOOQ uses to locate the row for
		// update, refresh and delete.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, String, String, String> fieldsRow() {
		// The cast is sound only while ExternalProvider declares exactly these four fields in this
		// order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<UUID, String, String, String> valuesRow() {
		return (Row4) super.valuesRow();
	}

	public Field<UUID> field1() {
		// field1 to field4 give the table's column objects in slot order, for use in queries
		// rather than for reading values.
		return ExternalProvider.EXTERNAL_PROVIDER.PROVIDERID;
	}

	public Field<String> field2() {
		return ExternalProvider.EXTERNAL_PROVIDER.CLIENTNAME;
	}

	public Field<String> field3() {
		return ExternalProvider.EXTERNAL_PROVIDER.TYPE;
	}

	public Field<String> field4() {
		return ExternalProvider.EXTERNAL_PROVIDER.ATTRIBUTEHASH;
	}

	@Override
	public UUID component1() {
		// componentN and valueN share the getters, so all three access paths return the same
		// object for a slot.
		return getProviderid();
	}

	@Override
	public String component2() {
		return getClientname();
	}

	@Override
	public String component3() {
		return getType();
	}

	@Override
	public String component4() {
		return getAttributehash();
	}

	@Override
	public UUID value1() {
		return getProviderid();
	}

	@Override
	public String value2() {
		return getClientname();
	}

	@Override
	public String value3() {
		return getType();
	}

	@Override
	public String value4() {
		return getAttributehash();
	}

	@Override
	public ExternalProviderRecord value1(UUID value) {
		// Writing the key this way marks it changed, so under jOOQ's default rule a later store()
		// inserts a new row rather than updating.
		setProviderid(value);
		return this;
	}

	@Override
	public ExternalProviderRecord value2(String value) {
		setClientname(value);
		return this;
	}

	@Override
	public ExternalProviderRecord value3(String value) {
		setType(value);
		return this;
	}

	@Override
	public ExternalProviderRecord value4(String value) {
		setAttributehash(value);
		return this;
	}

	@Override
	public ExternalProviderRecord values(UUID value1, String value2, String value3, String value4) {
		// Each valueN call goes through its setter, so all four columns end up marked changed.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ExternalProviderRecord
	 */
	public ExternalProviderRecord() {
		super(ExternalProvider.EXTERNAL_PROVIDER);
	}

	/**
	 * Create a detached, initialised ExternalProviderRecord
	 */
	public ExternalProviderRecord(UUID providerid, String clientname, String type, String attributehash) {
		super(ExternalProvider.EXTERNAL_PROVIDER);

		setProviderid(providerid);
		setClientname(clientname);
		setType(type);
		setAttributehash(attributehash);
		// After the four setters have marked every column changed, this clears the mark on columns
		// left null that are declared NOT NULL, so insert omits them.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ExternalProviderRecord
	 */
	public ExternalProviderRecord(com.melsalor.fusion.db.tables.pojos.ExternalProvider value) {
		super(ExternalProvider.EXTERNAL_PROVIDER);

		// The null check makes a null POJO equivalent to the empty constructor, with nothing
		// marked changed.
		if (value != null) {
			setProviderid(value.getProviderid());
			setClientname(value.getClientname());
			setType(value.getType());
			setAttributehash(value.getAttributehash());
			resetChangedOnNotNull();
		}
	}
}
