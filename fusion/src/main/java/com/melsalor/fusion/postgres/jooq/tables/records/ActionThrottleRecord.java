/*
 * Keeps throttling state for one action under one scope key as a jOOQ updatable record: when it
 * last fired, when it fired before that, how many firings were skipped and when the last skip
 * happened. The six setters and getters address slots 0 to 5 by position. The key is composite, so
 * one record stands for a pair of a UUID and a string, not a single id. Initialising constructors
 * fill all six slots and then call resetChangedOnNotNull.
 */
package com.melsalor.fusion.postgres.jooq.tables.records;

import com.melsalor.fusion.postgres.jooq.tables.ActionThrottle;

import java.util.UUID;

import org.jooq.Record2;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Tracks firing frequency for throttled actions, per scope key.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ActionThrottleRecord extends UpdatableRecordImpl<ActionThrottleRecord> {

    // Fixed at 1 to keep serialized instances compatible; changing it invalidates previously
    // serialized forms.
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>public.action_throttle.action_id</code>.
     */
    public void setActionId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>public.action_throttle.action_id</code>.
     */
    public UUID getActionId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>public.action_throttle.scope_key</code>.
     */
    public void setScopeKey(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>public.action_throttle.scope_key</code>.
     */
    public String getScopeKey() {
        return (String) get(1);
    }

    /**
     * Setter for <code>public.action_throttle.last_fired_ms</code>.
     */
    public void setLastFiredMs(Long value) {
        set(2, value);
    }

    /**
     * Getter for <code>public.action_throttle.last_fired_ms</code>.
     */
    public Long getLastFiredMs() {
        // Boxed Long, so this reads back as null, not 0, when the slot was never set.
        return (Long) get(2);
    }

    /**
     * Setter for <code>public.action_throttle.prev_fired_ms</code>.
     */
    public void setPrevFiredMs(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>public.action_throttle.prev_fired_ms</code>.
     */
    public Long getPrevFiredMs() {
        // Separate from slot 2 so that both of the two most recent firing times can be kept; the
        // setters impose no ordering between them.
        return (Long) get(3);
    }

    /**
     * Setter for <code>public.action_throttle.skipped_count</code>.
     */
    public void setSkippedCount(Long value) {
        set(4, value);
    }

    /**
     * Getter for <code>public.action_throttle.skipped_count</code>.
     */
    public Long getSkippedCount() {
        // A Long rather than a primitive, so callers adding to it must handle null first.
        return (Long) get(4);
    }

    /**
     * Setter for <code>public.action_throttle.last_skipped_ms</code>.
     */
    public void setLastSkippedMs(Long value) {
        set(5, value);
    }

    /**
     * Getter for <code>public.action_throttle.last_skipped_ms</code>.
     */
    public Long getLastSkippedMs() {
        return (Long) get(5);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record2<UUID, String> key() {
        // The key has two parts, typed UUID then String, cast unchecked from the inherited key.
        // Two records with the same UUID but different strings are different keys.
        return (Record2) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached ActionThrottleRecord
     */
    public ActionThrottleRecord() {
        // Binds the record to ActionThrottle.ACTION_THROTTLE without attaching a Configuration.
        super(ActionThrottle.ACTION_THROTTLE);
    }

    /**
     * Create a detached, initialised ActionThrottleRecord
     */
    public ActionThrottleRecord(UUID actionId, String scopeKey, Long lastFiredMs, Long prevFiredMs, Long skippedCount, Long lastSkippedMs) {
        super(ActionThrottle.ACTION_THROTTLE);

        // For example, new ActionThrottleRecord(a, "global", 9000L, 4000L, 3L, 8500L) stores the
        // values in slots 0 to 5 in argument order, so getSkippedCount returns 3 and
        // getPrevFiredMs returns 4000.
        setActionId(actionId);
        setScopeKey(scopeKey);
        setLastFiredMs(lastFiredMs);
        setPrevFiredMs(prevFiredMs);
        setSkippedCount(skippedCount);
        setLastSkippedMs(lastSkippedMs);
        // Placed after all six setters so the flag adjustment works on the stored values.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised ActionThrottleRecord
     */
    public ActionThrottleRecord(com.melsalor.fusion.postgres.jooq.tables.pojos.ActionThrottle value) {
        super(ActionThrottle.ACTION_THROTTLE);

        // A null pojo leaves all six slots unset, matching the no-argument constructor.
        if (value != null) {
            setActionId(value.getActionId());
            setScopeKey(value.getScopeKey());
            setLastFiredMs(value.getLastFiredMs());
            setPrevFiredMs(value.getPrevFiredMs());
            setSkippedCount(value.getSkippedCount());
            setLastSkippedMs(value.getLastSkippedMs());
            resetChangedOnNotNull();
        }
    }
}
