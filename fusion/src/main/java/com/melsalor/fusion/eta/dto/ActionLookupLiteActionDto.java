/*
 * One action's id, type and throttle settings, carried in lookup responses.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record ActionLookupLiteActionDto(UUID actionId, String actionType, ThrottleContextDTO throttle) {

}
