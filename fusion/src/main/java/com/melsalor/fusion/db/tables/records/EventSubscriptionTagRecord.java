/*
 * Holds one row of the EventSubscriptionTag table as a jOOQ record of four columns, a UUID
 * followed by three strings, kept in slots 0 to 3. The named getters and setters read and write
 * those slots, and every Record4 accessor (fieldN, valueN, componentN, values) goes through them,
 * so each index must keep matching the table's column order. Because it extends TableRecordImpl
 * and declares no primary key, jOOQ can insert it but has no key to refresh, update or delete it
 * by. Instances come from queries, from the field constructor, or from the generated POJO of the
 * same name.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EventSubscriptionTag;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.TableRecordImpl;

/**
 * The raw Row4 casts below would otherwise raise unchecked and raw-type warnings.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventSubscriptionTagRecord extends TableRecordImpl<EventSubscriptionTagRecord> implements Record4<UUID, String, String, String> {

	// jOOQ records are Serializable, and this keeps the stream version fixed at 1 across rebuilds.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>EventSubscriptionTag.EventSubscriptionId</code>.
	 */
	public void setEventsubscriptionid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>EventSubscriptionTag.EventSubscriptionId</code>.
	 */
	public UUID getEventsubscriptionid() {
		// The cast is unchecked and assumes slot 0 holds the UUID column; if the table's columns
		// were reordered without changing these indexes, this would fail at run time.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>EventSubscriptionTag.TagKey</code>.
	 */
	public void setTagkey(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>EventSubscriptionTag.TagKey</code>.
	 */
	public String getTagkey() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>EventSubscriptionTag.TagValue</code>.
	 */
	public void setTagvalue(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>EventSubscriptionTag.TagValue</code>.
	 */
	public String getTagvalue() {
		return (String) get(2);
	}

	/**
	 * Setter for <code>EventSubscriptionTag.TagType</code>.
	 */
	public void setTagtype(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>EventSubscriptionTag.TagType</code>.
	 */
	public String getTagtype() {
		return (String) get(3);
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, String, String, String> fieldsRow() {
		// The superclass builds the row from the table's declared fields; the cast to four typed
		// columns holds only while the table declares exactly these four in this order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<UUID, String, String, String> valuesRow() {
		return (Row4) super.valuesRow();
	}

	public Field<UUID> field1() {
		// fieldN returns the static column object rather than this record's value, so callers can
		// use it to build queries and conditions.
		return EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.EVENTSUBSCRIPTIONID;
	}

	public Field<String> field2() {
		return EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.TAGKEY;
	}

	public Field<String> field3() {
		return EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.TAGVALUE;
	}

	public Field<String> field4() {
		return EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG.TAGTYPE;
	}

	@Override
	public UUID component1() {
		// componentN and valueN both delegate to the same getters, so the two views of a row
		// always agree.
		return getEventsubscriptionid();
	}

	@Override
	public String component2() {
		return getTagkey();
	}

	@Override
	public String component3() {
		return getTagvalue();
	}

	@Override
	public String component4() {
		return getTagtype();
	}

	@Override
	public UUID value1() {
		return getEventsubscriptionid();
	}

	@Override
	public String value2() {
		return getTagkey();
	}

	@Override
	public String value3() {
		return getTagvalue();
	}

	@Override
	public String value4() {
		return getTagtype();
	}

	@Override
	public EventSubscriptionTagRecord value1(UUID value) {
		// Goes through the named setter, which marks the column changed, then returns this so
		// calls can be chained.
		setEventsubscriptionid(value);
		return this;
	}

	@Override
	public EventSubscriptionTagRecord value2(String value) {
		setTagkey(value);
		return this;
	}

	@Override
	public EventSubscriptionTagRecord value3(String value) {
		setTagvalue(value);
		return this;
	}

	@Override
	public EventSubscriptionTagRecord value4(String value) {
		setTagtype(value);
		return this;
	}

	@Override
	public EventSubscriptionTagRecord values(UUID value1, String value2, String value3, String value4) {
		// Applied in column order; each call marks its column changed even when the value given is
		// null.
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
	 * Create a detached EventSubscriptionTagRecord
	 */
	public EventSubscriptionTagRecord() {
		super(EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG);
	}

	/**
	 * Create a detached, initialised EventSubscriptionTagRecord
	 */
	public EventSubscriptionTagRecord(UUID eventsubscriptionid, String tagkey, String tagvalue, String tagtype) {
		super(EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG);

		setEventsubscriptionid(eventsubscriptionid);
		setTagkey(tagkey);
		setTagvalue(tagvalue);
		setTagtype(tagtype);
		// Each setter above marked its column changed; resetChangedOnNotNull then clears that flag
		// for columns still null but declared NOT NULL, so a later insert leaves them out instead
		// of sending null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EventSubscriptionTagRecord
	 */
	public EventSubscriptionTagRecord(com.melsalor.fusion.db.tables.pojos.EventSubscriptionTag value) {
		super(EventSubscriptionTag.EVENT_SUBSCRIPTION_TAG);

		// A null POJO gives an empty record with no changed columns, the same as the no-argument
		// constructor.
		if (value != null) {
			setEventsubscriptionid(value.getEventsubscriptionid());
			setTagkey(value.getTagkey());
			setTagvalue(value.getTagvalue());
			setTagtype(value.getTagtype());
			resetChangedOnNotNull();
		}
	}
}
