/*
 * Holds an id UUID and four strings, attributekey, resourcetype, orchidversion and regexvalidator,
 * as a mutable, serializable value object. The constructors and setters store every field
 * unchanged. regexvalidator is kept as plain text, and nothing in this class compiles it or
 * matches anything against it. equals, hashCode and toString all walk the five fields in
 * declaration order, so equality needs all five to match, with null matching only null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ResourceAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID   id;
    private String attributekey;
    private String resourcetype;
    // Held as a String, so comparison is purely textual: "1.0" and "1.00" make two attributes
    // unequal.
    private String orchidversion;
    // Compared as text only, so two patterns that accept the same inputs but are written
    // differently make otherwise identical objects unequal.
    private String regexvalidator;

    public ResourceAttribute() {}

    // Copies all five references; UUID and String are immutable, so the copy is independent. A
    // null argument throws NullPointerException.
    public ResourceAttribute(ResourceAttribute value) {
        this.id = value.id;
        this.attributekey = value.attributekey;
        this.resourcetype = value.resourcetype;
        this.orchidversion = value.orchidversion;
        this.regexvalidator = value.regexvalidator;
    }

    public ResourceAttribute(
        UUID   id,
        String attributekey,
        String resourcetype,
        String orchidversion,
        String regexvalidator
    ) {
        this.id = id;
        this.attributekey = attributekey;
        this.resourcetype = resourcetype;
        this.orchidversion = orchidversion;
        this.regexvalidator = regexvalidator;
    }

    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getAttributekey() {
        return this.attributekey;
    }

    public void setAttributekey(String attributekey) {
        this.attributekey = attributekey;
    }

    public String getResourcetype() {
        return this.resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getOrchidversion() {
        return this.orchidversion;
    }

    public void setOrchidversion(String orchidversion) {
        this.orchidversion = orchidversion;
    }

    public String getRegexvalidator() {
        return this.regexvalidator;
    }

    public void setRegexvalidator(String regexvalidator) {
        this.regexvalidator = regexvalidator;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class test means a subclass instance never equals a ResourceAttribute, even
        // with identical fields.
        if (getClass() != obj.getClass())
            return false;
        final ResourceAttribute other = (ResourceAttribute) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.attributekey == null) {
            if (other.attributekey != null)
                return false;
        }
        else if (!this.attributekey.equals(other.attributekey))
            return false;
        if (this.resourcetype == null) {
            if (other.resourcetype != null)
                return false;
        }
        else if (!this.resourcetype.equals(other.resourcetype))
            return false;
        if (this.orchidversion == null) {
            if (other.orchidversion != null)
                return false;
        }
        else if (!this.orchidversion.equals(other.orchidversion))
            return false;
        if (this.regexvalidator == null) {
            if (other.regexvalidator != null)
                return false;
        }
        else if (!this.regexvalidator.equals(other.regexvalidator))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With every field null the result is 31 to the fifth power, 28629151. Changing any field
        // through a setter after the object is in a hash-based collection strands it under its old
        // hash.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.attributekey == null) ? 0 : this.attributekey.hashCode());
        result = prime * result + ((this.resourcetype == null) ? 0 : this.resourcetype.hashCode());
        result = prime * result + ((this.orchidversion == null) ? 0 : this.orchidversion.hashCode());
        result = prime * result + ((this.regexvalidator == null) ? 0 : this.regexvalidator.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ResourceAttribute (");

        sb.append(id);
        sb.append(", ").append(attributekey);
        sb.append(", ").append(resourcetype);
        sb.append(", ").append(orchidversion);
        // Values are appended raw, so a regexvalidator containing ", " or ")" makes this text
        // impossible to split back into fields reliably.
        sb.append(", ").append(regexvalidator);

        sb.append(")");
        return sb.toString();
    }
}
