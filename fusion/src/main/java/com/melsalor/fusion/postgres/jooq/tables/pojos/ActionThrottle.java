/*
 * Holds six nullable values, a UUID, a String and four Long values, in a mutable serializable bean
 * that is filled by setters, by the positional all-fields constructor or by copying another
 * instance. equals and hashCode walk all six fields in the same order, so instances are equal only
 * when every field matches, nulls included. A setter call therefore changes the hash of an
 * instance already stored as a hash-set element or map key.
 */
package com.melsalor.fusion.postgres.jooq.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class ActionThrottle implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
     * adding a field does not by itself reject older serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private UUID actionId;
    private String scopeKey;
    /**
     * Boxed Long keeps an unset value as null, which equals treats as different from 0; the other
     * Long fields work the same way.
     */
    private Long lastFiredMs;
    private Long prevFiredMs;
    private Long skippedCount;
    private Long lastSkippedMs;

    public ActionThrottle() {}

    /**
     * Shallow copy: both instances share the same immutable UUID, String and Long objects, and a
     * null argument throws NullPointerException on the first read.
     */
    public ActionThrottle(ActionThrottle value) {
        this.actionId = value.actionId;
        this.scopeKey = value.scopeKey;
        this.lastFiredMs = value.lastFiredMs;
        this.prevFiredMs = value.prevFiredMs;
        this.skippedCount = value.skippedCount;
        this.lastSkippedMs = value.lastSkippedMs;
    }

    /**
     * Four Long parameters sit in a row, so swapping two of them still compiles and stores values
     * in the wrong fields.
     */
    public ActionThrottle(
        UUID actionId,
        String scopeKey,
        Long lastFiredMs,
        Long prevFiredMs,
        Long skippedCount,
        Long lastSkippedMs
    ) {
        this.actionId = actionId;
        this.scopeKey = scopeKey;
        this.lastFiredMs = lastFiredMs;
        this.prevFiredMs = prevFiredMs;
        this.skippedCount = skippedCount;
        this.lastSkippedMs = lastSkippedMs;
    }

    public UUID getActionId() {
        return this.actionId;
    }

    public void setActionId(UUID actionId) {
        this.actionId = actionId;
    }

    public String getScopeKey() {
        return this.scopeKey;
    }

    public void setScopeKey(String scopeKey) {
        this.scopeKey = scopeKey;
    }

    public Long getLastFiredMs() {
        return this.lastFiredMs;
    }

    public void setLastFiredMs(Long lastFiredMs) {
        this.lastFiredMs = lastFiredMs;
    }

    public Long getPrevFiredMs() {
        return this.prevFiredMs;
    }

    public void setPrevFiredMs(Long prevFiredMs) {
        this.prevFiredMs = prevFiredMs;
    }

    public Long getSkippedCount() {
        return this.skippedCount;
    }

    public void setSkippedCount(Long skippedCount) {
        this.skippedCount = skippedCount;
    }

    public Long getLastSkippedMs() {
        return this.lastSkippedMs;
    }

    public void setLastSkippedMs(Long lastSkippedMs) {
        this.lastSkippedMs = lastSkippedMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // an ActionThrottle, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        final ActionThrottle other = (ActionThrottle) obj;
        // Two nulls match, null against non-null fails, otherwise the field's own equals decides,
        // so Long values compare by number, not by identity.
        if (this.actionId == null) {
            if (other.actionId != null)
                return false;
        }
        else if (!this.actionId.equals(other.actionId))
            return false;
        if (this.scopeKey == null) {
            if (other.scopeKey != null)
                return false;
        }
        else if (!this.scopeKey.equals(other.scopeKey))
            return false;
        if (this.lastFiredMs == null) {
            if (other.lastFiredMs != null)
                return false;
        }
        else if (!this.lastFiredMs.equals(other.lastFiredMs))
            return false;
        if (this.prevFiredMs == null) {
            if (other.prevFiredMs != null)
                return false;
        }
        else if (!this.prevFiredMs.equals(other.prevFiredMs))
            return false;
        if (this.skippedCount == null) {
            if (other.skippedCount != null)
                return false;
        }
        else if (!this.skippedCount.equals(other.skippedCount))
            return false;
        if (this.lastSkippedMs == null) {
            if (other.lastSkippedMs != null)
                return false;
        }
        else if (!this.lastSkippedMs.equals(other.lastSkippedMs))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step is result times 31 plus the field hash, with null adding 0 and int overflow
        // wrapping; all six fields null gives 31 to the sixth power, 887503681.
        result = prime * result + ((this.actionId == null) ? 0 : this.actionId.hashCode());
        result = prime * result + ((this.scopeKey == null) ? 0 : this.scopeKey.hashCode());
        result = prime * result + ((this.lastFiredMs == null) ? 0 : this.lastFiredMs.hashCode());
        result = prime * result + ((this.prevFiredMs == null) ? 0 : this.prevFiredMs.hashCode());
        result = prime * result + ((this.skippedCount == null) ? 0 : this.skippedCount.hashCode());
        result = prime * result + ((this.lastSkippedMs == null) ? 0 : this.lastSkippedMs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // StringBuilder writes a null field as the text null, so an empty instance prints as
        // ActionThrottle (null, null, null, null, null, null).
        StringBuilder sb = new StringBuilder("ActionThrottle (");

        sb.append(actionId);
        sb.append(", ").append(scopeKey);
        sb.append(", ").append(lastFiredMs);
        sb.append(", ").append(prevFiredMs);
        sb.append(", ").append(skippedCount);
        sb.append(", ").append(lastSkippedMs);

        sb.append(")");
        return sb.toString();
    }
}
