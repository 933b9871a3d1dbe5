/*
 * Holds one eta_workflow_trigger record as a mutable, serializable bean that pairs a workflow UUID
 * with an Integer trigger id under its own UUID id. All three fields decide equality and hashing.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaWorkflowTrigger implements Serializable {

    /**
     * Serialization version kept constant; a different value breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Same UUID type as EtaWorkflowJooq's id; the bean does not check that such a workflow exists.
     */
    private UUID workflowid;
    private Integer triggerid;

    public EtaWorkflowTrigger() {}

    /**
     * Copies references only; value must not be null, or the first field read throws
     * NullPointerException.
     */
    public EtaWorkflowTrigger(EtaWorkflowTrigger value) {
        this.id = value.id;
        this.workflowid = value.workflowid;
        this.triggerid = value.triggerid;
    }

    public EtaWorkflowTrigger(
        UUID id,
        UUID workflowid,
        Integer triggerid
    ) {
        this.id = id;
        this.workflowid = workflowid;
        this.triggerid = triggerid;
    }

    /**
     * Getter for <code>eta_workflow_trigger.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_workflow_trigger.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_workflow_trigger.WorkflowId</code>.
     */
    public UUID getWorkflowid() {
        return this.workflowid;
    }

    /**
     * Setter for <code>eta_workflow_trigger.WorkflowId</code>.
     */
    public void setWorkflowid(UUID workflowid) {
        this.workflowid = workflowid;
    }

    /**
     * Getter for <code>eta_workflow_trigger.TriggerId</code>.
     */
    public Integer getTriggerid() {
        return this.triggerid;
    }

    /**
     * Setter for <code>eta_workflow_trigger.TriggerId</code>.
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
        // The getClass comparison keeps equality symmetric by rejecting subclasses.
        if (getClass() != obj.getClass())
            return false;
        final EtaWorkflowTrigger other = (EtaWorkflowTrigger) obj;
        // Because id is compared too, two links for the same workflow and trigger are distinct
        // values unless their ids also match.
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
        // Each field hash is added after multiplying the running total by 31, with null as 0, so
        // id and workflowid null with triggerid 12 give 29791 + 12 = 29803. Values past int range
        // wrap silently, which hash codes allow.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.workflowid == null) ? 0 : this.workflowid.hashCode());
        result = prime * result + ((this.triggerid == null) ? 0 : this.triggerid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaWorkflowTrigger (");

        // Prints id, workflow id and trigger id in order, with null as null.
        sb.append(id);
        sb.append(", ").append(workflowid);
        sb.append(", ").append(triggerid);

        sb.append(")");
        return sb.toString();
    }
}
