/*
 * Carries one row of event_user_reference: a UUID id plus user id, user name and provider type
 * strings. Values enter through the constructors or setters unchecked, and equals, hashCode and
 * toString all walk the four fields in declaration order, so any two beans agreeing on every field
 * are interchangeable as set members or map keys as long as neither is mutated while stored.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EventUserReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private String userid;
    private String username;
    private String providertype;

    public EventUserReference() {}

    /**
     * Shallow field copy; because every field is immutable, later setter calls on either bean
     * never affect the other.
     */
    public EventUserReference(EventUserReference value) {
        this.id = value.id;
        this.userid = value.userid;
        this.username = value.username;
        this.providertype = value.providertype;
    }

    public EventUserReference(
        UUID id,
        String userid,
        String username,
        String providertype
    ) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.providertype = providertype;
    }

    /**
     * Getter for <code>event_user_reference.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>event_user_reference.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>event_user_reference.UserId</code>.
     */
    public String getUserid() {
        return this.userid;
    }

    /**
     * Setter for <code>event_user_reference.UserId</code>.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Getter for <code>event_user_reference.UserName</code>.
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Setter for <code>event_user_reference.UserName</code>.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for <code>event_user_reference.ProviderType</code>.
     */
    public String getProvidertype() {
        return this.providertype;
    }

    /**
     * Setter for <code>event_user_reference.ProviderType</code>.
     */
    public void setProvidertype(String providertype) {
        this.providertype = providertype;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance is never equal to this type, even with
        // identical fields.
        if (getClass() != obj.getClass())
            return false;
        final EventUserReference other = (EventUserReference) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // String.equals is case-sensitive, so userid "A" and "a" make two beans unequal.
        if (this.userid == null) {
            if (other.userid != null)
                return false;
        }
        else if (!this.userid.equals(other.userid))
            return false;
        if (this.username == null) {
            if (other.username != null)
                return false;
        }
        else if (!this.username.equals(other.username))
            return false;
        if (this.providertype == null) {
            if (other.providertype != null)
                return false;
        }
        else if (!this.providertype.equals(other.providertype))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With only userid set to "ab" (hash 97*31+98 = 3105) the running value goes 31, 961+3105
        // = 4066, 126046, then 3907426.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.userid == null) ? 0 : this.userid.hashCode());
        result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
        result = prime * result + ((this.providertype == null) ? 0 : this.providertype.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventUserReference (");

        // Fields print in declaration order with null shown as the word null and no quoting of the
        // strings.
        sb.append(id);
        sb.append(", ").append(userid);
        sb.append(", ").append(username);
        sb.append(", ").append(providertype);

        sb.append(")");
        return sb.toString();
    }
}
