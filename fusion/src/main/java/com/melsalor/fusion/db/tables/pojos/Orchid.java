/*
 * Stores one record of twenty nullable values (a UUID id, strings, boxed Integer and Long numbers,
 * and LocalDateTime stamps) as a mutable, serializable bean that only holds and compares data. An
 * instance is filled in one of three ways: the no-arg constructor followed by setters, the
 * twenty-argument constructor, whose parameter order matches the field order, or the copy
 * constructor. equals, hashCode and toString all walk the same twenty fields in that same
 * declaration order. Two instances are therefore equal exactly when every field pair is either
 * both null or equal by value, and every setter call can change all three results.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

/**
 * Turns off every compiler warning for the class; it has no effect at run time.
 */
@SuppressWarnings("all")
public class Orchid implements Serializable {

    /**
     * Pinned at 1 so the serialized form keeps one version id when members are edited; by Java
     * serialization rules, a stream written before a field was added still reads, with the new
     * field left null, and fields the stream has but the class no longer declares are ignored.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a reference type, so each may be null, and null is exactly the state the
     * no-arg constructor leaves; nothing in the class checks or defaults any of them.
     */
    private UUID id;
    private String name;
    private String uri;
    /**
     * Boxed Integer rather than int, so null stays distinct from 0; equals treats a null here as
     * different from every number, 0 included.
     */
    private Integer isavailable;
    private LocalDateTime lastavailable;
    private LocalDateTime lastchecked;
    private String failurereason;
    private String version;
    private String sharedsecret;
    private LocalDateTime createdon;
    private String createdby;
    private LocalDateTime lastupdatedon;
    private String lastupdatedby;
    /**
     * timeoffset is a Long while tzoffset is an Integer; each is stored and compared on its own,
     * with no conversion between them.
     */
    private Long timeoffset;
    private String discoverableorchid;
    private Integer tzoffset;
    private String tzstring;
    private String versionnum;
    private Integer recorderdirectivesrevision;
    private String tziana;

    public Orchid() {}

    /**
     * Copies each field reference from value; every field type here is immutable, so a setter on
     * the copy replaces its own reference and never changes the source. A null value throws
     * NullPointerException at the first field read.
     */
    public Orchid(Orchid value) {
        this.id = value.id;
        this.name = value.name;
        this.uri = value.uri;
        this.isavailable = value.isavailable;
        this.lastavailable = value.lastavailable;
        this.lastchecked = value.lastchecked;
        this.failurereason = value.failurereason;
        this.version = value.version;
        this.sharedsecret = value.sharedsecret;
        this.createdon = value.createdon;
        this.createdby = value.createdby;
        this.lastupdatedon = value.lastupdatedon;
        this.lastupdatedby = value.lastupdatedby;
        this.timeoffset = value.timeoffset;
        this.discoverableorchid = value.discoverableorchid;
        this.tzoffset = value.tzoffset;
        this.tzstring = value.tzstring;
        this.versionnum = value.versionnum;
        this.recorderdirectivesrevision = value.recorderdirectivesrevision;
        this.tziana = value.tziana;
    }

