/*
 * Mutable, serializable holder for four UUIDs: its own id plus workflowid, scheduleid and
 * actionsetid. It is filled through the constructors or setters and read through the getters.
 * equals and hashCode compare all four, so two items with the same id but a different workflow,
 * schedule or action set count as different objects. No field is checked, and any may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaActionItemJooq implements Serializable {

    /**
     * Fixed at 1 so the serialization version check stays the same when members change.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID workflowid;
    private UUID scheduleid;
    private UUID actionsetid;

    public EtaActionItemJooq() {}

    /**
     * Shallow copy. A null value throws NullPointerException. UUID is immutable, so sharing the
     * references is harmless.
     */
    public EtaActionItemJooq(EtaActionItemJooq value) {
        this.id = value.id;
        this.workflowid = value.workflowid;
        this.scheduleid = value.scheduleid;
        this.actionsetid = value.actionsetid;
    }

    public EtaActionItemJooq(
        UUID id,
        UUID workflowid,
        UUID scheduleid,
        UUID actionsetid
    ) {
        this.id = id;
        this.workflowid = workflowid;
        this.scheduleid = scheduleid;
        this.actionsetid = actionsetid;
    }

    /**
     * Getter for <code>eta_action_item.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_action_item.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_action_item.WorkflowId</code>.
     */
    public UUID getWorkflowid() {
        return this.workflowid;
    }

    /**
     * Setter for <code>eta_action_item.WorkflowId</code>.
     */
    public void setWorkflowid(UUID workflowid) {
        this.workflowid = workflowid;
    }

    /**
     * Getter for <code>eta_action_item.ScheduleId</code>.
     */
    public UUID getScheduleid() {
        return this.scheduleid;
    }

    /**
     * Setter for <code>eta_action_item.ScheduleId</code>.
     */
    public void setScheduleid(UUID scheduleid) {
        this.scheduleid = scheduleid;
    }

    /**
     * Getter for <code>eta_action_item.ActionSetId</code>.
     */
    public UUID getActionsetid() {
        return this.actionsetid;
    }

    /**
     * Setter for <code>eta_action_item.ActionSetId</code>.
     */
    public void setActionsetid(UUID actionsetid) {
        this.actionsetid = actionsetid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a plain EtaActionItemJooq.
        if (getClass() != obj.getClass())
            return false;
        final EtaActionItemJooq other = (EtaActionItemJooq) obj;
        // UUID.equals compares both 64-bit halves. A null field matches only another null, and the
        // first mismatch returns false.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.workflowid == null) {
            if (other.workflowid != null)
                return false;
        }
        else if (!this.workflowid.equals(other.workflowid))
            return false;
        if (this.scheduleid == null) {
            if (other.scheduleid != null)
                return false;
        }
        else if (!this.scheduleid.equals(other.scheduleid))
            return false;
        if (this.actionsetid == null) {
            if (other.actionsetid != null)
                return false;
        }
        else if (!this.actionsetid.equals(other.actionsetid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // UUID.hashCode folds the 128 bits into an int, so different UUIDs can share a hash, while
        // equals still separates them. All four fields null gives 31^4 = 923521.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.workflowid == null) ? 0 : this.workflowid.hashCode());
        result = prime * result + ((this.scheduleid == null) ? 0 : this.scheduleid.hashCode());
        result = prime * result + ((this.actionsetid == null) ? 0 : this.actionsetid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // UUID.toString prints the 36-character hyphenated form, and null fields print as "null".
        // An empty instance gives "EtaActionItemJooq (null, null, null, null)".
        StringBuilder sb = new StringBuilder("EtaActionItemJooq (");

        sb.append(id);
        sb.append(", ").append(workflowid);
        sb.append(", ").append(scheduleid);
        sb.append(", ").append(actionsetid);

        sb.append(")");
        return sb.toString();
    }
}
