/*
 * Holds eight nullable values, which the accessor comments tie to columns of library_file, in a
 * mutable serializable bean with value semantics. An instance starts empty and is filled through
 * setters, is built in one step from all eight values, or is copied from another instance. Getters
 * and setters read and write the fields directly and check nothing. equals, hashCode and toString
 * all walk the same eight fields in the same order, so two instances that compare equal also hash
 * alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class LibraryFileJooq implements Serializable {

    /**
     * Java serialization rejects a stream whose id differs from the class's own; keeping it fixed
     * at 1 leaves compatibility to Java's field-by-field matching whenever the fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field, the identifiers included, may be null, and nothing in the class requires a
     * value.
     */
    private UUID fileid;
    private UUID exportid;
    private String storageprovider;
    private String name;
    private String mimetype;
    /**
     * Boxed Long, so an absent size (null) stays distinct from a size of 0; Long compares by
     * numeric value, and a size of 5 hashes as 5.
     */
    private Long size;
    private String uripath;
    private String info;

    /**
     * Leaves all eight fields null until setters fill them.
     */
    public LibraryFileJooq() {}

    /**
     * Copies field by field, so both objects share the same UUID, String and Long references;
     * those types are immutable, so a later setter call on either object never changes the other.
     * A null argument throws NullPointerException at the first field read.
     */
    public LibraryFileJooq(LibraryFileJooq value) {
        this.fileid = value.fileid;
        this.exportid = value.exportid;
        this.storageprovider = value.storageprovider;
        this.name = value.name;
        this.mimetype = value.mimetype;
        this.size = value.size;
        this.uripath = value.uripath;
        this.info = value.info;
    }

    /**
     * Takes values in the order that equals, hashCode and toString visit them; the two leading
     * UUIDs and the three following Strings are easy to swap without any compile error.
     */
    public LibraryFileJooq(
        UUID fileid,
        UUID exportid,
        String storageprovider,
        String name,
        String mimetype,
        Long size,
        String uripath,
        String info
    ) {
        this.fileid = fileid;
        this.exportid = exportid;
        this.storageprovider = storageprovider;
        this.name = name;
        this.mimetype = mimetype;
        this.size = size;
        this.uripath = uripath;
        this.info = info;
    }

    /**
     * Getter for <code>library_file.FileID</code>.
     */
    public UUID getFileid() {
        return this.fileid;
    }

    /**
     * Setter for <code>library_file.FileID</code>.
     */
    public void setFileid(UUID fileid) {
        // Setters store whatever they receive; changing a field of an instance already held in a
        // hash-based set or map changes its hashCode, so that entry can no longer be found.
        this.fileid = fileid;
    }

    /**
     * Getter for <code>library_file.ExportID</code>.
     */
    public UUID getExportid() {
        return this.exportid;
    }

    /**
     * Setter for <code>library_file.ExportID</code>.
     */
    public void setExportid(UUID exportid) {
        this.exportid = exportid;
    }

    /**
     * Getter for <code>library_file.StorageProvider</code>.
     */
    public String getStorageprovider() {
        return this.storageprovider;
    }

    /**
     * Setter for <code>library_file.StorageProvider</code>.
     */
    public void setStorageprovider(String storageprovider) {
        this.storageprovider = storageprovider;
    }

    /**
     * Getter for <code>library_file.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>library_file.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>library_file.MimeType</code>.
     */
    public String getMimetype() {
        return this.mimetype;
    }

    /**
     * Setter for <code>library_file.MimeType</code>.
     */
    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    /**
     * Getter for <code>library_file.Size</code>.
     */
    public Long getSize() {
        return this.size;
    }

    /**
     * Setter for <code>library_file.Size</code>.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * Getter for <code>library_file.UriPath</code>.
     */
    public String getUripath() {
        return this.uripath;
    }

    /**
     * Setter for <code>library_file.UriPath</code>.
     */
    public void setUripath(String uripath) {
        this.uripath = uripath;
    }

    /**
     * Getter for <code>library_file.Info</code>.
     */
    public String getInfo() {
        return this.info;
    }

    /**
     * Setter for <code>library_file.Info</code>.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns true only when obj is exactly this class and all eight fields match, where two nulls
     * count as equal and null never equals a non-null value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass instead of using instanceof means no subclass instance ever equals a
        // plain LibraryFileJooq, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final LibraryFileJooq other = (LibraryFileJooq) obj;
        // Each block returns false at the first differing field; the order of the checks changes
        // only how soon a mismatch is found, not the result.
        if (this.fileid == null) {
            if (other.fileid != null)
                return false;
        }
        else if (!this.fileid.equals(other.fileid))
            return false;
        if (this.exportid == null) {
            if (other.exportid != null)
                return false;
        }
        else if (!this.exportid.equals(other.exportid))
            return false;
        if (this.storageprovider == null) {
            if (other.storageprovider != null)
                return false;
        }
        else if (!this.storageprovider.equals(other.storageprovider))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.mimetype == null) {
            if (other.mimetype != null)
                return false;
        }
        else if (!this.mimetype.equals(other.mimetype))
            return false;
        if (this.size == null) {
            if (other.size != null)
                return false;
        }
        else if (!this.size.equals(other.size))
            return false;
        if (this.uripath == null) {
            if (other.uripath != null)
                return false;
        }
        else if (!this.uripath.equals(other.uripath))
            return false;
        if (this.info == null) {
            if (other.info != null)
                return false;
        }
        else if (!this.info.equals(other.info))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in equals order as result = 31 * result + fieldHash, with null counting
        // as 0 and int overflow wrapping silently; with every field null the result is 31^8, which
        // wraps to -1807454463.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.fileid == null) ? 0 : this.fileid.hashCode());
        result = prime * result + ((this.exportid == null) ? 0 : this.exportid.hashCode());
        result = prime * result + ((this.storageprovider == null) ? 0 : this.storageprovider.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.mimetype == null) ? 0 : this.mimetype.hashCode());
        result = prime * result + ((this.size == null) ? 0 : this.size.hashCode());
        result = prime * result + ((this.uripath == null) ? 0 : this.uripath.hashCode());
        result = prime * result + ((this.info == null) ? 0 : this.info.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // StringBuilder appends a null field as the text null, so an empty instance prints as
        // LibraryFileJooq (null, null, null, null, null, null, null, null).
        StringBuilder sb = new StringBuilder("LibraryFileJooq (");

        // Fields appear unlabelled and unquoted in constructor order; only the first has no
        // leading comma and space.
        sb.append(fileid);
        sb.append(", ").append(exportid);
        sb.append(", ").append(storageprovider);
        sb.append(", ").append(name);
        sb.append(", ").append(mimetype);
        sb.append(", ").append(size);
        sb.append(", ").append(uripath);
        sb.append(", ").append(info);

        sb.append(")");
        return sb.toString();
    }
}
