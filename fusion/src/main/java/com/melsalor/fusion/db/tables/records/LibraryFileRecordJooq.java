/*
 * Holds one row of the LIBRARY_FILE table as a jOOQ updatable record with eight columns: two UUIDs
 * (FILEID, EXPORTID), five Strings and a Long SIZE. Named accessors read and write zero-based
 * slots, while the Record8 methods use one-based positions over the same slots, so value6 reaches
 * slot 5 through setSize. Constructors build an empty record, fill it from eight values, or copy a
 * matching POJO, then adjust the changed flags that later decide which columns a store writes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.LibraryFileJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record8;
import org.jooq.Row8;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The Record8 type arguments must match the slot order used by set and get; a mismatch puts values
 * into the wrong column.
 */
public class LibraryFileRecordJooq
	extends UpdatableRecordImpl<LibraryFileRecordJooq>
	implements Record8<UUID, UUID, String, String, String, Long, String, String> {

	private static final long serialVersionUID = 1;

	public void
	setFileid(UUID value ) {
		set(0, value);
	}

	public UUID getFileid() {
		return (UUID) get(0);
	}

	public void
	setExportid(UUID value ) {
		set(1, value);
	}

	public UUID getExportid() {
		return (UUID) get(1);
	}

	public void
	setStorageprovider( String value ) {
		set(2, value);
	}

	public String getStorageprovider() {
		return (String) get(2);
	}

	public void
	setName( String value ) {
		set(3, value);
	}

	public String getName() {
		return (String) get(3);
	}

	public void
	setMimetype( String value ) {
		set(4, value);
	}

	public String getMimetype() {
		return (String) get(4);
	}

	public void
	setSize( Long value ) {
		set(5, value);
	}

	public Long getSize() {
		return (Long) get(5);
	}

	public void
	setUripath( String value ) {
		set(6, value);
	}

	public String getUripath() {
		return (String) get(6);
	}

	public void
	setInfo( String value ) {
		set(7, value);
	}

	public String getInfo() {
		return (String) get(7);
	}

	/**
	 * Narrows the superclass key to the table's single UUID key column.
	 */
	@Override
	public Record1<UUID> key() {
		return (Record1<UUID>) super.key();
	}

	/**
	 * Column references in slot order; valuesRow below returns the current values in that same
	 * order.
	 */
	@Override
	public Row8<UUID, UUID, String, String, String, Long, String, String> fieldsRow() {
		
		return (Row8<UUID, UUID, String, String, String, Long, String, String>) super.fieldsRow();
	}

	@Override
	public Row8<UUID, UUID, String, String, String, Long, String, String> valuesRow() {
		
		return (Row8<UUID, UUID, String, String, String, Long, String, String>) super.valuesRow();
	}

	/**
	 * field1 to field8 map positions 1 to 8 onto slots 0 to 7; for example, field2 is EXPORTID and
	 * slot 1.
	 */
	public Field<UUID> field1() {
		return LibraryFileJooq.LIBRARY_FILE.FILEID;
	}

	public Field<UUID> field2() {
		return LibraryFileJooq.LIBRARY_FILE.EXPORTID;
	}

	public Field<String> field3() {
		return LibraryFileJooq.LIBRARY_FILE.STORAGEPROVIDER;
	}

	public Field<String> field4() {
		return LibraryFileJooq.LIBRARY_FILE.NAME;
	}

	public Field<String> field5() {
		return LibraryFileJooq.LIBRARY_FILE.MIMETYPE;
	}

	public Field<Long> field6() {
		return LibraryFileJooq.LIBRARY_FILE.SIZE;
	}

	public Field<String> field7() {
		return LibraryFileJooq.LIBRARY_FILE.URIPATH;
	}

	public Field<String> field8() {
		return LibraryFileJooq.LIBRARY_FILE.INFO;
	}

	/**
	 * componentN and valueN simply return the named getter for slot N−1.
	 */
	@Override
	public UUID component1() {
		return getFileid();
	}

	@Override
	public UUID component2() {
		return getExportid();
	}

	@Override
	public String component3() {
		return getStorageprovider();
	}

	@Override
	public String component4() {
		return getName();
	}

	@Override
	public String component5() {
		return getMimetype();
	}

	@Override
	public Long component6() {
		return getSize();
	}

	@Override
	public String component7() {
		return getUripath();
	}

	@Override
	public String component8() {
		return getInfo();
	}

	@Override
	public UUID value1() {
		return getFileid();
	}

	@Override
	public UUID value2() {
		return getExportid();
	}

	@Override
	public String value3() {
		return getStorageprovider();
	}

	@Override
	public String value4() {
		return getName();
	}

	@Override
	public String value5() {
		return getMimetype();
	}

	@Override
	public Long value6() {
		return getSize();
	}

	@Override
	public String value7() {
		return getUripath();
	}

	@Override
	public String value8() {
		return getInfo();
	}

	/**
	 * Each valueN setter writes through the named setter, flags that column as changed, and
	 * returns this for chaining.
	 */
	@Override
	public LibraryFileRecordJooq value1(UUID value) {
		setFileid(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value2(UUID value) {
		setExportid(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value3(String value) {
		setStorageprovider(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value4(String value) {
		setName(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value5(String value) {
		setMimetype(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value6(Long value) {
		setSize(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value7(String value) {
		setUripath(value);
		
		return this;
	}

	@Override
	public LibraryFileRecordJooq value8(String value) {
		setInfo(value);
		
		return this;
	}

	/**
	 * Overwrites all eight columns in order; null arguments are written too, so no column keeps
	 * its earlier value.
	 */
	@Override
	public LibraryFileRecordJooq values(UUID value1, UUID value2, String value3, String value4, String value5, Long value6, String value7, String value8) {
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		
		return this;
	}

	/**
	 * Empty record for LIBRARY_FILE with every slot null.
	 */
	public LibraryFileRecordJooq() {
		super(LibraryFileJooq.LIBRARY_FILE);
	}

	public LibraryFileRecordJooq(UUID fileid, UUID exportid, String storageprovider, String name, String mimetype, Long size, String uripath, String info) {
		super(LibraryFileJooq.LIBRARY_FILE);

		set(0, fileid);
		set(1, exportid);
		set(2, storageprovider);
		set(3, name);
		set(4, mimetype);
		set(5, size);
		set(6, uripath);
		set(7, info);
		// Adjusts the changed flags raised by the eight set calls above, which govern the columns
		// a later insert or update includes.
		resetChangedOnNotNull();
	}

	/**
	 * Copies from the LIBRARY_FILE POJO; a null POJO leaves the record empty and skips the flag
	 * adjustment.
	 */
	public LibraryFileRecordJooq(com.melsalor.fusion.db.tables.pojos.LibraryFileJooq value) {
		super(LibraryFileJooq.LIBRARY_FILE);
		
		if (value != null) {
			setFileid(value.getFileid());
			setExportid(value.getExportid());
			setStorageprovider(value.getStorageprovider());
			setName(value.getName());
			setMimetype(value.getMimetype());
			setSize(value.getSize());
			setUripath(value.getUripath());
			setInfo(value.getInfo());
			resetChangedOnNotNull();
		}
	}
}
