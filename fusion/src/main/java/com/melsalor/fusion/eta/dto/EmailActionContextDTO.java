/*
 * Email action context: the shared type, id and throttle from ActionContextDto plus the email
 * execution data.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public class EmailActionContextDTO extends ActionContextDto {

    public final EmailActionExecutionDataDTO executionData;

    public EmailActionContextDTO(
            String actionType,
            UUID actionId,
            ThrottleContextDTO throttle,
            EmailActionExecutionDataDTO executionData) {
        // The base constructor is package-private, which keeps this subclass in the same package.
        super(actionType, actionId, throttle);
        this.executionData = executionData;
    }
}
