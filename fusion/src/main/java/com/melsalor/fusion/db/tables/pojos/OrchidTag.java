/*
 * Carries one tag row as a mutable, serializable value object: an orchidid UUID plus tagkey,
 * tagvalue and tagtype strings. Fields are set through either constructor or the setters, and
 * nothing here trims, checks or rejects a value. equals, hashCode and toString each walk the four
 * fields in declaration order, so two tags are equal only when all four match, with null matching
 * only null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID   orchidid;
    private String tagkey;
    private String tagvalue;
    private String tagtype;

    public OrchidTag() {}

    // Copies field by field by reference; UUID and String are immutable, so the copy shares no
    // changeable state. A null argument throws NullPointerException.
    public OrchidTag(OrchidTag value) {
        this.orchidid = value.orchidid;
        this.tagkey = value.tagkey;
        this.tagvalue = value.tagvalue;
        this.tagtype = value.tagtype;
    }

    public OrchidTag(
        UUID   orchidid,
        String tagkey,
        String tagvalue,
        String tagtype
    ) {
        this.orchidid = orchidid;
        this.tagkey = tagkey;
        this.tagvalue = tagvalue;
        this.tagtype = tagtype;
    }

    public UUID getOrchidid() {
        return this.orchidid;
    }

    public void setOrchidid(UUID orchidid) {
        this.orchidid = orchidid;
    }

    public String getTagkey() {
        return this.tagkey;
    }

    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    public String getTagvalue() {
        return this.tagvalue;
    }

    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    public String getTagtype() {
        return this.tagtype;
    }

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
        final OrchidTag other = (OrchidTag) obj;
        if (this.orchidid == null) {
            if (other.orchidid != null)
                return false;
        }
        else if (!this.orchidid.equals(other.orchidid))
            return false;
        // Strings compare with String.equals, so case and surrounding spaces matter: a tagkey of
        // "A" and one of "a" give different tags.
        if (this.tagkey == null) {
            if (other.tagkey != null)
                return false;
        }
        else if (!this.tagkey.equals(other.tagkey))
            return false;
        if (this.tagvalue == null) {
            if (other.tagvalue != null)
                return false;
        }
        else if (!this.tagvalue.equals(other.tagvalue))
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
        // Each field's hash folds in with multiplier 31, and a null counts as 0. With all four
        // fields null the result is 31 to the fourth power, 923521, and int overflow simply wraps
        // for real values.
        result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagvalue == null) ? 0 : this.tagvalue.hashCode());
        result = prime * result + ((this.tagtype == null) ? 0 : this.tagtype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidTag (");

        sb.append(orchidid);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagvalue);
        // StringBuilder.append prints a null field as the text null, so an empty tag prints as
        // "OrchidTag (null, null, null, null)".
        sb.append(", ").append(tagtype);

        sb.append(")");
        return sb.toString();
    }
}
