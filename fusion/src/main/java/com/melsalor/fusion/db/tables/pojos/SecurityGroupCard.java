/*
 * Holds an id and a securitygroupid UUID plus three boxed Integers, allorchids, grantaccess and
 * cardorder, as a mutable, serializable value object. The constructors and setters store fields
 * unchanged, so the Integers may hold null or any int; nothing here limits them to particular
 * values. equals, hashCode and toString use all five fields in declaration order, so two cards are
 * equal only when every field matches.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID    id;
    private UUID    securitygroupid;
    // Boxed, so null is distinct from 0 here; unboxing a null into an int throws
    // NullPointerException.
    private Integer allorchids;
    private Integer grantaccess;
    private Integer cardorder;

    public SecurityGroupCard() {}

    // Shallow copy; UUID and Integer are immutable, so the copy shares no changeable state. A null
    // argument throws NullPointerException.
    public SecurityGroupCard(SecurityGroupCard value) {
        this.id = value.id;
        this.securitygroupid = value.securitygroupid;
        this.allorchids = value.allorchids;
        this.grantaccess = value.grantaccess;
        this.cardorder = value.cardorder;
    }

    public SecurityGroupCard(
        UUID    id,
        UUID    securitygroupid,
        Integer allorchids,
        Integer grantaccess,
        Integer cardorder
    ) {
        this.id = id;
        this.securitygroupid = securitygroupid;
        this.allorchids = allorchids;
        this.grantaccess = grantaccess;
        this.cardorder = cardorder;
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

    public Integer getGrantaccess() {
        return this.grantaccess;
    }

    public void setGrantaccess(Integer grantaccess) {
        this.grantaccess = grantaccess;
    }

    public Integer getCardorder() {
        return this.cardorder;
    }

    public void setCardorder(Integer cardorder) {
        this.cardorder = cardorder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class test means a subclass instance never equals a SecurityGroupCard, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final SecurityGroupCard other = (SecurityGroupCard) obj;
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
        if (this.grantaccess == null) {
            if (other.grantaccess != null)
                return false;
        }
        else if (!this.grantaccess.equals(other.grantaccess))
            return false;
        // cardorder takes part in equality, so two cards that differ only in this value are
        // unequal, and calling setCardorder changes both equality and hash.
        if (this.cardorder == null) {
            if (other.cardorder != null)
                return false;
        }
        else if (!this.cardorder.equals(other.cardorder))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: with both UUIDs null and allorchids 1, grantaccess 0 and cardorder 2, the total
        // runs 31, 961, 29792, 923552 and ends at 28630114.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
        result = prime * result + ((this.allorchids == null) ? 0 : this.allorchids.hashCode());
        result = prime * result + ((this.grantaccess == null) ? 0 : this.grantaccess.hashCode());
        result = prime * result + ((this.cardorder == null) ? 0 : this.cardorder.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SecurityGroupCard (");

        sb.append(id);
        sb.append(", ").append(securitygroupid);
        sb.append(", ").append(allorchids);
        sb.append(", ").append(grantaccess);
        // The values are printed in declaration order with ", " between them, and a null Integer
        // prints as the text null.
        sb.append(", ").append(cardorder);

        sb.append(")");
        return sb.toString();
    }
}
