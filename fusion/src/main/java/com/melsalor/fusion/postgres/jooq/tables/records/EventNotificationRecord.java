package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.EventNotification;

import java.util.UUID;

import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Event notification received from an Orchid.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotificationRecord extends UpdatableRecordImpl<EventNotificationRecord> {

    // Kept fixed so instances serialized earlier can still be deserialized.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.event_notification.id</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.event_notification.id</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.event_notification.event_id</code>.
     */
    public void setEventId(Integer value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.event_notification.event_id</code>.
     */
    public Integer getEventId() {
        // event_id and trigger_id are both Integer, so mixing them up is not caught by the
        // compiler.
        return (Integer) get(1);
    }

    /**
     * Setter for <code>public.event_notification.trigger_id</code>.
     */
    public void setTriggerId(Integer value) {
        set(2, value);
    }

    /**
     * Getter for <code>public.event_notification.trigger_id</code>.
     */
    public Integer getTriggerId() {
        return (Integer) get(2);
    }

    /**
     * Setter for <code>public.event_notification.event_type</code>.
     */
    public void setEventType(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>public.event_notification.event_type</code>.
     */
    public String getEventType() {
        return (String) get(3);
    }

    /**
     * Setter for <code>public.event_notification.event_time_ms</code>.
     * Epoch timestamp in milliseconds
     */
    public void setEventTimeMs(Long value) {
        set(4, value);
    }

    /**
     * Getter for <code>public.event_notification.event_time_ms</code>.
     * Epoch timestamp in milliseconds
     */
    public Long getEventTimeMs() {
        return (Long) get(4);
    }

    /**
     * Setter for <code>public.event_notification.duration</code>.
     */
    public void setDuration(Long value) {
        set(5, value);
    }

    /**
     * Getter for <code>public.event_notification.duration</code>.
     */
    public Long getDuration() {
        // Returned as a possibly null Long. Callers that unbox it must handle a missing value.
        return (Long) get(5);
    }

    /**
     * Setter for <code>public.event_notification.orchid_receive_time_ms</code>.
     * When Orchid received the event
     */
    public void setOrchidReceiveTimeMs(Long value) {
        set(6, value);
    }

    /**
     * Getter for <code>public.event_notification.orchid_receive_time_ms</code>.
     * When Orchid received the event
     */
    public Long getOrchidReceiveTimeMs() {
        return (Long) get(6);
    }

    /**
     * Setter for
     * <code>public.event_notification.fusion_receive_time_ms</code>. When
     * Fusion received it
     */
    public void setFusionReceiveTimeMs(Long value) {
        set(7, value);
    }

    /**
     * Getter for
     * <code>public.event_notification.fusion_receive_time_ms</code>. When
     * Fusion received it
     */
    public Long getFusionReceiveTimeMs() {
        return (Long) get(7);
    }

    /**
     * Setter for <code>public.event_notification.metadata</code>.
     */
    public void setMetadata(JSON value) {
        set(8, value);
    }

    /**
     * Getter for <code>public.event_notification.metadata</code>.
     */
    public JSON getMetadata() {
        return (JSON) get(8);
    }

    /**
     * Setter for <code>public.event_notification.orchid_id</code>. Orchid that
     * sent this notification
     */
    public void setOrchidId(UUID value) {
        set(9, value);
    }

    /**
     * Getter for <code>public.event_notification.orchid_id</code>. Orchid that
     * sent this notification
     */
    public UUID getOrchidId() {
        // orchid_id sits at index 9, after metadata, not beside the other ids. Every index must
        // follow the column order of EventNotification.EVENT_NOTIFICATION, or the cast fails at
        // run time.
        return (UUID) get(9);
    }

    /**
     * Setter for <code>public.event_notification.creation_time_ms</code>. When
     * this record was created
     */
    public void setCreationTimeMs(Long value) {
        set(10, value);
    }

    /**
     * Getter for <code>public.event_notification.creation_time_ms</code>. When
     * this record was created
     */
    public Long getCreationTimeMs() {
        // Index 10 is the last column. Adding a column means checking that every index here still
        // matches the table.
        return (Long) get(10);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The raw cast narrows the general key to its single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EventNotificationRecord
     */
    public EventNotificationRecord() {
        super(EventNotification.EVENT_NOTIFICATION);
    }

    /**
     * Create a detached, initialised EventNotificationRecord
     */
    public EventNotificationRecord(UUID id, Integer eventId, Integer triggerId, String eventType, Long eventTimeMs, Long duration, Long orchidReceiveTimeMs, Long fusionReceiveTimeMs, JSON metadata, UUID orchidId, Long creationTimeMs) {
        // Eleven positional arguments: five are Long, two Integer and two UUID. Swapping any two
        // of the same type compiles and stores values in the wrong columns. For example, passing
        // fusionReceiveTimeMs before orchidReceiveTimeMs would reverse the two receive times.
        super(EventNotification.EVENT_NOTIFICATION);

        setId(id);
        setEventId(eventId);
        setTriggerId(triggerId);
        setEventType(eventType);
        setEventTimeMs(eventTimeMs);
        setDuration(duration);
        setOrchidReceiveTimeMs(orchidReceiveTimeMs);
        setFusionReceiveTimeMs(fusionReceiveTimeMs);
        setMetadata(metadata);
        setOrchidId(orchidId);
        setCreationTimeMs(creationTimeMs);
        // Nulls in non-nullable columns lose their changed flag, so an insert omits them and the
        // column default applies, for example to creation_time_ms if it has one.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EventNotificationRecord
     */
    public EventNotificationRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.EventNotification value) {
        super(EventNotification.EVENT_NOTIFICATION);

        // A null pojo leaves all eleven fields unset and unflagged.
        if (value != null) {
            setId(value.getId());
            setEventId(value.getEventId());
            setTriggerId(value.getTriggerId());
            setEventType(value.getEventType());
            setEventTimeMs(value.getEventTimeMs());
            setDuration(value.getDuration());
            setOrchidReceiveTimeMs(value.getOrchidReceiveTimeMs());
            setFusionReceiveTimeMs(value.getFusionReceiveTimeMs());
            setMetadata(value.getMetadata());
            setOrchidId(value.getOrchidId());
            setCreationTimeMs(value.getCreationTimeMs());
            resetChangedOnNotNull();
        }
    }
}
