/*
 * Holds one row of camera_group_camera, storing BigDecimal x and y and a Float theta beside a
 * group UUID and a camera UUID. As a TableRecordImpl, it has no primary key and no key() override.
 * Named setters and getters own slots 0 to 4, and the Record5 valueN, componentN and fieldN
 * methods forward to them. The order of the Record5 generic list, the slot numbers and the column
 * constants must therefore stay aligned.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraGroupCamera;

import java.math.BigDecimal;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "warnings" })
public class CameraGroupCameraRecord extends TableRecordImpl<CameraGroupCameraRecord>
		implements Record5<UUID, UUID, BigDecimal, BigDecimal, Float> {

	private static final long serialVersionUID = 1l;

	/**
	 * Setter for <code>camera_group_camera.groupid</code>.
	 */
	public void setGroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>camera_group_camera.groupid</code>.
	 */
	public UUID getGroupid() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>camera_group_camera.cameraid</code>.
	 */
	public void setCameraid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>camera_group_camera.cameraid</code>.
	 */
	public UUID getCameraid() {
		// cameraid here is a UUID, while CameraAccessRecord keeps a separate Integer cameraid.
		// Neither record converts one into the other.
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>camera_group_camera.x</code>.
	 */
	public void setX(BigDecimal value) {
		set(2, value);
	}

	/**
	 * Getter for <code>camera_group_camera.x</code>.
	 */
	public BigDecimal getX() {
		// x and y are BigDecimal, so equals is sensitive to scale: 1.0 and 1.00 are not equal.
		// Compare them with compareTo instead.
		return (BigDecimal) get(2);
	}

	/**
	 * Setter for <code>camera_group_camera.y</code>.
	 */
	public void setY(BigDecimal value) {
		set(3, value);
	}

	/**
	 * Getter for <code>camera_group_camera.y</code>.
	 */
	public BigDecimal getY() {
		return (BigDecimal) get(3);
	}

	/**
	 * Setter for <code>camera_group_camera.theta</code>.
	 */
	public void setTheta(Float value) {
		set(4, value);
	}

	/**
	 * Getter for <code>camera_group_camera.theta</code>.
	 */
	public Float getTheta() {
		// theta is a boxed Float and may be null, and unboxing a null into a float throws
		// NullPointerException.
		return (Float) get(4);
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, UUID, BigDecimal, BigDecimal, Float> fieldsRow() {
		// The raw cast relies on the table's five columns matching the declared order: UUID, UUID,
		// BigDecimal, BigDecimal, Float.
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<UUID, UUID, BigDecimal, BigDecimal, Float> valuesRow() {
		return (Row5) super.valuesRow();
	}

	public Field<UUID> field1() {
		return CameraGroupCamera.CAMERA_GROUP_CAMERA.GROUPID;
	}

	public Field<UUID> field2() {
		return CameraGroupCamera.CAMERA_GROUP_CAMERA.CAMERAID;
	}

	// field3 and field4 return the X and Y column constants, matching slots 2 and 3.
	public Field<BigDecimal> field3() {
		return CameraGroupCamera.CAMERA_GROUP_CAMERA.X;
	}

	public Field<BigDecimal> field4() {
		return CameraGroupCamera.CAMERA_GROUP_CAMERA.Y;
	}

	public Field<Float> field5() {
		return CameraGroupCamera.CAMERA_GROUP_CAMERA.THETA;
	}

	@Override
	public UUID component1() {
		return getGroupid();
	}

	@Override
	public UUID component2() {
		return getCameraid();
	}

	@Override
	public BigDecimal component3() {
		return getX();
	}

	@Override
	public BigDecimal component4() {
		return getY();
	}

	@Override
	public Float component5() {
		return getTheta();
	}

	@Override
	public UUID value1() {
		return getGroupid();
	}

	@Override
	public UUID value2() {
		return getCameraid();
	}

	@Override
	public BigDecimal value3() {
		return getX();
	}

	@Override
	public BigDecimal value4() {
		return getY();
	}

	@Override
	public Float value5() {
		return getTheta();
	}

	@Override
	public CameraGroupCameraRecord value1(UUID value) {
		setGroupid(value);
		return this;
	}

	@Override
	public CameraGroupCameraRecord value2(UUID value) {
		setCameraid(value);
		return this;
	}

	@Override
	public CameraGroupCameraRecord value3(BigDecimal value) {
		setX(value);
		return this;
	}

	@Override
	public CameraGroupCameraRecord value4(BigDecimal value) {
		setY(value);
		return this;
	}

	@Override
	public CameraGroupCameraRecord value5(Float value) {
		setTheta(value);
		return this;
	}

	@Override
	public CameraGroupCameraRecord values(UUID value1, UUID value2, BigDecimal value3, BigDecimal value4, Float value5) {
		// Sets slots 0 to 4 in order. For example, values(g, c, new BigDecimal("1.5"),
		// BigDecimal.ZERO, 90f) leaves 1.5 in x, 0 in y and 90.0 in theta.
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
	 * Create a detached CameraGroupCameraRecord
	 */
	public CameraGroupCameraRecord() {
		super(CameraGroupCamera.CAMERA_GROUP_CAMERA);
	}

	/**
	 * Create a detached, initialised CameraGroupCameraRecord
	 */
	public CameraGroupCameraRecord(UUID groupid, UUID cameraid, BigDecimal x, BigDecimal y, Float theta) {
		super(CameraGroupCamera.CAMERA_GROUP_CAMERA);

		setGroupid(groupid);
		setCameraid(cameraid);
		setX(x);
		setY(y);
		setTheta(theta);
		// Runs last so it acts on the flags the five setters raised.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraGroupCameraRecord
	 */
	public CameraGroupCameraRecord(com.melsalor.fusion.db.tables.pojos.CameraGroupCamera value) {
		super(CameraGroupCamera.CAMERA_GROUP_CAMERA);

		// A null POJO yields a record bound to the table but empty, and neither the setters nor
		// the flag reset run.
		if (value != null) {
			setGroupid(value.getGroupid());
			setCameraid(value.getCameraid());
			setX(value.getX());
			setY(value.getY());
			setTheta(value.getTheta());
			resetChangedOnNotNull();
		}
	}
}
