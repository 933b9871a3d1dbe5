/*
 * Links one event notification to one orchid through a jOOQ updatable record with two UUID slots,
 * 0 and 1, read and written by position. key() exposes the primary key as a single UUID. Records
 * are filled by the setters, by the two-value constructor or by copying the matching pojo.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.EventNotificationSource;

import java.util.UUID;

import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Records which Orchids originated a notification.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotificationSourceRecord extends UpdatableRecordImpl<EventNotificationSourceRecord> {

    // Fixed at 1 to keep serialized forms compatible across builds.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for
     * <code>public.event_notification_source.event_notification_id</code>.
     */
    public void setEventNotificationId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for
     * <code>public.event_notification_source.event_notification_id</code>.
     */
    public UUID getEventNotificationId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.event_notification_source.orchid_id</code>.
     */
    public void setOrchidId(UUID value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.event_notification_source.orchid_id</code>.
     */
    public UUID getOrchidId() {
        // Stored as given; nothing in the record validates the UUID.
        return (UUID) get(1);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The key has one UUID part, even though the record holds two UUID columns, and is cast
        // unchecked from the inherited key.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EventNotificationSourceRecord
     */
    public EventNotificationSourceRecord() {
        // Binds the two-field table without attaching a Configuration.
        super(EventNotificationSource.EVENT_NOTIFICATION_SOURCE);
    }

    /**
     * Create a detached, initialised EventNotificationSourceRecord
     */
    public EventNotificationSourceRecord(UUID eventNotificationId, UUID orchidId) {
        super(EventNotificationSource.EVENT_NOTIFICATION_SOURCE);

        setEventNotificationId(eventNotificationId);
        setOrchidId(orchidId);
        // Placed after both setters so the flag adjustment sees both stored UUIDs.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EventNotificationSourceRecord
     */
    public EventNotificationSourceRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.EventNotificationSource value) {
        super(EventNotificationSource.EVENT_NOTIFICATION_SOURCE);

        // A null pojo leaves both slots unset instead of failing on the getters.
        if (value != null) {
            setEventNotificationId(value.getEventNotificationId());
            setOrchidId(value.getOrchidId());
            resetChangedOnNotNull();
        }
    }
}
