/*
 * Holds one eta_schedule_part record as a mutable, serializable bean: an Integer id, a calendar
 * string and the UUID of a schedule. The calendar text is stored as given and never parsed here,
 * and equality, hashing and toString cover all three fields.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EtaSchedulePart implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can stay null before a value is assigned; equals and hashCode treat null as a
     * distinct value.
     */
    private Integer id;
    private String calendar;
    private UUID scheduleid;

    public EtaSchedulePart() {}

    /**
     * Shallow copy of the three references; a null argument throws NullPointerException.
     */
    public EtaSchedulePart(EtaSchedulePart value) {
        this.id = value.id;
        this.calendar = value.calendar;
        this.scheduleid = value.scheduleid;
    }

    public EtaSchedulePart(
        Integer id,
        String calendar,
        UUID scheduleid
    ) {
        this.id = id;
        this.calendar = calendar;
        this.scheduleid = scheduleid;
    }

    /**
     * Getter for <code>eta_schedule_part.ID</code>.
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Setter for <code>eta_schedule_part.ID</code>.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Getter for <code>eta_schedule_part.Calendar</code>.
     */
    public String getCalendar() {
        return this.calendar;
    }

    /**
     * Setter for <code>eta_schedule_part.Calendar</code>.
     */
    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    /**
     * Getter for <code>eta_schedule_part.ScheduleId</code>.
     */
    public UUID getScheduleid() {
        return this.scheduleid;
    }

    /**
     * Setter for <code>eta_schedule_part.ScheduleId</code>.
     */
    public void setScheduleid(UUID scheduleid) {
        this.scheduleid = scheduleid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final EtaSchedulePart other = (EtaSchedulePart) obj;
        // The id is compared with Integer.equals, so two parts with ids 200 and 200 match even
        // when they are different Integer objects.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // Calendar strings must match exactly, including whitespace and case.
        if (this.calendar == null) {
            if (other.calendar != null)
                return false;
        }
        else if (!this.calendar.equals(other.calendar))
            return false;
        if (this.scheduleid == null) {
            if (other.scheduleid != null)
                return false;
        }
        else if (!this.scheduleid.equals(other.scheduleid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // An Integer contributes its int value, so id 7 with the other fields null gives
        // (31*1+7)*31*31 = 36518. Mutating a field after insertion into a hash collection leaves
        // the stored hash stale.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.calendar == null) ? 0 : this.calendar.hashCode());
        result = prime * result + ((this.scheduleid == null) ? 0 : this.scheduleid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EtaSchedulePart (");

        // A fresh instance prints "EtaSchedulePart (null, null, null)"; with only id 7 set it
        // prints "EtaSchedulePart (7, null, null)".
        sb.append(id);
        sb.append(", ").append(calendar);
        sb.append(", ").append(scheduleid);

        sb.append(")");
        return sb.toString();
    }
}
