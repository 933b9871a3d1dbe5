/*
 * Holds one row of the eta.event_notification table as a mutable bean with eleven nullable fields,
 * one per column, read and written through plain getters and setters. Instances are built empty,
 * from another instance, or from all eleven values at once. Equality, hashing and the text form
 * each visit the same eleven fields in declaration order, so two instances with equal column
 * values behave as the same key. Nothing is synchronized, and no field is checked on assignment.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

/**
 * Silences every compiler warning for the whole class, so unchecked or deprecation warnings raised
 * here will not show up in builds.
 */
@SuppressWarnings("all")
public class EventNotification implements Serializable {

    /**
     * Fixed at 1L; if the field set changes, this number alone no longer shows that older
     * serialized forms are incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field has a reference type, so each can be null; equals, hashCode and toString all
     * handle null explicitly.
     */
    private UUID id;
    private Integer eventId;
    private Integer triggerId;
    private String eventType;
    private Long eventTimeMs;
    private Long duration;
    private Long orchidReceiveTimeMs;
    private Long fusionReceiveTimeMs;
    /**
     * Held as a jOOQ JSON wrapper, not a parsed tree; equals and hashCode go through that
     * wrapper's own equals and hashCode.
     */
    private JSON metadata;
    private UUID orchidId;
    private Long creationTimeMs;

    /**
     * Leaves all eleven fields null until setters fill them.
     */
    public EventNotification() {}

    /**
     * Copies references, not objects, so the metadata wrapper is shared with the source; a null
     * argument throws NullPointerException at the first field read.
     */
    public EventNotification(EventNotification value) {
        this.id = value.id;
        this.eventId = value.eventId;
        this.triggerId = value.triggerId;
        this.eventType = value.eventType;
        this.eventTimeMs = value.eventTimeMs;
        this.duration = value.duration;
        this.orchidReceiveTimeMs = value.orchidReceiveTimeMs;
        this.fusionReceiveTimeMs = value.fusionReceiveTimeMs;
        this.metadata = value.metadata;
        this.orchidId = value.orchidId;
        this.creationTimeMs = value.creationTimeMs;
    }

    /**
     * Arguments follow the field order, which has five Long parameters in a row, so swapping two
     * of them still compiles and silently stores values in the wrong columns.
     */
    public EventNotification(
        UUID id,
        Integer eventId,
        Integer triggerId,
        String eventType,
        Long eventTimeMs,
        Long duration,
        Long orchidReceiveTimeMs,
        Long fusionReceiveTimeMs,
        JSON metadata,
        UUID orchidId,
        Long creationTimeMs
    ) {
        this.id = id;
        this.eventId = eventId;
        this.triggerId = triggerId;
        this.eventType = eventType;
        this.eventTimeMs = eventTimeMs;
        this.duration = duration;
        this.orchidReceiveTimeMs = orchidReceiveTimeMs;
        this.fusionReceiveTimeMs = fusionReceiveTimeMs;
        this.metadata = metadata;
        this.orchidId = orchidId;
        this.creationTimeMs = creationTimeMs;
    }

    /**
     * Getter for <code>eta.event_notification.id</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta.event_notification.id</code>.
     */
    public void setId(UUID id) {
        // Changing any field changes hashCode, so an instance mutated while inside a HashSet or
        // used as a HashMap key can no longer be found there.
        this.id = id;
    }

    /**
     * Getter for <code>eta.event_notification.event_id</code>.
     */
    public Integer getEventId() {
        return this.eventId;
    }

    /**
     * Setter for <code>eta.event_notification.event_id</code>.
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * Getter for <code>eta.event_notification.trigger_id</code>.
     */
    public Integer getTriggerId() {
        return this.triggerId;
    }

    /**
     * Setter for <code>eta.event_notification.trigger_id</code>.
     */
    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    /**
     * Getter for <code>eta.event_notification.event_type</code>.
     */
    public String getEventType() {
        return this.eventType;
    }

    /**
     * Setter for <code>eta.event_notification.event_type</code>.
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Getter for <code>eta.event_notification.event_time_ms</code>.
     */
    public Long getEventTimeMs() {
        return this.eventTimeMs;
    }

    /**
     * Setter for <code>eta.event_notification.event_time_ms</code>.
     */
    public void setEventTimeMs(Long eventTimeMs) {
        this.eventTimeMs = eventTimeMs;
    }

    /**
     * Getter for <code>eta.event_notification.duration</code>.
     */
    public Long getDuration() {
        return this.duration;
    }

    /**
     * Setter for <code>eta.event_notification.duration</code>.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Getter for <code>eta.event_notification.orchid_receive_time_ms</code>.
     */
    public Long getOrchidReceiveTimeMs() {
        return this.orchidReceiveTimeMs;
    }

    /**
     * Setter for <code>eta.event_notification.orchid_receive_time_ms</code>.
     */
    public void setOrchidReceiveTimeMs(Long orchidReceiveTimeMs) {
        this.orchidReceiveTimeMs = orchidReceiveTimeMs;
    }

    /**
     * Getter for <code>eta.event_notification.fusion_receive_time_ms</code>.
     */
    public Long getFusionReceiveTimeMs() {
        return this.fusionReceiveTimeMs;
    }

    /**
     * Setter for <code>eta.event_notification.fusion_receive_time_ms</code>.
     */
    public void setFusionReceiveTimeMs(Long fusionReceiveTimeMs) {
        this.fusionReceiveTimeMs = fusionReceiveTimeMs;
    }

