/*
 * Holds two UUIDs, three nullable Long values and a jOOQ JSON value in a mutable serializable
 * bean, filled by setters, by the positional all-fields constructor or by copying another
 * instance. equals and hashCode cover all six fields in one order, nulls included. Changing any
 * field through a setter therefore changes equality and the hash of an instance already held in a
 * hash-based collection.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

public class EventNotificationDigest implements Serializable {

    /**
     * A fixed UID means Java serialization uses this value instead of one derived from the fields,
     * so a field change does not by itself make older streams fail the version check.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID orchidId;
    /**
     * The start and stop values are stored exactly as given, with no check here on their order or
     * on either being set.
     */
    private Long windowStartMs;
    private Long windowStopMs;
    private Long fusionReceiveTimeMs;
    /**
     * equals and hashCode reach this value only through its own equals and hashCode, so those
     * decide whether two digests with the same JSON content match.
     */
    private JSON metadata;

    public EventNotificationDigest() {}

    /**
     * Copies references only, so the copy shares the same metadata object as the source; a null
     * argument throws NullPointerException.
     */
    public EventNotificationDigest(EventNotificationDigest value) {
        this.id = value.id;
        this.orchidId = value.orchidId;
        this.windowStartMs = value.windowStartMs;
        this.windowStopMs = value.windowStopMs;
        this.fusionReceiveTimeMs = value.fusionReceiveTimeMs;
        this.metadata = value.metadata;
    }

    /**
     * Parameters are positional, and windowStartMs, windowStopMs and fusionReceiveTimeMs are
     * adjacent Longs, so a swap among them compiles unnoticed.
     */
    public EventNotificationDigest(
        UUID id,
        UUID orchidId,
        Long windowStartMs,
        Long windowStopMs,
        Long fusionReceiveTimeMs,
        JSON metadata
    ) {
        this.id = id;
        this.orchidId = orchidId;
        this.windowStartMs = windowStartMs;
        this.windowStopMs = windowStopMs;
        this.fusionReceiveTimeMs = fusionReceiveTimeMs;
        this.metadata = metadata;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getOrchidId() {
        return this.orchidId;
    }

    public void setOrchidId(UUID orchidId) {
        this.orchidId = orchidId;
    }

    public Long getWindowStartMs() {
        return this.windowStartMs;
    }

    public void setWindowStartMs(Long windowStartMs) {
        this.windowStartMs = windowStartMs;
    }

    public Long getWindowStopMs() {
        return this.windowStopMs;
    }

    public void setWindowStopMs(Long windowStopMs) {
        this.windowStopMs = windowStopMs;
    }

    public Long getFusionReceiveTimeMs() {
        return this.fusionReceiveTimeMs;
    }

    public void setFusionReceiveTimeMs(Long fusionReceiveTimeMs) {
        this.fusionReceiveTimeMs = fusionReceiveTimeMs;
    }

    public JSON getMetadata() {
        return this.metadata;
    }

    public void setMetadata(JSON metadata) {
        this.metadata = metadata;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison keeps equals symmetric: a subclass instance is never equal to a
        // plain EventNotificationDigest.
        if (getClass() != obj.getClass())
            return false;
        final EventNotificationDigest other = (EventNotificationDigest) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.orchidId == null) {
            if (other.orchidId != null)
                return false;
        }
        else if (!this.orchidId.equals(other.orchidId))
            return false;
        // Long compares by value, so two separately boxed but equal window starts still match.
        if (this.windowStartMs == null) {
            if (other.windowStartMs != null)
                return false;
        }
        else if (!this.windowStartMs.equals(other.windowStartMs))
            return false;
        if (this.windowStopMs == null) {
            if (other.windowStopMs != null)
                return false;
        }
        else if (!this.windowStopMs.equals(other.windowStopMs))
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
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The running result is times 31 plus each field hash, with null adding 0 and overflow
        // wrapping; with every field null this yields 31 to the sixth power, 887503681.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.orchidId == null) ? 0 : this.orchidId.hashCode());
        result = prime * result + ((this.windowStartMs == null) ? 0 : this.windowStartMs.hashCode());
        result = prime * result + ((this.windowStopMs == null) ? 0 : this.windowStopMs.hashCode());
        result = prime * result + ((this.fusionReceiveTimeMs == null) ? 0 : this.fusionReceiveTimeMs.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null field is appended as the text null, and metadata appears through its own
        // toString.
        StringBuilder sb = new StringBuilder("EventNotificationDigest (");

        sb.append(id);
        sb.append(", ").append(orchidId);
        sb.append(", ").append(windowStartMs);
        sb.append(", ").append(windowStopMs);
        sb.append(", ").append(fusionReceiveTimeMs);
        sb.append(", ").append(metadata);

        sb.append(")");
        return sb.toString();
    }
}
