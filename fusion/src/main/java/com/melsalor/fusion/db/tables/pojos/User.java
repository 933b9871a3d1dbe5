/*
 * Carries one user row as a mutable serializable bean of ten fields: an id, name, email, password,
 * salt, creation and last-update stamps with who made them, and a superuser flag held as a
 * nullable Integer. Instances are built empty, from all ten values, or by copying another User,
 * and each field has its own getter and setter. equals, hashCode and toString walk the same ten
 * fields in declaration order, so two users are equal exactly when every field matches, null
 * matching only null. No method checks or converts values; whatever the caller sets is stored and
 * returned unchanged.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

@SuppressWarnings("all")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The declaration order of these fields is the order used by the all-values constructor,
     * equals, hashCode and toString; a field added here must be added to each of them to keep
     * equality and hashing consistent.
     */
    private UUID id;
    private String username;
    private String emailaddress;
    private String password;
    private String salt;
    private LocalDateTime createdon;
    private String createdby;
    private LocalDateTime lastupdatedon;
    private String lastupdatedby;
    /**
     * An Integer rather than an int, so it can be null; equals and hashCode treat null as
     * different from every number, including 0.
     */
    private Integer superuser;

    public User() {}

    /**
     * Copies all ten references from value; passing null throws NullPointerException. UUID,
     * String, LocalDateTime and Integer are immutable, so the copy and the source share no state
     * that either can change.
     */
    public User(User value) {
        this.id = value.id;
        this.username = value.username;
        this.emailaddress = value.emailaddress;
        this.password = value.password;
        this.salt = value.salt;
        this.createdon = value.createdon;
        this.createdby = value.createdby;
        this.lastupdatedon = value.lastupdatedon;
        this.lastupdatedby = value.lastupdatedby;
        this.superuser = value.superuser;
    }

    /**
     * Arguments are assigned by position. Username, emailaddress, password, salt, createdby and
     * lastupdatedby are all Strings, so swapping two of them still compiles but stores each value
     * in the wrong field.
     */
    public User(
        UUID id,
        String username,
        String emailaddress,
        String password,
        String salt,
        LocalDateTime createdon,
        String createdby,
        LocalDateTime lastupdatedon,
        String lastupdatedby,
        Integer superuser
    ) {
        this.id = id;
        this.username = username;
        this.emailaddress = emailaddress;
        this.password = password;
        this.salt = salt;
        this.createdon = createdon;
        this.createdby = createdby;
        this.lastupdatedon = lastupdatedon;
        this.lastupdatedby = lastupdatedby;
        this.superuser = superuser;
    }

    /**
     * Getter for <code>user.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>user.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>user.UserName</code>.
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Setter for <code>user.UserName</code>.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for <code>user.EmailAddress</code>.
     */
    public String getEmailaddress() {
        return this.emailaddress;
    }

    /**
     * Setter for <code>user.EmailAddress</code>.
     */
    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    /**
     * Getter for <code>user.Password</code>.
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Setter for <code>user.Password</code>.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Getter for <code>user.Salt</code>.
     */
    public String getSalt() {
        return this.salt;
    }

    /**
     * Setter for <code>user.Salt</code>.
     */
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Getter for <code>user.CreatedOn</code>.
     */
    public LocalDateTime getCreatedon() {
        return this.createdon;
    }

    /**
     * Setter for <code>user.CreatedOn</code>.
     */
    public void setCreatedon(LocalDateTime createdon) {
        this.createdon = createdon;
    }

    /**
     * Getter for <code>user.CreatedBy</code>.
     */
    public String getCreatedby() {
        return this.createdby;
    }

    /**
     * Setter for <code>user.CreatedBy</code>.
     */
    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    /**
     * Getter for <code>user.LastUpdatedOn</code>.
     */
    public LocalDateTime getLastupdatedon() {
        return this.lastupdatedon;
    }

    /**
     * Setter for <code>user.LastUpdatedOn</code>.
     */
    public void setLastupdatedon(LocalDateTime lastupdatedon) {
        this.lastupdatedon = lastupdatedon;
    }

    /**
     * Getter for <code>user.LastUpdatedBy</code>.
     */
    public String getLastupdatedby() {
        return this.lastupdatedby;
    }

    /**
     * Setter for <code>user.LastUpdatedBy</code>.
     */
    public void setLastupdatedby(String lastupdatedby) {
        this.lastupdatedby = lastupdatedby;
    }

    /**
     * Getter for <code>user.SuperUser</code>.
     */
    public Integer getSuperuser() {
        return this.superuser;
    }

    /**
     * Setter for <code>user.SuperUser</code>.
     */
    public void setSuperuser(Integer superuser) {
        this.superuser = superuser;
    }

    /**
     * Compares the ten fields in declaration order and returns false at the first mismatch. A null
     * field matches only null, and the getClass test keeps a subclass instance from ever equalling
     * a User.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final User other = (User) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.username == null) {
            if (other.username != null)
                return false;
        }
        else if (!this.username.equals(other.username))
            return false;
        if (this.emailaddress == null) {
            if (other.emailaddress != null)
                return false;
        }
        else if (!this.emailaddress.equals(other.emailaddress))
            return false;
        if (this.password == null) {
            if (other.password != null)
                return false;
        }
        else if (!this.password.equals(other.password))
            return false;
        if (this.salt == null) {
            if (other.salt != null)
                return false;
        }
        else if (!this.salt.equals(other.salt))
            return false;
        // LocalDateTime.equals compares down to the nanosecond, so two stamps that differ only in
        // sub-second precision make the users unequal.
        if (this.createdon == null) {
            if (other.createdon != null)
                return false;
        }
        else if (!this.createdon.equals(other.createdon))
            return false;
        if (this.createdby == null) {
            if (other.createdby != null)
                return false;
        }
        else if (!this.createdby.equals(other.createdby))
            return false;
        if (this.lastupdatedon == null) {
            if (other.lastupdatedon != null)
                return false;
        }
        else if (!this.lastupdatedon.equals(other.lastupdatedon))
            return false;
        if (this.lastupdatedby == null) {
            if (other.lastupdatedby != null)
                return false;
        }
        else if (!this.lastupdatedby.equals(other.lastupdatedby))
            return false;
        // Integer.equals compares numeric values, so two separate Integer objects both holding 1
        // are equal, while null and 0 are not.
        if (this.superuser == null) {
            if (other.superuser != null)
                return false;
        }
        else if (!this.superuser.equals(other.superuser))
            return false;
        return true;
    }

    /**
     * Starts at 1 and, for each field in declaration order, computes result * 31 + fieldHash with
     * null counting as 0. The arithmetic is int and may wrap around, which is harmless for
     * hashing. Because every field is mutable, changing any of them after the user is stored in a
     * hash-based collection leaves it under its old hash and it can no longer be found.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
        result = prime * result + ((this.emailaddress == null) ? 0 : this.emailaddress.hashCode());
        result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
        result = prime * result + ((this.salt == null) ? 0 : this.salt.hashCode());
        result = prime * result + ((this.createdon == null) ? 0 : this.createdon.hashCode());
        result = prime * result + ((this.createdby == null) ? 0 : this.createdby.hashCode());
        result = prime * result + ((this.lastupdatedon == null) ? 0 : this.lastupdatedon.hashCode());
        result = prime * result + ((this.lastupdatedby == null) ? 0 : this.lastupdatedby.hashCode());
        result = prime * result + ((this.superuser == null) ? 0 : this.superuser.hashCode());
        return result;
    }

    /**
     * Appends all ten fields in declaration order, separated by ", ", including the password and
     * salt values. StringBuilder writes a null field as "null", so a user built with the empty
     * constructor prints "User (" followed by ten "null" entries and ")".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("User (");

        sb.append(id);
        sb.append(", ").append(username);
        sb.append(", ").append(emailaddress);
        sb.append(", ").append(password);
        sb.append(", ").append(salt);
        sb.append(", ").append(createdon);
        sb.append(", ").append(createdby);
        sb.append(", ").append(lastupdatedon);
        sb.append(", ").append(lastupdatedby);
        sb.append(", ").append(superuser);

        sb.append(")");
        return sb.toString();
    }
}
