/*
 * Abstract base for rendered actions, holding the action id, the workflow it was rendered for, and
 * the action type.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public abstract class RenderedActionDto {
    public final UUID actionId;
    public final UUID workflowId;
    public final String actionType;

    /**
     * The constructor is package-private, so subclasses such as EmailRenderedActionDto must stay
     * in this package.
     */
    RenderedActionDto(UUID actionId, UUID workflowId, String actionType) {
        this.actionId = actionId;
        this.workflowId = workflowId;
        this.actionType = actionType;
    }
}
