/*
 * Represents one row of the CAMERA table as twenty-one columns, mixing UUIDs, Integers, a Long and
 * many Strings, stored by index inside a jOOQ updatable record. The named setters and getters fix
 * each column's index from 0 to 20; every componentN, valueN and valueN(x) and the values(...)
 * method delegate to them, so fieldN, valueN and the constructor parameters all follow one column
 * order. Constructors either leave all columns null or copy them from arguments or from the Camera
 * POJO, then call resetChangedOnNotNull.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Camera;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record21;
import org.jooq.Row21;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The suppressions cover the raw Record1 and Row21 casts below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraRecord extends UpdatableRecordImpl<CameraRecord>
		implements Record21<UUID, UUID, Integer, String, String, String, String, String, String, String, String, String, String, Long, String, String, Integer, Integer, String, Integer, String> {

	private static final long serialVersionUID = 1L;

	// set stores the value at the given index and flags that column as changed; the index must
	// match the column's position in fieldN, so setId uses 0 because field1 is ID.
	public void setId(UUID value) {
		set(0, value);
	}

	public UUID getId() {
		return (UUID) get(0);
	}

	public void setOrchidid(UUID value) {
		set(1, value);
	}

	public UUID getOrchidid() {
		return (UUID) get(1);
	}

	// cameraid is an Integer at index 2, separate from the UUID id at index 0.
	public void setCameraid(Integer value) {
		set(2, value);
	}

	public Integer getCameraid() {
		return (Integer) get(2);
	}

	public void setDriver(String value) {
		set(3, value);
	}

	public String getDriver() {
		return (String) get(3);
	}

	public void setName(String value) {
		set(4, value);
	}

	public String getName() {
		return (String) get(4);
	}

	public void setModel(String value) {
		set(5, value);
	}

	public String getModel() {
		return (String) get(5);
	}

	public void setHostname(String value) {
		set(6, value);
	}

	public String getHostname() {
		return (String) get(6);
	}

	public void setIpaddress(String value) {
		set(7, value);
	}

	public String getIpaddress() {
		return (String) get(7);
	}

	// configuration, capabilities, streams, features, secondarystreams and analytics are plain
	// Strings; the record stores whatever text it is given without parsing it.
	public void setConfiguration(String value) {
		set(8, value);
	}

	public String getConfiguration() {
		return (String) get(8);
	}

	public void setPrimarystream(String value) {
		set(9, value);
	}

	public String getPrimarystream() {
		return (String) get(9);
	}

	public void setCapabilities(String value) {
		set(10, value);
	}

	public String getCapabilities() {
		return (String) get(10);
	}

	public void setLaststreamstate(String value) {
		set(11, value);
	}

	public String getLaststreamstate() {
		return (String) get(11);
	}

	public void setStreams(String value) {
		set(12, value);
	}

	public String getStreams() {
		return (String) get(12);
	}

	// retention is a boxed Long at index 13; like the Integer columns it may be null, so a caller
	// unboxing it must check first.
	public void setRetention(Long value) {
		set(13, value);
	}

	public Long getRetention() {
		return (Long) get(13);
	}

	public void setFeatures(String value) {
		set(14, value);
	}

	public String getFeatures() {
		return (String) get(14);
	}

	public void setSecondarystreams(String value) {
		set(15, value);
	}

	public String getSecondarystreams() {
		return (String) get(15);
	}

	// defaultviewstreamid, active and verifysslcerts (indices 16, 17 and 19) are Integers, and
	// their setters accept any Integer or null with no range check.
	public void setDefaultviewstreamid(Integer value) {
		set(16, value);
	}

	public Integer getDefaultviewstreamid() {
		return (Integer) get(16);
	}

	public void setActive(Integer value) {
		set(17, value);
	}

	public Integer getActive() {
		return (Integer) get(17);
	}

	// connectionuri at index 18 is a String and is not parsed or validated as a URI here.
	public void setConnectionuri(String value) {
		set(18, value);
	}

	public String getConnectionuri() {
		return (String) get(18);
	}

	public void setVerifysslcerts(Integer value) {
		set(19, value);
	}

	public Integer getVerifysslcerts() {
		return (Integer) get(19);
	}

	public void setAnalytics(String value) {
		set(20, value);
	}

	public String getAnalytics() {
		return (String) get(20);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The cast to Record1<UUID> means the table's primary key is a single UUID column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record21 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row21<UUID, UUID, Integer, String, String, String, String, String, String, String, String, String, String, Long, String, String, Integer, Integer, String, Integer, String> fieldsRow() {
		// The Row21 type parameters list the twenty-one column types in index order; a change to
		// any column type must be mirrored here, in the Record21 clause and in the matching
		// getter, setter and fieldN.
		return (Row21) super.fieldsRow();
	}

	@Override
	public Row21<UUID, UUID, Integer, String, String, String, String, String, String, String, String, String, String, Long, String, String, Integer, Integer, String, Integer, String> valuesRow() {
		// valuesRow holds the current values, where fieldsRow holds column references, both in
		// index order.
		return (Row21) super.valuesRow();
	}

	public Field<UUID> field1() {
		return Camera.CAMERA.ID;
	}

	public Field<UUID> field2() {
		return Camera.CAMERA.ORCHIDID;
	}

	public Field<Integer> field3() {
		return Camera.CAMERA.CAMERAID;
	}

	public Field<String> field4() {
		return Camera.CAMERA.DRIVER;
	}

	public Field<String> field5() {
		return Camera.CAMERA.NAME;
	}

	public Field<String> field6() {
		return Camera.CAMERA.MODEL;
	}

	public Field<String> field7() {
		return Camera.CAMERA.HOSTNAME;
	}

	public Field<String> field8() {
		return Camera.CAMERA.IPADDRESS;
	}

	public Field<String> field9() {
		return Camera.CAMERA.CONFIGURATION;
	}

	public Field<String> field10() {
		return Camera.CAMERA.PRIMARYSTREAM;
	}

	public Field<String> field11() {
		return Camera.CAMERA.CAPABILITIES;
	}

	public Field<String> field12() {
		return Camera.CAMERA.LASTSTREAMSTATE;
	}

	public Field<String> field13() {
		return Camera.CAMERA.STREAMS;
	}

	// Example: field14 is RETENTION, so value14 and component14 read index 13 through
	// getRetention, and value14(30L) writes 30L there.
	public Field<Long> field14() {
		return Camera.CAMERA.RETENTION;
	}

	public Field<String> field15() {
		return Camera.CAMERA.FEATURES;
	}

	public Field<String> field16() {
		return Camera.CAMERA.SECONDARYSTREAMS;
	}

	public Field<Integer> field17() {
		return Camera.CAMERA.DEFAULTVIEWSTREAMID;
	}

	public Field<Integer> field18() {
		return Camera.CAMERA.ACTIVE;
	}

	public Field<String> field19() {
		return Camera.CAMERA.CONNECTIONURI;
	}

	public Field<Integer> field20() {
		return Camera.CAMERA.VERIFYSSLCERTS;
	}

	public Field<String> field21() {
		return Camera.CAMERA.ANALYTICS;
	}

	// componentN and valueN call the same getter, so for any N they agree.
	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public Integer component3() {
		return getCameraid();
	}

	@Override
	public String component4() {
		return getDriver();
	}

	@Override
	public String component5() {
		return getName();
	}

	@Override
	public String component6() {
		return getModel();
	}

	@Override
	public String component7() {
		return getHostname();
	}

	@Override
	public String component8() {
		return getIpaddress();
	}

	@Override
	public String component9() {
		return getConfiguration();
	}

	@Override
	public String component10() {
		return getPrimarystream();
	}

	@Override
	public String component11() {
		return getCapabilities();
	}

	@Override
	public String component12() {
		return getLaststreamstate();
	}

	@Override
	public String component13() {
		return getStreams();
	}

	@Override
	public Long component14() {
		return getRetention();
	}

	@Override
	public String component15() {
		return getFeatures();
	}

	@Override
	public String component16() {
		return getSecondarystreams();
	}

	@Override
	public Integer component17() {
		return getDefaultviewstreamid();
	}

	@Override
	public Integer component18() {
		return getActive();
	}

	@Override
	public String component19() {
		return getConnectionuri();
	}

	@Override
	public Integer component20() {
		return getVerifysslcerts();
	}

	@Override
	public String component21() {
		return getAnalytics();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	@Override
	public Integer value3() {
		return getCameraid();
	}

	@Override
	public String value4() {
		return getDriver();
	}

	@Override
	public String value5() {
		return getName();
	}

	@Override
	public String value6() {
		return getModel();
	}

	@Override
	public String value7() {
		return getHostname();
	}

	@Override
	public String value8() {
		return getIpaddress();
	}

	@Override
	public String value9() {
		return getConfiguration();
	}

	@Override
	public String value10() {
		return getPrimarystream();
	}

	@Override
	public String value11() {
		return getCapabilities();
	}

	@Override
	public String value12() {
		return getLaststreamstate();
	}

	@Override
	public String value13() {
		return getStreams();
	}

	@Override
	public Long value14() {
		return getRetention();
	}

	@Override
	public String value15() {
		return getFeatures();
	}

	@Override
	public String value16() {
		return getSecondarystreams();
	}

	@Override
	public Integer value17() {
		return getDefaultviewstreamid();
	}

	@Override
	public Integer value18() {
		return getActive();
	}

	@Override
	public String value19() {
		return getConnectionuri();
	}

	@Override
	public Integer value20() {
		return getVerifysslcerts();
	}

	@Override
	public String value21() {
		return getAnalytics();
	}

	// Each valueN(x) forwards to the named setter and returns this, which lets values(...) and
	// callers chain.
	@Override
	public CameraRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public CameraRecord value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public CameraRecord value3(Integer value) {
		setCameraid(value);
		return this;
	}

	@Override
	public CameraRecord value4(String value) {
		setDriver(value);
		return this;
	}

	@Override
	public CameraRecord value5(String value) {
		setName(value);
		return this;
	}

	@Override
	public CameraRecord value6(String value) {
		setModel(value);
		return this;
	}

	@Override
	public CameraRecord value7(String value) {
		setHostname(value);
		return this;
	}

	@Override
	public CameraRecord value8(String value) {
		setIpaddress(value);
		return this;
	}

	@Override
	public CameraRecord value9(String value) {
		setConfiguration(value);
		return this;
	}

	@Override
	public CameraRecord value10(String value) {
		setPrimarystream(value);
		return this;
	}

	@Override
	public CameraRecord value11(String value) {
		setCapabilities(value);
		return this;
	}

	@Override
	public CameraRecord value12(String value) {
		setLaststreamstate(value);
		return this;
	}

	@Override
	public CameraRecord value13(String value) {
		setStreams(value);
		return this;
	}

	@Override
	public CameraRecord value14(Long value) {
		setRetention(value);
		return this;
	}

	@Override
	public CameraRecord value15(String value) {
		setFeatures(value);
		return this;
	}

	@Override
	public CameraRecord value16(String value) {
		setSecondarystreams(value);
		return this;
	}

	@Override
	public CameraRecord value17(Integer value) {
		setDefaultviewstreamid(value);
		return this;
	}

	@Override
	public CameraRecord value18(Integer value) {
		setActive(value);
		return this;
	}

	@Override
	public CameraRecord value19(String value) {
		setConnectionuri(value);
		return this;
	}

	@Override
	public CameraRecord value20(Integer value) {
		setVerifysslcerts(value);
		return this;
	}

	@Override
	public CameraRecord value21(String value) {
		setAnalytics(value);
		return this;
	}

	@Override
	public CameraRecord values(UUID value1, UUID value2, Integer value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, String value13, Long value14, String value15, String value16, Integer value17, Integer value18, String value19, Integer value20, String value21) {
		// The twenty-one arguments go to indices 0 to 20 in order; since each call touches a
		// different index, the result does not depend on call order.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		value9(value9);
		value10(value10);
		value11(value11);
		value12(value12);
		value13(value13);
		value14(value14);
		value15(value15);
		value16(value16);
		value17(value17);
		value18(value18);
		value19(value19);
		value20(value20);
		value21(value21);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraRecord
	 */
	public CameraRecord() {
		// Passing Camera.CAMERA binds the record to that table's field list, so get and set by
		// index resolve against its twenty-one columns.
		super(Camera.CAMERA);
	}

	/**
	 * Create a detached, initialised CameraRecord
	 */
	public CameraRecord(UUID id, UUID orchidid, Integer cameraid, String driver, String name, String model, String hostname, String ipaddress, String configuration, String primarystream, String capabilities, String laststreamstate, String streams, Long retention, String features, String secondarystreams, Integer defaultviewstreamid, Integer active, String connectionuri, Integer verifysslcerts, String analytics) {
		// Parameter order matches fieldN order, so argument k lands at index k-1; the fourteenth
		// argument, retention, goes to index 13.
		super(Camera.CAMERA);

		setId(id);
		setOrchidid(orchidid);
		setCameraid(cameraid);
		setDriver(driver);
		setName(name);
		setModel(model);
		setHostname(hostname);
		setIpaddress(ipaddress);
		setConfiguration(configuration);
		setPrimarystream(primarystream);
		setCapabilities(capabilities);
		setLaststreamstate(laststreamstate);
		setStreams(streams);
		setRetention(retention);
		setFeatures(features);
		setSecondarystreams(secondarystreams);
		setDefaultviewstreamid(defaultviewstreamid);
		setActive(active);
		setConnectionuri(connectionuri);
		setVerifysslcerts(verifysslcerts);
		setAnalytics(analytics);
		// resetChangedOnNotNull follows all twenty-one setters because each setter has just
		// flagged its column as changed.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraRecord
	 */
	public CameraRecord(com.melsalor.fusion.db.tables.pojos.Camera value) {
		super(Camera.CAMERA);

		// A null POJO leaves all twenty-one columns null and skips resetChangedOnNotNull, giving
		// the same state as the no-argument constructor.
		if (value != null) {
			setId(value.getId());
			setOrchidid(value.getOrchidid());
			setCameraid(value.getCameraid());
			setDriver(value.getDriver());
			setName(value.getName());
			setModel(value.getModel());
			setHostname(value.getHostname());
			setIpaddress(value.getIpaddress());
			setConfiguration(value.getConfiguration());
			setPrimarystream(value.getPrimarystream());
			setCapabilities(value.getCapabilities());
			setLaststreamstate(value.getLaststreamstate());
			setStreams(value.getStreams());
			setRetention(value.getRetention());
			setFeatures(value.getFeatures());
			setSecondarystreams(value.getSecondarystreams());
			setDefaultviewstreamid(value.getDefaultviewstreamid());
			setActive(value.getActive());
			setConnectionuri(value.getConnectionuri());
			setVerifysslcerts(value.getVerifysslcerts());
			setAnalytics(value.getAnalytics());
			resetChangedOnNotNull();
		}
	}
}
