/*
 * Holds one session row as a mutable, serializable bean: an fsid string, a subjectid UUID and an
 * expiration number. equals, hashCode and toString use all three in that order, so two beans match
 * only when all three values agree.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fsid;
    private UUID subjectid;
    /**
     * A boxed Long with no unit stated in this class, and null is distinct from 0 in equals.
     */
    private Long expiration;

    public Session() {}

    /**
     * Copies the three references from value, all of immutable types. A null value throws
     * NullPointerException.
     */
    public Session(Session value) {
        this.fsid = value.fsid;
        this.subjectid = value.subjectid;
        this.expiration = value.expiration;
    }

    public Session(
        String fsid,
        UUID subjectid,
        Long expiration
    ) {
        this.fsid = fsid;
        this.subjectid = subjectid;
        this.expiration = expiration;
    }

    /**
     * Getter for <code>session.FSID</code>.
     */
    public String getFsid() {
        return this.fsid;
    }

    /**
     * Setter for <code>session.FSID</code>.
     */
    public void setFsid(String fsid) {
        this.fsid = fsid;
    }

    /**
     * Getter for <code>session.SubjectID</code>.
     */
    public UUID getSubjectid() {
        return this.subjectid;
    }

    /**
     * Setter for <code>session.SubjectID</code>.
     */
    public void setSubjectid(UUID subjectid) {
        this.subjectid = subjectid;
    }

    /**
     * Getter for <code>session.Expiration</code>.
     */
    public Long getExpiration() {
        return this.expiration;
    }

    /**
     * Setter for <code>session.Expiration</code>.
     */
    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    /**
     * Long.equals compares the numeric value, so two separate Long objects holding 5 are equal
     * here, unlike with ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Session other = (Session) obj;
        if (this.fsid == null) {
            if (other.fsid != null)
                return false;
        }
        else if (!this.fsid.equals(other.fsid))
            return false;
        if (this.subjectid == null) {
            if (other.subjectid != null)
                return false;
        }
        else if (!this.subjectid.equals(other.subjectid))
            return false;
        if (this.expiration == null) {
            if (other.expiration != null)
                return false;
        }
        else if (!this.expiration.equals(other.expiration))
            return false;
        return true;
    }

    /**
     * Long.hashCode XORs the high and low 32 bits. With only expiration set to 5, the steps run
     * 31, 961, 961 * 31 + 5 = 29796.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.fsid == null) ? 0 : this.fsid.hashCode());
        result = prime * result + ((this.subjectid == null) ? 0 : this.subjectid.hashCode());
        result = prime * result + ((this.expiration == null) ? 0 : this.expiration.hashCode());
        return result;
    }

    /**
     * Nulls print as null, for example Session (null, null, 5).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Session (");

        sb.append(fsid);
        sb.append(", ").append(subjectid);
        sb.append(", ").append(expiration);

        sb.append(")");
        return sb.toString();
    }
}
