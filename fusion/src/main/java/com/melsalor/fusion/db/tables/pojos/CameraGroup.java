/*
 * Mutable, serializable holder for two UUIDs, a String and a Boolean. Callers fill it through
 * either constructor or the setters and read it back through the getters. equals and hashCode walk
 * the same four fields in the same order, so instances with matching values act as one key in
 * hash-based collections. No value is checked, so any field may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class CameraGroup implements Serializable {

    /**
     * Fixed at 1 so the serialization version check does not shift when members change; without it
     * the JVM derives a value from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;
    private UUID parentid;
    /**
     * Boxed, so it holds three states: true, false and null. equals treats null and false as
     * different values.
     */
    private Boolean hidecamerasinbag;

    public CameraGroup() {}

    /**
     * Shallow copy. A null value throws NullPointerException on the first field read. The UUID,
     * String and Boolean objects end up shared, which is harmless because those types are
     * immutable.
     */
    public CameraGroup(CameraGroup value) {
        this.id = value.id;
        this.name = value.name;
        this.parentid = value.parentid;
        this.hidecamerasinbag = value.hidecamerasinbag;
    }

    public CameraGroup(
        UUID id,
        String name,
        UUID parentid,
        Boolean hidecamerasinbag
    ) {
        this.id = id;
        this.name = name;
        this.parentid = parentid;
        this.hidecamerasinbag = hidecamerasinbag;
    }

    /**
     * Getter for <code>camera_group.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>camera_group.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>camera_group.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>camera_group.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>camera_group.ParentID</code>.
     */
    public UUID getParentid() {
        return this.parentid;
    }

    /**
     * Setter for <code>camera_group.ParentID</code>.
     */
    public void setParentid(UUID parentid) {
        this.parentid = parentid;
    }

    /**
     * Getter for <code>camera_group.HideCamerasInBag</code>.
     */
    public Boolean getHidecamerasinbag() {
        return this.hidecamerasinbag;
    }

    /**
     * Setter for <code>camera_group.HideCamerasInBag</code>.
     */
    public void setHidecamerasinbag(Boolean hidecamerasinbag) {
        this.hidecamerasinbag = hidecamerasinbag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Needs an exact class match, so a subclass instance never equals a plain CameraGroup with
        // the same values, and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final CameraGroup other = (CameraGroup) obj;
        // For each field, null matches only null and otherwise the field's own equals decides; the
        // first mismatch returns false and later fields are not checked.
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
        if (this.parentid == null) {
            if (other.parentid != null)
                return false;
        }
        else if (!this.parentid.equals(other.parentid))
            return false;
        if (this.hidecamerasinbag == null) {
            if (other.hidecamerasinbag != null)
                return false;
        }
        else if (!this.hidecamerasinbag.equals(other.hidecamerasinbag))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies by 31 and then adds the field hash, with null counting as 0. All
        // four fields null gives 31^4 = 923521. A field added to equals must be added here too, or
        // equal objects could hash apart.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.parentid == null) ? 0 : this.parentid.hashCode());
        result = prime * result + ((this.hidecamerasinbag == null) ? 0 : this.hidecamerasinbag.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // StringBuilder prints a null reference as "null", so an empty instance gives "CameraGroup
        // (null, null, null, null)".
        StringBuilder sb = new StringBuilder("CameraGroup (");

        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(parentid);
        sb.append(", ").append(hidecamerasinbag);

        sb.append(")");
        return sb.toString();
    }
}
