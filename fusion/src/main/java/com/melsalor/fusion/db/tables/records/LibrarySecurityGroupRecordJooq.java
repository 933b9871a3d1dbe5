/*
 * Holds one row of LIBRARY_SECURITY_GROUP as a jOOQ updatable record with two UUID columns,
 * LIBRARYID in slot 0 and SECURITYGROUPID in slot 1. The Record2 methods reach those slots by
 * one-based position through the named accessors. Constructors build an empty record, fill both
 * values, or copy a matching POJO.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.LibrarySecurityGroupJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

public class LibrarySecurityGroupRecordJooq
	extends UpdatableRecordImpl<LibrarySecurityGroupRecordJooq>
	implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1;

	public void
	setLibraryid(UUID value ) {
		set(0, value);
	}

	public UUID getLibraryid() {
		return (UUID) get(0);
	}

	public void
	setSecuritygroupid(UUID value ) {
		set(1, value);
	}

	public UUID getSecuritygroupid() {
		return (UUID) get(1);
	}

	/**
	 * The key is a Record2, so both UUID columns together form the key, and changing either one
	 * changes which row the record identifies.
	 */
	@Override
	public Record2<UUID, UUID> key() {
		return (Record2<UUID, UUID>) super.key();
	}

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		
		return (Row2<UUID, UUID>) super.fieldsRow();
	}

	/**
	 * Current values of both columns, in slot order.
	 */
	@Override
	public Row2<UUID, UUID> valuesRow() {
		
		return (Row2<UUID, UUID>) super.valuesRow();
	}

	/**
	 * field1 and field2 map positions 1 and 2 onto slots 0 and 1.
	 */
	public Field<UUID> field1() {
		return LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.LIBRARYID;
	}

	public Field<UUID> field2() {
		return LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP.SECURITYGROUPID;
	}

	@Override
	public UUID component1() {
		return getLibraryid();
	}

	@Override
	public UUID component2() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value1() {
		return getLibraryid();
	}

	@Override
	public UUID value2() {
		return getSecuritygroupid();
	}

	/**
	 * Both setters return this so they can be chained, and each flags its column as changed.
	 */
	@Override
	public LibrarySecurityGroupRecordJooq value1(UUID value) {
		setLibraryid(value);
		
		return this;
	}

	@Override
	public LibrarySecurityGroupRecordJooq value2(UUID value) {
		setSecuritygroupid(value);
		
		return this;
	}

	/**
	 * Writes LIBRARYID first and then SECURITYGROUPID, including null arguments.
	 */
	@Override
	public LibrarySecurityGroupRecordJooq values(UUID value1, UUID value2) {
		value1(value1);
		value2(value2);
		
		return this;
	}

	public LibrarySecurityGroupRecordJooq() {
		super(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP);
	}

	public LibrarySecurityGroupRecordJooq(UUID libraryid, UUID securitygroupid) {
		super(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP);

		set(0, libraryid);
		set(1, securitygroupid);
		// Adjusts the changed flags left by the two set calls above.
		resetChangedOnNotNull();
	}

	public LibrarySecurityGroupRecordJooq(com.melsalor.fusion.db.tables.pojos.LibrarySecurityGroupJooq value) {
		super(LibrarySecurityGroupJooq.LIBRARY_SECURITY_GROUP);
		
		// A null POJO leaves both slots null and skips the flag adjustment.
		if (value != null) {
			setLibraryid(value.getLibraryid());
			setSecuritygroupid(value.getSecuritygroupid());
			resetChangedOnNotNull();
		}
	}
}
