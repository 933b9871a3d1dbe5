/*
 * Returns a notification to API callers as public fields; the action and condition lists are final
 * and start empty, so they are filled in place rather than replaced.
 */
package com.melsalor.fusion.notifications.dtos;

import com.melsalor.fusion.notifications.BaseAction;
import com.melsalor.fusion.notifications.BaseCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * DTO for notification API responses.
 */
public class NotificationResponse {
    public UUID id;
    public String name;
    public String description;
    public Boolean isEnabled;
    public final List<BaseAction> actions = new ArrayList<>();
    public final List<BaseCondition> conditions = new ArrayList<>();

}
