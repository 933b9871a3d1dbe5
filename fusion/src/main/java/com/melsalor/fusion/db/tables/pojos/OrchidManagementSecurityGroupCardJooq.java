/*
 * Stores five nullable values (two UUIDs, two boxed Integers and a string) as a mutable,
 * serializable bean. equals, hashCode and toString all read them in declaration order, so two
 * instances match exactly when every field pair is either both null or equal by value, and setter
 * calls change the hash.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidManagementSecurityGroupCardJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID securitygroupid;
    // allorchids and registrar are boxed Integers with no range enforced here; a null compares
    // unequal to 0.
    private Integer allorchids;
    private Integer registrar;
    private String managementtype;

    public OrchidManagementSecurityGroupCardJooq() {}

    // Copies the immutable field references; a null value throws NullPointerException.
    public OrchidManagementSecurityGroupCardJooq(OrchidManagementSecurityGroupCardJooq value) {
        this.id = value.id;
        this.securitygroupid = value.securitygroupid;
        this.allorchids = value.allorchids;
        this.registrar = value.registrar;
        this.managementtype = value.managementtype;
    }

    // Positional; id and securitygroupid are both UUIDs, so passing them in swapped order compiles
    // unnoticed.
    public OrchidManagementSecurityGroupCardJooq(
        UUID id,
        UUID securitygroupid,
        Integer allorchids,
        Integer registrar,
        String managementtype
    ) {
        this.id = id;
        this.securitygroupid = securitygroupid;
        this.allorchids = allorchids;
        this.registrar = registrar;
        this.managementtype = managementtype;
    }


    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getSecuritygroupid() {
        return this.securitygroupid;
    }

    public void setSecuritygroupid(UUID securitygroupid) {
        this.securitygroupid = securitygroupid;
    }

    public Integer getAllorchids() {
        return this.allorchids;
    }

    public void setAllorchids(Integer allorchids) {
        this.allorchids = allorchids;
    }

    public Integer getRegistrar() {
        return this.registrar;
    }

    public void setRegistrar(Integer registrar) {
        this.registrar = registrar;
    }

    public String getManagementtype() {
        return this.managementtype;
    }

    public void setManagementtype(String managementtype) {
        this.managementtype = managementtype;
    }

    // Exact-class match, then the five fields in order, returning at the first mismatch; null
    // equals only null.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final OrchidManagementSecurityGroupCardJooq other = (OrchidManagementSecurityGroupCardJooq) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.securitygroupid == null) {
            if (other.securitygroupid != null)
                return false;
        }
        else if (!this.securitygroupid.equals(other.securitygroupid))
            return false;
        if (this.allorchids == null) {
            if (other.allorchids != null)
                return false;
        }
        else if (!this.allorchids.equals(other.allorchids))
            return false;
        if (this.registrar == null) {
            if (other.registrar != null)
                return false;
        }
        else if (!this.registrar.equals(other.registrar))
            return false;
        if (this.managementtype == null) {
            if (other.managementtype != null)
                return false;
        }
        else if (!this.managementtype.equals(other.managementtype))
            return false;
        return true;
    }

    // Computes result = 31 * result + fieldHash from a start of 1, with null contributing 0.
    // Example: with all five fields null the result is 31 to the 5th, 28629151, which still fits
    // in an int without wrapping.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
        result = prime * result + ((this.allorchids == null) ? 0 : this.allorchids.hashCode());
        result = prime * result + ((this.registrar == null) ? 0 : this.registrar.hashCode());
        result = prime * result + ((this.managementtype == null) ? 0 : this.managementtype.hashCode());
        return result;
    }

    // Null fields print as null, so an empty instance gives OrchidManagementSecurityGroupCardJooq
    // (null, null, null, null, null).
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidManagementSecurityGroupCardJooq (");

        sb.append(id);
        sb.append(", ").append(securitygroupid);
        sb.append(", ").append(allorchids);
        sb.append(", ").append(registrar);
        sb.append(", ").append(managementtype);

        sb.append(")");
        return sb.toString();
    }
}
