/*
 * Carries one record of five values (an id, an action-taken id, a status string, a
 * millisecond-named timestamp and JSON metadata) as a mutable bean. Instances are filled by the
 * no-argument constructor followed by setters, by the all-fields constructor, or by copying
 * another instance, and are read back through getters; nothing checks or converts any value on the
 * way in. equals, hashCode and toString each walk the same five fields in declaration order, so
 * equality and hashing agree with one another, nulls included.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

@SuppressWarnings("all")
public class ActionResult implements Serializable {

    /**
     * Declared explicitly so Java serialization uses this value rather than computing one from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID actionTakenId;
    private String status;
    /**
     * Boxed Long rather than long, so an absent timestamp is held as null instead of zero.
     */
    private Long timeStampMs;
    private JSON metadata;

    public ActionResult() {}

    /**
     * Shallow copy: the new instance shares the same field objects as value, and a null value
     * throws NullPointerException on the first field read.
     */
    public ActionResult(ActionResult value) {
        this.id = value.id;
        this.actionTakenId = value.actionTakenId;
        this.status = value.status;
        this.timeStampMs = value.timeStampMs;
        this.metadata = value.metadata;
    }

    /**
     * Stores each argument exactly as given, so any of them may be null.
     */
    public ActionResult(
        UUID id,
        UUID actionTakenId,
        String status,
        Long timeStampMs,
        JSON metadata
    ) {
        this.id = id;
        this.actionTakenId = actionTakenId;
        this.status = status;
        this.timeStampMs = timeStampMs;
        this.metadata = metadata;
    }

    /**
     * Getter for <code>eta.action_result.id</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta.action_result.id</code>.
     */
    public void setId(UUID id) {
        // Changing a field of an instance already held in a hash-based set or map changes its
        // hashCode and can leave it unreachable there.
        this.id = id;
    }

    /**
     * Getter for <code>eta.action_result.action_taken_id</code>.
     */
    public UUID getActionTakenId() {
        return this.actionTakenId;
    }

    /**
     * Setter for <code>eta.action_result.action_taken_id</code>.
     */
    public void setActionTakenId(UUID actionTakenId) {
        this.actionTakenId = actionTakenId;
    }

    /**
     * Getter for <code>eta.action_result.status</code>.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Setter for <code>eta.action_result.status</code>.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Getter for <code>eta.action_result.time_stamp_ms</code>.
     */
    public Long getTimeStampMs() {
        return this.timeStampMs;
    }

    /**
     * Setter for <code>eta.action_result.time_stamp_ms</code>.
     */
    public void setTimeStampMs(Long timeStampMs) {
        this.timeStampMs = timeStampMs;
    }

    /**
     * Getter for <code>eta.action_result.metadata</code>.
     */
    public JSON getMetadata() {
        return this.metadata;
    }

    /**
     * Setter for <code>eta.action_result.metadata</code>.
     */
    public void setMetadata(JSON metadata) {
        this.metadata = metadata;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof, so a subclass instance never equals an
        // ActionResult, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final ActionResult other = (ActionResult) obj;
        // Each field check treats two nulls as equal and a null against a non-null as unequal,
        // returning false at the first mismatch.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.actionTakenId == null) {
            if (other.actionTakenId != null)
                return false;
        }
        else if (!this.actionTakenId.equals(other.actionTakenId))
            return false;
        if (this.status == null) {
            if (other.status != null)
                return false;
        }
        else if (!this.status.equals(other.status))
            return false;
        if (this.timeStampMs == null) {
            if (other.timeStampMs != null)
                return false;
        }
        else if (!this.timeStampMs.equals(other.timeStampMs))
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
        // Each step multiplies by 31 and adds the field hash, with null adding 0, and int overflow
        // wraps silently; with all five fields null the result is 1 times 31 five times, 28629151.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.actionTakenId == null) ? 0 : this.actionTakenId.hashCode());
        result = prime * result + ((this.status == null) ? 0 : this.status.hashCode());
        result = prime * result + ((this.timeStampMs == null) ? 0 : this.timeStampMs.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // With all fields null this yields "ActionResult (null, null, null, null, null)", since
        // StringBuilder appends a null as the text null.
        StringBuilder sb = new StringBuilder("ActionResult (");

        sb.append(id);
        sb.append(", ").append(actionTakenId);
        sb.append(", ").append(status);
        sb.append(", ").append(timeStampMs);
        sb.append(", ").append(metadata);

        sb.append(")");
        return sb.toString();
    }
}
