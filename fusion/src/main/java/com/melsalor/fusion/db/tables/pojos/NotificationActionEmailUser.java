/*
 * Holds three nullable UUIDs: its own id, a notificationactionid and a userid, which the accessor
 * comments tie to columns of notification_action_email_user. It is a mutable serializable bean
 * that is built empty, from all three values, or as a copy, and its setters check nothing. equals
 * and hashCode cover all three values, id included, so two instances that pair the same
 * notificationactionid and userid under different ids are not equal.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class NotificationActionEmailUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID notificationactionid;
    private UUID userid;

    public NotificationActionEmailUser() {}

    /**
     * Shallow copy; UUID is immutable, so the two objects stay independent. A null argument throws
     * NullPointerException.
     */
    public NotificationActionEmailUser(NotificationActionEmailUser value) {
        this.id = value.id;
        this.notificationactionid = value.notificationactionid;
        this.userid = value.userid;
    }

    /**
     * All three parameters are UUID, so passing them out of the order id, notificationactionid,
     * userid still compiles and shows up only as wrong data.
     */
    public NotificationActionEmailUser(
        UUID id,
        UUID notificationactionid,
        UUID userid
    ) {
        this.id = id;
        this.notificationactionid = notificationactionid;
        this.userid = userid;
    }

    /**
     * Getter for <code>notification_action_email_user.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>notification_action_email_user.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for
     * <code>notification_action_email_user.NotificationActionID</code>.
     */
    public UUID getNotificationactionid() {
        return this.notificationactionid;
    }

    /**
     * Setter for
     * <code>notification_action_email_user.NotificationActionID</code>.
     */
    public void setNotificationactionid(UUID notificationactionid) {
        this.notificationactionid = notificationactionid;
    }

    /**
     * Getter for <code>notification_action_email_user.UserID</code>.
     */
    public UUID getUserid() {
        return this.userid;
    }

    /**
     * Setter for <code>notification_action_email_user.UserID</code>.
     */
    public void setUserid(UUID userid) {
        // Changing a field of an instance held in a hash-based set or map changes its hashCode, so
        // the entry can no longer be found.
        this.userid = userid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match keeps equals symmetric when a subclass instance is compared.
        if (getClass() != obj.getClass())
            return false;
        final NotificationActionEmailUser other = (NotificationActionEmailUser) obj;
        // Each check returns false at the first mismatch; null equals only null.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.notificationactionid == null) {
            if (other.notificationactionid != null)
                return false;
        }
        else if (!this.notificationactionid.equals(other.notificationactionid))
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
        // Folds fields as result = 31 * result + fieldHash, with null as 0; with all three null
        // the result is 31^3 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.notificationactionid == null) ? 0 : this.notificationactionid.hashCode());
        result = prime * result + ((this.userid == null) ? 0 : this.userid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Each UUID prints in its standard 36-character hyphenated form, and a null one prints as
        // null.
        StringBuilder sb = new StringBuilder("NotificationActionEmailUser (");

        sb.append(id);
        sb.append(", ").append(notificationactionid);
        sb.append(", ").append(userid);

        sb.append(")");
        return sb.toString();
    }
}
