/*
 * Pairs a security group UUID with a String id as a mutable, serializable bean. Unlike the other
 * beans here, the id is a String and comes second in field order. equals and hashCode need both
 * values to match.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class SecurityGroupPlugin implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Listed first, so it is the first field compared and printed, and it carries the extra factor
     * of 31 in hashCode.
     */
    private UUID securitygroupid;
    /**
     * A String, not a UUID, and its text is compared case-sensitively.
     */
    private String id;

    public SecurityGroupPlugin() {}

    /**
     * Copies both references from value. A null value throws NullPointerException.
     */
    public SecurityGroupPlugin(SecurityGroupPlugin value) {
        this.securitygroupid = value.securitygroupid;
        this.id = value.id;
    }

    public SecurityGroupPlugin(
        UUID securitygroupid,
        String id
    ) {
        this.securitygroupid = securitygroupid;
        this.id = id;
    }

    /**
     * Getter for <code>security_group_plugin.SecurityGroupID</code>.
     */
    public UUID getSecuritygroupid() {
        return this.securitygroupid;
    }

    /**
     * Setter for <code>security_group_plugin.SecurityGroupID</code>.
     */
    public void setSecuritygroupid(UUID securitygroupid) {
        this.securitygroupid = securitygroupid;
    }

    /**
     * Getter for <code>security_group_plugin.ID</code>.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Setter for <code>security_group_plugin.ID</code>.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Equal only for the same runtime class with both fields matching, where null matches only
     * null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SecurityGroupPlugin other = (SecurityGroupPlugin) obj;
        if (this.securitygroupid == null) {
            if (other.securitygroupid != null)
                return false;
        }
        else if (!this.securitygroupid.equals(other.securitygroupid))
            return false;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Field order matters: securitygroupid is weighted by 31 and id by 1, so swapping which field
     * holds a value changes the hash. An all-null bean gives 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    /**
     * Prints securitygroupid first, then the id text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SecurityGroupPlugin (");

        sb.append(securitygroupid);
        sb.append(", ").append(id);

        sb.append(")");
        return sb.toString();
    }
}
