/*
 * Stores nine nullable values (two UUIDs, strings, and boxed Integer and Long numbers) as a
 * mutable, serializable bean that only holds and compares data. It is filled through setters after
 * the no-arg constructor, through the positional nine-argument constructor, or by copying another
 * instance. equals, hashCode and toString all read the nine fields in declaration order, so
 * equality is value equality on every field pair, and any setter call can change the hash.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

/**
 * Suppresses all compiler warnings; unchecked and rawtypes are already covered by all, and none of
 * them affects run time.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidLicenseImportJooq implements Serializable {

    // Pinned at 1 so the serialized form keeps one version id when fields are added or removed.
    private static final long serialVersionUID = 1L;

    private UUID orchidlicenseid;
    private UUID orchidid;
    private String applycode;
    private Integer licenseorder;
    // A plain Long, not a date type; it is stored and compared only as a number and never
    // converted.
    private Long lastupdated;
    private String updatedby;
    // Boxed Integer that nothing in this class increments or bounds; in equals, null differs from
    // 0.
    private Integer retrycount;
    private String statuscode;
    private String statusdetail;

    public OrchidLicenseImportJooq() {}

    // Shares the source's immutable field references, so the copy changes independently through
    // its setters; a null value throws NullPointerException at the first field read.
    public OrchidLicenseImportJooq(OrchidLicenseImportJooq value) {
        this.orchidlicenseid = value.orchidlicenseid;
        this.orchidid = value.orchidid;
        this.applycode = value.applycode;
        this.licenseorder = value.licenseorder;
        this.lastupdated = value.lastupdated;
        this.updatedby = value.updatedby;
        this.retrycount = value.retrycount;
        this.statuscode = value.statuscode;
        this.statusdetail = value.statusdetail;
    }

    // Assigns arguments by position; swapping orchidlicenseid and orchidid (both UUID) or
    // statuscode and statusdetail (both String) still compiles but stores the values in the wrong
    // fields.
    public OrchidLicenseImportJooq(
        UUID orchidlicenseid,
        UUID orchidid,
        String applycode,
        Integer licenseorder,
        Long lastupdated,
        String updatedby,
        Integer retrycount,
        String statuscode,
        String statusdetail
    ) {
        this.orchidlicenseid = orchidlicenseid;
        this.orchidid = orchidid;
        this.applycode = applycode;
        this.licenseorder = licenseorder;
        this.lastupdated = lastupdated;
        this.updatedby = updatedby;
        this.retrycount = retrycount;
        this.statuscode = statuscode;
        this.statusdetail = statusdetail;
    }


    // Accessors return or replace the field reference as is, with no validation or null check.
    public UUID getOrchidlicenseid() {
        return this.orchidlicenseid;
    }

    public void setOrchidlicenseid(UUID orchidlicenseid) {
        this.orchidlicenseid = orchidlicenseid;
    }

    public UUID getOrchidid() {
        return this.orchidid;
    }

    public void setOrchidid(UUID orchidid) {
        this.orchidid = orchidid;
    }

    public String getApplycode() {
        return this.applycode;
    }

    public void setApplycode(String applycode) {
        this.applycode = applycode;
    }

    public Integer getLicenseorder() {
        return this.licenseorder;
    }

    public void setLicenseorder(Integer licenseorder) {
        this.licenseorder = licenseorder;
    }

    public Long getLastupdated() {
        return this.lastupdated;
    }

    public void setLastupdated(Long lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getUpdatedby() {
        return this.updatedby;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public Integer getRetrycount() {
        return this.retrycount;
    }

    public void setRetrycount(Integer retrycount) {
        this.retrycount = retrycount;
    }

    public String getStatuscode() {
        return this.statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getStatusdetail() {
        return this.statusdetail;
    }

    public void setStatusdetail(String statusdetail) {
        this.statusdetail = statusdetail;
    }

    // Requires the exact same runtime class, so subclass instances never match, then compares the
    // nine fields in order and stops at the first difference; a null field matches only another
    // null.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final OrchidLicenseImportJooq other = (OrchidLicenseImportJooq) obj;
        if (this.orchidlicenseid == null) {
            if (other.orchidlicenseid != null)
                return false;
        }
        else if (!this.orchidlicenseid.equals(other.orchidlicenseid))
            return false;
        if (this.orchidid == null) {
            if (other.orchidid != null)
                return false;
        }
        else if (!this.orchidid.equals(other.orchidid))
            return false;
        if (this.applycode == null) {
            if (other.applycode != null)
                return false;
        }
        else if (!this.applycode.equals(other.applycode))
            return false;
        if (this.licenseorder == null) {
            if (other.licenseorder != null)
                return false;
        }
        else if (!this.licenseorder.equals(other.licenseorder))
            return false;
        if (this.lastupdated == null) {
            if (other.lastupdated != null)
                return false;
        }
        else if (!this.lastupdated.equals(other.lastupdated))
            return false;
        if (this.updatedby == null) {
            if (other.updatedby != null)
                return false;
        }
        else if (!this.updatedby.equals(other.updatedby))
            return false;
        if (this.retrycount == null) {
            if (other.retrycount != null)
                return false;
        }
        else if (!this.retrycount.equals(other.retrycount))
            return false;
        if (this.statuscode == null) {
            if (other.statuscode != null)
                return false;
        }
        else if (!this.statuscode.equals(other.statuscode))
            return false;
        if (this.statusdetail == null) {
            if (other.statusdetail != null)
                return false;
        }
        else if (!this.statusdetail.equals(other.statusdetail))
            return false;
        return true;
    }

    // Starts from 1 and folds in each field as result = 31 * result + fieldHash, with null
    // contributing 0, over the same fields as equals. Example: with all fields null it only
    // multiplies, giving 31 to the 9th; that exceeds the int range and wraps to -196513505.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.orchidlicenseid == null) ? 0 : this.orchidlicenseid.hashCode());
        result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
        result = prime * result + ((this.applycode == null) ? 0 : this.applycode.hashCode());
        result = prime * result + ((this.licenseorder == null) ? 0 : this.licenseorder.hashCode());
        result = prime * result + ((this.lastupdated == null) ? 0 : this.lastupdated.hashCode());
        result = prime * result + ((this.updatedby == null) ? 0 : this.updatedby.hashCode());
        result = prime * result + ((this.retrycount == null) ? 0 : this.retrycount.hashCode());
        result = prime * result + ((this.statuscode == null) ? 0 : this.statuscode.hashCode());
        result = prime * result + ((this.statusdetail == null) ? 0 : this.statusdetail.hashCode());
        return result;
    }

    // Prints the values in field order without names; null fields print as null, so an empty
    // instance gives OrchidLicenseImportJooq (null, null, null, null, null, null, null, null,
    // null).
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OrchidLicenseImportJooq (");

        sb.append(orchidlicenseid);
        sb.append(", ").append(orchidid);
        sb.append(", ").append(applycode);
        sb.append(", ").append(licenseorder);
        sb.append(", ").append(lastupdated);
        sb.append(", ").append(updatedby);
        sb.append(", ").append(retrycount);
        sb.append(", ").append(statuscode);
        sb.append(", ").append(statusdetail);

        sb.append(")");
        return sb.toString();
    }
}
