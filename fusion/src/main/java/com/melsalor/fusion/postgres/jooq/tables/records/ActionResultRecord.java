/*
 * Holds one action_result row in memory as a jOOQ updatable record: a status string, a millisecond
 * timestamp and JSON metadata, tied to the UUID of an action_taken row. Each setter and getter
 * reads or writes a fixed slot, 0 through 4, so those indices must follow the field order of
 * ActionResult.ACTION_RESULT. The constructors bind the record to that table. The two initialising
 * constructors fill the slots through the setters and finish with resetChangedOnNotNull.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.ActionResult;

import java.util.UUID;

import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Result/outcome of executing an action.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ActionResultRecord extends UpdatableRecordImpl<ActionResultRecord> {

    // Fixed at 1 so that serialized instances stay readable; changing it makes previously
    // serialized forms fail with InvalidClassException.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.action_result.id</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.action_result.id</code>.
     */
    public UUID getId() {
        // Returns null when slot 0 was never set; the cast holds as long as the slot is filled
        // only through setId.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.action_result.action_taken_id</code>.
     */
    public void setActionTakenId(UUID value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.action_result.action_taken_id</code>.
     */
    public UUID getActionTakenId() {
        return (UUID) get(1);
    }

    /**
     * Setter for <code>public.action_result.status</code>.
     */
    public void setStatus(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>public.action_result.status</code>.
     */
    public String getStatus() {
        return (String) get(2);
    }

    /**
     * Setter for <code>public.action_result.time_stamp_ms</code>.
     */
    public void setTimeStampMs(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>public.action_result.time_stamp_ms</code>.
     */
    public Long getTimeStampMs() {
        return (Long) get(3);
    }

    /**
     * Setter for <code>public.action_result.metadata</code>.
     */
    public void setMetadata(JSON value) {
        set(4, value);
    }

    /**
     * Getter for <code>public.action_result.metadata</code>.
     */
    public JSON getMetadata() {
        return (JSON) get(4);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the inherited key to a one-part UUID key with an unchecked raw cast, which
        // relies on the table's primary key being a single UUID field.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached ActionResultRecord
     */
    public ActionResultRecord() {
        // Passing the table gives the record its field list. No Configuration is attached, so
        // store or refresh calls need one attached first.
        super(ActionResult.ACTION_RESULT);
    }

    /**
     * Create a detached, initialised ActionResultRecord
     */
    public ActionResultRecord(UUID id, UUID actionTakenId, String status, Long timeStampMs, JSON metadata) {
        super(ActionResult.ACTION_RESULT);

        setId(id);
        setActionTakenId(actionTakenId);
        setStatus(status);
        setTimeStampMs(timeStampMs);
        setMetadata(metadata);
        // Must stay after every setter, because it adjusts the changed flags according to the
        // values those setters have just stored.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised ActionResultRecord
     */
    public ActionResultRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.ActionResult value) {
        super(ActionResult.ACTION_RESULT);

        // A null argument skips all setters, leaving the same empty, unchanged state as the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setActionTakenId(value.getActionTakenId());
            setStatus(value.getStatus());
            setTimeStampMs(value.getTimeStampMs());
            setMetadata(value.getMetadata());
            resetChangedOnNotNull();
        }
    }
}