    /**
     * Getter for <code>eta.event_notification.metadata</code>.
     */
    public JSON getMetadata() {
        return this.metadata;
    }

    /**
     * Setter for <code>eta.event_notification.metadata</code>.
     */
    public void setMetadata(JSON metadata) {
        this.metadata = metadata;
    }

    /**
     * Getter for <code>eta.event_notification.orchid_id</code>.
     */
    public UUID getOrchidId() {
        return this.orchidId;
    }

    /**
     * Setter for <code>eta.event_notification.orchid_id</code>.
     */
    public void setOrchidId(UUID orchidId) {
        this.orchidId = orchidId;
    }

    /**
     * Getter for <code>eta.event_notification.creation_time_ms</code>.
     */
    public Long getCreationTimeMs() {
        return this.creationTimeMs;
    }

    /**
     * Setter for <code>eta.event_notification.creation_time_ms</code>.
     */
    public void setCreationTimeMs(Long creationTimeMs) {
        this.creationTimeMs = creationTimeMs;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; it also makes an instance equal to itself without walking the fields.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match instead of instanceof, so a subclass instance is never equal
        // to a plain EventNotification, even with identical fields, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EventNotification other = (EventNotification) obj;
        // Each block follows one rule: null matches only null; otherwise the field's own equals
        // decides, and the first mismatch returns false.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.eventId == null) {
            if (other.eventId != null)
                return false;
        }
        else if (!this.eventId.equals(other.eventId))
            return false;
        if (this.triggerId == null) {
            if (other.triggerId != null)
                return false;
        }
        else if (!this.triggerId.equals(other.triggerId))
            return false;
        if (this.eventType == null) {
            if (other.eventType != null)
                return false;
        }
        else if (!this.eventType.equals(other.eventType))
            return false;
        // Long.equals compares numeric values, so two separately boxed 1000L values are equal even
        // though == on them may be false.
        if (this.eventTimeMs == null) {
            if (other.eventTimeMs != null)
                return false;
        }
        else if (!this.eventTimeMs.equals(other.eventTimeMs))
            return false;
        if (this.duration == null) {
            if (other.duration != null)
                return false;
        }
        else if (!this.duration.equals(other.duration))
            return false;
        if (this.orchidReceiveTimeMs == null) {
            if (other.orchidReceiveTimeMs != null)
                return false;
        }
        else if (!this.orchidReceiveTimeMs.equals(other.orchidReceiveTimeMs))
            return false;
        if (this.fusionReceiveTimeMs == null) {
            if (other.fusionReceiveTimeMs != null)
                return false;
        }
        else if (!this.fusionReceiveTimeMs.equals(other.fusionReceiveTimeMs))
            return false;
        if (this.metadata == null) {
            if (other.metadata != null)
                return false;
        }
        else if (!this.metadata.equals(other.metadata))
            return false;
        if (this.orchidId == null) {
            if (other.orchidId != null)
                return false;
        }
        else if (!this.orchidId.equals(other.orchidId))
            return false;
        if (this.creationTimeMs == null) {
            if (other.creationTimeMs != null)
                return false;
        }
        else if (!this.creationTimeMs.equals(other.creationTimeMs))
            return false;
        // Reached only when all eleven field pairs have matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, with id null and eventId 5: 31*1+0 = 31, then 31*31+5 = 966.
        final int prime = 31;
        int result = 1;
        // A null field adds 0, matching equals, where null equals null. Because the order of
        // fields matters, swapping the values of eventId and triggerId usually gives a different
        // hash.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.eventId == null) ? 0 : this.eventId.hashCode());
        result = prime * result + ((this.triggerId == null) ? 0 : this.triggerId.hashCode());
        result = prime * result + ((this.eventType == null) ? 0 : this.eventType.hashCode());
        result = prime * result + ((this.eventTimeMs == null) ? 0 : this.eventTimeMs.hashCode());
        result = prime * result + ((this.duration == null) ? 0 : this.duration.hashCode());
        result = prime * result + ((this.orchidReceiveTimeMs == null) ? 0 : this.orchidReceiveTimeMs.hashCode());
        result = prime * result + ((this.fusionReceiveTimeMs == null) ? 0 : this.fusionReceiveTimeMs.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        result = prime * result + ((this.orchidId == null) ? 0 : this.orchidId.hashCode());
        // Multiplying across eleven fields overflows int and wraps silently, which is harmless
        // here, since only consistency with equals matters.
        result = prime * result + ((this.creationTimeMs == null) ? 0 : this.creationTimeMs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Produces "EventNotification (" followed by the eleven values separated by ", " and a
        // closing ")". A freshly built empty instance prints eleven "null" entries, because
        // StringBuilder.append writes "null" for a null reference.
        StringBuilder sb = new StringBuilder("EventNotification (");

        sb.append(id);
        sb.append(", ").append(eventId);
        sb.append(", ").append(triggerId);
        sb.append(", ").append(eventType);
        sb.append(", ").append(eventTimeMs);
        sb.append(", ").append(duration);
        sb.append(", ").append(orchidReceiveTimeMs);
        sb.append(", ").append(fusionReceiveTimeMs);
        // The metadata is written through its own toString, so the JSON text appears inline with
        // no quoting or escaping.
        sb.append(", ").append(metadata);
        sb.append(", ").append(orchidId);
        sb.append(", ").append(creationTimeMs);

        // Closes the parenthesis opened by the prefix; the field list between them is never empty,
        // since all eleven fields are always appended.
        sb.append(")");
        return sb.toString();
    }
}
