/*
 * Carries one row of external_provider: a provider UUID plus client name, type and attribute hash
 * strings. It is a plain holder with no validation, so an empty string and null are kept as
 * different values. equals and hashCode both depend on all four fields and on their order, and
 * toString lists them in that same order, so a mutated bean stops matching any hash-based
 * collection entry made before the change.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class ExternalProvider implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID providerid;
    private String clientname;
    private String type;
    private String attributehash;

    public ExternalProvider() {}

    /**
     * Field-by-field copy of immutable values; a null argument fails with NullPointerException
     * before any field is set.
     */
    public ExternalProvider(ExternalProvider value) {
        this.providerid = value.providerid;
        this.clientname = value.clientname;
        this.type = value.type;
        this.attributehash = value.attributehash;
    }

    public ExternalProvider(
        UUID providerid,
        String clientname,
        String type,
        String attributehash
    ) {
        this.providerid = providerid;
        this.clientname = clientname;
        this.type = type;
        this.attributehash = attributehash;
    }

    /**
     * Getter for <code>external_provider.ProviderID</code>.
     */
    public UUID getProviderid() {
        return this.providerid;
    }

    /**
     * Setter for <code>external_provider.ProviderID</code>.
     */
    public void setProviderid(UUID providerid) {
        this.providerid = providerid;
    }

    /**
     * Getter for <code>external_provider.ClientName</code>.
     */
    public String getClientname() {
        return this.clientname;
    }

    /**
     * Setter for <code>external_provider.ClientName</code>.
     */
    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    /**
     * Getter for <code>external_provider.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>external_provider.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>external_provider.AttributeHash</code>.
     */
    public String getAttributehash() {
        return this.attributehash;
    }

    /**
     * Setter for <code>external_provider.AttributeHash</code>.
     */
    public void setAttributehash(String attributehash) {
        this.attributehash = attributehash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Only an object of exactly this runtime class can be equal; null and foreign types are
        // rejected by the two checks above.
        if (getClass() != obj.getClass())
            return false;
        final ExternalProvider other = (ExternalProvider) obj;
        if (this.providerid == null) {
            if (other.providerid != null)
                return false;
        }
        else if (!this.providerid.equals(other.providerid))
            return false;
        // clientname is compared with String.equals, so case and surrounding spaces count as
        // differences.
        if (this.clientname == null) {
            if (other.clientname != null)
                return false;
        }
        else if (!this.clientname.equals(other.clientname))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.attributehash == null) {
            if (other.attributehash != null)
                return false;
        }
        else if (!this.attributehash.equals(other.attributehash))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Field order matters: clientname "a" with type "b" (others null) runs 31, 1058, 32896 and
        // ends at 1019776, while swapping them to "b" and "a" runs 31, 1059, 32926 and ends at
        // 1020706, so the two swapped beans hash apart.
        result = prime * result + ((this.providerid == null) ? 0 : this.providerid.hashCode());
        result = prime * result + ((this.clientname == null) ? 0 : this.clientname.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.attributehash == null) ? 0 : this.attributehash.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExternalProvider (");

        // Output is not escaped, so a string field holding ", " cannot be told apart from a
        // separator when reading it back.
        sb.append(providerid);
        sb.append(", ").append(clientname);
        sb.append(", ").append(type);
        sb.append(", ").append(attributehash);

        sb.append(")");
        return sb.toString();
    }
}
