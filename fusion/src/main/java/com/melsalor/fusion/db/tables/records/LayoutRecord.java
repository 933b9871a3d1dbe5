/*
 * Maps one Layout row to a jOOQ record of eight columns, kept in slots 0 to 7: Id (UUID), Name,
 * Shared (Integer), UserId, StageMatrix, Cameras, ExpirationMs and PlaybackStartTimeMs (both
 * Long). The named getters and setters own those slot indexes, and every Record8 accessor
 * delegates to them, so fieldN, valueN and componentN with the same N always refer to slot N-1. As
 * an UpdatableRecordImpl keyed on Id, it can be stored, refreshed and deleted by jOOQ once
 * attached. Records start detached, built from eight values or copied from the Layout POJO.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Layout;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record8;
import org.jooq.Row8;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Needed for the raw Record1 and Row8 casts in the overrides below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class LayoutRecord extends UpdatableRecordImpl<LayoutRecord> implements Record8<UUID, String, Integer, String, String, String, Long, Long> {

	// Pins this Serializable record's stream version at 1.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>Layout.Id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>Layout.Id</code>.
	 */
	public UUID getId() {
		// Null until Id is set or fetched; the cast assumes slot 0 holds the UUID key.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>Layout.Name</code>.
	 */
	public void setName(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>Layout.Name</code>.
	 */
	public String getName() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>Layout.Shared</code>.
	 */
	public void setShared(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>Layout.Shared</code>.
	 */
	public Integer getShared() {
		// Returns a boxed Integer that may be null; unboxing it into an int without a null check
		// throws NullPointerException.
		return (Integer) get(2);
	}

	/**
	 * Setter for <code>Layout.UserId</code>.
	 */
	public void setUserid(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>Layout.UserId</code>.
	 */
	public String getUserid() {
		return (String) get(3);
	}

	/**
	 * Setter for <code>Layout.StageMatrix</code>.
	 */
	public void setStagematrix(String value) {
		set(4, value);
	}

	/**
	 * Getter for <code>Layout.StageMatrix</code>.
	 */
	public String getStagematrix() {
		// StageMatrix, like Cameras, is stored and returned as a plain string; the record does not
		// parse or check it.
		return (String) get(4);
	}

	/**
	 * Setter for <code>Layout.Cameras</code>.
	 */
	public void setCameras(String value) {
		set(5, value);
	}

	/**
	 * Getter for <code>Layout.Cameras</code>.
	 */
	public String getCameras() {
		return (String) get(5);
	}

	/**
	 * Setter for <code>Layout.ExpirationMs</code>.
	 */
	public void setExpirationms(Long value) {
		set(6, value);
	}

	/**
	 * Getter for <code>Layout.ExpirationMs</code>.
	 */
	public Long getExpirationms() {
		// Boxed Long that may be null, so assigning it straight to a primitive long can throw
		// NullPointerException; the same holds for PlaybackStartTimeMs.
		return (Long) get(6);
	}

	/**
	 * Setter for <code>Layout.PlaybackStartTimeMs</code>.
	 */
	public void setPlaybackstarttimems(Long value) {
		set(7, value);
	}

	/**
	 * Getter for <code>Layout.PlaybackStartTimeMs</code>.
	 */
	public Long getPlaybackstarttimems() {
		return (Long) get(7);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// A one-column key holding Id; jOOQ locates the row by it for update, refresh and delete.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record8 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row8<UUID, String, Integer, String, String, String, Long, Long> fieldsRow() {
		// The cast depends on the table declaring exactly these eight columns in this order and
		// with these Java types.
		return (Row8) super.fieldsRow();
	}

	@Override
	public Row8<UUID, String, Integer, String, String, String, Long, Long> valuesRow() {
		return (Row8) super.valuesRow();
	}

	public Field<UUID> field1() {
		// field1 to field8 return column objects in slot order; for example field3 is Shared,
		// matching slot 2 in setShared and getShared.
		return Layout.LAYOUT.ID;
	}

	public Field<String> field2() {
		return Layout.LAYOUT.NAME;
	}

	public Field<Integer> field3() {
		return Layout.LAYOUT.SHARED;
	}

	public Field<String> field4() {
		return Layout.LAYOUT.USERID;
	}

	public Field<String> field5() {
		return Layout.LAYOUT.STAGEMATRIX;
	}

	public Field<String> field6() {
		return Layout.LAYOUT.CAMERAS;
	}

	public Field<Long> field7() {
		return Layout.LAYOUT.EXPIRATIONMS;
	}

	public Field<Long> field8() {
		return Layout.LAYOUT.PLAYBACKSTARTTIMEMS;
	}

	// componentN, valueN and the named getters all read the same slot, so they cannot disagree.
	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getName();
	}

	@Override
	public Integer component3() {
		return getShared();
	}

	@Override
	public String component4() {
		return getUserid();
	}

	@Override
	public String component5() {
		return getStagematrix();
	}

	@Override
	public String component6() {
		return getCameras();
	}

	@Override
	public Long component7() {
		return getExpirationms();
	}

	@Override
	public Long component8() {
		return getPlaybackstarttimems();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getName();
	}

	@Override
	public Integer value3() {
		return getShared();
	}

	@Override
	public String value4() {
		return getUserid();
	}

	@Override
	public String value5() {
		return getStagematrix();
	}

	@Override
	public String value6() {
		return getCameras();
	}

	@Override
	public Long value7() {
		return getExpirationms();
	}

	@Override
	public Long value8() {
		return getPlaybackstarttimems();
	}

	@Override
	public LayoutRecord value1(UUID value) {
		// Changing Id this way marks the key changed, so under jOOQ's default rule store() inserts
		// a new row rather than updating.
		setId(value);
		return this;
	}

	@Override
	public LayoutRecord value2(String value) {
		setName(value);
		return this;
	}

	@Override
	public LayoutRecord value3(Integer value) {
		setShared(value);
		return this;
	}

	@Override
	public LayoutRecord value4(String value) {
		setUserid(value);
		return this;
	}

	@Override
	public LayoutRecord value5(String value) {
		setStagematrix(value);
		return this;
	}

	@Override
	public LayoutRecord value6(String value) {
		setCameras(value);
		return this;
	}

	@Override
	public LayoutRecord value7(Long value) {
		setExpirationms(value);
		return this;
	}

	@Override
	public LayoutRecord value8(Long value) {
		setPlaybackstarttimems(value);
		return this;
	}

	@Override
	public LayoutRecord values(UUID value1, String value2, Integer value3, String value4, String value5, String value6, Long value7, Long value8) {
		// Each value is written in column order and marked changed; for example values(id, "Main",
		// 1, ...) puts 1 in slot 2, which getShared(), value3() and component3() then return.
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

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached LayoutRecord
	 */
	public LayoutRecord() {
		super(Layout.LAYOUT);
	}

	/**
	 * Create a detached, initialised LayoutRecord
	 */
	public LayoutRecord(UUID id, String name, Integer shared, String userid, String stagematrix, String cameras, Long expirationms, Long playbackstarttimems) {
		super(Layout.LAYOUT);

		setId(id);
		setName(name);
		setShared(shared);
		setUserid(userid);
		setStagematrix(stagematrix);
		setCameras(cameras);
		setExpirationms(expirationms);
		setPlaybackstarttimems(playbackstarttimems);
		// All eight setters marked their columns changed; this clears the mark on any that are
		// still null and declared NOT NULL, so an insert leaves those columns to the database.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised LayoutRecord
	 */
	public LayoutRecord(com.melsalor.fusion.db.tables.pojos.Layout value) {
		super(Layout.LAYOUT);

		// A null POJO leaves all eight slots null and none marked changed, the same as the
		// no-argument constructor.
		if (value != null) {
			setId(value.getId());
			setName(value.getName());
			setShared(value.getShared());
			setUserid(value.getUserid());
			setStagematrix(value.getStagematrix());
			setCameras(value.getCameras());
			setExpirationms(value.getExpirationms());
			setPlaybackstarttimems(value.getPlaybackstarttimems());
			resetChangedOnNotNull();
		}
	}
}
