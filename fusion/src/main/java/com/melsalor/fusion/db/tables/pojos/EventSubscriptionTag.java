/*
 * Carries one row of event_subscription_tag as a mutable bean: a subscription UUID plus key, value
 * and type strings. A bean is filled through setters, built whole through the four-argument
 * constructor, or duplicated by the copy constructor, and no path checks or normalises values.
 * equals, hashCode and toString read the same four fields in the same order, so beans with
 * matching fields compare equal, hash alike and print alike; changing a field while the bean sits
 * in a hash set or map key orphans that entry.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EventSubscriptionTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID eventsubscriptionid;
    private String tagkey;
    private String tagvalue;
    private String tagtype;

    public EventSubscriptionTag() {}

    /**
     * Copies the four references field by field; UUID and String are immutable, so the copy shares
     * no mutable state, and a null argument throws NullPointerException on the first read.
     */
    public EventSubscriptionTag(EventSubscriptionTag value) {
        this.eventsubscriptionid = value.eventsubscriptionid;
        this.tagkey = value.tagkey;
        this.tagvalue = value.tagvalue;
        this.tagtype = value.tagtype;
    }

    public EventSubscriptionTag(
        UUID eventsubscriptionid,
        String tagkey,
        String tagvalue,
        String tagtype
    ) {
        this.eventsubscriptionid = eventsubscriptionid;
        this.tagkey = tagkey;
        this.tagvalue = tagvalue;
        this.tagtype = tagtype;
    }

    /**
     * Getter for <code>event_subscription_tag.EventSubscriptionID</code>.
     */
    public UUID getEventsubscriptionid() {
        return this.eventsubscriptionid;
    }

    /**
     * Setter for <code>event_subscription_tag.EventSubscriptionID</code>.
     */
    public void setEventsubscriptionid(UUID eventsubscriptionid) {
        this.eventsubscriptionid = eventsubscriptionid;
    }

    /**
     * Getter for <code>event_subscription_tag.TagKey</code>.
     */
    public String getTagkey() {
        return this.tagkey;
    }

    /**
     * Setter for <code>event_subscription_tag.TagKey</code>.
     */
    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    /**
     * Getter for <code>event_subscription_tag.TagValue</code>.
     */
    public String getTagvalue() {
        return this.tagvalue;
    }

    /**
     * Setter for <code>event_subscription_tag.TagValue</code>.
     */
    public void setTagvalue(String tagvalue) {
        this.tagvalue = tagvalue;
    }

    /**
     * Getter for <code>event_subscription_tag.TagType</code>.
     */
    public String getTagtype() {
        return this.tagtype;
    }

    /**
     * Setter for <code>event_subscription_tag.TagType</code>.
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
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain EventSubscriptionTag and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        final EventSubscriptionTag other = (EventSubscriptionTag) obj;
        // Each field test counts two nulls as equal and null against non-null as different; the
        // first mismatch returns false without looking at later fields.
        if (this.eventsubscriptionid == null) {
            if (other.eventsubscriptionid != null)
                return false;
        }
        else if (!this.eventsubscriptionid.equals(other.eventsubscriptionid))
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
        // Null fields add 0, so with all four null the result is 31^4 = 923521; setting only
        // tagtype to "a" (hash 97) gives 31*29791+97 = 923618.
        result = prime * result + ((this.eventsubscriptionid == null) ? 0 : this.eventsubscriptionid.hashCode());
        result = prime * result + ((this.tagkey == null) ? 0 : this.tagkey.hashCode());
        result = prime * result + ((this.tagvalue == null) ? 0 : this.tagvalue.hashCode());
        result = prime * result + ((this.tagtype == null) ? 0 : this.tagtype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventSubscriptionTag (");

        // StringBuilder.append writes a null field as the text null, so an empty bean prints
        // EventSubscriptionTag (null, null, null, null).
        sb.append(eventsubscriptionid);
        sb.append(", ").append(tagkey);
        sb.append(", ").append(tagvalue);
        sb.append(", ").append(tagtype);

        sb.append(")");
        return sb.toString();
    }
}
