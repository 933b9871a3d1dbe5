package com.melsalor.fusion.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model of one notification action. The type is read and written as "type", the key the action
 * factory switches on.
 */
public abstract class BaseAction
{
    @JsonProperty("type")
    public String actionType;

    public BaseAction(final String actionType)
    {
        this.actionType = actionType;
    }

    /**
     * Validates the action and converts it to its stored rows.
     */
    public abstract NotificationRepository.ActionWrapper toWrapper();

    /**
     * Throws BadRequestException when the action is invalid.
     */
    public abstract void validate();
}
