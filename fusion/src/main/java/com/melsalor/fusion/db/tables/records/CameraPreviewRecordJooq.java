/*
 * Maps one CAMERA_PREVIEW row of seven columns (two UUIDs, three String paths, a Long and an
 * Integer) onto indexed storage in a jOOQ updatable record. The named setters and getters own the
 * index for each column; componentN, valueN and valueN(x) go through them, and values(...) calls
 * value1 to value7 in order. The three constructors differ only in where the values come from:
 * nothing, seven arguments, or a POJO of the same name.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraPreviewJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record7;
import org.jooq.Row7;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The class extends UpdatableRecordImpl, so key() below returns the primary key that store, update
 * and delete work from. The suppressions cover the raw Record1 and Row7 casts.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraPreviewRecordJooq extends UpdatableRecordImpl<CameraPreviewRecordJooq>
		implements Record7<UUID, UUID, String, String, Long, String, Integer> {

	private static final long serialVersionUID = 1L;

	// Indices 0 to 6 follow the column order of field1() to field7(). Each setter, getter and
	// valueN must use the same index, so fieldN maps to index N-1.
	public void setId(UUID value) {
		set(0, value);
	}

	public UUID getId() {
		return (UUID) get(0);
	}

	public void setCameraid(UUID value) {
		set(1, value);
	}

	public UUID getCameraid() {
		return (UUID) get(1);
	}

	public void setLargeimagepath(String value) {
		set(2, value);
	}

	public String getLargeimagepath() {
		return (String) get(2);
	}

	public void setSmallimagepath(String value) {
		set(3, value);
	}

	public String getSmallimagepath() {
		return (String) get(3);
	}

	// createdon is a boxed Long, so it can hold null; unboxing a null result into a long throws
	// NullPointerException.
	public void setCreatedon(Long value) {
		set(4, value);
	}

	public Long getCreatedon() {
		return (Long) get(4);
	}

	public void setChipimagepath(String value) {
		set(5, value);
	}

	public String getChipimagepath() {
		return (String) get(5);
	}

	// isupdating is a boxed Integer stored as given; nothing here limits it to particular values.
	public void setIsupdating(Integer value) {
		set(6, value);
	}

	public Integer getIsupdating() {
		return (Integer) get(6);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// Record1<UUID> means the table's primary key is one UUID column, and the returned record
		// holds just that value.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record7 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row7<UUID, UUID, String, String, Long, String, Integer> fieldsRow() {
		// Row7 must match the seven column types in order: UUID, UUID, String, String, Long,
		// String, Integer.
		return (Row7) super.fieldsRow();
	}

	@Override
	public Row7<UUID, UUID, String, String, Long, String, Integer> valuesRow() {
		// valuesRow gives the current values in column order, while fieldsRow gives the column
		// references themselves.
		return (Row7) super.valuesRow();
	}

	public Field<UUID> field1() {
		return CameraPreviewJooq.CAMERA_PREVIEW.ID;
	}

	public Field<UUID> field2() {
		return CameraPreviewJooq.CAMERA_PREVIEW.CAMERAID;
	}

	public Field<String> field3() {
		return CameraPreviewJooq.CAMERA_PREVIEW.LARGEIMAGEPATH;
	}

	public Field<String> field4() {
		return CameraPreviewJooq.CAMERA_PREVIEW.SMALLIMAGEPATH;
	}

	// Example: field5 is CREATEDON, and value5 and component5 both read index 4 through
	// getCreatedon.
	public Field<Long> field5() {
		return CameraPreviewJooq.CAMERA_PREVIEW.CREATEDON;
	}

	public Field<String> field6() {
		return CameraPreviewJooq.CAMERA_PREVIEW.CHIPIMAGEPATH;
	}

	public Field<Integer> field7() {
		return CameraPreviewJooq.CAMERA_PREVIEW.ISUPDATING;
	}

	// componentN and valueN call the same getter, so for any N they return the same value.
	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getCameraid();
	}

	@Override
	public String component3() {
		return getLargeimagepath();
	}

	@Override
	public String component4() {
		return getSmallimagepath();
	}

	@Override
	public Long component5() {
		return getCreatedon();
	}

	@Override
	public String component6() {
		return getChipimagepath();
	}

	@Override
	public Integer component7() {
		return getIsupdating();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getCameraid();
	}

	@Override
	public String value3() {
		return getLargeimagepath();
	}

	@Override
	public String value4() {
		return getSmallimagepath();
	}

	@Override
	public Long value5() {
		return getCreatedon();
	}

	@Override
	public String value6() {
		return getChipimagepath();
	}

	@Override
	public Integer value7() {
		return getIsupdating();
	}

	// The valueN(x) setters return this so calls can chain, as values(...) below does.
	@Override
	public CameraPreviewRecordJooq value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value2(UUID value) {
		setCameraid(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value3(String value) {
		setLargeimagepath(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value4(String value) {
		setSmallimagepath(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value5(Long value) {
		setCreatedon(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value6(String value) {
		setChipimagepath(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq value7(Integer value) {
		setIsupdating(value);
		return this;
	}

	@Override
	public CameraPreviewRecordJooq values(UUID value1, UUID value2, String value3, String value4, Long value5, String value6, Integer value7) {
		// Each call writes a different index, so the resulting values do not depend on the order
		// of these seven calls.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraPreviewRecordJooq
	 */
	public CameraPreviewRecordJooq() {
		super(CameraPreviewJooq.CAMERA_PREVIEW);
	}

	/**
	 * Create a detached, initialised CameraPreviewRecordJooq
	 */
	public CameraPreviewRecordJooq(UUID id, UUID cameraid, String largeimagepath, String smallimagepath, Long createdon, String chipimagepath, Integer isupdating) {
		// Parameter k lands at index k-1; for example new CameraPreviewRecordJooq(i, c, "l", "s",
		// 5L, null, 0) makes getCreatedon() return 5L from index 4.
		super(CameraPreviewJooq.CAMERA_PREVIEW);

		setId(id);
		setCameraid(cameraid);
		setLargeimagepath(largeimagepath);
		setSmallimagepath(smallimagepath);
		setCreatedon(createdon);
		setChipimagepath(chipimagepath);
		setIsupdating(isupdating);
		// This call comes after all seven setters so that it sees every value the constructor
		// assigned.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraPreviewRecordJooq
	 */
	public CameraPreviewRecordJooq(
			com.melsalor.fusion.db.tables.pojos.CameraPreviewJooq value) {
		super(CameraPreviewJooq.CAMERA_PREVIEW);

		// With a null POJO the record keeps all seven columns null and skips
		// resetChangedOnNotNull, the same state as the no-argument constructor.
		if (value != null) {
			setId(value.getId());
			setCameraid(value.getCameraid());
			setLargeimagepath(value.getLargeimagepath());
			setSmallimagepath(value.getSmallimagepath());
			setCreatedon(value.getCreatedon());
			setChipimagepath(value.getChipimagepath());
			setIsupdating(value.getIsupdating());
			resetChangedOnNotNull();
		}
	}
}
