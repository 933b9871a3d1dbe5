/*
 * Holds the five columns of one recorder_directives row as a mutable, serializable bean, and any
 * of its fields may be null. Values arrive through the all-args constructor, the copy constructor
 * or the setters. equals, hashCode and toString read the fields in declaration order: id,
 * revision, created, createdby, then propertyhash.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

@SuppressWarnings("all")
public class RecorderDirectives implements Serializable {

    /**
     * Java serialization checks this fixed value, so data written by one layout of the fields is
     * still accepted after an incompatible field change unless the number changes too.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Boxed, so an unset revision is null rather than 0, and equals treats null and 0 as
     * different.
     */
    private Integer revision;
    /**
     * LocalDateTime carries no zone or offset, and two values match only when every date and time
     * field agrees, nanoseconds included.
     */
    private LocalDateTime created;
    private UUID createdby;
    private String propertyhash;

    public RecorderDirectives() {}

    /**
     * Copies references only, which is enough because UUID, Integer, String and LocalDateTime are
     * immutable. A null value throws NullPointerException.
     */
    public RecorderDirectives(RecorderDirectives value) {
        this.id = value.id;
        this.revision = value.revision;
        this.created = value.created;
        this.createdby = value.createdby;
        this.propertyhash = value.propertyhash;
    }

    public RecorderDirectives(
        UUID id,
        Integer revision,
        LocalDateTime created,
        UUID createdby,
        String propertyhash
    ) {
        this.id = id;
        this.revision = revision;
        this.created = created;
        this.createdby = createdby;
        this.propertyhash = propertyhash;
    }

    /**
     * Getter for <code>recorder_directives.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>recorder_directives.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>recorder_directives.Revision</code>.
     */
    public Integer getRevision() {
        return this.revision;
    }

    /**
     * Setter for <code>recorder_directives.Revision</code>.
     */
    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    /**
     * Getter for <code>recorder_directives.Created</code>.
     */
    public LocalDateTime getCreated() {
        return this.created;
    }

    /**
     * Setter for <code>recorder_directives.Created</code>.
     */
    public void setCreated(LocalDateTime created) {
        this.created = created;
    }

    /**
     * Getter for <code>recorder_directives.CreatedBy</code>.
     */
    public UUID getCreatedby() {
        return this.createdby;
    }

    /**
     * Setter for <code>recorder_directives.CreatedBy</code>.
     */
    public void setCreatedby(UUID createdby) {
        this.createdby = createdby;
    }

    /**
     * Getter for <code>recorder_directives.PropertyHash</code>.
     */
    public String getPropertyhash() {
        return this.propertyhash;
    }

    /**
     * Setter for <code>recorder_directives.PropertyHash</code>.
     */
    public void setPropertyhash(String propertyhash) {
        this.propertyhash = propertyhash;
    }

    /**
     * Compares the five fields in declaration order and stops at the first mismatch.
     * Integer.equals compares values, so revision 3 matches any other Integer holding 3, not only
     * the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final RecorderDirectives other = (RecorderDirectives) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.revision == null) {
            if (other.revision != null)
                return false;
        }
        else if (!this.revision.equals(other.revision))
            return false;
        if (this.created == null) {
            if (other.created != null)
                return false;
        }
        else if (!this.created.equals(other.created))
            return false;
        if (this.createdby == null) {
            if (other.createdby != null)
                return false;
        }
        else if (!this.createdby.equals(other.createdby))
            return false;
        if (this.propertyhash == null) {
            if (other.propertyhash != null)
                return false;
        }
        else if (!this.propertyhash.equals(other.propertyhash))
            return false;
        return true;
    }

    /**
     * Weights id by 31^4 and propertyhash by 1, with null counting as 0. An all-null bean gives
     * 31^5 = 28629151, and a revision of 2 alone gives 31 * 31 + 2 = 963, then 963 * 31^3 =
     * 28688733.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.revision == null) ? 0 : this.revision.hashCode());
        result = prime * result + ((this.created == null) ? 0 : this.created.hashCode());
        result = prime * result + ((this.createdby == null) ? 0 : this.createdby.hashCode());
        result = prime * result + ((this.propertyhash == null) ? 0 : this.propertyhash.hashCode());
        return result;
    }

    /**
     * Nulls print as null and created prints in LocalDateTime's ISO-8601 text form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecorderDirectives (");

        sb.append(id);
        sb.append(", ").append(revision);
        sb.append(", ").append(created);
        sb.append(", ").append(createdby);
        sb.append(", ").append(propertyhash);

        sb.append(")");
        return sb.toString();
    }
}
