/*
 * Holds one action_taken row as a jOOQ updatable record: an action type string, a millisecond
 * timestamp and JSON metadata, linked to the UUID of an event_notification row. Values sit in
 * positional slots 0 to 4 that the setters and getters address directly, so reordering the table's
 * fields would move data unless these indices move too. Records start detached and are filled
 * either slot by slot, from explicit values, or from the matching pojo.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.ActionTaken;

import java.util.UUID;

import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Details of an action taken in response to a notification.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ActionTakenRecord extends UpdatableRecordImpl<ActionTakenRecord> {

    // Kept at 1; any change breaks deserialization of instances serialized with the old value.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.action_taken.id</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.action_taken.id</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.action_taken.event_notification_id</code>.
     */
    public void setEventNotificationId(UUID value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.action_taken.event_notification_id</code>.
     */
    public UUID getEventNotificationId() {
        // Null until set; the UUID is only stored here, and nothing in the record checks that the
        // referenced row exists.
        return (UUID) get(1);
    }

    /**
     * Setter for <code>public.action_taken.action_type</code>.
     */
    public void setActionType(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>public.action_taken.action_type</code>.
     */
    public String getActionType() {
        return (String) get(2);
    }

    /**
     * Setter for <code>public.action_taken.time_stamp_ms</code>.
     */
    public void setTimeStampMs(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>public.action_taken.time_stamp_ms</code>.
     */
    public Long getTimeStampMs() {
        return (Long) get(3);
    }

    /**
     * Setter for <code>public.action_taken.metadata</code>.
     */
    public void setMetadata(JSON value) {
        set(4, value);
    }

    /**
     * Getter for <code>public.action_taken.metadata</code>.
     */
    public JSON getMetadata() {
        return (JSON) get(4);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Exposes the primary key as a single UUID through an unchecked cast of the inherited key.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached ActionTakenRecord
     */
    public ActionTakenRecord() {
        super(ActionTaken.ACTION_TAKEN);
    }

    /**
     * Create a detached, initialised ActionTakenRecord
     */
    public ActionTakenRecord(UUID id, UUID eventNotificationId, String actionType, Long timeStampMs, JSON metadata) {
        // The table constant supplies the field list that the numeric slot indices refer to.
        super(ActionTaken.ACTION_TAKEN);

        // For example, new ActionTakenRecord(id, notifId, "email", 1000L, null) puts 1000 in slot
        // 3 and leaves slot 4 null.
        setId(id);
        setEventNotificationId(eventNotificationId);
        setActionType(actionType);
        setTimeStampMs(timeStampMs);
        setMetadata(metadata);
        // Runs last so it sees the final values of all five slots when it adjusts their changed
        // flags.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised ActionTakenRecord
     */
    public ActionTakenRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.ActionTaken value) {
        super(ActionTaken.ACTION_TAKEN);

        // With a null pojo, no slot is set and the changed flags stay untouched.
        if (value != null) {
            setId(value.getId());
            setEventNotificationId(value.getEventNotificationId());
            setActionType(value.getActionType());
            setTimeStampMs(value.getTimeStampMs());
            setMetadata(value.getMetadata());
            resetChangedOnNotNull();
        }
    }
}
