/*
 * Holds the five column values of one eta_trigger_tag row in mutable, nullable fields: a UUID id,
 * the strings tagkey, tagvalue and resource, and an Integer triggerid. Like EtaTrigger, it defines
 * value equality over every field, with nulls treated as equal, and a hashCode built from the same
 * fields so it stays consistent with equals. A caller either builds an empty instance and fills it
 * through the setters, or passes all five values at once, or copies another instance.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaTriggerTag implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable across builds only while this value stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String tagkey;
    private String tagvalue;
    private String resource;
    private Integer triggerid;

    public EtaTriggerTag() {}

    /**
     * This shallow copy is enough because UUID, String and Integer are immutable. A null argument
     * throws NullPointerException on the first field read.
     */
    public EtaTriggerTag(EtaTriggerTag value) {
        this.id = value.id;
        this.tagkey = value.tagkey;
        this.tagvalue = value.tagvalue;
        this.resource = value.resource;
        this.triggerid = value.triggerid;
    }

    public EtaTriggerTag(
        UUID id,
        String tagkey,
        String tagvalue,
        String resource,
        Integer triggerid
    ) {
        this.id = id;
        this.tagkey = tagkey;
        this.tagvalue = tagvalue;
        this.resource = resource;
        this.triggerid = triggerid;
    }

    /**
     * Getter for <code>eta_trigger_tag.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_trigger_tag.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_trigger_tag.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>eta_trigger_tag.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>eta_trigger_tag.TagValue</code>.
     */
    public String getTagvalue() {
        return this.tagvalue;
    }

    /**
     * Setter for <code>eta_trigger_tag.TagValue</code>.
     */
    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    /**
     * Getter for <code>eta_trigger_tag.Resource</code>.
     */
    public String getResource() {
        return this.resource;
    }

    /**
     * Setter for <code>eta_trigger_tag.Resource</code>.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Getter for <code>eta_trigger_tag.TriggerId</code>.
     */
    public Integer getTriggerid() {
        return this.triggerid;
    }

    /**
     * Setter for <code>eta_trigger_tag.TriggerId</code>.
     */
    public void setTriggerid(Integer triggerid) {
        this.triggerid = triggerid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requiring the exact same runtime class keeps equals symmetric, because an instance of a
        // subclass is never equal to this class's instance in either direction.
        if (getClass() != obj.getClass())
            return false;
        final EtaTriggerTag other = (EtaTriggerTag) obj;
        // Each field check treats null as equal only to null and otherwise defers to the field's
        // own equals. The chain stops with false at the first mismatch, testing id first and
        // triggerid last.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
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
        if (this.resource == null) {
            if (other.resource != null)
                return false;
        }
        else if (!this.resource.equals(other.resource))
            return false;
        if (this.triggerid == null) {
            if (other.triggerid != null)
                return false;
        }
        else if (!this.triggerid.equals(other.triggerid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The fold starts at 1 and applies result = 31 * result + fieldHash over the five fields
        // in equals order, with 0 for a null field. For id only set, with a hash of 5: 36, 1116,
        // 34596, 1072476, then 33246756. Multiplication wraps silently on int overflow.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagvalue == null) ? 0 : this.tagvalue.hashCode());
        result = prime * result + ((this.resource == null) ? 0 : this.resource.hashCode());
        result = prime * result + ((this.triggerid == null) ? 0 : this.triggerid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The output lists id, tagkey, tagvalue, resource and triggerid in that order,
        // comma-separated, with null fields shown as the word null and the UUID in its standard
        // hyphenated text form.
        StringBuilder sb = new StringBuilder("EtaTriggerTag (");

        sb.append(id);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagvalue);
        sb.append(", ").append(resource);
        sb.append(", ").append(triggerid);

        sb.append(")");
        return sb.toString();
    }
}
