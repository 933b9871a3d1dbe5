/*
 * Holds one orchid_ai_object_type row as a mutable, serializable bean with three nullable fields:
 * id, model and type. An instance can start empty and be filled through the setters, be copied
 * from another instance, or be built from all three values at once. equals, hashCode and toString
 * all read the fields in the same order: id, then model, then type. So two beans holding the same
 * three values, nulls included, compare equal and hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class OrchidAiObjectType implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private String model;
    private String type;

    public OrchidAiObjectType() {}

    /**
     * Copies the three references from value, and a null value throws NullPointerException before
     * any field is set. Sharing the references is harmless because UUID and String are immutable.
     */
    public OrchidAiObjectType(OrchidAiObjectType value) {
        this.id = value.id;
        this.model = value.model;
        this.type = value.type;
    }

    public OrchidAiObjectType(
        UUID id,
        String model,
        String type
    ) {
        this.id = id;
        this.model = model;
        this.type = type;
    }

    /**
     * Getter for <code>orchid_ai_object_type.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>orchid_ai_object_type.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>orchid_ai_object_type.Model</code>.
     */
    public String getModel() {
        return this.model;
    }

    /**
     * Setter for <code>orchid_ai_object_type.Model</code>.
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Getter for <code>orchid_ai_object_type.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>orchid_ai_object_type.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Equality requires the exact same runtime class, so a subclass instance never equals a plain
     * one. Each field must then match, with null matching only null, and the method returns false
     * at the first field that differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final OrchidAiObjectType other = (OrchidAiObjectType) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.model == null) {
            if (other.model != null)
                return false;
        }
        else if (!this.model.equals(other.model))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        return true;
    }

    /**
     * Computes 31 * (31 * (31 + h(id)) + h(model)) + h(type), where null counts as 0, so an
     * all-null bean hashes to 29791. Because the fields are mutable, changing one after the bean
     * is put in a hash-based collection hides it from lookups.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.model == null) ? 0 : this.model.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, so an empty bean prints OrchidAiObjectType (null, null,
     * null).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidAiObjectType (");

        sb.append(id);
        sb.append(", ").append(model);
        sb.append(", ").append(type);

        sb.append(")");
        return sb.toString();
    }
}
