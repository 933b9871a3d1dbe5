/*
 * Holds one tag rule row as a mutable, serializable value: a UUID id, a tag key, a description, a
 * condition expression string and the UUID of the rule set it belongs to. Values come in through
 * the empty constructor plus setters, the all-fields constructor or the copy constructor, and go
 * out through the getters. equals, hashCode and toString all read the same five fields in the same
 * order, so instances are equal exactly when every field matches, nulls included. No field is
 * checked or defaulted, so any of them may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class TagRule implements Serializable {

    /**
     * The fixed value stops Java serialization from deriving one from the class shape, so adding
     * or removing fields does not by itself reject older serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String tagkey;
    private String description;
    private String conditionexpression;
    /**
     * Only the rule set's UUID is kept, not the set itself; nothing here checks that it names an
     * existing set.
     */
    private UUID tagrulesetid;

    public TagRule() {}

    /**
     * Copies each field reference; UUID and String are immutable, so the copy is fully independent
     * of the source. A null argument throws NullPointerException on the first field read.
     */
    public TagRule(TagRule value) {
        this.id = value.id;
        this.tagkey = value.tagkey;
        this.description = value.description;
        this.conditionexpression = value.conditionexpression;
        this.tagrulesetid = value.tagrulesetid;
    }

    /**
     * Arguments follow the field order, and nulls are stored as given.
     */
    public TagRule(
        UUID id,
        String tagkey,
        String description,
        String conditionexpression,
        UUID tagrulesetid
    ) {
        this.id = id;
        this.tagkey = tagkey;
        this.description = description;
        this.conditionexpression = conditionexpression;
        this.tagrulesetid = tagrulesetid;
    }

    /**
     * Getter for <code>tag_rule.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>tag_rule.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>tag_rule.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>tag_rule.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>tag_rule.Description</code>.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for <code>tag_rule.Description</code>.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter for <code>tag_rule.ConditionExpression</code>.
     */
    public String getConditionexpression() {
        return this.conditionexpression;
    }

    /**
     * Setter for <code>tag_rule.ConditionExpression</code>.
     */
    public void setConditionexpression(String conditionexpression) {
        this.conditionexpression = conditionexpression;
    }

    /**
     * Getter for <code>tag_rule.TagRuleSetId</code>.
     */
    public UUID getTagrulesetid() {
        return this.tagrulesetid;
    }

    /**
     * Setter for <code>tag_rule.TagRuleSetId</code>.
     */
    public void setTagrulesetid(UUID tagrulesetid) {
        this.tagrulesetid = tagrulesetid;
    }

    /**
     * Equality is by value over all five fields, not by id alone: two rules with the same id but
     * different descriptions are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain TagRule, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final TagRule other = (TagRule) obj;
        // Two nulls count as a match; a null on one side only is a mismatch, and the other side's
        // equals is never called on null.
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
        if (this.description == null) {
            if (other.description != null)
                return false;
        }
        else if (!this.description.equals(other.description))
            return false;
        if (this.conditionexpression == null) {
            if (other.conditionexpression != null)
                return false;
        }
        else if (!this.conditionexpression.equals(other.conditionexpression))
            return false;
        if (this.tagrulesetid == null) {
            if (other.tagrulesetid != null)
                return false;
        }
        else if (!this.tagrulesetid.equals(other.tagrulesetid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field's hash into an int with multiplier 31, so a mutated field changes the
        // hash and an object changed after going into a hash-based collection will not be found
        // there.
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so with all fields null the result runs 1, 31, 961, 29791, 923521,
        // 28629151; larger values wrap silently on int overflow.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.conditionexpression == null) ? 0 : this.conditionexpression.hashCode());
        result = prime * result + ((this.tagrulesetid == null) ? 0 : this.tagrulesetid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TagRule (");

        // Fields print in declaration order and nulls print as "null", so an empty rule shows as
        // "TagRule (null, null, null, null, null)".
        sb.append(id);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(description);
        sb.append(", ").append(conditionexpression);
        sb.append(", ").append(tagrulesetid);

        sb.append(")");
        return sb.toString();
    }
}
