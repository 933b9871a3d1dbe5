/*
 * Holds one eta_event_source record as a mutable, serializable bean: a UUID id, a jOOQ JSON
 * metadata value, a source type string and an Integer trigger id. All four fields take part in
 * equals, hashCode and toString, so the metadata value must also compare equal for two instances
 * to match.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

@SuppressWarnings("all")
public class EtaEventSource implements Serializable {

    /**
     * Keep fixed unless the serialized form is meant to change; a different value makes earlier
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Kept as the jOOQ JSON wrapper rather than parsed; the bean neither validates nor inspects
     * its content.
     */
    private JSON metadata;
    private String eventsourcetype;
    private Integer triggerid;

    public EtaEventSource() {}

    /**
     * Copies references only, so the copy and the source share the same JSON object; passing null
     * throws NullPointerException.
     */
    public EtaEventSource(EtaEventSource value) {
        this.id = value.id;
        this.metadata = value.metadata;
        this.eventsourcetype = value.eventsourcetype;
        this.triggerid = value.triggerid;
    }

    public EtaEventSource(
        UUID id,
        JSON metadata,
        String eventsourcetype,
        Integer triggerid
    ) {
        this.id = id;
        this.metadata = metadata;
        this.eventsourcetype = eventsourcetype;
        this.triggerid = triggerid;
    }

    /**
     * Getter for <code>eta_event_source.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_event_source.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_event_source.Metadata</code>.
     */
    public JSON getMetadata() {
        return this.metadata;
    }

    /**
     * Setter for <code>eta_event_source.Metadata</code>.
     */
    public void setMetadata(JSON metadata) {
        this.metadata = metadata;
    }

    /**
     * Getter for <code>eta_event_source.EventSourceType</code>.
     */
    public String getEventsourcetype() {
        return this.eventsourcetype;
    }

    /**
     * Setter for <code>eta_event_source.EventSourceType</code>.
     */
    public void setEventsourcetype(String eventsourcetype) {
        this.eventsourcetype = eventsourcetype;
    }

    /**
     * Getter for <code>eta_event_source.TriggerId</code>.
     */
    public Integer getTriggerid() {
        return this.triggerid;
    }

    /**
     * Setter for <code>eta_event_source.TriggerId</code>.
     */
    public void setTriggerid(Integer triggerid) {
        this.triggerid = triggerid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass is used rather than instanceof, so subclasses never compare equal to this
        // class.
        if (getClass() != obj.getClass())
            return false;
        final EtaEventSource other = (EtaEventSource) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // Metadata is compared through JSON's own equals; null matches only null.
        if (this.metadata == null) {
            if (other.metadata != null)
                return false;
        }
        else if (!this.metadata.equals(other.metadata))
            return false;
        if (this.eventsourcetype == null) {
            if (other.eventsourcetype != null)
                return false;
        }
        else if (!this.eventsourcetype.equals(other.eventsourcetype))
            return false;
        // The boxed Integer is compared with equals, not ==, so values outside the small Integer
        // cache still match by value.
        if (this.triggerid == null) {
            if (other.triggerid != null)
                return false;
        }
        else if (!this.triggerid.equals(other.triggerid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Four-step 31-fold with null as 0, so all null gives 31^4 = 923521. An Integer
        // contributes its own value, so triggerid 5 with the others null gives 923521 + 5 =
        // 923526.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        result = prime * result + ((this.eventsourcetype == null) ? 0 : this.eventsourcetype.hashCode());
        result = prime * result + ((this.triggerid == null) ? 0 : this.triggerid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaEventSource (");

        // Prints the fields in declaration order, with metadata through JSON's toString; null
        // fields appear as null.
        sb.append(id);
        sb.append(", ").append(metadata);
        sb.append(", ").append(eventsourcetype);
        sb.append(", ").append(triggerid);

        sb.append(")");
        return sb.toString();
    }
}
