/*
 * Declares the contract for producing the condition results currently active at each check.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.notifications.conditions.Condition;

import java.util.List;

public interface Alert {
    List<Condition.Result> check();
}