    /**
     * Assigns arguments purely by position; swapping adjacent parameters of the same type, such as
     * lastavailable and lastchecked or tzstring and versionnum, still compiles but stores each
     * value in the other field.
     */
    public Orchid(
        UUID id,
        String name,
        String uri,
        Integer isavailable,
        LocalDateTime lastavailable,
        LocalDateTime lastchecked,
        String failurereason,
        String version,
        String sharedsecret,
        LocalDateTime createdon,
        String createdby,
        LocalDateTime lastupdatedon,
        String lastupdatedby,
        Long timeoffset,
        String discoverableorchid,
        Integer tzoffset,
        String tzstring,
        String versionnum,
        Integer recorderdirectivesrevision,
        String tziana
    ) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.isavailable = isavailable;
        this.lastavailable = lastavailable;
        this.lastchecked = lastchecked;
        this.failurereason = failurereason;
        this.version = version;
        this.sharedsecret = sharedsecret;
        this.createdon = createdon;
        this.createdby = createdby;
        this.lastupdatedon = lastupdatedon;
        this.lastupdatedby = lastupdatedby;
        this.timeoffset = timeoffset;
        this.discoverableorchid = discoverableorchid;
        this.tzoffset = tzoffset;
        this.tzstring = tzstring;
        this.versionnum = versionnum;
        this.recorderdirectivesrevision = recorderdirectivesrevision;
        this.tziana = tziana;
    }


    /**
     * These accessors return or replace the field reference directly, with no validation or null
     * check.
     */
    public UUID getId() {
        return this.id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getIsavailable() {
        return this.isavailable;
    }

    public void setIsavailable(Integer isavailable) {
        this.isavailable = isavailable;
    }

    public LocalDateTime getLastavailable() {
        return this.lastavailable;
    }

    public void setLastavailable(LocalDateTime lastavailable) {
        this.lastavailable = lastavailable;
    }

    public LocalDateTime getLastchecked() {
        return this.lastchecked;
    }

    public void setLastchecked(LocalDateTime lastchecked) {
        this.lastchecked = lastchecked;
    }

    public String getFailurereason() {
        return this.failurereason;
    }

    public void setFailurereason(String failurereason) {
        this.failurereason = failurereason;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSharedsecret() {
        return this.sharedsecret;
    }

    public void setSharedsecret(String sharedsecret) {
        this.sharedsecret = sharedsecret;
    }

    public LocalDateTime getCreatedon() {
        return this.createdon;
    }

    public void setCreatedon(LocalDateTime createdon) {
        this.createdon = createdon;
    }

    public String getCreatedby() {
        return this.createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public LocalDateTime getLastupdatedon() {
        return this.lastupdatedon;
    }

    public void setLastupdatedon(LocalDateTime lastupdatedon) {
        this.lastupdatedon = lastupdatedon;
    }

    public String getLastupdatedby() {
        return this.lastupdatedby;
    }

    public void setLastupdatedby(String lastupdatedby) {
        this.lastupdatedby = lastupdatedby;
    }

    public Long getTimeoffset() {
        return this.timeoffset;
    }

    public void setTimeoffset(Long timeoffset) {
        this.timeoffset = timeoffset;
    }

    public String getDiscoverableorchid() {
        return this.discoverableorchid;
    }

    public void setDiscoverableorchid(String discoverableorchid) {
        this.discoverableorchid = discoverableorchid;
    }

    public Integer getTzoffset() {
        return this.tzoffset;
    }

    public void setTzoffset(Integer tzoffset) {
        this.tzoffset = tzoffset;
    }

    public String getTzstring() {
        return this.tzstring;
    }

    public void setTzstring(String tzstring) {
        this.tzstring = tzstring;
    }

    public String getVersionnum() {
        return this.versionnum;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }

    public Integer getRecorderdirectivesrevision() {
        return this.recorderdirectivesrevision;
    }

    public void setRecorderdirectivesrevision(Integer recorderdirectivesrevision) {
        this.recorderdirectivesrevision = recorderdirectivesrevision;
    }

    public String getTziana() {
        return this.tziana;
    }

    public void setTziana(String tziana) {
        this.tziana = tziana;
    }

    /**
     * Compares field by field in declaration order and returns false at the first pair that
     * differs, so the cost depends on how early a difference occurs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses the exact runtime class rather than instanceof, so an instance of a subclass is
        // never equal to a plain Orchid, even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        final Orchid other = (Orchid) obj;
        // Each block follows the same pattern: if this side is null, the other must be null too;
        // otherwise the non-null side's equals decides, and it returns false for a null argument
        // rather than throwing.
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.uri == null) {
            if (other.uri != null)
                return false;
        }
        else if (!this.uri.equals(other.uri))
            return false;
        if (this.isavailable == null) {
            if (other.isavailable != null)
                return false;
        }
        else if (!this.isavailable.equals(other.isavailable))
            return false;
        // LocalDateTime carries no zone or offset, so two stamps are equal only when their date
        // and time values match down to the nanosecond.
        if (this.lastavailable == null) {
            if (other.lastavailable != null)
                return false;
        }
        else if (!this.lastavailable.equals(other.lastavailable))
            return false;
        if (this.lastchecked == null) {
            if (other.lastchecked != null)
                return false;
        }
        else if (!this.lastchecked.equals(other.lastchecked))
            return false;
        if (this.failurereason == null) {
            if (other.failurereason != null)
                return false;
        }
        else if (!this.failurereason.equals(other.failurereason))
            return false;
        if (this.version == null) {
            if (other.version != null)
                return false;
        }
        else if (!this.version.equals(other.version))
            return false;
        if (this.sharedsecret == null) {
            if (other.sharedsecret != null)
                return false;
        }
        else if (!this.sharedsecret.equals(other.sharedsecret))
            return false;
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
        if (this.timeoffset == null) {
            if (other.timeoffset != null)
                return false;
        }
        else if (!this.timeoffset.equals(other.timeoffset))
            return false;
        if (this.discoverableorchid == null) {
            if (other.discoverableorchid != null)
                return false;
        }
        else if (!this.discoverableorchid.equals(other.discoverableorchid))
            return false;
        if (this.tzoffset == null) {
            if (other.tzoffset != null)
                return false;
        }
        else if (!this.tzoffset.equals(other.tzoffset))
            return false;
        if (this.tzstring == null) {
            if (other.tzstring != null)
                return false;
        }
        else if (!this.tzstring.equals(other.tzstring))
            return false;
        if (this.versionnum == null) {
            if (other.versionnum != null)
                return false;
        }
        else if (!this.versionnum.equals(other.versionnum))
            return false;
        if (this.recorderdirectivesrevision == null) {
            if (other.recorderdirectivesrevision != null)
                return false;
        }
        else if (!this.recorderdirectivesrevision.equals(other.recorderdirectivesrevision))
            return false;
        if (this.tziana == null) {
            if (other.tziana != null)
                return false;
        }
        else if (!this.tziana.equals(other.tziana))
            return false;
        // Reached only after all twenty pairs have matched.
        return true;
    }

    /**
     * Starts from 1 and folds in each field as result = 31 * result + fieldHash, in the same order
     * as equals, with a null field contributing 0. Because it reads exactly the fields equals
     * compares, equal instances always get equal hashes. A setter call changes the value, so
     * mutating an instance while it is a HashMap key or HashSet element leaves it in the wrong
     * bucket, where lookups stop finding it.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: with only id set, to hash h, this step gives 31 + h, and the nineteen
        // null fields after it each multiply by 31, giving (31 + h) times 31 to the 19th. int
        // arithmetic wraps silently, so the result is that product reduced modulo 2 to the 32nd.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.uri == null) ? 0 : this.uri.hashCode());
        result = prime * result + ((this.isavailable == null) ? 0 : this.isavailable.hashCode());
        result = prime * result + ((this.lastavailable == null) ? 0 : this.lastavailable.hashCode());
        result = prime * result + ((this.lastchecked == null) ? 0 : this.lastchecked.hashCode());
        result = prime * result + ((this.failurereason == null) ? 0 : this.failurereason.hashCode());
        result = prime * result + ((this.version == null) ? 0 : this.version.hashCode());
        result = prime * result + ((this.sharedsecret == null) ? 0 : this.sharedsecret.hashCode());
        result = prime * result + ((this.createdon == null) ? 0 : this.createdon.hashCode());
        result = prime * result + ((this.createdby == null) ? 0 : this.createdby.hashCode());
        result = prime * result + ((this.lastupdatedon == null) ? 0 : this.lastupdatedon.hashCode());
        result = prime * result + ((this.lastupdatedby == null) ? 0 : this.lastupdatedby.hashCode());
        result = prime * result + ((this.timeoffset == null) ? 0 : this.timeoffset.hashCode());
        result = prime * result + ((this.discoverableorchid == null) ? 0 : this.discoverableorchid.hashCode());
        result = prime * result + ((this.tzoffset == null) ? 0 : this.tzoffset.hashCode());
        result = prime * result + ((this.tzstring == null) ? 0 : this.tzstring.hashCode());
        result = prime * result + ((this.versionnum == null) ? 0 : this.versionnum.hashCode());
        result = prime * result + ((this.recorderdirectivesrevision == null) ? 0 : this.recorderdirectivesrevision.hashCode());
        result = prime * result + ((this.tziana == null) ? 0 : this.tziana.hashCode());
        return result;
    }

    /**
     * Prints the class name, then the twenty values without field names, separated by commas and
     * wrapped in parentheses, in field order. StringBuilder.append writes a null field as the text
     * null, so a fresh no-arg instance prints Orchid (null, null, ...) with twenty nulls. Dates
     * use LocalDateTime.toString, the ISO-8601 form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Orchid (");

        // Only the first value is appended without a leading comma, so the output always contains
        // exactly nineteen separators, whether or not fields are null.
        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(uri);
        sb.append(", ").append(isavailable);
        sb.append(", ").append(lastavailable);
        sb.append(", ").append(lastchecked);
        sb.append(", ").append(failurereason);
        sb.append(", ").append(version);
        sb.append(", ").append(sharedsecret);
        sb.append(", ").append(createdon);
        sb.append(", ").append(createdby);
        sb.append(", ").append(lastupdatedon);
        sb.append(", ").append(lastupdatedby);
        sb.append(", ").append(timeoffset);
        sb.append(", ").append(discoverableorchid);
        sb.append(", ").append(tzoffset);
        sb.append(", ").append(tzstring);
        sb.append(", ").append(versionnum);
        sb.append(", ").append(recorderdirectivesrevision);
        sb.append(", ").append(tziana);

        sb.append(")");
        return sb.toString();
    }
}
