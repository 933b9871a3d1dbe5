/*
 * Mutable, serializable holder for one camera UUID and three strings: tagkey, tagvalue and
 * tagtype. It is filled through the constructors or setters and read through the getters. equals
 * and hashCode cover all four fields, including the value, so two tags that differ only in
 * tagvalue are distinct entries in a set or map. No field is checked, and any may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class CameraTag implements Serializable {

    /**
     * Kept at 1 so the serialization version check stays fixed when members change, rather than
     * being derived from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private UUID camerauuid;
    private String tagkey;
    private String tagvalue;
    private String tagtype;

    public CameraTag() {}

    /**
     * Shallow copy. A null value throws NullPointerException. The UUID and strings are immutable,
     * so sharing them is harmless.
     */
    public CameraTag(CameraTag value) {
        this.camerauuid = value.camerauuid;
        this.tagkey = value.tagkey;
        this.tagvalue = value.tagvalue;
        this.tagtype = value.tagtype;
    }

    public CameraTag(
        UUID camerauuid,
        String tagkey,
        String tagvalue,
        String tagtype
    ) {
        this.camerauuid = camerauuid;
        this.tagkey = tagkey;
        this.tagvalue = tagvalue;
        this.tagtype = tagtype;
    }

    /**
     * Getter for <code>camera_tag.CameraUUID</code>.
     */
    public UUID getCamerauuid() {
        return this.camerauuid;
    }

    /**
     * Setter for <code>camera_tag.CameraUUID</code>.
     */
    public void setCamerauuid(UUID camerauuid) {
        this.camerauuid = camerauuid;
    }

    /**
     * Getter for <code>camera_tag.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>camera_tag.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>camera_tag.TagValue</code>.
     */
    public String getTagvalue() {
        return this.tagvalue;
    }

    /**
     * Setter for <code>camera_tag.TagValue</code>.
     */
    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    /**
     * Getter for <code>camera_tag.TagType</code>.
     */
    public String getTagtype() {
        return this.tagtype;
    }

    /**
     * Setter for <code>camera_tag.TagType</code>.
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
        // Uses getClass rather than instanceof, so a subclass instance never equals a CameraTag.
        // This keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final CameraTag other = (CameraTag) obj;
        if (this.camerauuid == null) {
            if (other.camerauuid != null)
                return false;
        }
        else if (!this.camerauuid.equals(other.camerauuid))
            return false;
        // String.equals is case-sensitive, so tag keys "Zone" and "zone" give two unequal tags.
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
        // With all fields null the result is 31^4 = 923521. If only camerauuid is set, with hash
        // h, the result is (31 + h) * 29791, and it wraps silently on int overflow.
        result = prime * result + ((this.camerauuid == null) ? 0 : this.camerauuid.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagvalue == null) ? 0 : this.tagvalue.hashCode());
        result = prime * result + ((this.tagtype == null) ? 0 : this.tagtype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Strings are printed without quotes. An empty tagvalue therefore shows as nothing between
        // two commas, and a tag value of the text "null" prints the same as a null one.
        StringBuilder sb = new StringBuilder("CameraTag (");

        sb.append(camerauuid);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagvalue);
        sb.append(", ").append(tagtype);

        sb.append(")");
        return sb.toString();
    }
}
