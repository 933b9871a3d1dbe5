/*
 * Carries one row of external_subject_claims: a subject UUID and the claims held as a single
 * string. equals and hashCode use both fields, and the claims text is compared exactly, so two
 * renderings of the same content that differ in spacing or order count as unequal.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class ExternalSubjectClaims implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID subjectid;
    private String claims;

    public ExternalSubjectClaims() {}

    /**
     * Copies both references; the copy shares only immutable objects with its source.
     */
    public ExternalSubjectClaims(ExternalSubjectClaims value) {
        this.subjectid = value.subjectid;
        this.claims = value.claims;
    }

    public ExternalSubjectClaims(
        UUID subjectid,
        String claims
    ) {
        this.subjectid = subjectid;
        this.claims = claims;
    }

    /**
     * Getter for <code>external_subject_claims.SubjectID</code>.
     */
    public UUID getSubjectid() {
        return this.subjectid;
    }

    /**
     * Setter for <code>external_subject_claims.SubjectID</code>.
     */
    public void setSubjectid(UUID subjectid) {
        this.subjectid = subjectid;
    }

    /**
     * Getter for <code>external_subject_claims.Claims</code>.
     */
    public String getClaims() {
        return this.claims;
    }

    /**
     * Setter for <code>external_subject_claims.Claims</code>.
     */
    public void setClaims(String claims) {
        this.claims = claims;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ExternalSubjectClaims other = (ExternalSubjectClaims) obj;
        // Two beans with null subjectid are equal here if their claims match, so a missing id does
        // not make beans distinct.
        if (this.subjectid == null) {
            if (other.subjectid != null)
                return false;
        }
        else if (!this.subjectid.equals(other.subjectid))
            return false;
        if (this.claims == null) {
            if (other.claims != null)
                return false;
        }
        else if (!this.claims.equals(other.claims))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both fields null the result is 31*31 = 961; with only claims set to "a" it is
        // 31*31+97 = 1058.
        result = prime * result + ((this.subjectid == null) ? 0 : this.subjectid.hashCode());
        result = prime * result + ((this.claims == null) ? 0 : this.claims.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExternalSubjectClaims (");

        // An empty bean prints ExternalSubjectClaims (null, null).
        sb.append(subjectid);
        sb.append(", ").append(claims);

        sb.append(")");
        return sb.toString();
    }
}
