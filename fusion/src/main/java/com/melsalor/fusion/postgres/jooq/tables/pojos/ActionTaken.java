/*
 * Holds one record of five values (an id, an event-notification id, an action-type string, a
 * millisecond-named timestamp and JSON metadata) as a mutable bean shaped like ActionResult,
 * differing only in its second and third fields. Data arrives through the empty constructor and
 * setters, the all-fields constructor or the copy constructor, and leaves through getters, with no
 * validation at any point. equals, hashCode and toString read the same five fields in the same
 * order, so instances that are equal always hash alike.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

@SuppressWarnings("all")
public class ActionTaken implements Serializable {

    /**
     * Fixed explicitly so Java serialization does not derive a version from the class structure.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID eventNotificationId;
    private String actionType;
    /**
     * Boxed so a missing timestamp stays null; unboxing it into a long while null throws
     * NullPointerException.
     */
    private Long timeStampMs;
    private JSON metadata;

    /**
     * Leaves every field null until setters run; equals, hashCode and toString all handle that
     * state.
     */
    public ActionTaken() {}

    /**
     * Copies references only, so both instances share the same field objects; passing null throws
     * NullPointerException at the first field read.
     */
    public ActionTaken(ActionTaken value) {
        this.id = value.id;
        this.eventNotificationId = value.eventNotificationId;
        this.actionType = value.actionType;
        this.timeStampMs = value.timeStampMs;
        this.metadata = value.metadata;
    }

    public ActionTaken(
        UUID id,
        UUID eventNotificationId,
        String actionType,
        Long timeStampMs,
        JSON metadata
    ) {
        this.id = id;
        this.eventNotificationId = eventNotificationId;
        this.actionType = actionType;
        this.timeStampMs = timeStampMs;
        this.metadata = metadata;
    }

    /**
     * Getter for <code>eta.action_taken.id</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta.action_taken.id</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta.action_taken.event_notification_id</code>.
     */
    public UUID getEventNotificationId() {
        return this.eventNotificationId;
    }

    /**
     * Setter for <code>eta.action_taken.event_notification_id</code>.
     */
    public void setEventNotificationId(UUID eventNotificationId) {
        this.eventNotificationId = eventNotificationId;
    }

    /**
     * Getter for <code>eta.action_taken.action_type</code>.
     */
    public String getActionType() {
        return this.actionType;
    }

    /**
     * Setter for <code>eta.action_taken.action_type</code>.
     */
    public void setActionType(String actionType) {
        // Accepts any string, including null or empty, without checking it against a fixed set of
        // types.
        this.actionType = actionType;
    }

    /**
     * Getter for <code>eta.action_taken.time_stamp_ms</code>.
     */
    public Long getTimeStampMs() {
        return this.timeStampMs;
    }

    /**
     * Setter for <code>eta.action_taken.time_stamp_ms</code>.
     */
    public void setTimeStampMs(Long timeStampMs) {
        this.timeStampMs = timeStampMs;
    }

    /**
     * Getter for <code>eta.action_taken.metadata</code>.
     */
    public JSON getMetadata() {
        return this.metadata;
    }

    /**
     * Setter for <code>eta.action_taken.metadata</code>.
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
        // Requires the exact same runtime class, so a subclass instance is never equal to an
        // ActionTaken and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final ActionTaken other = (ActionTaken) obj;
        // Fields are compared in declaration order, null matching only null, and the method
        // returns false as soon as one pair differs.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.eventNotificationId == null) {
            if (other.eventNotificationId != null)
                return false;
        }
        else if (!this.eventNotificationId.equals(other.eventNotificationId))
            return false;
        if (this.actionType == null) {
            if (other.actionType != null)
                return false;
        }
        else if (!this.actionType.equals(other.actionType))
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
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        // Same 31-based fold as every other line here, a null field adding 0; for example, with
        // only actionType set to "a" (hash 97) and the rest null, the result is 97 times 31 cubed,
        // 2889727.
        result = prime * result + ((this.eventNotificationId == null) ? 0 : this.eventNotificationId.hashCode());
        result = prime * result + ((this.actionType == null) ? 0 : this.actionType.hashCode());
        result = prime * result + ((this.timeStampMs == null) ? 0 : this.timeStampMs.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Produces "ActionTaken (" followed by the five values separated by commas and a closing
        // parenthesis, each null field printed as the word null.
        StringBuilder sb = new StringBuilder("ActionTaken (");

        sb.append(id);
        sb.append(", ").append(eventNotificationId);
        sb.append(", ").append(actionType);
        sb.append(", ").append(timeStampMs);
        sb.append(", ").append(metadata);

        sb.append(")");
        return sb.toString();
    }
}
