/*
 * Holds the four nullable values of one notification action: its own id, the id of the
 * notification it belongs to, a type string and a configuration string. Values come in through
 * either constructor or the setters, none of which check them. equals, hashCode and toString each
 * read the four fields in declaration order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class NotificationAction implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * A bare UUID; nothing here checks that a notification with this id exists.
     */
    private UUID notificationid;
    private String type;
    /**
     * Kept as an opaque string; no method parses it or relates it to type.
     */
    private String configuration;

    public NotificationAction() {}

    /**
     * Shallow copy of all four references. Because UUID and String are immutable, the two objects
     * change separately once setters run. A null argument throws NullPointerException.
     */
    public NotificationAction(NotificationAction value) {
        this.id = value.id;
        this.notificationid = value.notificationid;
        this.type = value.type;
        this.configuration = value.configuration;
    }

    public NotificationAction(
        UUID id,
        UUID notificationid,
        String type,
        String configuration
    ) {
        this.id = id;
        this.notificationid = notificationid;
        this.type = type;
        this.configuration = configuration;
    }

    /**
     * Getter for <code>notification_action.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>notification_action.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>notification_action.NotificationID</code>.
     */
    public UUID getNotificationid() {
        return this.notificationid;
    }

    /**
     * Setter for <code>notification_action.NotificationID</code>.
     */
    public void setNotificationid(UUID notificationid) {
        this.notificationid = notificationid;
    }

    /**
     * Getter for <code>notification_action.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>notification_action.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>notification_action.Configuration</code>.
     */
    public String getConfiguration() {
        return this.configuration;
    }

    /**
     * Setter for <code>notification_action.Configuration</code>.
     */
    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals a NotificationAction,
        // keeping equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final NotificationAction other = (NotificationAction) obj;
        // Two nulls match, and a null against a value does not; otherwise the field's own equals
        // decides. The first mismatch returns false.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.notificationid == null) {
            if (other.notificationid != null)
                return false;
        }
        else if (!this.notificationid.equals(other.notificationid))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.configuration == null) {
            if (other.configuration != null)
                return false;
        }
        else if (!this.configuration.equals(other.configuration))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies by 31 before adding, so order matters. With all fields null the
        // result is 31^4 = 923521. With only id set it is 923521 + 29791 * id.hashCode(), wrapping
        // on overflow.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.notificationid == null) ? 0 : this.notificationid.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.configuration == null) ? 0 : this.configuration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NotificationAction (");

        // A null field prints as "null", so new NotificationAction() shows as "NotificationAction
        // (null, null, null, null)".
        sb.append(id);
        sb.append(", ").append(notificationid);
        sb.append(", ").append(type);
        sb.append(", ").append(configuration);

        sb.append(")");
        return sb.toString();
    }
}
