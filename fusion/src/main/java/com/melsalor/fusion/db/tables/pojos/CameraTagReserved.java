/*
 * Mutable, serializable holder for three strings: orchidversionnum, tagkey and tagtype. It has no
 * identifier field of its own, so equality and hashing rest on all three values together.
 * Instances are built by constructor or setters, nothing is validated, and any field may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;

@SuppressWarnings("all")
public class CameraTagReserved implements Serializable {

    /**
     * Fixed at 1 so the serialization version check does not depend on the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Compared as plain text, so values such as "1.0" and "1.00" count as different.
     */
    private String orchidversionnum;
    private String tagkey;
    private String tagtype;

    public CameraTagReserved() {}

    /**
     * Shallow copy of three immutable strings. A null value throws NullPointerException.
     */
    public CameraTagReserved(CameraTagReserved value) {
        this.orchidversionnum = value.orchidversionnum;
        this.tagkey = value.tagkey;
        this.tagtype = value.tagtype;
    }

    public CameraTagReserved(
        String orchidversionnum,
        String tagkey,
        String tagtype
    ) {
        this.orchidversionnum = orchidversionnum;
        this.tagkey = tagkey;
        this.tagtype = tagtype;
    }

    /**
     * Getter for <code>camera_tag_reserved.OrchidVersionNum</code>.
     */
    public String getOrchidversionnum() {
        return this.orchidversionnum;
    }

    /**
     * Setter for <code>camera_tag_reserved.OrchidVersionNum</code>.
     */
    public void setOrchidversionnum(String orchidversionnum) {
        this.orchidversionnum = orchidversionnum;
    }

    /**
     * Getter for <code>camera_tag_reserved.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>camera_tag_reserved.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>camera_tag_reserved.TagType</code>.
     */
    public String getTagtype() {
        return this.tagtype;
    }

    /**
     * Setter for <code>camera_tag_reserved.TagType</code>.
     */
    public void setTagtype(String tagtype) {
        this.tagtype = tagtype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final CameraTagReserved other = (CameraTagReserved) obj;
        // For each field, null matches only null; otherwise String.equals decides,
        // case-sensitively. The first mismatch returns false.
        if (this.orchidversionnum == null) {
            if (other.orchidversionnum != null)
                return false;
        }
        else if (!this.orchidversionnum.equals(other.orchidversionnum))
            return false;
        if (this.tagkey == null) {
            if (other.tagkey != null)
                return false;
        }
        else if (!this.tagkey.equals(other.tagkey))
            return false;
        if (this.tagtype == null) {
            if (other.tagtype != null)
                return false;
        }
        else if (!this.tagtype.equals(other.tagtype))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // All fields null gives 31^3 = 29791. An empty string also hashes to 0, so "" and null
        // give the same hash, while equals still tells them apart.
        result = prime * result + ((this.orchidversionnum == null) ? 0 : this.orchidversionnum.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagtype == null) ? 0 : this.tagtype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints values unquoted in declaration order. A null shows as "null", which cannot be
        // told apart from the text "null".
        StringBuilder sb = new StringBuilder("CameraTagReserved (");

        sb.append(orchidversionnum);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagtype);

        sb.append(")");
        return sb.toString();
    }
}
