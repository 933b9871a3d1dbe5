/*
 * Carries one row of camera_access_view: a String user id, a camera UUID and Integer id, an
 * orchidid UUID and a String rule. It extends TableRecordImpl and defines no key, so jOOQ treats
 * it as a plain table record without primary-key based update or delete. Named accessors own slots
 * 0 to 4, and the Record5 methods forward to them, so the typed row views and the getters always
 * agree.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraAccessView;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "warnings" })
public class CameraAccessViewRecord extends TableRecordImpl<CameraAccessViewRecord>
		implements Record5<String, UUID, Integer, UUID, String> {

	private static final long serialVersionUID = 1l;

	/**
	 * Setter for <code>camera_access_view.userid</code>.
	 */
	public void setUserid(String value) {
		set(0, value);
	}

	/**
	 * Getter for <code>camera_access_view.userid</code>.
	 */
	public String getUserid() {
		// Unlike the ids in the other records here, the user id is a String rather than a UUID, so
		// the cast is to String.
		return (String) get(0);
	}

	/**
	 * Setter for <code>camera_access_view.camerauuid</code>.
	 */
	public void setCamerauuid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>camera_access_view.camerauuid</code>.
	 */
	public UUID getCamerauuid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>camera_access_view.cameraid</code>.
	 */
	public void setCameraid(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>camera_access_view.cameraid</code>.
	 */
	public Integer getCameraid() {
		return (Integer) get(2);
	}

	/**
	 * Setter for <code>camera_access_view.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(3, value);
	}

	/**
	 * Getter for <code>camera_access_view.orchidid</code>.
	 */
	public UUID getOrchidid() {
		return (UUID) get(3);
	}

	/**
	 * Setter for <code>camera_access_view.rule</code>.
	 */
	public void setRule(String value) {
		set(4, value);
	}

	/**
	 * Getter for <code>camera_access_view.rule</code>.
	 */
	public String getRule() {
		// rule is returned exactly as stored; this record does no parsing or checking of the
		// String.
		return (String) get(4);
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<String, UUID, Integer, UUID, String> fieldsRow() {
		// The raw cast holds only while CAMERA_ACCESS_VIEW has exactly five columns in the order
		// String, UUID, Integer, UUID, String.
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<String, UUID, Integer, UUID, String> valuesRow() {
		return (Row5) super.valuesRow();
	}

	// Column constants come from the shared CAMERA_ACCESS_VIEW instance. field1 is USERID,
	// matching slot 0.
	public Field<String> field1() {
		return CameraAccessView.CAMERA_ACCESS_VIEW.USERID;
	}

	public Field<UUID> field2() {
		return CameraAccessView.CAMERA_ACCESS_VIEW.CAMERAUUID;
	}

	public Field<Integer> field3() {
		return CameraAccessView.CAMERA_ACCESS_VIEW.CAMERAID;
	}

	public Field<UUID> field4() {
		return CameraAccessView.CAMERA_ACCESS_VIEW.ORCHIDID;
	}

	public Field<String> field5() {
		return CameraAccessView.CAMERA_ACCESS_VIEW.RULE;
	}

	@Override
	public String component1() {
		return getUserid();
	}

	@Override
	public UUID component2() {
		return getCamerauuid();
	}

	@Override
	public Integer component3() {
		return getCameraid();
	}

	@Override
	public UUID component4() {
		return getOrchidid();
	}

	@Override
	public String component5() {
		return getRule();
	}

	@Override
	public String value1() {
		return getUserid();
	}

	@Override
	public UUID value2() {
		return getCamerauuid();
	}

	@Override
	public Integer value3() {
		return getCameraid();
	}

	@Override
	public UUID value4() {
		return getOrchidid();
	}

	@Override
	public String value5() {
		return getRule();
	}

	// Returns this so setters can chain. value1 writes slot 0, the user id.
	@Override
	public CameraAccessViewRecord value1(String value) {
		setUserid(value);
		return this;
	}

	@Override
	public CameraAccessViewRecord value2(UUID value) {
		setCamerauuid(value);
		return this;
	}

	@Override
	public CameraAccessViewRecord value3(Integer value) {
		setCameraid(value);
		return this;
	}

	@Override
	public CameraAccessViewRecord value4(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public CameraAccessViewRecord value5(String value) {
		setRule(value);
		return this;
	}

	@Override
	public CameraAccessViewRecord values(String value1, UUID value2, Integer value3, UUID value4, String value5) {
		// Assigns in column order. For example, values("u1", cu, 7, o, "r") puts "u1" in slot 0
		// and 7 in slot 2 (cameraid).
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraAccessViewRecord
	 */
	public CameraAccessViewRecord() {
		super(CameraAccessView.CAMERA_ACCESS_VIEW);
	}

	/**
	 * Create a detached, initialised CameraAccessViewRecord
	 */
	public CameraAccessViewRecord(String userid, UUID camerauuid, Integer cameraid, UUID orchidid, String rule) {
		super(CameraAccessView.CAMERA_ACCESS_VIEW);

		setUserid(userid);
		setCamerauuid(camerauuid);
		setCameraid(cameraid);
		setOrchidid(orchidid);
		setRule(rule);
		// Follows all five setters so it adjusts the flags they set. Moving it earlier would leave
		// those flags as the setters left them.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraAccessViewRecord
	 */
	public CameraAccessViewRecord(com.melsalor.fusion.db.tables.pojos.CameraAccessView value) {
		super(CameraAccessView.CAMERA_ACCESS_VIEW);

		// A null POJO leaves every slot unset and skips the flag reset.
		if (value != null) {
			setUserid(value.getUserid());
			setCamerauuid(value.getCamerauuid());
			setCameraid(value.getCameraid());
			setOrchidid(value.getOrchidid());
			setRule(value.getRule());
			resetChangedOnNotNull();
		}
	}
}
