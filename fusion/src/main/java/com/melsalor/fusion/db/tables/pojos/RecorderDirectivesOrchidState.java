/*
 * Holds one recorder_directives_orchid_state row as a mutable, serializable bean of six nullable
 * fields. Besides its own id it carries a state string, a lastupdated time and an error string. It
 * also holds two UUID columns, orchidid and recorderdirectivesid, whose values this class does not
 * check against any other row. All three of equals, hashCode and toString walk the same field
 * order, from id through recorderdirectivesid.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

@SuppressWarnings("all")
public class RecorderDirectivesOrchidState implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Free text with no set of allowed values enforced here, and String.equals makes comparisons
     * case-sensitive.
     */
    private String state;
    private LocalDateTime lastupdated;
    /**
     * May be null, and equals treats null and an empty string as different values.
     */
    private String error;
    private UUID orchidid;
    private UUID recorderdirectivesid;

    public RecorderDirectivesOrchidState() {}

    /**
     * Copies all six references from value, all of immutable types. A null value throws
     * NullPointerException.
     */
    public RecorderDirectivesOrchidState(RecorderDirectivesOrchidState value) {
        this.id = value.id;
        this.state = value.state;
        this.lastupdated = value.lastupdated;
        this.error = value.error;
        this.orchidid = value.orchidid;
        this.recorderdirectivesid = value.recorderdirectivesid;
    }

    public RecorderDirectivesOrchidState(
        UUID id,
        String state,
        LocalDateTime lastupdated,
        String error,
        UUID orchidid,
        UUID recorderdirectivesid
    ) {
        this.id = id;
        this.state = state;
        this.lastupdated = lastupdated;
        this.error = error;
        this.orchidid = orchidid;
        this.recorderdirectivesid = recorderdirectivesid;
    }

    /**
     * Getter for <code>recorder_directives_orchid_state.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>recorder_directives_orchid_state.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>recorder_directives_orchid_state.State</code>.
     */
    public String getState() {
        return this.state;
    }

    /**
     * Setter for <code>recorder_directives_orchid_state.State</code>.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Getter for <code>recorder_directives_orchid_state.LastUpdated</code>.
     */
    public LocalDateTime getLastupdated() {
        return this.lastupdated;
    }

    /**
     * Setter for <code>recorder_directives_orchid_state.LastUpdated</code>.
     */
    public void setLastupdated(LocalDateTime lastupdated) {
        this.lastupdated = lastupdated;
    }

    /**
     * Getter for <code>recorder_directives_orchid_state.Error</code>.
     */
    public String getError() {
        return this.error;
    }

    /**
     * Setter for <code>recorder_directives_orchid_state.Error</code>.
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * Getter for <code>recorder_directives_orchid_state.OrchidId</code>.
     */
    public UUID getOrchidid() {
        return this.orchidid;
    }

    /**
     * Setter for <code>recorder_directives_orchid_state.OrchidId</code>.
     */
    public void setOrchidid(UUID orchidid) {
        this.orchidid = orchidid;
    }

    /**
     * Getter for
     * <code>recorder_directives_orchid_state.RecorderDirectivesId</code>.
     */
    public UUID getRecorderdirectivesid() {
        return this.recorderdirectivesid;
    }

    /**
     * Setter for
     * <code>recorder_directives_orchid_state.RecorderDirectivesId</code>.
     */
    public void setRecorderdirectivesid(UUID recorderdirectivesid) {
        this.recorderdirectivesid = recorderdirectivesid;
    }

    /**
     * Every field takes part, lastupdated and error included, so two snapshots of the same id that
     * differ only in lastupdated are not equal. Compare getId results to match the row itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final RecorderDirectivesOrchidState other = (RecorderDirectivesOrchidState) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.state == null) {
            if (other.state != null)
                return false;
        }
        else if (!this.state.equals(other.state))
            return false;
        if (this.lastupdated == null) {
            if (other.lastupdated != null)
                return false;
        }
        else if (!this.lastupdated.equals(other.lastupdated))
            return false;
        if (this.error == null) {
            if (other.error != null)
                return false;
        }
        else if (!this.error.equals(other.error))
            return false;
        if (this.orchidid == null) {
            if (other.orchidid != null)
                return false;
        }
        else if (!this.orchidid.equals(other.orchidid))
            return false;
        if (this.recorderdirectivesid == null) {
            if (other.recorderdirectivesid != null)
                return false;
        }
        else if (!this.recorderdirectivesid.equals(other.recorderdirectivesid))
            return false;
        return true;
    }

    /**
     * Uses six fields, so an all-null bean hashes to 31^6 = 887503681. A state of "a" alone adds
     * 97 * 31^4 = 89581537, for 977085218. Any intermediate overflow would wrap silently, which is
     * allowed for hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
        result = prime * result + ((this.lastupdated == null) ? 0 : this.lastupdated.hashCode());
        result = prime * result + ((this.error == null) ? 0 : this.error.hashCode());
        result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
        result = prime * result + ((this.recorderdirectivesid == null) ? 0 : this.recorderdirectivesid.hashCode());
        return result;
    }

    /**
     * Joins the values with ", ", so a state or error that itself contains ", " makes the printed
     * text ambiguous to split back into fields.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecorderDirectivesOrchidState (");

        sb.append(id);
        sb.append(", ").append(state);
        sb.append(", ").append(lastupdated);
        sb.append(", ").append(error);
        sb.append(", ").append(orchidid);
        sb.append(", ").append(recorderdirectivesid);

        sb.append(")");
        return sb.toString();
    }
}
