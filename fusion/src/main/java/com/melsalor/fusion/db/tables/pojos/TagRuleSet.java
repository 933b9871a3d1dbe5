/*
 * Holds one row of three values, a UUID id, an Integer revision and a string, as a mutable
 * serializable object that is compared by value. An instance starts empty, as a copy of another
 * instance, or from all three values. equals, hashCode and toString read the same three fields in
 * the same order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class TagRuleSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private Integer revision;
    private String resourcetype;

    public TagRuleSet() {}

    /**
     * Copies the three references, and a null argument throws NullPointerException. UUID, Integer
     * and String are immutable, so later setter calls on either object do not reach the other.
     */
    public TagRuleSet(TagRuleSet value) {
        this.id = value.id;
        this.revision = value.revision;
        this.resourcetype = value.resourcetype;
    }

    public TagRuleSet(
        UUID id,
        Integer revision,
        String resourcetype
    ) {
        this.id = id;
        this.revision = revision;
        this.resourcetype = resourcetype;
    }

    /**
     * Getter for <code>tag_rule_set.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>tag_rule_set.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>tag_rule_set.Revision</code>.
     */
    public Integer getRevision() {
        return this.revision;
    }

    /**
     * Setter for <code>tag_rule_set.Revision</code>.
     */
    public void setRevision(Integer revision) {
        // Changing revision, like any field, changes hashCode, so do not change an instance while
        // it sits in a hash-based collection.
        this.revision = revision;
    }

    /**
     * Getter for <code>tag_rule_set.ResourceType</code>.
     */
    public String getResourcetype() {
        return this.resourcetype;
    }

    /**
     * Setter for <code>tag_rule_set.ResourceType</code>.
     */
    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final TagRuleSet other = (TagRuleSet) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // revision is a boxed Integer, so it is compared with equals and not with ==. Two separate
        // Integer objects that both hold 1000 count as equal here.
        if (this.revision == null) {
            if (other.revision != null)
                return false;
        }
        else if (!this.revision.equals(other.revision))
            return false;
        if (this.resourcetype == null) {
            if (other.resourcetype != null)
                return false;
        }
        else if (!this.resourcetype.equals(other.resourcetype))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With all three fields null the result runs 1, 31, 961, 29791. Integer.hashCode is the
        // value itself, so a null revision and revision 0 add the same amount to the hash, but
        // equals still tells them apart.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.revision == null) ? 0 : this.revision.hashCode());
        result = prime * result + ((this.resourcetype == null) ? 0 : this.resourcetype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // An instance whose revision is 3 and whose other fields are null prints as "TagRuleSet
        // (null, 3, null)".
        StringBuilder sb = new StringBuilder("TagRuleSet (");

        sb.append(id);
        sb.append(", ").append(revision);
        sb.append(", ").append(resourcetype);

        sb.append(")");
        return sb.toString();
    }
}
