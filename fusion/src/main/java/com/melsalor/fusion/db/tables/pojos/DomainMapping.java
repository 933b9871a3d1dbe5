/*
 * Mutable, serializable holder linking a security group UUID to a domain string and a mapped name
 * string. Values go in through the constructors or setters and come out through the getters.
 * equals and hashCode use all three fields, so two mappings that share a group and domain but
 * differ in mapped name are separate keys. No value is checked.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class DomainMapping implements Serializable {

    /**
     * Fixed at 1 so the serialization version check does not change with the class shape.
     */
    private static final long serialVersionUID = 1L;

    private UUID securitygroupid;
    /**
     * Compared with String.equals, which is case-sensitive, so "Corp" and "corp" make unequal
     * mappings.
     */
    private String domain;
    private String mappedname;

    public DomainMapping() {}

    /**
     * Shallow copy. A null value throws NullPointerException. Every copied field type is
     * immutable.
     */
    public DomainMapping(DomainMapping value) {
        this.securitygroupid = value.securitygroupid;
        this.domain = value.domain;
        this.mappedname = value.mappedname;
    }

    public DomainMapping(
        UUID securitygroupid,
        String domain,
        String mappedname
    ) {
        this.securitygroupid = securitygroupid;
        this.domain = domain;
        this.mappedname = mappedname;
    }

    /**
     * Getter for <code>domain_mapping.SecurityGroupID</code>.
     */
    public UUID getSecuritygroupid() {
        return this.securitygroupid;
    }

    /**
     * Setter for <code>domain_mapping.SecurityGroupID</code>.
     */
    public void setSecuritygroupid(UUID securitygroupid) {
        this.securitygroupid = securitygroupid;
    }

    /**
     * Getter for <code>domain_mapping.Domain</code>.
     */
    public String getDomain() {
        return this.domain;
    }

    /**
     * Setter for <code>domain_mapping.Domain</code>.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Getter for <code>domain_mapping.MappedName</code>.
     */
    public String getMappedname() {
        return this.mappedname;
    }

    /**
     * Setter for <code>domain_mapping.MappedName</code>.
     */
    public void setMappedname(String mappedname) {
        this.mappedname = mappedname;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so subclass instances never compare equal to a DomainMapping. This
        // keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final DomainMapping other = (DomainMapping) obj;
        // For each field, null equals only null; otherwise the field's equals decides, and the
        // first mismatch ends the check.
        if (this.securitygroupid == null) {
            if (other.securitygroupid != null)
                return false;
        }
        else if (!this.securitygroupid.equals(other.securitygroupid))
            return false;
        if (this.domain == null) {
            if (other.domain != null)
                return false;
        }
        else if (!this.domain.equals(other.domain))
            return false;
        if (this.mappedname == null) {
            if (other.mappedname != null)
                return false;
        }
        else if (!this.mappedname.equals(other.mappedname))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // All null gives 31^3 = 29791. An empty domain hashes to 0 just like a null one, so the
        // two collide while equals still separates them.
        result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
        result = prime * result + ((this.domain == null) ? 0 : this.domain.hashCode());
        result = prime * result + ((this.mappedname == null) ? 0 : this.mappedname.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // For example, an empty instance gives "DomainMapping (null, null, null)".
        StringBuilder sb = new StringBuilder("DomainMapping (");

        sb.append(securitygroupid);
        sb.append(", ").append(domain);
        sb.append(", ").append(mappedname);

        sb.append(")");
        return sb.toString();
    }
}
