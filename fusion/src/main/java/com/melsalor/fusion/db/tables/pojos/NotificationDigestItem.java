/*
 * Holds a notificationid, a timesent and a text, which the accessor comments tie to columns of
 * notification_digest_item, in a mutable serializable bean. Having no id field of its own, it
 * bases equality on all three values, so two items with the same notificationid, time and text are
 * equal and collapse into one entry in a set. The instance is built empty, from the three values,
 * or as a copy.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

@SuppressWarnings("all")
public class NotificationDigestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID notificationid;
    /**
     * LocalDateTime carries no time zone or offset; equals compares date and time down to the
     * nanosecond, so values that differ only in a fraction of a second are unequal.
     */
    private LocalDateTime timesent;
    private String text;

    public NotificationDigestItem() {}

    /**
     * Shallow copy; UUID, LocalDateTime and String are immutable, so the two objects stay
     * independent. A null argument throws NullPointerException.
     */
    public NotificationDigestItem(NotificationDigestItem value) {
        this.notificationid = value.notificationid;
        this.timesent = value.timesent;
        this.text = value.text;
    }

    public NotificationDigestItem(
        UUID notificationid,
        LocalDateTime timesent,
        String text
    ) {
        this.notificationid = notificationid;
        this.timesent = timesent;
        this.text = text;
    }

    /**
     * Getter for <code>notification_digest_item.NotificationID</code>.
     */
    public UUID getNotificationid() {
        return this.notificationid;
    }

    /**
     * Setter for <code>notification_digest_item.NotificationID</code>.
     */
    public void setNotificationid(UUID notificationid) {
        this.notificationid = notificationid;
    }

    /**
     * Getter for <code>notification_digest_item.TimeSent</code>.
     */
    public LocalDateTime getTimesent() {
        return this.timesent;
    }

    /**
     * Setter for <code>notification_digest_item.TimeSent</code>.
     */
    public void setTimesent(LocalDateTime timesent) {
        // Changing a field of an instance held in a hash-based set or map changes its hashCode, so
        // the entry can no longer be found.
        this.timesent = timesent;
    }

    /**
     * Getter for <code>notification_digest_item.TEXT</code>.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Setter for <code>notification_digest_item.TEXT</code>.
     */
    public void setText(String text) {
        this.text = text;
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
        final NotificationDigestItem other = (NotificationDigestItem) obj;
        if (this.notificationid == null) {
            if (other.notificationid != null)
                return false;
        }
        else if (!this.notificationid.equals(other.notificationid))
            return false;
        if (this.timesent == null) {
            if (other.timesent != null)
                return false;
        }
        else if (!this.timesent.equals(other.timesent))
            return false;
        if (this.text == null) {
            if (other.text != null)
                return false;
        }
        else if (!this.text.equals(other.text))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields as result = 31 * result + fieldHash, with null as 0; with all three null
        // the result is 31^3 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.notificationid == null) ? 0 : this.notificationid.hashCode());
        result = prime * result + ((this.timesent == null) ? 0 : this.timesent.hashCode());
        result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // timesent prints in LocalDateTime's ISO-8601 text form, and a null field prints as null.
        StringBuilder sb = new StringBuilder("NotificationDigestItem (");

        sb.append(notificationid);
        sb.append(", ").append(timesent);
        sb.append(", ").append(text);

        sb.append(")");
        return sb.toString();
    }
}
