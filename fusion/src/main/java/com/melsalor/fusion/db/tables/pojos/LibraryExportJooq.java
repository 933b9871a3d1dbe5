/*
 * Carries one row of library_export: an export UUID, name, state, creator, status and request
 * strings, plus three Long values for creation and transfer times. It is an unchecked mutable
 * holder, so any mix of nulls is accepted and the three times are not ordered against each other;
 * a complete time earlier than the start time is kept as given. equals and hashCode cover all nine
 * fields in declaration order, so status and state are matched independently and any change to a
 * stored bean alters its hash.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class LibraryExportJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID exportid;
    private String name;
    private String state;
    private String createdby;
    /**
     * Boxed Long so that an unset time stays null rather than reading as 0.
     */
    private Long createdon;
    private String status;
    private String request;
    /**
     * Nothing here requires transferstarttime to be set before transfercompletetime or to be
     * smaller than it.
     */
    private Long transferstarttime;
    private Long transfercompletetime;

    public LibraryExportJooq() {}

    /**
     * Copies all nine references; Long, UUID and String are immutable, so setters on the copy
     * never reach the source.
     */
    public LibraryExportJooq(LibraryExportJooq value) {
        this.exportid = value.exportid;
        this.name = value.name;
        this.state = value.state;
        this.createdby = value.createdby;
        this.createdon = value.createdon;
        this.status = value.status;
        this.request = value.request;
        this.transferstarttime = value.transferstarttime;
        this.transfercompletetime = value.transfercompletetime;
    }

    /**
     * Nine positional arguments with several adjacent Strings (name, state, createdby) and
     * adjacent Longs (the two transfer times); a swapped pair compiles without complaint.
     */
    public LibraryExportJooq(
        UUID exportid,
        String name,
        String state,
        String createdby,
        Long createdon,
        String status,
        String request,
        Long transferstarttime,
        Long transfercompletetime
    ) {
        this.exportid = exportid;
        this.name = name;
        this.state = state;
        this.createdby = createdby;
        this.createdon = createdon;
        this.status = status;
        this.request = request;
        this.transferstarttime = transferstarttime;
        this.transfercompletetime = transfercompletetime;
    }

    /**
     * Getter for <code>library_export.ExportID</code>.
     */
    public UUID getExportid() {
        return this.exportid;
    }

    /**
     * Setter for <code>library_export.ExportID</code>.
     */
    public void setExportid(UUID exportid) {
        this.exportid = exportid;
    }

    /**
     * Getter for <code>library_export.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>library_export.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>library_export.State</code>.
     */
    public String getState() {
        return this.state;
    }

    /**
     * Setter for <code>library_export.State</code>.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Getter for <code>library_export.CreatedBy</code>.
     */
    public String getCreatedby() {
        return this.createdby;
    }

    /**
     * Setter for <code>library_export.CreatedBy</code>.
     */
    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    /**
     * Getter for <code>library_export.CreatedOn</code>.
     */
    public Long getCreatedon() {
        return this.createdon;
    }

    /**
     * Setter for <code>library_export.CreatedOn</code>.
     */
    public void setCreatedon(Long createdon) {
        this.createdon = createdon;
    }

    /**
     * Getter for <code>library_export.Status</code>.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * Setter for <code>library_export.Status</code>.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Getter for <code>library_export.Request</code>.
     */
    public String getRequest() {
        return this.request;
    }

    /**
     * Setter for <code>library_export.Request</code>.
     */
    public void setRequest(String request) {
        this.request = request;
    }

    /**
     * Getter for <code>library_export.TransferStartTime</code>.
     */
    public Long getTransferstarttime() {
        return this.transferstarttime;
    }

    /**
     * Setter for <code>library_export.TransferStartTime</code>.
     */
    public void setTransferstarttime(Long transferstarttime) {
        this.transferstarttime = transferstarttime;
    }

    /**
     * Getter for <code>library_export.TransferCompleteTime</code>.
     */
    public Long getTransfercompletetime() {
        return this.transfercompletetime;
    }

    /**
     * Setter for <code>library_export.TransferCompleteTime</code>.
     */
    public void setTransfercompletetime(Long transfercompletetime) {
        this.transfercompletetime = transfercompletetime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Only an object of exactly this runtime class can be equal, so a subclass carrying the
        // same row is still unequal.
        if (getClass() != obj.getClass())
            return false;
        final LibraryExportJooq other = (LibraryExportJooq) obj;
        if (this.exportid == null) {
            if (other.exportid != null)
                return false;
        }
        else if (!this.exportid.equals(other.exportid))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        // state and status are separate columns and are compared independently; two beans with
        // equal status but different state are unequal.
        if (this.state == null) {
            if (other.state != null)
                return false;
        }
        else if (!this.state.equals(other.state))
            return false;
        if (this.createdby == null) {
            if (other.createdby != null)
                return false;
        }
        else if (!this.createdby.equals(other.createdby))
            return false;
        // Long.equals compares values, so createdon beans boxed separately with the same number
        // are equal; a null time equals only another null.
        if (this.createdon == null) {
            if (other.createdon != null)
                return false;
        }
        else if (!this.createdon.equals(other.createdon))
            return false;
        if (this.status == null) {
            if (other.status != null)
                return false;
        }
        else if (!this.status.equals(other.status))
            return false;
        if (this.request == null) {
            if (other.request != null)
                return false;
        }
        else if (!this.request.equals(other.request))
            return false;
        if (this.transferstarttime == null) {
            if (other.transferstarttime != null)
                return false;
        }
        else if (!this.transferstarttime.equals(other.transferstarttime))
            return false;
        if (this.transfercompletetime == null) {
            if (other.transfercompletetime != null)
                return false;
        }
        else if (!this.transfercompletetime.equals(other.transfercompletetime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.exportid == null) ? 0 : this.exportid.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
        result = prime * result + ((this.createdby == null) ? 0 : this.createdby.hashCode());
        // Long.hashCode folds the high 32 bits into the low ones: 5 hashes to 5, while 4294967296
        // (2^32) hashes to 1, since 4294967297 truncated to int is 1.
        result = prime * result + ((this.createdon == null) ? 0 : this.createdon.hashCode());
        result = prime * result + ((this.status == null) ? 0 : this.status.hashCode());
        result = prime * result + ((this.request == null) ? 0 : this.request.hashCode());
        result = prime * result + ((this.transferstarttime == null) ? 0 : this.transferstarttime.hashCode());
        result = prime * result + ((this.transfercompletetime == null) ? 0 : this.transfercompletetime.hashCode());
        // The nine multiply-by-31 steps overflow int and wrap, which is harmless because equal
        // beans still produce equal results.
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LibraryExportJooq (");

        // The time fields print as raw numbers and null fields as the word null, in declaration
        // order.
        sb.append(exportid);
        sb.append(", ").append(name);
        sb.append(", ").append(state);
        sb.append(", ").append(createdby);
        sb.append(", ").append(createdon);
        sb.append(", ").append(status);
        sb.append(", ").append(request);
        sb.append(", ").append(transferstarttime);
        sb.append(", ").append(transfercompletetime);

        sb.append(")");
        return sb.toString();
    }
}
