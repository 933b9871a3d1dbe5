package com.melsalor.fusion.eta;

/**
 * Represents the deletion status of a workflow item.
 */
public enum WorkflowItemDeletion {
    /**
     * Deleted, in use, or not found is reported as a value, not thrown.
     */
    DELETED,
    IN_USE,
    NOT_FOUND,
}
