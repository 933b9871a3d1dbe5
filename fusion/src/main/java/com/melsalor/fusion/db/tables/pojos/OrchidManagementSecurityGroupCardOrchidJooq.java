/*
 * Holds one pairing of a cardid and an orchidid, both UUIDs, as a mutable, serializable value
 * object. The constructors and setters fill the two fields and the getters read them back. equals,
 * hashCode and toString all work from the same two fields in the same order, so two objects with
 * matching ids compare equal and hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidManagementSecurityGroupCardOrchidJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID cardid;
    private UUID orchidid;

    public OrchidManagementSecurityGroupCardOrchidJooq() {}

    // Copies both ids by reference, which is enough because UUID is immutable; a null argument
    // throws NullPointerException on the first field read.
    public OrchidManagementSecurityGroupCardOrchidJooq(OrchidManagementSecurityGroupCardOrchidJooq value) {
        this.cardid = value.cardid;
        this.orchidid = value.orchidid;
    }

    public OrchidManagementSecurityGroupCardOrchidJooq(
        UUID cardid,
        UUID orchidid
    ) {
        this.cardid = cardid;
        this.orchidid = orchidid;
    }

    public UUID getCardid() {
        return this.cardid;
    }

    public void setCardid(UUID cardid) {
        this.cardid = cardid;
    }

    public UUID getOrchidid() {
        return this.orchidid;
    }

    public void setOrchidid(UUID orchidid) {
        this.orchidid = orchidid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes instead of using instanceof means no subclass instance is ever
        // equal to this class, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final OrchidManagementSecurityGroupCardOrchidJooq other = (OrchidManagementSecurityGroupCardOrchidJooq) obj;
        if (this.cardid == null) {
            if (other.cardid != null)
                return false;
        }
        else if (!this.cardid.equals(other.cardid))
            return false;
        if (this.orchidid == null) {
            if (other.orchidid != null)
                return false;
        }
        else if (!this.orchidid.equals(other.orchidid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // With both ids null the result is 31 * (31 * 1 + 0) + 0 = 961. Both fields are mutable,
        // so changing one after storing the object in a HashSet or as a HashMap key leaves it
        // filed under the old hash.
        int result = 1;
        result = prime * result + ((this.cardid == null) ? 0 : this.cardid.hashCode());
        result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidManagementSecurityGroupCardOrchidJooq (");

        sb.append(cardid);
        sb.append(", ").append(orchidid);

        sb.append(")");
        return sb.toString();
    }
}
