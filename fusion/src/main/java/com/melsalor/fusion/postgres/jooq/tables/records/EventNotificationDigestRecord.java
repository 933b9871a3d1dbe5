/*
 * Holds one event_notification_digest row as a jOOQ updatable record: the UUID of an orchid, the
 * start and stop of a window in milliseconds, a receive time in milliseconds and JSON metadata.
 * Getters and setters map to slots 0 through 5 by position, and key() exposes the single UUID
 * primary key. Records start detached from any database Configuration. They are filled by the
 * setters, by the six-value constructor or by copying the matching pojo, and the two initialising
 * paths end with resetChangedOnNotNull.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigest;

import java.util.UUID;

import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Digest window metadata for a set of notifications from a single Orchid.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotificationDigestRecord extends UpdatableRecordImpl<EventNotificationDigestRecord> {

    // Fixed at 1; changing it makes earlier serialized instances fail to deserialize.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.event_notification_digest.id</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.event_notification_digest.id</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.event_notification_digest.orchid_id</code>.
     */
    public void setOrchidId(UUID value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.event_notification_digest.orchid_id</code>.
     */
    public UUID getOrchidId() {
        // Null until set; the UUID is stored as given, with no check here.
        return (UUID) get(1);
    }

    /**
     * Setter for <code>public.event_notification_digest.window_start_ms</code>.
     */
    public void setWindowStartMs(Long value) {
        set(2, value);
    }

    /**
     * Getter for <code>public.event_notification_digest.window_start_ms</code>.
     */
    public Long getWindowStartMs() {
        // The window bounds are separate boxed Longs, each null until set; the setters do not
        // relate start to stop.
        return (Long) get(2);
    }

    /**
     * Setter for <code>public.event_notification_digest.window_stop_ms</code>.
     */
    public void setWindowStopMs(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>public.event_notification_digest.window_stop_ms</code>.
     */
    public Long getWindowStopMs() {
        return (Long) get(3);
    }

    /**
     * Setter for
     * <code>public.event_notification_digest.fusion_receive_time_ms</code>.
     */
    public void setFusionReceiveTimeMs(Long value) {
        set(4, value);
    }

    /**
     * Getter for
     * <code>public.event_notification_digest.fusion_receive_time_ms</code>.
     */
    public Long getFusionReceiveTimeMs() {
        // Stored independently of the window bounds in slot 4, so it can be set without touching
        // them.
        return (Long) get(4);
    }

    /**
     * Setter for <code>public.event_notification_digest.metadata</code>.
     */
    public void setMetadata(JSON value) {
        set(5, value);
    }

    /**
     * Getter for <code>public.event_notification_digest.metadata</code>.
     */
    public JSON getMetadata() {
        return (JSON) get(5);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the inherited key to one UUID with an unchecked cast.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EventNotificationDigestRecord
     */
    public EventNotificationDigestRecord() {
        // The table constant defines the six fields that slots 0 to 5 index into.
        super(EventNotificationDigest.EVENT_NOTIFICATION_DIGEST);
    }

    /**
     * Create a detached, initialised EventNotificationDigestRecord
     */
    public EventNotificationDigestRecord(UUID id, UUID orchidId, Long windowStartMs, Long windowStopMs, Long fusionReceiveTimeMs, JSON metadata) {
        super(EventNotificationDigest.EVENT_NOTIFICATION_DIGEST);

        // For example, windowStartMs 60000 and windowStopMs 120000 land in slots 2 and 3, and
        // getWindowStopMs then returns 120000.
        setId(id);
        setOrchidId(orchidId);
        setWindowStartMs(windowStartMs);
        setWindowStopMs(windowStopMs);
        setFusionReceiveTimeMs(fusionReceiveTimeMs);
        setMetadata(metadata);
        // Comes after every setter so that the changed flags it adjusts reflect all six stored
        // values.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EventNotificationDigestRecord
     */
    public EventNotificationDigestRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.EventNotificationDigest value) {
        super(EventNotificationDigest.EVENT_NOTIFICATION_DIGEST);

        // A null pojo is accepted and yields an empty record instead of failing on the getters.
        if (value != null) {
            setId(value.getId());
            setOrchidId(value.getOrchidId());
            setWindowStartMs(value.getWindowStartMs());
            setWindowStopMs(value.getWindowStopMs());
            setFusionReceiveTimeMs(value.getFusionReceiveTimeMs());
            setMetadata(value.getMetadata());
            resetChangedOnNotNull();
        }
    }
}
