/*
 * Holds three UUIDs, id, resourceattributeid and operatorid, as a mutable, serializable value
 * object. The constructors and setters store the ids unchanged, and equals, hashCode and toString
 * all use the three fields in the same order. Because id takes part in equality, two objects
 * linking the same resourceattributeid and operatorid under different ids are not equal.
 * Deduplicating such links in a Set therefore needs those two fields compared directly.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ResourceAttributeOperatorMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID resourceattributeid;
    private UUID operatorid;

    public ResourceAttributeOperatorMapping() {}

    // Shallow copy of three immutable UUIDs; a null argument throws NullPointerException.
    public ResourceAttributeOperatorMapping(ResourceAttributeOperatorMapping value) {
        this.id = value.id;
        this.resourceattributeid = value.resourceattributeid;
        this.operatorid = value.operatorid;
    }

    public ResourceAttributeOperatorMapping(
        UUID id,
        UUID resourceattributeid,
        UUID operatorid
    ) {
        this.id = id;
        this.resourceattributeid = resourceattributeid;
        this.operatorid = operatorid;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getResourceattributeid() {
        return this.resourceattributeid;
    }

    public void setResourceattributeid(UUID resourceattributeid) {
        this.resourceattributeid = resourceattributeid;
    }

    public UUID getOperatorid() {
        return this.operatorid;
    }

    public void setOperatorid(UUID operatorid) {
        this.operatorid = operatorid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class test keeps subclass instances unequal, so equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final ResourceAttributeOperatorMapping other = (ResourceAttributeOperatorMapping) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.resourceattributeid == null) {
            if (other.resourceattributeid != null)
                return false;
        }
        else if (!this.resourceattributeid.equals(other.resourceattributeid))
            return false;
        if (this.operatorid == null) {
            if (other.operatorid != null)
                return false;
        }
        else if (!this.operatorid.equals(other.operatorid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Field order matters: swapping the resourceattributeid and operatorid values generally
        // changes the hash, because the earlier field is multiplied by 31 once more. equals also
        // treats the swapped pair as different.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.resourceattributeid == null) ? 0 : this.resourceattributeid.hashCode());
        result = prime * result + ((this.operatorid == null) ? 0 : this.operatorid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ResourceAttributeOperatorMapping (");

        sb.append(id);
        sb.append(", ").append(resourceattributeid);
        sb.append(", ").append(operatorid);

        sb.append(")");
        return sb.toString();
    }
}
