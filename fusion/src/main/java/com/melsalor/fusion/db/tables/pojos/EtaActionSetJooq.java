/*
 * Holds one eta_action_set record's id, name and description as a mutable, serializable bean.
 * Equality and hashing cover all three fields, so two separately loaded copies match only when
 * every field matches.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaActionSetJooq implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously written bytes fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;
    private String description;

    public EtaActionSetJooq() {}

    /**
     * Shallow copy: the references are shared, which is harmless for immutable UUID and String; a
     * null value throws NullPointerException.
     */
    public EtaActionSetJooq(EtaActionSetJooq value) {
        this.id = value.id;
        this.name = value.name;
        this.description = value.description;
    }

    public EtaActionSetJooq(
        UUID id,
        String name,
        String description
    ) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * Getter for <code>eta_action_set.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_action_set.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_action_set.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>eta_action_set.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>eta_action_set.Description</code>.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for <code>eta_action_set.Description</code>.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison keeps a subclass instance from ever equalling a plain one, so
        // equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EtaActionSetJooq other = (EtaActionSetJooq) obj;
        // Fields match when both are null or when equals holds; the same id with a different name
        // is still unequal.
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
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the fields in order with multiplier 31, null counting as 0, so all null gives
        // 31*(31*(31+0)+0)+0 = 29791. Mutating a field after using the instance as a HashMap key
        // or HashSet element hides it from lookup.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaActionSetJooq (");

        // Null fields print as null, so a fresh instance shows "EtaActionSetJooq (null, null,
        // null)".
        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(description);

        sb.append(")");
        return sb.toString();
    }
}
