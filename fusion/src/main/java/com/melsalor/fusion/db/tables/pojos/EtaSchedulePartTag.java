/*
 * Holds one eta_schedule_part_tag record as a mutable, serializable bean: a UUID id, a key and
 * value string pair, and an Integer schedule part id of the same type as EtaSchedulePart's id. All
 * four fields take part in equals, hashCode and toString.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaSchedulePartTag implements Serializable {

    /**
     * Fixed version for Java serialization; altering it makes earlier serialized tags unreadable.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Key and value are independent nullable strings; nothing here requires either one to be
     * present.
     */
    private String tagkey;
    private String tagvalue;
    private Integer schedulepartid;

    public EtaSchedulePartTag() {}

    /**
     * Copies all four references as they are; value must be non-null.
     */
    public EtaSchedulePartTag(EtaSchedulePartTag value) {
        this.id = value.id;
        this.tagkey = value.tagkey;
        this.tagvalue = value.tagvalue;
        this.schedulepartid = value.schedulepartid;
    }

    public EtaSchedulePartTag(
        UUID id,
        String tagkey,
        String tagvalue,
        Integer schedulepartid
    ) {
        this.id = id;
        this.tagkey = tagkey;
        this.tagvalue = tagvalue;
        this.schedulepartid = schedulepartid;
    }

    /**
     * Getter for <code>eta_schedule_part_tag.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_schedule_part_tag.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_schedule_part_tag.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>eta_schedule_part_tag.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>eta_schedule_part_tag.TagValue</code>.
     */
    public String getTagvalue() {
        return this.tagvalue;
    }

    /**
     * Setter for <code>eta_schedule_part_tag.TagValue</code>.
     */
    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    /**
     * Getter for <code>eta_schedule_part_tag.SchedulePartId</code>.
     */
    public Integer getSchedulepartid() {
        return this.schedulepartid;
    }

    /**
     * Setter for <code>eta_schedule_part_tag.SchedulePartId</code>.
     */
    public void setSchedulepartid(Integer schedulepartid) {
        this.schedulepartid = schedulepartid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final EtaSchedulePartTag other = (EtaSchedulePartTag) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // Tags with the same key but different values, or the reverse, are unequal; both strings
        // are compared case-sensitively.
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
        // The boxed Integer is compared with equals, so equal numbers match regardless of object
        // identity; null matches only null.
        if (this.schedulepartid == null) {
            if (other.schedulepartid != null)
                return false;
        }
        else if (!this.schedulepartid.equals(other.schedulepartid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A 31-fold over four fields with null as 0, so all null gives 923521. Swapping tagkey and
        // tagvalue changes the hash, because each position is multiplied by a different power of
        // 31.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagvalue == null) ? 0 : this.tagvalue.hashCode());
        result = prime * result + ((this.schedulepartid == null) ? 0 : this.schedulepartid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaSchedulePartTag (");

        // Prints id, key, value and part id separated by ", "; strings appear unquoted and null as
        // null.
        sb.append(id);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagvalue);
        sb.append(", ").append(schedulepartid);

        sb.append(")");
        return sb.toString();
    }
}
