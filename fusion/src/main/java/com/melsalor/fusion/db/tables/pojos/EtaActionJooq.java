/*
 * Mutable, serializable holder for eight values: two UUIDs, four strings, an org.jooq.JSON
 * metadata value and a Long throttle value. Callers set them through the full constructor, the
 * copy constructor or the setters and read them through the getters. equals and hashCode both walk
 * all eight fields in declaration order, so they stay consistent. toString prints them in the same
 * order. No field is validated, and any may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

import org.jooq.JSON;

@SuppressWarnings("all")
public class EtaActionJooq implements Serializable {

    /**
     * Fixed at 1 so the serialization version check does not follow the class shape. It stays 1
     * even if fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;
    private String description;
    /**
     * Equality and hashing for this field go through org.jooq.JSON's own equals and hashCode.
     */
    private JSON metadata;
    private String type;
    private UUID actionsetid;
    /**
     * Boxed, so null and 0L are different values, and equals treats them as unequal.
     */
    private Long throttlevaluems;
    private String throttlescope;

    public EtaActionJooq() {}

    /**
     * Shallow copy. A null value throws NullPointerException on the first field read.
     */
    public EtaActionJooq(EtaActionJooq value) {
        this.id = value.id;
        this.name = value.name;
        this.description = value.description;
        // Both objects now reference the same JSON instance rather than separate copies.
        this.metadata = value.metadata;
        this.type = value.type;
        this.actionsetid = value.actionsetid;
        this.throttlevaluems = value.throttlevaluems;
        this.throttlescope = value.throttlescope;
    }

    public EtaActionJooq(
        UUID id,
        String name,
        String description,
        JSON metadata,
        String type,
        UUID actionsetid,
        Long throttlevaluems,
        String throttlescope
    ) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.metadata = metadata;
        this.type = type;
        this.actionsetid = actionsetid;
        this.throttlevaluems = throttlevaluems;
        this.throttlescope = throttlescope;
    }

    /**
     * Getter for <code>eta_action.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_action.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_action.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>eta_action.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>eta_action.Description</code>.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for <code>eta_action.Description</code>.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter for <code>eta_action.Metadata</code>.
     */
    public JSON getMetadata() {
        return this.metadata;
    }

    /**
     * Setter for <code>eta_action.Metadata</code>.
     */
    public void setMetadata(JSON metadata) {
        this.metadata = metadata;
    }

    /**
     * Getter for <code>eta_action.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>eta_action.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>eta_action.ActionSetId</code>.
     */
    public UUID getActionsetid() {
        return this.actionsetid;
    }

    /**
     * Setter for <code>eta_action.ActionSetId</code>.
     */
    public void setActionsetid(UUID actionsetid) {
        this.actionsetid = actionsetid;
    }

    /**
     * Getter for <code>eta_action.ThrottleValueMs</code>.
     */
    public Long getThrottlevaluems() {
        return this.throttlevaluems;
    }

    /**
     * Setter for <code>eta_action.ThrottleValueMs</code>.
     */
    public void setThrottlevaluems(Long throttlevaluems) {
        this.throttlevaluems = throttlevaluems;
    }

    /**
     * Getter for <code>eta_action.ThrottleScope</code>.
     */
    public String getThrottlescope() {
        return this.throttlescope;
    }

    /**
     * Setter for <code>eta_action.ThrottleScope</code>.
     */
    public void setThrottlescope(String throttlescope) {
        this.throttlescope = throttlescope;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass, not instanceof, so a subclass instance never equals a plain
        // EtaActionJooq. This keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EtaActionJooq other = (EtaActionJooq) obj;
        // For each field, null matches only null, otherwise the field's equals decides; the first
        // mismatch returns false without checking later fields.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.description == null) {
            if (other.description != null)
                return false;
        }
        else if (!this.description.equals(other.description))
            return false;
        // Delegates to JSON.equals, so the comparison follows whatever that class defines for two
        // metadata values.
        if (this.metadata == null) {
            if (other.metadata != null)
                return false;
        }
        else if (!this.metadata.equals(other.metadata))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.actionsetid == null) {
            if (other.actionsetid != null)
                return false;
        }
        else if (!this.actionsetid.equals(other.actionsetid))
            return false;
        // Long.equals compares values rather than references, so two separately boxed 60000L
        // values match, while == could fail outside the small cached range.
        if (this.throttlevaluems == null) {
            if (other.throttlevaluems != null)
                return false;
        }
        else if (!this.throttlevaluems.equals(other.throttlevaluems))
            return false;
        if (this.throttlescope == null) {
            if (other.throttlescope != null)
                return false;
        }
        else if (!this.throttlescope.equals(other.throttlescope))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With all eight fields null the result is 31^8, which overflows int and wraps to
        // -1807454463. Java defines this wraparound, so the hash stays deterministic.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.actionsetid == null) ? 0 : this.actionsetid.hashCode());
        // Long.hashCode is (int)(value ^ (value >>> 32)). For example, 5000L contributes 5000 at
        // this step, before the last multiply by 31.
        result = prime * result + ((this.throttlevaluems == null) ? 0 : this.throttlevaluems.hashCode());
        result = prime * result + ((this.throttlescope == null) ? 0 : this.throttlescope.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // metadata is appended through its toString, and null fields show as "null". An empty
        // instance gives "EtaActionJooq (null, null, null, null, null, null, null, null)".
        StringBuilder sb = new StringBuilder("EtaActionJooq (");

        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(description);
        sb.append(", ").append(metadata);
        sb.append(", ").append(type);
        sb.append(", ").append(actionsetid);
        sb.append(", ").append(throttlevaluems);
        sb.append(", ").append(throttlescope);

        sb.append(")");
        return sb.toString();
    }
}
