/*
 * Holds one eta_schedule_trigger record as a mutable, serializable bean that pairs a schedule UUID
 * with an Integer trigger id under its own UUID id, with value equality over all three fields.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaScheduleTrigger implements Serializable {

    /**
     * Pinned serialization version; changing it makes earlier serialized links fail to load.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Same UUID type as EtaSchedule's id; nothing here checks that the referenced schedule exists.
     */
    private UUID scheduleid;
    private Integer triggerid;

    public EtaScheduleTrigger() {}

    /**
     * Shallow copy; UUIDs are immutable, so sharing them is enough, and a null argument throws
     * NullPointerException.
     */
    public EtaScheduleTrigger(EtaScheduleTrigger value) {
        this.id = value.id;
        this.scheduleid = value.scheduleid;
        this.triggerid = value.triggerid;
    }

    public EtaScheduleTrigger(
        UUID id,
        UUID scheduleid,
        Integer triggerid
    ) {
        this.id = id;
        this.scheduleid = scheduleid;
        this.triggerid = triggerid;
    }

    /**
     * Getter for <code>eta_schedule_trigger.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_schedule_trigger.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_schedule_trigger.ScheduleId</code>.
     */
    public UUID getScheduleid() {
        return this.scheduleid;
    }

    /**
     * Setter for <code>eta_schedule_trigger.ScheduleId</code>.
     */
    public void setScheduleid(UUID scheduleid) {
        this.scheduleid = scheduleid;
    }

    /**
     * Getter for <code>eta_schedule_trigger.TriggerId</code>.
     */
    public Integer getTriggerid() {
        return this.triggerid;
    }

    /**
     * Setter for <code>eta_schedule_trigger.TriggerId</code>.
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
        if (getClass() != obj.getClass())
            return false;
        final EtaScheduleTrigger other = (EtaScheduleTrigger) obj;
        // The record's own id is part of equality, so two links with the same schedule and trigger
        // but different ids are unequal.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.scheduleid == null) {
            if (other.scheduleid != null)
                return false;
        }
        else if (!this.scheduleid.equals(other.scheduleid))
            return false;
        // The Integer is compared by equals, not by reference, so boxed values such as 1000 still
        // match.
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
        // The hash starts at 1 and takes 31 times the running value plus each field hash, with
        // null as 0. All null gives 29791, and triggerid 3 with the others null gives 29794.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.scheduleid == null) ? 0 : this.scheduleid.hashCode());
        result = prime * result + ((this.triggerid == null) ? 0 : this.triggerid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaScheduleTrigger (");

        // Prints id, schedule id and trigger id in that order, with null shown as null.
        sb.append(id);
        sb.append(", ").append(scheduleid);
        sb.append(", ").append(triggerid);

        sb.append(")");
        return sb.toString();
    }
}
