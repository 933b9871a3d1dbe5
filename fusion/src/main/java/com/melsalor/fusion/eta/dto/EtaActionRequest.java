/*
 * One action in an action set request: id, name, type, free-form metadata map and optional
 * throttle.
 */
package com.melsalor.fusion.eta.dto;

import java.util.Map;
import java.util.UUID;

public record EtaActionRequest(
        UUID id, String name, String description, String type, Map<String, Object> metadata, ActionThrottleDTO throttle) {}
