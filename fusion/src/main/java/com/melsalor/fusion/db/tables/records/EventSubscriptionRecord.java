/*
 * Holds one row of the event_subscription table as an updatable jOOQ record with six slots: UUID
 * id, UUID orchidid, Integer subscriptionid, String name, String type and Integer categoryid. Each
 * getter and setter maps to one fixed slot, and the Record6 value, component and values methods
 * delegate to them. The slot order 0 to 5 must stay aligned with the Record6 type parameters and
 * the column order of EVENT_SUBSCRIPTION. Setters raise per-slot changed flags, which decide what
 * a later store writes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EventSubscription;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record6;
import org.jooq.Row6;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for event_subscription whose primary key is the single UUID id, even though
 * subscriptionid is a separate Integer column.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventSubscriptionRecord extends UpdatableRecordImpl<EventSubscriptionRecord> implements Record6<UUID, UUID, Integer, String, String, Integer> {

	// Fixed serialization version for this Serializable record type.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>event_subscription.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>event_subscription.id</code>.
	 */
	public UUID getId() {
		return (UUID)get(0);
	}

	/**
	 * Setter for <code>event_subscription.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>event_subscription.orchidid</code>.
	 */
	public UUID getOrchidid() {
		// id and orchidid are both UUIDs in slots 0 and 1, so swapping their indexes would compile
		// and silently mix them up.
		return (UUID)get(1);
	}

	/**
	 * Setter for <code>event_subscription.subscriptionid</code>.
	 */
	public void setSubscriptionid(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>event_subscription.subscriptionid</code>.
	 */
	public Integer getSubscriptionid() {
		// Slot 2 holds subscriptionid, which is not the primary key; key() uses only id.
		return (Integer)get(2);
	}

	/**
	 * Setter for <code>event_subscription.name</code>.
	 */
	public void setName(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>event_subscription.name</code>.
	 */
	public String getName() {
		return (String)get(3);
	}

	/**
	 * Setter for <code>event_subscription.type</code>.
	 */
	public void setType(String value) {
		set(4, value);
	}

	/**
	 * Getter for <code>event_subscription.type</code>.
	 */
	public String getType() {
		// name and type are both Strings in slots 3 and 4, so their indexes must follow the table
		// order exactly.
		return (String)get(4);
	}

	/**
	 * Setter for <code>event_subscription.categoryid</code>.
	 */
	public void setCategoryid(Integer value) {
		set(5, value);
	}

	/**
	 * Getter for <code>event_subscription.categoryid</code>.
	 */
	public Integer getCategoryid() {
		// categoryid is the last slot. Its Integer type matches the sixth Record6 parameter and
		// field6().
		return (Integer)get(5);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The Record1 cast holds because the primary key is only the UUID id, not subscriptionid.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record6 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row6<UUID, UUID, Integer, String, String, Integer> fieldsRow() {
		// Typed row of all six columns, ordered to match valuesRow() and value1 to value6.
		return (Row6) super.fieldsRow();
	}

	@Override
	public Row6<UUID, UUID, Integer, String, String, Integer> valuesRow() {
		return (Row6) super.valuesRow();
	}

	public Field<UUID> field1() {
		return EventSubscription.EVENT_SUBSCRIPTION.ID;
	}

	public Field<UUID> field2() {
		return EventSubscription.EVENT_SUBSCRIPTION.ORCHIDID;
	}

	public Field<Integer> field3() {
		return EventSubscription.EVENT_SUBSCRIPTION.SUBSCRIPTIONID;
	}

	public Field<String> field4() {
		return EventSubscription.EVENT_SUBSCRIPTION.NAME;
	}

	public Field<String> field5() {
		return EventSubscription.EVENT_SUBSCRIPTION.TYPE;
	}

	// Returns the categoryid column constant, which pairs with value6() and component6().
	public Field<Integer> field6() {
		return EventSubscription.EVENT_SUBSCRIPTION.CATEGORYID;
	}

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
		return getSubscriptionid();
	}

	@Override
	public String component4() {
		return getName();
	}

	@Override
	public String component5() {
		return getType();
	}

	// component6 and value6 both read categoryid from slot 5.
	@Override
	public Integer component6() {
		return getCategoryid();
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
		return getSubscriptionid();
	}

	@Override
	public String value4() {
		return getName();
	}

	@Override
	public String value5() {
		return getType();
	}

	@Override
	public Integer value6() {
		return getCategoryid();
	}

	@Override
	public EventSubscriptionRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public EventSubscriptionRecord value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public EventSubscriptionRecord value3(Integer value) {
		setSubscriptionid(value);
		return this;
	}

	@Override
	public EventSubscriptionRecord value4(String value) {
		setName(value);
		return this;
	}

	@Override
	public EventSubscriptionRecord value5(String value) {
		setType(value);
		return this;
	}

	// Writes slot 5. value6(3) makes getCategoryid() return 3 and flags categoryid as changed.
	@Override
	public EventSubscriptionRecord value6(Integer value) {
		setCategoryid(value);
		return this;
	}

	// Assigns all six slots in column order through value1 to value6. It flags each one as changed
	// and returns this so calls can be chained.
	@Override
	public EventSubscriptionRecord values(UUID value1, UUID value2, Integer value3, String value4, String value5, Integer value6) {
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached EventSubscriptionRecord
	 */
	public EventSubscriptionRecord() {
		super(EventSubscription.EVENT_SUBSCRIPTION);
	}

	/**
	 * Create a detached, initialised EventSubscriptionRecord
	 */
	public EventSubscriptionRecord(UUID id, UUID orchidid, Integer subscriptionid, String name, String type, Integer categoryid) {
		super(EventSubscription.EVENT_SUBSCRIPTION);

		setId(id);
		setOrchidid(orchidid);
		setSubscriptionid(subscriptionid);
		setName(name);
		setType(type);
		setCategoryid(categoryid);
		// Resets the changed flags that the six setters raised, according to which values are
		// null, so a new record does not report every column as modified.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EventSubscriptionRecord
	 */
	public EventSubscriptionRecord(com.melsalor.fusion.db.tables.pojos.EventSubscription value) {
		super(EventSubscription.EVENT_SUBSCRIPTION);

		// For a null POJO, nothing is copied and the record stays empty but bound to
		// EVENT_SUBSCRIPTION.
		if (value != null) {
			setId(value.getId());
			setOrchidid(value.getOrchidid());
			setSubscriptionid(value.getSubscriptionid());
			setName(value.getName());
			setType(value.getType());
			setCategoryid(value.getCategoryid());
			resetChangedOnNotNull();
		}
	}
}
