/*
 * Holds a row of three UUIDs, id, tagrulesetid and recorderdirectivesid, as a mutable,
 * serializable value object. The constructors or setters fill the fields and the getters read
 * them. equals and hashCode use all three ids, including id, so two objects with the same
 * tagrulesetid and recorderdirectivesid but different ids are not equal. toString lists the ids in
 * declaration order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class RecorderDirectivesTagRuleSet implements Serializable {

    // With serialVersionUID held at 1, streams written before a field is added or removed still
    // deserialize; Java then ignores stream fields the class lacks and leaves new fields null.
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID tagrulesetid;
    private UUID recorderdirectivesid;

    public RecorderDirectivesTagRuleSet() {}

    // Shallow copy of three immutable UUIDs; a null argument throws NullPointerException.
    public RecorderDirectivesTagRuleSet(RecorderDirectivesTagRuleSet value) {
        this.id = value.id;
        this.tagrulesetid = value.tagrulesetid;
        this.recorderdirectivesid = value.recorderdirectivesid;
    }

    public RecorderDirectivesTagRuleSet(
        UUID id,
        UUID tagrulesetid,
        UUID recorderdirectivesid
    ) {
        this.id = id;
        this.tagrulesetid = tagrulesetid;
        this.recorderdirectivesid = recorderdirectivesid;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getTagrulesetid() {
        return this.tagrulesetid;
    }

    public void setTagrulesetid(UUID tagrulesetid) {
        this.tagrulesetid = tagrulesetid;
    }

    public UUID getRecorderdirectivesid() {
        return this.recorderdirectivesid;
    }

    public void setRecorderdirectivesid(UUID recorderdirectivesid) {
        this.recorderdirectivesid = recorderdirectivesid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class test keeps subclass instances unequal to this class, so equals stays
        // symmetric.
        if (getClass() != obj.getClass())
            return false;
        final RecorderDirectivesTagRuleSet other = (RecorderDirectivesTagRuleSet) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.tagrulesetid == null) {
            if (other.tagrulesetid != null)
                return false;
        }
        else if (!this.tagrulesetid.equals(other.tagrulesetid))
            return false;
        if (this.recorderdirectivesid == null) {
            if (other.recorderdirectivesid != null)
                return false;
        }
        else if (!this.recorderdirectivesid.equals(other.recorderdirectivesid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With only id set and the other two null, the result is 29791 + 961 * id.hashCode(),
        // wrapping on int overflow, because each later field multiplies the running total by 31
        // and adds 0.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.tagrulesetid == null) ? 0 : this.tagrulesetid.hashCode());
        result = prime * result + ((this.recorderdirectivesid == null) ? 0 : this.recorderdirectivesid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecorderDirectivesTagRuleSet (");

        sb.append(id);
        sb.append(", ").append(tagrulesetid);
        sb.append(", ").append(recorderdirectivesid);

        sb.append(")");
        return sb.toString();
    }
}
