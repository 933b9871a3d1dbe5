/*
 * Abstract base for per-action contexts, such as the email and webhook contexts, holding the
 * action type, action id and throttle settings they share.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public abstract class ActionContextDto {
    public final String actionType;
    public final UUID actionId;
    public final ThrottleContextDTO throttle;

    /**
     * The constructor is package-private, so only classes in this package can extend the base.
     */
    ActionContextDto(String actionType, UUID actionId, ThrottleContextDTO throttle) {
        this.actionType = actionType;
        this.actionId = actionId;
        this.throttle = throttle;
    }
}
