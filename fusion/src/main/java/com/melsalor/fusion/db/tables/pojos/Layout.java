/*
 * Holds the eight nullable values of one layout record in mutable fields. They are filled through
 * the all-argument constructor, the copy constructor, or the no-argument constructor followed by
 * setters. Getters and setters read and write one field at a time with no checks, so any field may
 * be null at any time. equals, hashCode and toString all walk the same eight fields in the same
 * order, so equal objects give equal hash codes.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class Layout implements Serializable {

    /**
     * Java serialization compares this number when reading an object back, so stored bytes are
     * accepted only while it matches the number they were written with.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;
    private Integer shared;
    private String userid;
    /**
     * stagematrix and cameras are kept as opaque strings; no method here parses or checks their
     * contents.
     */
    private String stagematrix;
    private String cameras;
    /**
     * Boxed Long rather than long, so an unset value stays null instead of defaulting to 0, and
     * equals tells null apart from 0.
     */
    private Long expirationms;
    private Long playbackstarttimems;

    /**
     * Leaves every field null until setters fill it.
     */
    public Layout() {}

    /**
     * Shallow copy: both objects share the same field values. That is harmless because UUID,
     * String, Integer and Long cannot change in place, so a later setter call on either object
     * leaves the other alone. A null argument throws NullPointerException at the first field read.
     */
    public Layout(Layout value) {
        this.id = value.id;
        this.name = value.name;
        this.shared = value.shared;
        this.userid = value.userid;
        this.stagematrix = value.stagematrix;
        this.cameras = value.cameras;
        this.expirationms = value.expirationms;
        this.playbackstarttimems = value.playbackstarttimems;
    }

    /**
     * Parameters follow the field order, which is also the order toString prints. None is checked,
     * so nulls pass straight in.
     */
    public Layout(
        UUID id,
        String name,
        Integer shared,
        String userid,
        String stagematrix,
        String cameras,
        Long expirationms,
        Long playbackstarttimems
    ) {
        this.id = id;
        this.name = name;
        this.shared = shared;
        this.userid = userid;
        this.stagematrix = stagematrix;
        this.cameras = cameras;
        this.expirationms = expirationms;
        this.playbackstarttimems = playbackstarttimems;
    }

    /**
     * Getter for <code>layout.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>layout.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>layout.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>layout.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>layout.Shared</code>.
     */
    public Integer getShared() {
        return this.shared;
    }

    /**
     * Setter for <code>layout.Shared</code>.
     */
    public void setShared(Integer shared) {
        this.shared = shared;
    }

    /**
     * Getter for <code>layout.UserId</code>.
     */
    public String getUserid() {
        return this.userid;
    }

    /**
     * Setter for <code>layout.UserId</code>.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Getter for <code>layout.StageMatrix</code>.
     */
    public String getStagematrix() {
        return this.stagematrix;
    }

    /**
     * Setter for <code>layout.StageMatrix</code>.
     */
    public void setStagematrix(String stagematrix) {
        this.stagematrix = stagematrix;
    }

    /**
     * Getter for <code>layout.Cameras</code>.
     */
    public String getCameras() {
        return this.cameras;
    }

    /**
     * Setter for <code>layout.Cameras</code>.
     */
    public void setCameras(String cameras) {
        this.cameras = cameras;
    }

    /**
     * Getter for <code>layout.ExpirationMs</code>.
     */
    public Long getExpirationms() {
        return this.expirationms;
    }

    /**
     * Setter for <code>layout.ExpirationMs</code>.
     */
    public void setExpirationms(Long expirationms) {
        this.expirationms = expirationms;
    }

    /**
     * Getter for <code>layout.PlaybackStartTimeMs</code>.
     */
    public Long getPlaybackstarttimems() {
        return this.playbackstarttimems;
    }

    /**
     * Setter for <code>layout.PlaybackStartTimeMs</code>.
     */
    public void setPlaybackstarttimems(Long playbackstarttimems) {
        this.playbackstarttimems = playbackstarttimems;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain Layout, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final Layout other = (Layout) obj;
        // Each block below treats two nulls as equal and a null against a value as unequal, and
        // otherwise uses the field's own equals. The first mismatch returns false.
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
        if (this.shared == null) {
            if (other.shared != null)
                return false;
        }
        else if (!this.shared.equals(other.shared))
            return false;
        if (this.userid == null) {
            if (other.userid != null)
                return false;
        }
        else if (!this.userid.equals(other.userid))
            return false;
        if (this.stagematrix == null) {
            if (other.stagematrix != null)
                return false;
        }
        else if (!this.stagematrix.equals(other.stagematrix))
            return false;
        if (this.cameras == null) {
            if (other.cameras != null)
                return false;
        }
        else if (!this.cameras.equals(other.cameras))
            return false;
        if (this.expirationms == null) {
            if (other.expirationms != null)
                return false;
        }
        else if (!this.expirationms.equals(other.expirationms))
            return false;
        if (this.playbackstarttimems == null) {
            if (other.playbackstarttimems != null)
                return false;
        }
        else if (!this.playbackstarttimems.equals(other.playbackstarttimems))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies the running total by 31 and adds the field's hash, with 0 for null,
        // so field order matters. With all eight fields null the result is 31^8 = 852891037441,
        // which wraps silently in int arithmetic to -1807454463.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.shared == null) ? 0 : this.shared.hashCode());
        result = prime * result + ((this.userid == null) ? 0 : this.userid.hashCode());
        result = prime * result + ((this.stagematrix == null) ? 0 : this.stagematrix.hashCode());
        result = prime * result + ((this.cameras == null) ? 0 : this.cameras.hashCode());
        result = prime * result + ((this.expirationms == null) ? 0 : this.expirationms.hashCode());
        result = prime * result + ((this.playbackstarttimems == null) ? 0 : this.playbackstarttimems.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Layout (");

        // StringBuilder.append writes a null field as "null", so a fresh object prints as "Layout
        // (null, null, null, null, null, null, null, null)".
        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(shared);
        sb.append(", ").append(userid);
        sb.append(", ").append(stagematrix);
        sb.append(", ").append(cameras);
        sb.append(", ").append(expirationms);
        sb.append(", ").append(playbackstarttimems);

        sb.append(")");
        return sb.toString();
    }
}
