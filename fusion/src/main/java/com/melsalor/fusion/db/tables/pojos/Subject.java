/*
 * Holds one row of four values, a UUID key and three strings, as a mutable serializable object
 * that is compared by value. An instance starts empty, as a copy of another instance, or from all
 * four values, and is then read and changed through the getters and setters. equals and hashCode
 * read all four fields with the same null handling, so two instances with the same values, nulls
 * included, compare equal and hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class Subject implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not reject a stream because the declared field list
     * differs.
     */
    private static final long serialVersionUID = 1L;

    private UUID subjectid;
    private String authprovider;
    private String authid;
    private String displayname;

    public Subject() {}

    /**
     * Copies each field reference from value, and a null value throws NullPointerException at the
     * first read. UUID and String are immutable, so a later setter call on either object leaves
     * the other unchanged.
     */
    public Subject(Subject value) {
        this.subjectid = value.subjectid;
        this.authprovider = value.authprovider;
        this.authid = value.authid;
        this.displayname = value.displayname;
    }

    public Subject(
        UUID subjectid,
        String authprovider,
        String authid,
        String displayname
    ) {
        this.subjectid = subjectid;
        this.authprovider = authprovider;
        this.authid = authid;
        this.displayname = displayname;
    }

    /**
     * Getter for <code>subject.SubjectID</code>.
     */
    public UUID getSubjectid() {
        return this.subjectid;
    }

    /**
     * Setter for <code>subject.SubjectID</code>.
     */
    public void setSubjectid(UUID subjectid) {
        // Every setter changes what hashCode returns. An instance must not be changed while it is
        // a key in a hash-based set or map, or lookups will miss it.
        this.subjectid = subjectid;
    }

    /**
     * Getter for <code>subject.AuthProvider</code>.
     */
    public String getAuthprovider() {
        return this.authprovider;
    }

    /**
     * Setter for <code>subject.AuthProvider</code>.
     */
    public void setAuthprovider(String authprovider) {
        this.authprovider = authprovider;
    }

    /**
     * Getter for <code>subject.AuthID</code>.
     */
    public String getAuthid() {
        return this.authid;
    }

    /**
     * Setter for <code>subject.AuthID</code>.
     */
    public void setAuthid(String authid) {
        this.authid = authid;
    }

    /**
     * Getter for <code>subject.DisplayName</code>.
     */
    public String getDisplayname() {
        return this.displayname;
    }

    /**
     * Setter for <code>subject.DisplayName</code>.
     */
    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes instead of using instanceof means a subclass instance is never
        // equal to a Subject, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final Subject other = (Subject) obj;
        // Each field follows the same pattern: null matches only null, otherwise the field's own
        // equals decides. The first mismatch returns false, so later fields are not read.
        if (this.subjectid == null) {
            if (other.subjectid != null)
                return false;
        }
        else if (!this.subjectid.equals(other.subjectid))
            return false;
        if (this.authprovider == null) {
            if (other.authprovider != null)
                return false;
        }
        else if (!this.authprovider.equals(other.authprovider))
            return false;
        if (this.authid == null) {
            if (other.authid != null)
                return false;
        }
        else if (!this.authid.equals(other.authid))
            return false;
        if (this.displayname == null) {
            if (other.displayname != null)
                return false;
        }
        else if (!this.displayname.equals(other.displayname))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are folded in declaration order and a null counts as 0, which matches equals.
        // With all four fields null the result runs 1, 31, 961, 29791, 923521. int overflow wraps
        // silently, and that does not affect hashing.
        result = prime * result + ((this.subjectid == null) ? 0 : this.subjectid.hashCode());
        result = prime * result + ((this.authprovider == null) ? 0 : this.authprovider.hashCode());
        result = prime * result + ((this.authid == null) ? 0 : this.authid.hashCode());
        result = prime * result + ((this.displayname == null) ? 0 : this.displayname.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes a null reference as the text null, so an empty instance
        // prints as "Subject (null, null, null, null)".
        StringBuilder sb = new StringBuilder("Subject (");

        sb.append(subjectid);
        sb.append(", ").append(authprovider);
        sb.append(", ").append(authid);
        sb.append(", ").append(displayname);

        sb.append(")");
        return sb.toString();
    }
}
