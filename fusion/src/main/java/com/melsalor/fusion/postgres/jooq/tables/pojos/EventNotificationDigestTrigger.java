/*
 * Holds two UUIDs and two nullable Integer values in a mutable serializable bean, filled by
 * setters, by the positional constructor or by copying another instance. equals and hashCode both
 * cover all four fields in one order, nulls included, so a setter call on an instance stored in a
 * hash-based collection changes its hash.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class EventNotificationDigestTrigger implements Serializable {

    /**
     * A fixed UID keeps Java serialization from computing one from the field layout, so field
     * changes alone do not reject older streams.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID eventNotificationDigestId;
    /**
     * Boxed Integer, so a null here means unset and differs from 0 in equals.
     */
    private Integer triggerId;
    private Integer droppedCount;

    public EventNotificationDigestTrigger() {}

    /**
     * Shares the source's field objects, all immutable here; a null argument throws
     * NullPointerException.
     */
    public EventNotificationDigestTrigger(EventNotificationDigestTrigger value) {
        this.id = value.id;
        this.eventNotificationDigestId = value.eventNotificationDigestId;
        this.triggerId = value.triggerId;
        this.droppedCount = value.droppedCount;
    }

    /**
     * Two UUIDs and then two Integers sit in a row, so swapping id with eventNotificationDigestId,
     * or triggerId with droppedCount, compiles and stores them in the wrong fields.
     */
    public EventNotificationDigestTrigger(
        UUID id,
        UUID eventNotificationDigestId,
        Integer triggerId,
        Integer droppedCount
    ) {
        this.id = id;
        this.eventNotificationDigestId = eventNotificationDigestId;
        this.triggerId = triggerId;
        this.droppedCount = droppedCount;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getEventNotificationDigestId() {
        return this.eventNotificationDigestId;
    }

    public void setEventNotificationDigestId(UUID eventNotificationDigestId) {
        this.eventNotificationDigestId = eventNotificationDigestId;
    }

    public Integer getTriggerId() {
        return this.triggerId;
    }

    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    public Integer getDroppedCount() {
        return this.droppedCount;
    }

    public void setDroppedCount(Integer droppedCount) {
        this.droppedCount = droppedCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match means a subclass instance never equals this class, and equals stays
        // symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EventNotificationDigestTrigger other = (EventNotificationDigestTrigger) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.eventNotificationDigestId == null) {
            if (other.eventNotificationDigestId != null)
                return false;
        }
        else if (!this.eventNotificationDigestId.equals(other.eventNotificationDigestId))
            return false;
        // Integer compares by value, so two equal trigger ids boxed separately still match.
        if (this.triggerId == null) {
            if (other.triggerId != null)
                return false;
        }
        else if (!this.triggerId.equals(other.triggerId))
            return false;
        if (this.droppedCount == null) {
            if (other.droppedCount != null)
                return false;
        }
        else if (!this.droppedCount.equals(other.droppedCount))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step is result times 31 plus the field hash, with null adding 0; all four fields
        // null gives 31 to the fourth power, 923521.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.eventNotificationDigestId == null) ? 0 : this.eventNotificationDigestId.hashCode());
        result = prime * result + ((this.triggerId == null) ? 0 : this.triggerId.hashCode());
        // Integer.hashCode is the value itself, so droppedCount 0 and null add the same 0, giving
        // equal hashes for unequal instances, which the hash contract allows.
        result = prime * result + ((this.droppedCount == null) ? 0 : this.droppedCount.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null, so an empty instance gives EventNotificationDigestTrigger
        // (null, null, null, null).
        StringBuilder sb = new StringBuilder("EventNotificationDigestTrigger (");

        sb.append(id);
        sb.append(", ").append(eventNotificationDigestId);
        sb.append(", ").append(triggerId);
        sb.append(", ").append(droppedCount);

        sb.append(")");
        return sb.toString();
    }
}
