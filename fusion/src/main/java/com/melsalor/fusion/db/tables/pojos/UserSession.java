/*
 * Holds one row of three values, a UUID id, a LocalDateTime expiration and a string user id, as a
 * mutable serializable object that is compared by value. An instance starts empty, as a copy of
 * another instance, or from all three values. Nothing here compares the expiration with the
 * current time. It is only stored, compared and printed.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

@SuppressWarnings("all")
public class UserSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private LocalDateTime expiration;
    private String userid;

    public UserSession() {}

    /**
     * Copies references only, and a null argument throws NullPointerException. LocalDateTime is
     * immutable, so the two objects can share it without one changing the other.
     */
    public UserSession(UserSession value) {
        this.id = value.id;
        this.expiration = value.expiration;
        this.userid = value.userid;
    }

    public UserSession(
        UUID id,
        LocalDateTime expiration,
        String userid
    ) {
        this.id = id;
        this.expiration = expiration;
        this.userid = userid;
    }

    /**
     * Getter for <code>user_session.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>user_session.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>user_session.Expiration</code>.
     */
    public LocalDateTime getExpiration() {
        return this.expiration;
    }

    /**
     * Setter for <code>user_session.Expiration</code>.
     */
    public void setExpiration(LocalDateTime expiration) {
        this.expiration = expiration;
    }

    /**
     * Getter for <code>user_session.UserID</code>.
     */
    public String getUserid() {
        return this.userid;
    }

    /**
     * Setter for <code>user_session.UserID</code>.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final UserSession other = (UserSession) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // LocalDateTime.equals compares date and time down to the nanosecond, so two expirations
        // one nanosecond apart make the instances unequal. It carries no time zone, so equal
        // values are equal wall-clock readings, not necessarily the same instant.
        if (this.expiration == null) {
            if (other.expiration != null)
                return false;
        }
        else if (!this.expiration.equals(other.expiration))
            return false;
        if (this.userid == null) {
            if (other.userid != null)
                return false;
        }
        else if (!this.userid.equals(other.userid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        // A null expiration counts as 0, as it does for the other fields, which keeps hashCode
        // consistent with equals. With all fields null the result is 29791.
        result = prime * result + ((this.expiration == null) ? 0 : this.expiration.hashCode());
        result = prime * result + ((this.userid == null) ? 0 : this.userid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UserSession (");

        sb.append(id);
        // expiration is written through LocalDateTime.toString in ISO-8601 layout, and a null
        // field prints as null.
        sb.append(", ").append(expiration);
        sb.append(", ").append(userid);

        sb.append(")");
        return sb.toString();
    }
}
