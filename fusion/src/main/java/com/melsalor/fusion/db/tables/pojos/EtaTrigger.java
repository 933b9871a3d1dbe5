/*
 * Holds the four column values of one eta_trigger row in mutable, nullable boxed fields with value
 * semantics. equals and hashCode both use all four fields and treat two nulls as a match, so equal
 * instances behave as one key in hash-based collections. The no-argument constructor leaves every
 * field null, so callers fill the fields through the setters.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;

@SuppressWarnings("all")
public class EtaTrigger implements Serializable {

    /**
     * Fixed at 1 so the JVM does not compute a version from the class shape, and streams written
     * by another build still load while this value matches.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String description;
    private Integer anytime;

    public EtaTrigger() {}

    /**
     * This is a shallow copy. Sharing references is enough because Integer and String are
     * immutable. value must be non-null, since reading value.id on null throws
     * NullPointerException.
     */
    public EtaTrigger(EtaTrigger value) {
        this.id = value.id;
        this.name = value.name;
        this.description = value.description;
        this.anytime = value.anytime;
    }

    public EtaTrigger(
        Integer id,
        String name,
        String description,
        Integer anytime
    ) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.anytime = anytime;
    }

    /**
     * Getter for <code>eta_trigger.ID</code>.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_trigger.ID</code>.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_trigger.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>eta_trigger.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>eta_trigger.Description</code>.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for <code>eta_trigger.Description</code>.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter for <code>eta_trigger.anyTime</code>.
     */
    public Integer getAnytime() {
        return this.anytime;
    }

    /**
     * Setter for <code>eta_trigger.anyTime</code>.
     */
    public void setAnytime(Integer anytime) {
        this.anytime = anytime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact runtime classes means an instance never equals an instance of a
        // subclass, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EtaTrigger other = (EtaTrigger) obj;
        // A null field matches only a null field. Checks go in declaration order and return false
        // at the first field that differs.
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
        if (this.anytime == null) {
            if (other.anytime != null)
                return false;
        }
        else if (!this.anytime.equals(other.anytime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies by 31 and adds the field's hash, or 0 for null, in int arithmetic
        // that wraps on overflow. With all fields null the result is 1, then 31, 961, 29791 and
        // finally 923521.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.anytime == null) ? 0 : this.anytime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so an instance with only id 7 set prints EtaTrigger
        // (7, null, null, null).
        StringBuilder sb = new StringBuilder("EtaTrigger (");

        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(description);
        sb.append(", ").append(anytime);

        sb.append(")");
        return sb.toString();
    }
}
