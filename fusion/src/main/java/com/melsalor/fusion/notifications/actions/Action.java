/*
 * Defines the one operation every notification action performs: handling the currently active
 * condition results under a trace id.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.notifications.conditions.Condition;

import java.util.List;
import java.util.UUID;

public interface Action
{
    /**
     * Execute activeConditions related to this action.
     */
    void execute(final List<Condition.Result> activeConditions, final UUID actionTraceId);
}
