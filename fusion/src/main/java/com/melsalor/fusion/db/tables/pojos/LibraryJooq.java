/*
 * Holds an id and a name as a mutable serializable bean whose equals and hashCode cover both
 * values, so two instances with the same id but different names are not equal.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class LibraryJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;

    public LibraryJooq() {}

    /**
     * Shallow copy; the shared UUID and String are immutable, so later setter calls on either
     * object stay independent. A null argument throws NullPointerException.
     */
    public LibraryJooq(LibraryJooq value) {
        this.id = value.id;
        this.name = value.name;
    }

    public LibraryJooq(
        UUID id,
        String name
    ) {
        this.id = id;
        this.name = name;
    }

    /**
     * Getter for <code>library.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>library.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>library.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>library.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match keeps equals symmetric when a subclass instance is compared.
        if (getClass() != obj.getClass())
            return false;
        final LibraryJooq other = (LibraryJooq) obj;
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
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 + idHash) + nameHash, with null counting as 0; for example, a null id
        // and the name "a" give 31 * 31 + 97 = 1058.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null id or name prints as null, so an empty instance shows LibraryJooq (null, null).
        StringBuilder sb = new StringBuilder("LibraryJooq (");

        sb.append(id);
        sb.append(", ").append(name);

        sb.append(")");
        return sb.toString();
    }
}
