/*
 * Holds one schedule row, an id and a name, as a mutable, serializable bean. Field-by-field equals
 * and hashCode let equal rows collapse together in sets and maps.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class ScheduleJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;

    public ScheduleJooq() {}

    public ScheduleJooq(ScheduleJooq value) {
        this.id = value.id;
        this.name = value.name;
    }

    public ScheduleJooq(
        UUID id,
        String name
    ) {
        this.id = id;
        this.name = name;
    }

    /**
     * Getter for <code>schedule.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>schedule.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>schedule.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>schedule.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name comparison uses String.equals, which is case-sensitive, so "A" and "a" differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ScheduleJooq other = (ScheduleJooq) obj;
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

    /**
     * With id null and name "a" (hash 97) the result is 31 * 31 + 97 = 1058. Swapping which field
     * is null changes the result because id carries the extra factor of 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }

    /**
     * A bean with only the name "a" set prints ScheduleJooq (null, a).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ScheduleJooq (");

        sb.append(id);
        sb.append(", ").append(name);

        sb.append(")");
        return sb.toString();
    }
}
