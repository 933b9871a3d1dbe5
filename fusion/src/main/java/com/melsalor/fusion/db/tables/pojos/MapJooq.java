/*
 * Holds five nullable values, which the accessor comments tie to columns of map: two UUID
 * identifiers and three strings, in a mutable serializable bean. An instance is created empty,
 * from all five values, or as a copy of another, and its setters store whatever they receive
 * without checking it. equals, hashCode and toString all use the same five fields in the order
 * mapid, groupid, type, uripath, configuration, so instances that compare equal also hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class MapJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID mapid;
    private UUID groupid;
    /**
     * Nothing here parses or checks type or configuration, so equality on them is exact,
     * case-sensitive text comparison.
     */
    private String type;
    private String uripath;
    private String configuration;

    public MapJooq() {}

    /**
     * Copies references only; all five are immutable types, so setter calls on the copy never
     * reach the source. Passing null throws NullPointerException.
     */
    public MapJooq(MapJooq value) {
        this.mapid = value.mapid;
        this.groupid = value.groupid;
        this.type = value.type;
        this.uripath = value.uripath;
        this.configuration = value.configuration;
    }

    /**
     * Argument order matches field order; the two UUIDs and the three Strings can be swapped
     * without a compile error.
     */
    public MapJooq(
        UUID mapid,
        UUID groupid,
        String type,
        String uripath,
        String configuration
    ) {
        this.mapid = mapid;
        this.groupid = groupid;
        this.type = type;
        this.uripath = uripath;
        this.configuration = configuration;
    }

    /**
     * Getter for <code>map.MapID</code>.
     */
    public UUID getMapid() {
        return this.mapid;
    }

    /**
     * Setter for <code>map.MapID</code>.
     */
    public void setMapid(UUID mapid) {
        // Changing a field while the instance sits in a hash-based set or map changes its
        // hashCode, so the entry can no longer be found.
        this.mapid = mapid;
    }

    /**
     * Getter for <code>map.GroupID</code>.
     */
    public UUID getGroupid() {
        return this.groupid;
    }

    /**
     * Setter for <code>map.GroupID</code>.
     */
    public void setGroupid(UUID groupid) {
        this.groupid = groupid;
    }

    /**
     * Getter for <code>map.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>map.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>map.UriPath</code>.
     */
    public String getUripath() {
        return this.uripath;
    }

    /**
     * Setter for <code>map.UriPath</code>.
     */
    public void setUripath(String uripath) {
        this.uripath = uripath;
    }

    /**
     * Getter for <code>map.Configuration</code>.
     */
    public String getConfiguration() {
        return this.configuration;
    }

    /**
     * Setter for <code>map.Configuration</code>.
     */
    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match keeps equals symmetric when a subclass instance is compared.
        if (getClass() != obj.getClass())
            return false;
        final MapJooq other = (MapJooq) obj;
        // Each check returns false at the first mismatch; null equals only null.
        if (this.mapid == null) {
            if (other.mapid != null)
                return false;
        }
        else if (!this.mapid.equals(other.mapid))
            return false;
        if (this.groupid == null) {
            if (other.groupid != null)
                return false;
        }
        else if (!this.groupid.equals(other.groupid))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.uripath == null) {
            if (other.uripath != null)
                return false;
        }
        else if (!this.uripath.equals(other.uripath))
            return false;
        if (this.configuration == null) {
            if (other.configuration != null)
                return false;
        }
        else if (!this.configuration.equals(other.configuration))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields as result = 31 * result + fieldHash, with null as 0; with only type = "a"
        // set, the steps give 31, 961, 961 * 31 + 97 = 29888, then 926528 and 28722368.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.mapid == null) ? 0 : this.mapid.hashCode());
        result = prime * result + ((this.groupid == null) ? 0 : this.groupid.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.uripath == null) ? 0 : this.uripath.hashCode());
        result = prime * result + ((this.configuration == null) ? 0 : this.configuration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null, and values are neither labelled nor quoted.
        StringBuilder sb = new StringBuilder("MapJooq (");

        sb.append(mapid);
        sb.append(", ").append(groupid);
        sb.append(", ").append(type);
        sb.append(", ").append(uripath);
        sb.append(", ").append(configuration);

        sb.append(")");
        return sb.toString();
    }
}
