/*
 * Holds one event_notification_digest_trigger row as a jOOQ updatable record: a trigger id and a
 * count of dropped notifications, tied to the UUID of an event_notification_digest row. The four
 * slots, 0 to 3, are read and written by position through typed getters and setters. The primary
 * key is the record's own UUID in slot 0. Records start detached and are filled field by field,
 * from four explicit values or from the matching pojo.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigestTrigger;

import java.util.UUID;

import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Per-trigger aggregation within a digest window, with a count of how many
 * notifications were dropped for that trigger.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotificationDigestTriggerRecord extends UpdatableRecordImpl<EventNotificationDigestTriggerRecord> {

    // Fixed at 1; altering it breaks deserialization of previously serialized records.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.event_notification_digest_trigger.id</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.event_notification_digest_trigger.id</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for
     * <code>public.event_notification_digest_trigger.event_notification_digest_id</code>.
     */
    public void setEventNotificationDigestId(UUID value) {
        set(1, value);
    }

    /**
     * Getter for
     * <code>public.event_notification_digest_trigger.event_notification_digest_id</code>.
     */
    public UUID getEventNotificationDigestId() {
        // Carries the UUID of the digest row this aggregate belongs to, with no check here that
        // the row exists.
        return (UUID) get(1);
    }

    /**
     * Setter for
     * <code>public.event_notification_digest_trigger.trigger_id</code>.
     */
    public void setTriggerId(Integer value) {
        set(2, value);
    }

    /**
     * Getter for
     * <code>public.event_notification_digest_trigger.trigger_id</code>.
     */
    public Integer getTriggerId() {
        // A boxed Integer, so it reads back as null when unset and holds values up to 2147483647.
        return (Integer) get(2);
    }

    /**
     * Setter for
     * <code>public.event_notification_digest_trigger.dropped_count</code>.
     */
    public void setDroppedCount(Integer value) {
        set(3, value);
    }

    /**
     * Getter for
     * <code>public.event_notification_digest_trigger.dropped_count</code>.
     */
    public Integer getDroppedCount() {
        // An Integer slot, so it cannot count beyond 2147483647, and a never-set count reads as
        // null rather than 0.
        return (Integer) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Exposes the single UUID primary key through an unchecked cast.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EventNotificationDigestTriggerRecord
     */
    public EventNotificationDigestTriggerRecord() {
        // Only the table binding happens here; all four slots stay unset.
        super(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER);
    }

    /**
     * Create a detached, initialised EventNotificationDigestTriggerRecord
     */
    public EventNotificationDigestTriggerRecord(UUID id, UUID eventNotificationDigestId, Integer triggerId, Integer droppedCount) {
        super(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER);

        // For example, new EventNotificationDigestTriggerRecord(id, digestId, 7, 12) stores
        // trigger 7 in slot 2 and dropped count 12 in slot 3.
        setId(id);
        setEventNotificationDigestId(eventNotificationDigestId);
        setTriggerId(triggerId);
        setDroppedCount(droppedCount);
        // Must follow the four setters, since it adjusts changed flags from the values now stored.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EventNotificationDigestTriggerRecord
     */
    public EventNotificationDigestTriggerRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.EventNotificationDigestTrigger value) {
        super(EventNotificationDigestTrigger.EVENT_NOTIFICATION_DIGEST_TRIGGER);

        // On a null pojo, the record keeps its empty initial state and the flag reset is skipped.
        if (value != null) {
            setId(value.getId());
            setEventNotificationDigestId(value.getEventNotificationDigestId());
            setTriggerId(value.getTriggerId());
            setDroppedCount(value.getDroppedCount());
            resetChangedOnNotNull();
        }
    }
}
