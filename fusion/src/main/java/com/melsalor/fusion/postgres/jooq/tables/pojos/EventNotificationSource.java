/*
 * Pairs two nullable UUIDs in a mutable serializable bean. Its equals and hashCode depend on both
 * fields, so a setter call changes the hash of an instance already held as a hash-set element or
 * map key.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class EventNotificationSource implements Serializable {

    /**
     * A fixed UID means Java serialization does not derive one from the two fields, so a field
     * change alone does not reject older streams.
     */
    private static final long serialVersionUID = 1L;

    private UUID eventNotificationId;
    private UUID orchidId;

    public EventNotificationSource() {}

    /**
     * Copies both references; a null argument throws NullPointerException.
     */
    public EventNotificationSource(EventNotificationSource value) {
        this.eventNotificationId = value.eventNotificationId;
        this.orchidId = value.orchidId;
    }

    /**
     * Both parameters are UUID, so passing them in reverse order compiles and swaps the two
     * fields.
     */
    public EventNotificationSource(
        UUID eventNotificationId,
        UUID orchidId
    ) {
        this.eventNotificationId = eventNotificationId;
        this.orchidId = orchidId;
    }

    public UUID getEventNotificationId() {
        return this.eventNotificationId;
    }

    public void setEventNotificationId(UUID eventNotificationId) {
        this.eventNotificationId = eventNotificationId;
    }

    public UUID getOrchidId() {
        return this.orchidId;
    }

    public void setOrchidId(UUID orchidId) {
        this.orchidId = orchidId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match keeps equals symmetric with any subclass.
        if (getClass() != obj.getClass())
            return false;
        final EventNotificationSource other = (EventNotificationSource) obj;
        if (this.eventNotificationId == null) {
            if (other.eventNotificationId != null)
                return false;
        }
        else if (!this.eventNotificationId.equals(other.eventNotificationId))
            return false;
        if (this.orchidId == null) {
            if (other.orchidId != null)
                return false;
        }
        else if (!this.orchidId.equals(other.orchidId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result is 31 times 1 plus the first hash, then times 31 plus the second; with both
        // fields null it is 961.
        result = prime * result + ((this.eventNotificationId == null) ? 0 : this.eventNotificationId.hashCode());
        result = prime * result + ((this.orchidId == null) ? 0 : this.orchidId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventNotificationSource (");

        // Null fields print as null, giving EventNotificationSource (null, null) for an empty
        // instance.
        sb.append(eventNotificationId);
        sb.append(", ").append(orchidId);

        sb.append(")");
        return sb.toString();
    }
}
